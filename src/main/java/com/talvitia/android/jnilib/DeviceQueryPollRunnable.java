package com.talvitia.android.jnilib;

class DeviceQueryPollRunnable implements Runnable
{
	final N3vDeviceQuery deviceQuery;

	DeviceQueryPollRunnable(N3vDeviceQuery deviceQuery)
	{
		this.deviceQuery = deviceQuery;
	}

	@Override
	public void run()
	{
		// This counts as user confirmation. refreshState may finish the query during this call.
		deviceQuery.renderer.confirm();

		// clear out the pending timed callback since we've received the positive response already, this will be a no-op if
		// the event has already been consumed
		deviceQuery.handler.removeCallbacks(deviceQuery.pollTask);
	}
}
