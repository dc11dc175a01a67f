/*
 * Runnable that saves, for each container id keyed in the registry's entries map, that container's
 * web view state into the bundle stored under the same id. The web view is found through the
 * host's page manager state, so the map's keys drive the loop and its values are filled in place.
 */
package com.talvitia.android.driver;

import android.os.Bundle;
import android.webkit.WebView;

import java.util.Set;

class WebViewStateSaver implements Runnable {

  final ViewRegistry registry;

  WebViewStateSaver(ViewRegistry registry) {
    this.registry = registry;
  }

  @Override
  public void run() {
    for (Integer containerId : (Set<Integer>) registry.entries.keySet()) {
      WebViewController webViewHolder =
          registry.host.getPageManager().getState().findWebView(containerId);
      // Containers without a web view controller keep whatever bundle they already had.
      if (webViewHolder == null) {
        continue;
      }
      WebView webView = webViewHolder.getWebView();
      Bundle bundle = (Bundle) registry.entries.get(containerId);
      // A null entry gets a fresh bundle; an existing one is cleared so keys from an earlier save
      // do not survive.
      if (bundle == null) {
        bundle = new Bundle(1);
        // The key came from the map's own key set, so this put replaces a value rather than adding
        // a key.
        registry.entries.put(containerId, bundle);
      } else {
        bundle.clear();
      }
      // The bundle stays in the map, so the state written here is what readers of registry.entries
      // find afterwards.
      webView.saveState(bundle);
    }

  }
}
