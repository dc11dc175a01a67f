/*
 * Runnable that captures one web view and, when run, passes it to the loader's focusView, so the
 * focus step can be queued and run later.
 */
package com.talvitia.android.driver;

import android.webkit.WebView;

/**
 * Gives a web view the focus before new content is loaded into it.
 */
class WebViewFocusTask implements Runnable {

    final WebContentLoader host;
    private final WebView webView;

    WebViewFocusTask(WebContentLoader webContentLoader, WebView webView) {
        host = webContentLoader;
        this.webView = webView;
    }

    @Override
    public void run() {
        host.focusView(webView);
    }
}
