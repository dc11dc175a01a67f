package com.talvitia.android.driver;

import com.solsalor.wrapper3.WrapperEvent;

import java.io.IOException;
import java.util.List;

public class DataWriteHandler extends AbstractQueryHandler {

    public List submit(DataWriteAction dataWriteAction) {
        // A failed write is not rethrown but reported as an EXIT event; null is returned either
        // way.
        try {
            host.getWriter().write(dataWriteAction.data,
                    dataWriteAction.text);
        } catch (IOException ioexception) {
            host.getEventListener().onEvent(WrapperEvent.EXIT);
        }
        return null;
    }

    @Override
    public List handle(ActionHandler actionhandler) {
        return submit((DataWriteAction) actionhandler);
    }
}
