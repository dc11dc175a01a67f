/*
 * An action with code SUBMIT_ACTION (0x7001C) whose fields are written and read in the same order:
 * id, name, token, count, url.
 */
package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SubmitAction extends AbstractAction {

    public int id;
    public String name;
    public String token;
    /**
     * Boxed, so writeTo unboxes it and needs it non-null; readFrom always sets it from an int.
     */
    public Integer count;
    public String url;

    @Override
    public final Integer getCode() {
        return Constants.SUBMIT_ACTION;
    }

    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        out.writeInt(id);
        out.writeUTF(name);
        out.writeUTF(token);
        out.writeInt(count);
        out.writeUTF(url);
    }

    @Override
    public void readFrom(DataInputStream in) throws IOException {
        id = in.readInt();
        name = in.readUTF();
        token = in.readUTF();
        count = in.readInt();
        url = in.readUTF();
    }

    @Override
    public Version getCategory() {
        return Version.V3_0_0;
    }
}
