package com.talvitia.android.driver;

/**
 * Lifecycle of the web view owner: create, restore, resume, clear and destroy.
 */
public interface WebViewBridge {
    public WebViewController createWebView(Integer flags, WebViewConfig pr, boolean retained);
    public void clear();
    public void restoreState(FlagMap buggy);
    public void setCallback(ChildrenEntry controller);
    public void setFlag(Integer newValue, boolean ischanged);
    public ViewTree getState();
    public void destroy();
    public boolean isActive();
    public void resume();
}
