package com.talvitia.android.driver;

import android.webkit.WebView;

/**
 * Holds a WebView and its page text so the load can be posted to another thread and run later.
 */
class WebContentLoadTask implements Runnable {

    final WebContentLoader host;
    private final WebView webView;
    private final String content;

    WebContentLoadTask(WebContentLoader webContentLoader, WebView webView, String content) {
        host = webContentLoader;
        this.webView = webView;
        this.content = content;
    }

    @Override
    public void run() {
        host.loadHtmlWithBaseUrl(webView, content);
    }
}
