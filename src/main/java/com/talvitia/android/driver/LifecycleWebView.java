package com.talvitia.android.driver;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

/**
 * A web view that stays hidden while its page loads, so a half-drawn page is never shown.
 */
public class LifecycleWebView extends WebView {

    public LifecycleWebView(Context context) {
        super(context);
    }

    public void updateProgress(int progress) {
        setVisibility(progress < 100 ? View.INVISIBLE : View.VISIBLE);
    }
}
