/*
 * Contract for objects that write their fields to a DataOutputStream and read them back in the
 * same order from a DataInputStream.
 */
package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface BinarySerializable extends IdSource {
    public void readFrom(DataInputStream in) throws IOException, IllegalAccessException, InstantiationException;

    public void writeTo(DataOutputStream out) throws IOException;
}
