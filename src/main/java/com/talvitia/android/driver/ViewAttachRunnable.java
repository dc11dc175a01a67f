package com.talvitia.android.driver;

import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.Set;

class ViewAttachRunnable implements Runnable {
	final PageManager owner;
	final PageNode source;

	ViewAttachRunnable(final PageManager aHost, final PageNode aLine) {
		owner = aHost;
		source = aLine;
	}

	@Override
	public void run() {
		// Navigation is paused while dispatching and resumed otherwise.
		if (owner.dispatching) {
			owner.navigator.pause();
		} else {
			owner.navigator.resume();
		}
		// The old cache's WebViews are rewrapped and its root view handed back before the cache is
		// replaced.
		if (owner.pageCache != null) {
			if (!owner.pageCache.isReady()) {
			}
			for (WebView webView : (Set<WebView>) owner.pageCache.getContainerIds()) {
				owner.settings.wrapInSwitcher(webView);
			}
			owner.settings.setRootView(owner.pageCache.getRootView());
		}
		// The new cache's root view comes from the registry entry for source.
		owner.pageCache = new ViewManager(source, owner.host);
		ViewLink viewLink = (ViewLink) owner.host.getRegistry().lookup(source);
		owner.pageCache.setRootView((ViewGroup) viewLink.getView());
	}
}
