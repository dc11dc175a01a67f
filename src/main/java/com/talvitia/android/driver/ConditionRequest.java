/*
 * An action with code CONDITION_REQUEST (0x70028) and category V3_1_0 that carries no data:
 * writeTo and readFrom touch no stream, and the Map constructor ignores its argument.
 */
package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Map;

public class ConditionRequest extends AbstractAction {

    public ConditionRequest(final Map arg) {
    }

    public ConditionRequest() {
    }

    @Override
    public final Integer getCode() {
        return Constants.CONDITION_REQUEST;
    }

    @Override
    public void writeTo(DataOutputStream out) {
    }

    @Override
    public void readFrom(DataInputStream in) {
    }

    @Override
    public Version getCategory() {
        return Version.V3_1_0;
    }
}
