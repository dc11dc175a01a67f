package com.talvitia.android.driver;

import java.util.Map;

/**
 * {@link Map} representation of objects.
 */
public interface MapConvertible {
	/**
	 * Key constant "actionid"; interface fields are implicitly public static final.
	 */
	static final String ACTION_ID = "actionid";

	/** Returns the object represented as a map. */
	public abstract Map toMap();

	/** Fills the object from a map. */
	public abstract void fromMap(Map map);
}
