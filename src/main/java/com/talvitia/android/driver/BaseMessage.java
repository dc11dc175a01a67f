/*
 * Base for binary messages built from an integer id and a RangeEntry payload; readFrom and writeTo
 * use the field order id, type int, payload body, and on reading LayoutFactory picks the payload
 * object from that type.
 */
package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class BaseMessage implements BinarySerializable {

    protected Integer messageId;
    protected RangeEntry payload;

    protected BaseMessage() {}

    protected BaseMessage(final Integer messageId, final RangeEntry range) {
        this.messageId = messageId;
        payload = range;
    }

    @Override
    public Integer getCode() {
        return messageId;
    }

    public void setPayload(final RangeEntry range) {
        payload = range;
    }

    @Override
    public void readFrom(DataInputStream input) throws IOException {
        messageId = input.readInt();
        int type = input.readInt();
        payload = LayoutFactory.getInstance().createLayout(type);
        payload.readFrom(input);
    }

    // write message content
    @Override
    public void writeTo(DataOutputStream output) throws IOException {
        output.writeInt(messageId);
        // The type slot is filled from the payload's getDefaultValue, which readFrom later hands
        // to LayoutFactory to rebuild a matching payload.
        output.writeInt(payload.getDefaultValue());
        payload.writeTo(output);
    }

    public abstract Integer getTypeId();

    public RangeEntry getPayload() {
        return payload;
    }
}
