/*
 * A key and string value pair that serializes as an int followed by a modified UTF-8 string, and
 * can be copied with clone.
 */
package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CacheItem implements BinarySerializable, Cloneable {

    private Integer key;
    private String value;

    public CacheItem() {
    }

    /**
     * Rejects a null value but accepts a null key; writeTo needs a non-null key because writeInt
     * unboxes it.
     */
    public CacheItem(final Integer key, final String value) {
        if (value == null) {
            throw new IllegalArgumentException();
        }
        this.key = key;
        this.value = value;
    }

    @Override
    public Integer getCode() {
        return key;
    }

    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        out.writeInt(key);
        out.writeUTF(value);
    }

    @Override
    public void readFrom(DataInputStream in) throws IOException {
        key = in.readInt();
        value = in.readUTF();
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public Object clone() {
        // Object.clone makes a shallow copy, so the copy shares the same key and value objects.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // this shouldn't happen, since we are Cloneable
            throw new IllegalStateException(e);
        }
    }
}
