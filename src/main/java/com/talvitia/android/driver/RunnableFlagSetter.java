/*
 * Trims the bridge's history, then sets the bridge's finished flag.
 */
package com.talvitia.android.driver;

class RunnableFlagSetter implements Runnable
{
	final ActivityBridge bridge;
	
	RunnableFlagSetter(final ActivityBridge bridge)
	{
		this.bridge = bridge;
	}
	
	@Override
	public void run()
	{
		bridge.trimHistory();
		bridge.finished = true;
	}
}
