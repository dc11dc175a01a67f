package com.talvitia.android.driver;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;

/** specializes WebViewRunner for WebViewController instances. */
class WebViewFactory2 extends WebViewRunner {
    final RequestBuilder outer;
    final FlaggedItem client;

    /** a constructor taking the enclosing RequestBuilder instance. */
    WebViewFactory2(RequestBuilder outer, Activity activity, FlaggedItem client) {
        super(activity);
        this.outer = outer;
        this.client = client;
    }

    /** creates & initializes a new WebViewController instance. */
    public WebViewController createWebView() {
        WebView view = new WebView(outer.service.getContext());

        // Runs before the settings below, so on any setting both touch, the values set here win.
        configureWebView(view);
        WebSettings settings = view.getSettings();

        view.setBackgroundColor(outer.service.getColorResolver().getPrimaryColor());
        settings.setCacheMode(2); // LOAD_NO_CACHE
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        view.setWebViewClient(new ServiceWebViewClient(outer.service));
        return new WebViewController(view);
    }

    @Override
    public Object compute() {
        return createWebView();
    }
}
