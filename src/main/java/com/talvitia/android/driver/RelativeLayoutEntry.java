package com.talvitia.android.driver;

import java.util.LinkedHashMap;

public class RelativeLayoutEntry extends ChildrenEntry {

	public RelativeLayoutEntry() {

	}

	/**
	 * Popula o RelativeLayoutEntry com ajuda do construtor.
	 * 
	 * @param id
	 *            id
	 * @param range
	 *            flag range
	 * @param children
	 *            children
	 */
	public RelativeLayoutEntry(Integer id, RangeEntry range, LinkedHashMap children) {
		// Children keep insertion order as a LinkedHashMap; the type id is 1.
		super(id, range, children);
	}

	@Override
	public Integer getTypeId() {
		return 1;
	}
}
