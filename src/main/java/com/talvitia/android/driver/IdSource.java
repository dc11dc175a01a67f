/*
 * Lets a caller read the integer code that identifies an object.
 */
package com.talvitia.android.driver;

public interface IdSource {

	public Integer getCode();
}
