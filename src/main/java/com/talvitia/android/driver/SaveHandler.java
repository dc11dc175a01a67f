package com.talvitia.android.driver;

import com.solsalor.wrapper3.f362999436395a05243125112be;
import java.util.Collections;
import java.util.List;

public class SaveHandler extends AbstractQueryHandler {
    public List handleSave(ServerMessage message) throws f362999436395a05243125112be {
        DataStore settings = this.host.getSettings();
        // Overwrites the message's code and value from settings before it is processed.
        message.code = settings.getIntEntry(MessageTypes.CODE).getValue();
        message.value = settings.getStringEntry(MessageTypes.LABEL).getValue();
        ResourceKey key = settings.getIntEntry(MessageTypes.TARGET_ID);
        // With a TARGET_ID entry, processing is aimed at that id with the flag set to true.
        // Otherwise the plain overload is used.
        if (key != null) {
            this.host.getMenuHandler().process(message, key.getValue().intValue(), true);
        } else {
            this.host.getMenuHandler().process(message);
        }
        // Returns an empty list, not null.
        return Collections.emptyList();
    }

    @Override
    public List handle(QueryMessage message) throws f362999436395a05243125112be {
        return handleSave((ServerMessage) message);
    }
}
