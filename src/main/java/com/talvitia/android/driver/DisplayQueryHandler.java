/*
 * Handles a query by asking the host's display controller to refresh, then returns null instead of
 * a result list.
 */
package com.talvitia.android.driver;

import java.util.List;

public class DisplayQueryHandler extends AbstractQueryHandler {

    @Override
    public List handle(ActionHandler message) {
        host.getDisplayController().refresh();
        return null;
    }
}
