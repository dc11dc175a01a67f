package com.talvitia.android.driver;

import com.solsalor.wrapper3.ErrorCodeException;
import java.util.Collections;
import java.util.List;

public class SaveHandler extends AbstractQueryHandler {
    public List handleSave(ServerMessage message) throws ErrorCodeException {
        DataStore settings = this.host.getSettings();
        // Overwrites the message's code and value from settings before it is processed.
        message.code = settings.getIntPair(MessageTypes.CODE).getValue();
        message.value = settings.getString(MessageTypes.LABEL).getText();
        ResourceKey key = settings.getIntPair(MessageTypes.TARGET_ID);
        // With a TARGET_ID entry, processing is aimed at that id with the flag set to true.
        // Otherwise the plain overload is used.
        if (key != null) {
            this.host.getMenuHandler().send(message, key.getValue().intValue(), true);
        } else {
            this.host.getMenuHandler().open(message);
        }
        // Returns an empty list, not null.
        return Collections.emptyList();
    }

    @Override
    public List handle(ActionHandler message) throws ErrorCodeException {
        return handleSave((ServerMessage) message);
    }
}
