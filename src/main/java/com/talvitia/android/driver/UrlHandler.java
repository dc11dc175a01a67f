/*
 * Routes a view-container action by its URL after showing the host's notifier. A cancel URL
 * destroys the current page, and a URL starting with "gplay" only hides the notifier. A submit URL
 * goes to a UrlResolveTask on a new thread. Any other URL is fetched and shown in a web view
 * inside a list layout, or fallback content is shown when no page comes back.
 */
package com.talvitia.android.driver;

import com.solsalor.wrapper3.ErrorCodeException;

import java.util.List;

public class UrlHandler extends AbstractQueryHandler {

    final UrlFetcher fetcher;

    public UrlHandler(UrlFetcher urlFetcher) {
        fetcher = urlFetcher;
    }

    /**
     * A null result gets exactly one retry; a second null is passed back to dispatch.
     */
    private String fetchPage(String url) {
        String page = fetcher.fetch(url);
        if (page == null) {
            page = fetcher.fetch(url);
        }
        return page;
    }


    public List dispatch (ViewContainerAction action)
            throws ErrorCodeException {
        host.getNotifier().show();
        String location = action.url;
        // The checks run in order, so a URL holding both "doCancel=" and "doSubmit=" is treated as
        // a cancel.
        if (location.indexOf("doCancel=") != -1) {
            host.getPageManager().destroy();
            host.getNotifier().hide();
        } else {
            if (location.startsWith("gplay")) {
                host.getNotifier().hide();
            } else {
                // On a submit URL the notifier is not hidden here, and dispatch returns once the
                // thread has started.
                if (location.indexOf("doSubmit=") != -1) {
                    (new Thread(new UrlResolveTask(this, location))).start();
                } else {
                    String page = fetchPage(location);
                    if (page != null) {
                        // Traced through the builder, this gives HEADER_SEARCH in the header
                        // container, WEB_CONTENT in the first content container and
                        // DEFAULT_CONTENT in the second, the three entries a list layout requires.
                        FlagStore flagStore = new ViewLayoutBuilder().showHeader().useDefaultTransition()
                                .useListContent()
                                .getStyleSource().setHasSearch().asConfigHolderAlt().getPage().asSessionProvider().getSession().getItem(Constants.WEB_CONTENT).asDataSource().getConfig();
                        host.getAdHandler().handle(flagStore);
                        WebViewConfig webContentSpec = new WebViewConfig(Constants.WEB_CONTENT, page, 0);
                        webContentSpec.setCacheable(true);
                        host.getPageManager().createWebView(Constants.FIRST_CONTENT_CONTAINER, webContentSpec, false);
                    } else {
                        // Builds the same layout without the search flag, so the header resolves
                        // to HEADER_PLAIN and the first content container holds FALLBACK_CONTENT.
                        FlagStore flagStore = new ViewLayoutBuilder().showHeader().useDefaultTransition()
                                .useListContent()
                                .getStyleSource().asConfigHolder().getPage().asSessionProvider().getSession().getItem(Constants.FALLBACK_CONTENT).asDataSource().getConfig();
                        host.getAdHandler().handle(flagStore);
                    }
                    host.getNotifier().hide();
                }
            }
        }
        return null;
    }


    @Override
    public List handle(ActionHandler actionHandler)
            throws ErrorCodeException {
        return dispatch((ViewContainerAction) actionHandler);
    }
}
