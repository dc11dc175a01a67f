package com.talvitia.android.driver;

public interface StyleSourceHolder {

	/**
	 * Exposes the StyleSource configuration held by the implementor.
	 */
	public StyleSource getStyleSource();
}
