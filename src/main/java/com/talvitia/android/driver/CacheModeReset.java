/*
 * Runnable that reloads the web view's original URL under LOAD_NO_CACHE, then sets the cache mode
 * given to the constructor; WebView calls need the view's own thread.
 */
package com.talvitia.android.driver;

import android.webkit.WebSettings;

class CacheModeReset implements Runnable {



    CacheModeReset( WebViewController holder, int currentMode ) {
         this.owner = holder;
         this.cacheMode = currentMode;
    }

    @Override
    public void run() {

         owner.webView.getSettings().setCacheMode( WebSettings.LOAD_NO_CACHE );
         owner.webView.loadUrl( owner.webView.getOriginalUrl() );
         owner.webView.getSettings().setCacheMode( cacheMode );
    }

    final WebViewController owner;
    final int cacheMode;
}
