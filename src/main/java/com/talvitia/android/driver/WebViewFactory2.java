package com.talvitia.android.driver;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;

/** specializes ActivityViewFactory for WebViewController instances. */
class WebViewFactory2 extends ActivityViewFactory {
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
        prepareWebView(view);
        WebSettings settings = view.getSettings();

        view.setBackgroundColor(outer.service.getStyle().getBackgroundColor());
        settings.setCacheMode(2); // LOAD_NO_CACHE
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The client gets the flags of the item this factory was built for.
        view.setWebViewClient(new ServiceWebViewClient(client.getFlags(), outer.service.getConfiguration().getUrlHandler(), outer.service));
        return new WebViewController(view);
    }

    @Override
    public Object compute() {
        return createWebView();
    }
}
