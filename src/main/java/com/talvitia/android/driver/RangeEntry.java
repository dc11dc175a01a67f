package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The size of a view in its container: width and height in pixels, or the LayoutParams
 * constants MATCH_PARENT (-1) and WRAP_CONTENT (-2). The default value is the layout type that
 * LayoutFactory builds again on read.
 */
public class RangeEntry implements BinarySerializable {
    public int id;
    public int width;
    public int height;

    public RangeEntry() {
    }

    public RangeEntry(int id, int width, int height) {
        this.id = id;
        this.width = width;
        this.height = height;
    }

    @Override
    public Integer getCode() {
        return id;
    }

    @Override
    public void readFrom(DataInputStream in) throws IOException {
        id = in.readInt();
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public void writeTo(DataOutputStream out) throws IOException {
        out.writeInt(id);
        out.writeInt(width);
        out.writeInt(height);
    }

    public Integer getDefaultValue() {
        return LayoutFactory.TYPE_BASIC;
    }
}
