package com.talvitia.android.driver;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every link of the page in the app's own web view, instead of handing it to a browser.
 */
class UrlInterceptClient extends WebViewClient
{
    final driverWebView owner;

    UrlInterceptClient(driverWebView owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        owner.launchURL(url);
        return true;
    }
}
