package com.talvitia.android.driver;

import com.solsalor.wrapper3.Wrapper;

/**
 * The client of web containers that show service pages; a failed ogp:// command shows the
 * screen again.
 */
public class ServiceWebViewClient extends BaseWebViewClient {

    public ServiceWebViewClient(Wrapper host) {
        super(host);
    }

    @Override
    protected void handleError(Exception exception) {
        host.getPageManager().clear();
    }
}
