/*
 * Casts the action to SerializedValue, puts its value into the host's settings and returns null
 * instead of a list.
 */
package com.talvitia.android.driver;

import java.util.List;

public class ConsumeHandler extends AbstractQueryHandler {

    public List consume(SerializedValue serializedValue) {
        host.getSettings().putEntry(serializedValue.value);
        return null;
    }

    @Override
    public List handle(ActionHandler actionHandler) {
        return consume((SerializedValue)actionHandler);
    }


}
