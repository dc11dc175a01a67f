/*
 * A MainThreadRunner, built with an Activity, whose compute returns the pageCache ViewTree of the
 * given PageManager.
 */
package com.talvitia.android.driver;

import android.app.Activity;

class FieldLoader extends MainThreadRunner {

	final PageManager pageManager;

	FieldLoader(PageManager pageManager, Activity activity) {
		super(activity);
		this.pageManager = pageManager;
	}

	public ViewTree getViewManager() {
		return pageManager.pageCache;
	}

	@Override
	public Object compute() {
		return getViewManager();
	}

}
