package com.talvitia.android.driver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

public class FileDataAction extends AbstractAction {
    public String fileName;
    public byte[] data;

    /**
     * The file name is trimmed before it is stored. A null or blank name, and null or empty data,
     * throw IllegalArgumentException.
     */
    public FileDataAction(String fileName, byte[] data) {
        if (fileName == null || (fileName = fileName.trim()).length() == 0 || data == null || data.length == 0)
            throw new IllegalArgumentException();
        this.fileName = fileName;
        this.data = data;
    }

    /**
     * Used before readFrom. Both fields stay null until it runs.
     */
    public FileDataAction() {
    }

    @Override
    public Integer getCode() {
        return Constants.TEXT_DATA_ACTION_ID;
    }

    @Override
    public void readFrom(DataInputStream input) throws IOException {
        // Layout is the modified-UTF-8 file name, then an int byte count, then the raw bytes.
        fileName = input.readUTF();
        int size = input.readInt();
        if (size < 0) throw new IOException("Invalid data length: " + size);
        data = readBytes(input, size);
    }

    /**
     * Reads in 8192-byte chunks, so a large declared size only grows the buffer as bytes actually
     * arrive. A stream that ends early throws EOFException.
     */
    private static byte[] readBytes(DataInputStream input, int size) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(size, 8192));
        byte[] buffer = new byte[8192];
        int remaining = size;
        while (remaining > 0) {
            int n = input.read(buffer, 0, Math.min(buffer.length, remaining));
            if (n < 0) throw new EOFException();
            out.write(buffer, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    @Override
    public void writeTo(DataOutputStream output) throws IOException {
        // writeUTF throws UTFDataFormatException if the encoded file name exceeds 65535 bytes.
        output.writeUTF(fileName);
        output.writeInt(data.length);
        output.write(data);
    }

    @Override
    public Version getCategory() {
        return Version.V3_0_0;
    }
}
