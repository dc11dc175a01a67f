/*
 * Holds a user record of four integers and a label as an action, serializing the fields one by one
 * in the fixed order code, amount, slot, label, score.
 */
package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class UserRecord extends AbstractAction {
    public Integer code;
    public Integer amount;
    public Integer slot;
    public String label;
    public Integer score;

    public UserRecord() {
    }

    public UserRecord(Integer code, Integer amount, Integer slot, String label, Integer score) {
        this.code = code;
        this.amount = amount;
        this.slot = slot;
        this.label = label;
        this.score = score;
    }

    @Override
    public final Integer getCode() {
        // Returns the action type constant, not the code field.
        return Constants.USER_RECORD_TYPE;
    }

    @Override
    public void readFrom(DataInputStream data) throws IOException {
        // Fields are read in exactly the order writeTo writes them; changing either order alone
        // shifts every later field.
        code = data.readInt();
        amount = data.readInt();
        slot = data.readInt();
        label = data.readUTF();
        score = data.readInt();
    }

    @Override
    public void writeTo(DataOutputStream data) throws IOException {
        // Each Integer is auto-unboxed here, so a null field throws NullPointerException, as does
        // a null label in writeUTF.
        data.writeInt(code);
        data.writeInt(amount);
        data.writeInt(slot);
        data.writeUTF(label);
        data.writeInt(score);
    }

    @Override
    public Version getCategory() {
        return Version.V3_0_0;
    }
}
