/*
 * An action with code REMOVE_REQUEST (0x7000C) whose payload is one name, written with writeUTF
 * and read back with readUTF.
 */
package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RemoveRequest extends AbstractAction {

    /**
     * Null after the no-argument constructor until readFrom sets it; writeTo needs it non-null and
     * no longer than 65535 bytes in modified UTF-8.
     */
    public String name;

    public RemoveRequest(String name) {
        this.name = name;
    }

    public RemoveRequest() {
    }

    @Override
    public Integer getCode() {
        return Constants.REMOVE_REQUEST;
    }

    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        out.writeUTF(name);
    }

    @Override
    public void readFrom(DataInputStream in) throws IOException {
        name = in.readUTF();
    }

    @Override
    public Version getCategory() {
        return Version.V3_0_0;
    }
}
