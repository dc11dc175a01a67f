/*
 * Casts the action to a sequence-id message and asks the display controller to dismiss that page;
 * it returns null, not a list.
 */
package com.talvitia.android.driver;

import java.util.List;

public class DismissHandler extends AbstractQueryHandler {


    public List closePage(SequenceIdMessage action) {
        host.getDisplayController().dismissPage(action.sequenceId);
        return null;
    }


    @Override
    public List handle(ActionHandler action) {
        return closePage((SequenceIdMessage) action);
    }
}
