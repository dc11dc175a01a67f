package com.talvitia.android.driver;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/** wraps a newly created WebView instance and combines it with some associated data. */
public class WebViewController implements ViewHolder {
    final WebView webView;
    private Transition transition;
    private ViewGroup parent;
    private Integer flags;
    private boolean retained;

    public WebViewController(WebView web) {
        webView = web;
    }

    /** returns true if the retain bit is set in the flags. */
    private boolean hasRetainBit() {
        // Tests bit 30 (0x40000000); null flags count as unset.
        return flags != null && (flags.intValue() & BitMasks.BIT_30_FLAG) != 0;
    }
    
    public View getView() {
        return webView;
    }

    public void setContainer(ViewGroup ctr) {
        parent = ctr;
    }

    /** associates a Transition instance with this webView. */
    public void setTransition(Transition transition) {
        this.transition = transition;
    }

    /** associates some Integer flags to this webView. */
    public void setFlags(Integer f) {
        flags = f;
    }

    public void setRetained(boolean b) {
        retained = b;
    }

    public ViewGroup getContainer() {
        return parent;
    }

    public WebView getWebView() {
        return webView;
    }

    public Transition getTransition() {
        return transition;
    }

    public Integer getFlags() {
        return flags;
    }

    /** determine whether this webView is to be retained. */
    public boolean isRetained() {
        // Retained if set explicitly or if bit 30 of the flags is set.
        return retained || hasRetainBit();
    }

    public void postWithCacheMode() {
        // The cache mode is read now, before the posted task runs on the view's thread.
        int mode = webView.getSettings().getCacheMode();

        webView.post(new CacheModeReset(this, mode));
    }

    public boolean cannotGoBack() {
        return !webView.canGoBack();
    }

    public boolean goBackIfPossible() {
        if(webView.canGoBack()) {
            webView.goBack();
            return true;
        } 
        return false;    
    }
    

    public boolean goToFirstPage() {
        // Index 0 is the first page; from index 3, goBackOrForward(-3) jumps back three entries to
        // it. History is cleared only when a jump was made.
        int index = webView.copyBackForwardList().getCurrentIndex();

        if(index > 0) {
            webView.goBackOrForward(-index);
            webView.clearHistory();
            return true;
        } 
            
        return false;
    }


}
