package com.talvitia.android.driver;

import android.view.ViewGroup;

import java.util.Set;

class ViewAttachRunnable implements Runnable {
	final PageManager owner;
	final ChildrenEntry source;

	ViewAttachRunnable(final PageManager aOwner, final ChildrenEntry aSource) {
		owner = aOwner;
		source = aSource;
	}

	@Override
	public void run() {
		// Navigation is paused while dispatching and resumed otherwise.
		if (owner.dispatching) {
			owner.viewRegistry.pause();
		} else {
			owner.viewRegistry.resume();
		}
		// The old cache's attached views and its root view are released before the cache is
		// replaced.
		if (owner.pageCache != null) {
			if (!owner.pageCache.isReady()) {
			}
			for (Integer containerId : (Set<Integer>) owner.pageCache.getContainerIds()) {
				ViewHolder container = owner.pageCache.getContainer(containerId);
				if (container != null) {
					owner.viewReleaser.release(container.getView());
				}
			}
			owner.viewReleaser.release(owner.pageCache.getRootView());
		}
		// The new cache's root view is built by the layout dispatcher from source, then shown.
		owner.pageCache = new ViewTree(source, owner.host);
		ViewHolder viewLink = owner.host.getLayoutDispatcher().createView(source);
		owner.pageCache.setRootView((ViewGroup) viewLink.getView());
		owner.host.getActivity().setContentView(owner.pageCache.getRootView());
	}
}
