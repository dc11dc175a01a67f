package com.talvitia.android.driver;

import android.app.Activity;
import android.graphics.Color;
import android.webkit.WebSettings;

class WebViewCreator extends WebViewRunner {
    final WebViewFactory owner;

    WebViewCreator(WebViewFactory webViewFactory, Activity activity) {
        super(activity);
        this.owner = webViewFactory;
    }

    /**
     * The view is registered before it is configured. Pop-ups, saved form data and file access are
     * off.
     */
    public WebViewController createWebView() {
        LifecycleWebView webView = new LifecycleWebView(this.owner.host.getActivity());
        configureWebView(webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSupportMultipleWindows(false);
        settings.setSaveFormData(false);
        settings.setAllowFileAccess(false);
        settings.setLightTouchEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        webView.setBackgroundColor(Color.WHITE);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setWebViewClient(new FallbackWebViewClient(this.owner.host));
        webView.setWebChromeClient(new ProgressWebChromeClient());
        return new WebViewController(webView);
    }

    @Override
    public Object compute() {
        return createWebView();
    }
}
