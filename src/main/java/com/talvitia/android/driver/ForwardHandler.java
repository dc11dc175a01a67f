package com.talvitia.android.driver;

import com.solsalor.wrapper3.ErrorCodeException;
import java.util.List;

public class ForwardHandler extends AbstractQueryHandler {
    @Override
    public List handle(ActionHandler message) throws ErrorCodeException {
        // Passes the message on unchanged and returns null.
        this.host.getMenuHandler().open(message);
        return null;
    }
}
