package com.talvitia.android.driver;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

class ViewRestoreTask extends MainThreadRunner {

	final ViewRegistry registry;

	final int containerId;

	ViewRestoreTask(ViewRegistry registry, Activity activity, int containerId) {
		super(activity);
		this.registry = registry;
		this.containerId = containerId;
	}

	/**
	 * Returns true only when a controller exists and a saved bundle was restored into its web
	 * view.
	 */
	public Boolean restoreView() {
		Boolean result = false;
		WebViewController webViewController =
				registry.host.getPageManager().getState().findWebView(Integer.valueOf(containerId));
		if (webViewController != null) {
			WebView webView = webViewController.getWebView();
			Bundle savedState = (Bundle) registry.entries.get(containerId);
			if (savedState == null) {
				// Registers the id with a null bundle, so WebViewStateSaver creates and fills one on its
				// next save pass.
				registry.entries.put(containerId, null);
			} else {
				webView.restoreState(savedState);
				webView.invalidate();
				result = true;
			}
		}
		return result;
	}

	@Override
	public Object compute() {
		return restoreView();
	}

}
