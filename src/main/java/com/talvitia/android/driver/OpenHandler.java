package com.talvitia.android.driver;

import java.util.List;

public class OpenHandler extends AbstractQueryHandler {
    public List handleOpen(ItemMessage message) {
        // Queued with the flag false. The handler then returns null.
        this.host.getPageManager().createWebView(message.id, message.payload, false);
        return null;
    }

    @Override
    public List handle(ActionHandler message) {
        return handleOpen((ItemMessage) message);
    }
}
