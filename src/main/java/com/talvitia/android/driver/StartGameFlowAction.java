/*
 * Empty-bodied action with the fixed code START_GAME_FLOW_ACTION_ID and category V3_0_0;
 * FreeTrialAction.handle casts incoming messages to this type.
 */
package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class StartGameFlowAction extends AbstractAction {


    public StartGameFlowAction() {
    }


    /**
     * getCode is final, so subclasses cannot change the code.
     */
    @Override
    public final Integer getCode() {
        return Constants.START_GAME_FLOW_ACTION_ID;
    }

    @Override
    public void readFrom(DataInputStream stream) {
    }

    @Override
    public void writeTo(DataOutputStream stream) {
    }

    @Override
    public Version getCategory() {
        return Version.V3_0_0;
    }
}
