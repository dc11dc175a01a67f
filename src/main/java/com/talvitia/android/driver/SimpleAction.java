/*
 * Request action with code SIMPLE_ACTION_ID and category V3_0_0; readFrom and writeTo do nothing,
 * so it carries no body.
 */
package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class SimpleAction extends AbstractAction {

    public SimpleAction() {
    }

    @Override
    public Integer getCode() {
        return Constants.SIMPLE_ACTION_ID;
    }

    @Override
    public void readFrom(DataInputStream stream) {
    }

    @Override
    public void writeTo(DataOutputStream outputStream) {
    }

    @Override
    public Version getCategory() {
        return Version.V3_0_0;
    }
}
