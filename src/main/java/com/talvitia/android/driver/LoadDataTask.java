package com.talvitia.android.driver;

import android.webkit.WebView;

/**
 * Loads page text into a web view without a base URL, when run on the UI thread.
 */
class LoadDataTask implements Runnable {

    final WebContentLoader host;
    private final WebView webView;
    private final String content;

    LoadDataTask(WebContentLoader webContentLoader, WebView webView, String content) {
        host = webContentLoader;
        this.webView = webView;
        this.content = content;
    }

    @Override
    public void run() {
        host.loadHtmlData(webView, content);
    }
}
