package com.talvitia.android.driver;

import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * A web container that is the root of its screen: it keeps its page id as flags and renders into
 * the root view.
 */
public class RootWebViewController extends WebViewController {

    public RootWebViewController(Integer viewId, WebView webView, Transition transition, ViewGroup rootView) {
        super(webView);
        setFlags(viewId);
        setTransition(transition);
        setContainer(rootView);
        setRetained(true);
    }
}
