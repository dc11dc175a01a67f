/*
 * Wraps a FlagStore, exposing its views map as Integer-to-Integer flag entries and its layout
 * value as the default. Reads and writes go straight through to that store, so a map built from a
 * store shares that store. The copy constructor wraps a newly constructed FlagStore instead.
 * Equality and hashing combine the default value with the entries map.
 */
package com.talvitia.android.driver;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class FlagMap implements Serializable {

	private static final long serialVersionUID = 1L;

	private final FlagStore map;

	FlagMap(FlagStore store) {
		map = store;
	}

	public FlagStore getMap() {
		return map;
	}

	public Integer getValue(final Integer key) {
		return (Integer) map.getViews().get(key);
	}

	public void putValue(final Integer key, final Integer value) {
		map.getViews().put(key, value);
	}

	public Integer getDefaultValue() {
		return map.getLayout();
	}

	public Set getKeys() {
		return map.getViews().keySet();
	}

	public Map getEntries() {
		return map.getViews();
	}

	/**
	 * Wraps a newly constructed FlagStore built from the other map's store, not the same store
	 * object.
	 */
	FlagMap(FlagMap fieldMap) {
		map = new FlagStore(fieldMap.getMap());
	}

	/**
	 * Returns true at the first value whose BIT_29_FLAG bit is set, and false for an empty map;
	 * every value must be non-null because it is unboxed.
	 */
	boolean hasExtendedFlag() {
		boolean found = false;
		Iterator keysIt = getKeys().iterator();
		while (keysIt.hasNext()) {
			Integer key = (Integer) keysIt.next();
			if ((getValue(key).intValue() & BitMasks.BIT_29_FLAG) != 0) {
				found = true;
				break;
			}
		}
		return found;
	}

	@Override
	public boolean equals(final Object obj) {
		boolean result;
		if (obj == this) {
			result = true;
		} else if (!(obj instanceof FlagMap)) {
			result = false;
		} else {
			FlagMap fieldMap = (FlagMap) obj;
			Integer otherDefault = fieldMap.getDefaultValue();
			// Default values are compared null-safely first, and the entries maps are compared
			// only when the defaults match.
			if (otherDefault == null ? getDefaultValue() != null : !otherDefault.equals(getDefaultValue()))
				result = false;
			else if (getEntries() == null && fieldMap.getEntries() != null)
				result = false;
			else
				result = getEntries().equals(fieldMap.getEntries());
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Example: a default of 2 and an entries hash h give 31 * (31 + 2) + h = 1023 + h.
		return 31 * (31 + getDefaultValue().intValue()) + ((getEntries() == null) ? 0 : getEntries().hashCode());
	}

}
