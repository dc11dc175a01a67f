package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Encapsulates a cache entry made of a code and a value.
 * 
 * 
 */
public class ResourceKey implements BinarySerializable {
    public static final ResourceKey ZERO = new IntPairEntry(0, 0);
    public static final ResourceKey INVALID = new IntPairEntry(-1, -1);

    private Integer code;
    private Integer value;

    /**
     * Creates a new ResourceKey
     */
    public ResourceKey() {
    }

    /**
     * Creates an entry holding <b>value</b> under <b>code</b>.
     * 
     * @param code
     *            key of this entry.
     * @param value
     *            value associated with this entry.
     */
    public ResourceKey(Integer code, Integer value) {
        // Clears bits 8-15: code 0x1234 is stored as 0x1034. A null code throws
        // NullPointerException on unboxing.
        this.code = code & (~0xff00); // bits 8-15 of the code are cleared
        this.value = value;
    }

    /**
     * Creates an entry holding <b>value</b> under <b>code</b> and <b>part</b>.
     * 
     * @param code
     *            key of this entry.
     * @param part
     *            stored in bits 8-15 of the key.
     * @param value
     *            value associated with this entry.
     */
    public ResourceKey(Integer code, Integer part, Integer value) {
        // Because & binds before |, this is (code & ~0xff00) | (part << 8). With code 0x1234 and
        // part 0x05 the result is 0x1534. A part above 0xff spills into bit 16 and up.
        this.code = code & (~0xff00) | (part << 8);
        this.value = value;
    }

    @Override
    public Integer getCode() {
        return this.code;
    }

    @Override
    public void readFrom(DataInputStream is) throws IOException {
        // Reads two big-endian ints, code then value (8 bytes), in the same order writeTo writes
        // them.
        this.code = Integer.valueOf(is.readInt());
        this.value = Integer.valueOf(is.readInt());
    }

    @Override
    public void writeTo(DataOutputStream os) throws IOException {
        // Both fields must be set, either by a constructor or by readFrom; a null field throws
        // NullPointerException here.
        os.writeInt(code.intValue());
        os.writeInt(value.intValue());

    }

    public Integer getValue() {
        return value;
    }
}
