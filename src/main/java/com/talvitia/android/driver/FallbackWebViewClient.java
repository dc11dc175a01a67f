package com.talvitia.android.driver;

import com.solsalor.wrapper3.Wrapper;

/**
 * The client of the wrapper's own web containers: ogp:// links go to the ActionRouter.
 */
public class FallbackWebViewClient extends BaseWebViewClient {

    public FallbackWebViewClient(Wrapper host) {
        super(host);
    }
}
