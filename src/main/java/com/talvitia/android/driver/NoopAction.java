/*
 * An action with code NOOP_ACTION (0x70026) and category V3_1_0 whose writeTo and readFrom do
 * nothing, so its payload is empty.
 */
package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class NoopAction extends AbstractAction {

    @Override
    public Integer getCode() {
        return Constants.NOOP_ACTION;
    }

    @Override
    public void writeTo(DataOutputStream out) {
        //ignored
    }

    @Override
    public void readFrom(DataInputStream in) {
        //ignored
    }

    @Override
    public Version getCategory() {
        return Version.V3_1_0;
    }
}
