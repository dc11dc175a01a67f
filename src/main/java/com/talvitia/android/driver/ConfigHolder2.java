package com.talvitia.android.driver;

public interface ConfigHolder2 {

	/**
	 * Exposes the StyleSource configuration held by the implementor.
	 */
	public StyleSource getConfig2();
}
