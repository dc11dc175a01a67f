package com.talvitia.android.driver;

import java.util.List;

public class CloseHandler extends AbstractQueryHandler {
    /**
     * Returns null rather than an empty list.
     */
    public List dispatchClose(EmptyMessage message) {
        this.host.getSessionController().reset();
        return null;
    }

    @Override
    public List handle(ActionHandler message) {
        // A message that is not an EmptyMessage throws ClassCastException.
        return dispatchClose((EmptyMessage) message);
    }
}
