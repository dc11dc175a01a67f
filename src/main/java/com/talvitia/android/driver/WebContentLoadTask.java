package com.talvitia.android.driver;

import android.webkit.WebView;

/**
 * Holds a WebView and URL so the load can be posted to another thread and run later.
 */
class WebContentLoadTask implements Runnable {

    final WebContentLoader host;
    private final WebView webView;
    private final String url;

    WebContentLoadTask(WebContentLoader webContentLoader, WebView webView, String url) {
        host = webContentLoader;
        this.webView = webView;
        this.url = url;
    }

    @Override
    public void run() {
        host.loadHtmlWithBaseUrl(webView, url);
    }
}
