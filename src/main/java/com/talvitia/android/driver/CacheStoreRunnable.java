/*
 * Stores a ViewHolder under an id in a ViewTree's maps, deferring it when that id already holds a
 * WebViewController.
 */
package com.talvitia.android.driver;

class CacheStoreRunnable implements Runnable {

	final ViewTree viewManager;

	final ViewHolder holder;

	final Integer id;

	CacheStoreRunnable(ViewTree viewManager, Integer id, ViewHolder holder) {
		this.viewManager = viewManager;
		this.id = id;
		this.holder = holder;
	}

	@Override
	public void run() {
		ViewHolder existingHolder = viewManager.getContainer(id);
		// A missing or non-WebViewController entry is overwritten in containersById; otherwise the
		// new holder goes to pendingContainers, and that cast throws ClassCastException if the
		// holder is not a WebViewController.
		if (existingHolder == null || !(existingHolder instanceof WebViewController)) {
			viewManager.containersById.put(id, holder);
			return;
		}
		viewManager.pendingContainers.put(id, (WebViewController) holder);
	}

}
