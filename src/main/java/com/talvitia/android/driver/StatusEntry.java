package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A setting made of a code and a Boolean value.
 */
public class StatusEntry implements BinarySerializable {
    public static final StatusEntry SUCCESS = new BooleanEntry(0, Boolean.TRUE);
    public static final StatusEntry FAILURE = new BooleanEntry(0, Boolean.FALSE);
    public static final StatusEntry ENABLED = SUCCESS;
    public static final StatusEntry DISABLED = FAILURE;
    public static final StatusEntry DEFAULT = FAILURE;

    private Integer code;
    private Boolean value;

    public StatusEntry() {
    }

    public StatusEntry(Integer code, Boolean value) {
        this.code = code;
        this.value = value;
    }

    @Override
    public Integer getCode() {
        return code;
    }

    @Override
    public void readFrom(DataInputStream in) throws IOException {
        code = Integer.valueOf(in.readInt());
        value = Boolean.valueOf(in.readBoolean());
    }

    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        out.writeInt(code.intValue());
        out.writeBoolean(value.booleanValue());
    }

    public Boolean getValue() {
        return value;
    }
}
