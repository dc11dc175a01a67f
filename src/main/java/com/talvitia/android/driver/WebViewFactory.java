/*
 * Creates web view controllers by running a WebViewCreator on the host activity and casting its
 * result.
 */
package com.talvitia.android.driver;

import com.solsalor.wrapper3.Wrapper;

public class WebViewFactory {
    final Wrapper host;

    public WebViewFactory(Wrapper host) {
        this.host = host;
    }

    public WebViewController createWebContainer(FlaggedItem item) {
        return (WebViewController) new WebViewCreator(this, this.host.getActivity()).getResult();
    }
}
