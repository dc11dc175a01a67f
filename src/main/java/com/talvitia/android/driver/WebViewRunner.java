/*
 * A MainThreadRunner base that gives subclasses configureWebView, which sets overlay scrollbars,
 * turns JavaScript and automatic image loading on and zoom off, and adds a FocusOnTouchListener
 * built with this runner.
 */
package com.talvitia.android.driver;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;

public abstract class WebViewRunner extends MainThreadRunner {
    public WebViewRunner(Activity activity) {
        super(activity);
    }

    protected void configureWebView(final WebView view) {
        view.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        final WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setSupportZoom(false);

        view.setOnTouchListener(new FocusOnTouchListener(this));
    }


}
