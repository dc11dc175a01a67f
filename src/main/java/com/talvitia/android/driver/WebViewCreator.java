package com.talvitia.android.driver;

import android.app.Activity;
import android.webkit.WebSettings;

class WebViewCreator extends ActivityViewBuilder {
    final WebViewFactory owner;

    WebViewCreator(WebViewFactory webViewFactory, Activity activity) {
        this.owner = webViewFactory;
        super(activity);
    }

    /**
     * The view is registered before it is configured. Pop-ups, saved form data and file access are
     * off.
     */
    public ContainerNode createWebView() {
        LifecycleWebView webView = new LifecycleWebView(this.owner.host.getActivity());
        registerView(webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        // -1 is WebSettings.LOAD_DEFAULT.
        settings.setCacheMode(-1);
        settings.setSupportMultipleWindows(false);
        settings.setSaveFormData(false);
        settings.setAllowFileAccess(false);
        settings.setLightTouchEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // -1 is 0xFFFFFFFF, opaque white.
        webView.setBackgroundColor(-1);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setWebViewClient(new FallbackWebViewClient(this.owner.host));
        webView.setWebChromeClient(new ProgressWebChromeClient());
        return new ContainerNode(webView);
    }

    @Override
    public Object build() {
        return createWebView();
    }
}
