package com.talvitia.android.driver;

import android.app.Activity;

/**
 * Loads a page into the web view of a container of the current screen, on the main thread. The
 * container keeps the page's id as its flags. Null when the screen has no such container.
 */
class ViewLoaderTask extends MainThreadRunner {

    final PageManager owner;
    final Integer containerId;
    final boolean retained;
    final WebViewConfig config;

    ViewLoaderTask(PageManager owner, Activity activity, Integer containerId, boolean retained, WebViewConfig config) {
        super(activity);
        this.owner = owner;
        this.containerId = containerId;
        this.retained = retained;
        this.config = config;
    }

    @Override
    public Object compute() {
        if (owner.pageCache == null || !(owner.pageCache.getContainer(containerId) instanceof WebViewController)) {
            return null;
        }
        WebViewController container = owner.pageCache.getWebContainer(containerId);
        container.setFlags(config.getCode());
        container.setRetained(retained);
        owner.contentLoader.loadContent(container.getWebView(), config.getUrl(), false);
        return container;
    }
}
