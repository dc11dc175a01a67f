/*
 * Thread that, once started, calls the driver's pollUntilDone with the sid given at construction.
 */
package com.talvitia.android.driver;

class CallbackThread extends Thread
{
	final WrapperDriver driver;
	private final int sid;
	
	CallbackThread(final WrapperDriver driver, final int sid)
	{
		this.driver = driver;
		this.sid = sid;
	}

	@Override
	public void run()
	{
		driver.pollUntilDone(sid);
	}
}
