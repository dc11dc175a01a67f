package com.talvitia.android.driver;

import java.util.LinkedHashMap;

public class LinkedMapAction extends ChildrenEntry {

	public LinkedMapAction() {

	}

	/**
	 * Popula o LinkedMapAction com ajuda do construtor.
	 * 
	 * @param id
	 *            id
	 * @param range
	 *            flag range
	 * @param children
	 *            children
	 */
	public LinkedMapAction(Integer id, RangeEntry range, LinkedHashMap children) {
		// Children keep insertion order as a LinkedHashMap; the type id is 1.
		super(id, range, children);
	}

	@Override
	public Integer getTypeId() {
		return 1;
	}
}
