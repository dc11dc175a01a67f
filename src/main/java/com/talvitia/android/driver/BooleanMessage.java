/*
 * Message carrying one boolean. The value goes on the wire as a single byte only when the owner's
 * version is at least 3.1.0, so older owners exchange an empty body.
 */
package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class BooleanMessage extends AbstractAction {
    public Boolean value;


    public BooleanMessage() {
        value = false;
    }


    public BooleanMessage(Boolean value) {
        this.value = value;
    }


    @Override
    public final Integer getCode() {
        return Constants.BOOLEAN_MESSAGE_CODE;
    }


    @Override
    public void readFrom(DataInputStream in) throws IOException {
        // readFrom and writeTo test the same version, so both sides agree on whether the byte is
        // present; when it is absent, value keeps its current setting.
        if (getOwner().getCategory().isAtLeast(Version.V3_1_0)) {
            value = in.readBoolean();
        }
    }


    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        if (getOwner().getCategory().isAtLeast(Version.V3_1_0)) {
            out.writeBoolean(value);
        }
    }


    @Override
    public Version getCategory() {
        // Always reports 3.0.0, whatever the owner's version tested above.
        return Version.V3_0_0;
    }
}
