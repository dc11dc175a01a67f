/*
 * Handles navigation commands sent as text. "back", "home", "refresh" and "session" act on the
 * content web container or the session, any other text does nothing, and every call returns an
 * empty list.
 */
package com.talvitia.android.driver;

import java.util.Collections;
import java.util.List;

public class NavigationHandler extends AbstractQueryHandler {


    /**
     * Resets the session controller first, then dismisses the page tagged with the session reload
     * type.
     */
    private void reloadSession() {
        host.getSessionController().reset();
        host.getDisplayController().dismissPage(Constants.SESSION_RELOAD_TYPE);
    }


    public List handleNavigation(TextMessage action) {
        WebViewController webView = host.getPageManager().getState().getWebContainer(Constants.CONTENT_CONTAINER_ID);
        if ("back".equals(action.text)) {
            webView.goBackIfPossible();
        } else if ("home".equals(action.text)) {
            webView.goToFirstPage();
        } else if ("refresh".equals(action.text)) {
            // A refresh with no history to go back to restarts the session instead of reposting
            // the page.
            if (webView.cannotGoBack()) {
                // cannot go back: reload the session
                reloadSession();
            } else {
                webView.postWithCacheMode();
            }
        } else if ("session".equals(action.text)) {
            reloadSession();
        }

        return Collections.emptyList();
    }


    @Override
    public List handle(ActionHandler action) {
        return handleNavigation((TextMessage) action);
    }
}
