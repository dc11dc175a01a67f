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
        int resultCode = handler.fetcher.resolve(url, resultList);
        // retry once on failure
        if (resultCode == -1) {
            resultCode = handler.fetcher.resolve(url, resultList);
        }
        // After two failures, the flow goes on at URL_RESOLVE_FAILED_ID instead. Errors from the
        // messages are swallowed so the notifier below is still hidden.
        if (resultCode == -1) {
            SequenceIdMessage failMessage = new SequenceIdMessage(Constants.URL_RESOLVE_FAILED_ID);
            DismissHandler dismissHandler = new DismissHandler();
            dismissHandler.setHost(handler.host);
            dismissHandler.closePage(failMessage);
        } else {
            try {
                for (Object message : resultList) {
                    handler.host.getAdHandler().handle((ActionHandler) message);
                }
            } catch (ErrorCodeException e) {
                // ignore
            }
        }
        handler.host.getNotifier().hide();
    }
}
