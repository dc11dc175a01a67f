/*
 * Casts the action to FileDataAction, has the host write its data under its file name, and returns
 * null instead of a list.
 */
package com.talvitia.android.driver;

import com.solsalor.wrapper3.WrapperEvent;

import java.io.IOException;
import java.util.List;

public class DataWriteHandler extends AbstractQueryHandler {

    public List submit(FileDataAction dataWriteAction) {
        try {
            host.getEventType().writeFile(dataWriteAction.data,
                    dataWriteAction.fileName);
        } catch (IOException ioexception) {
            host.getEventDispatcher().dispatchEvent(WrapperEvent.EXIT);
        }
        return null;
    }

    @Override
    public List handle(ActionHandler message) {
        return submit((FileDataAction) message);
    }
}
