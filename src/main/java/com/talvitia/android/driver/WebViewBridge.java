/*
 * Contract for creating, restoring, flagging and tearing down web views, with createWebView
 * returning a WebViewController for a container id and config.
 */
package com.talvitia.android.driver;

public interface WebViewBridge {
    public WebViewController createWebView(Integer containerId, WebViewConfig config, boolean retained);
    public void clear();
    public void restoreState(FlagMap flagMap);
    public void setCallback(ChildrenEntry callback);
    public void setFlag(Integer id, boolean showError);
    public ViewTree getState();
    public void destroy();
    public boolean isActive();
    public void resume();
}
