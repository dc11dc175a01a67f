package com.talvitia.android.driver;

import com.solsalor.wrapper3.ErrorCodeException;
import java.util.ArrayList;
import java.util.List;

/**
 * Resolves a URL and passes each resulting message to the ad handler.
 */
class UrlResolveTask implements Runnable {
    final UrlHandler handler;
    final String url;

    UrlResolveTask(UrlHandler handler, String url) {
        this.handler = handler;
        this.url = url;
    }

    @Override
    public void run() {
        // The same list is passed to both resolve attempts.
        List resultList = new ArrayList();
        int resultCode = handler.resolver.resolve(url, resultList);
        // retry once on failure
        if (resultCode == -1) {
            resultCode = handler.resolver.resolve(url, resultList);
        }
        // After two failures, a URL_RESOLVE_FAILED_ID message is sent instead. Errors from either
        // branch are swallowed so the notifier below is still hidden.
        if (resultCode == -1) {
            try {
                SequenceIdMessage failMessage = new SequenceIdMessage(Constants.URL_RESOLVE_FAILED_ID);
                new DismissHandler().closePage(failMessage);
            } catch (ErrorCodeException e) {
                // ignore
            }
        } else {
            try {
                for (Object message : resultList) {
                    handler.wrapper.getAdHandler().handle((ActionHandler) message);
                }
            } catch (ErrorCodeException e) {
                // ignore
            }
        }
        handler.wrapper.getNotifier().hide();
    }
}
