/*
 * Runnable that walks the owner's page cache and, for each container held by a WebViewController,
 * clears that web view's memory cache; clearCache(false) leaves disk files in place.
 */
package com.talvitia.android.driver;

import java.util.Iterator;

/**
 * Drops the cached resources of every web view of the current screen, so pages load fresh.
 */
class WebViewCacheClearer implements Runnable {

    final PageManager owner;

    WebViewCacheClearer(PageManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Before any page cache exists there is nothing to clear, so the run ends at once.
        if (owner.pageCache == null) {
            return;
        }
        for (Iterator i = owner.pageCache.containersById.values().iterator(); i.hasNext();) {
            Object holder = i.next();
            if (holder instanceof WebViewController) {
                ((WebViewController) holder).getWebView().clearCache(false);
            }
        }
    }
}
