package com.talvitia.android.driver;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;

/** specializes WebViewRunner for WebViewController instances. */
class ServiceWebViewCreator extends WebViewRunner {
    final ServiceWebViewFactory outer;
    final FlaggedItem item;

    /** a constructor taking the enclosing ServiceWebViewFactory instance. */
    ServiceWebViewCreator(ServiceWebViewFactory outer, Activity activity, FlaggedItem item) {
        super(activity);
        this.outer = outer;
        this.item = item;
    }

    /** creates & initializes a new WebViewController instance. */
    public WebViewController createWebView() {
        WebView view = new WebView(outer.service.getContext());

        // Runs before the settings below, so on any setting both touch, the values set here win.
        configureWebView(view);
        WebSettings settings = view.getSettings();

        view.setBackgroundColor(outer.service.getColorResolver().getPrimaryColor());
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        view.setWebViewClient(new ServiceWebViewClient(outer.service));
        return new WebViewController(view);
    }

    @Override
    public Object compute() {
        return createWebView();
    }
}
