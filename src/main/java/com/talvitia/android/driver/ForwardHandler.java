package com.talvitia.android.driver;

import com.solsalor.wrapper3.f362999436395a05243125112be;
import java.util.List;

public class ForwardHandler extends AbstractQueryHandler {
    @Override
    public List handle(QueryMessage message) throws f362999436395a05243125112be {
        // Passes the message on unchanged and returns null.
        this.host.getMenuHandler().process(message);
        return null;
    }
}
