package com.solsalor.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

/**
 * The close helpers ignore null streams and swallow IOException.
 */
public final class StreamUtil {
    public static final int BUFFER_SIZE_DEFAULT = 8192;

    public static void close(InputStream stream) {
        if (stream != null) {
            closeInternal(stream);
        }
    }

    public static void close(OutputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
            }
        }
    }

    private static void closeInternal(InputStream stream) {
        try {
            stream.close();
        } catch (IOException e) {
        }
    }

    /**
     * The input stream is left open, and the caller still owns it.
     */
    public static ByteArrayOutputStream readByteArrayOutputStream(InputStream stream, int bufferSize) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        transferBetweenChannels(Channels.newChannel(stream), Channels.newChannel(byteArrayOutputStream), bufferSize);
        return byteArrayOutputStream;
    }

    public static byte[] readBytes(InputStream inputStream) throws IOException {
        return readBytes(inputStream, BUFFER_SIZE_DEFAULT);
    }

    public static byte[] readBytes(InputStream stream, int bufferSize) throws IOException {
        return readByteArrayOutputStream(stream, bufferSize).toByteArray();
    }

    public static String readString(InputStream stream) throws IOException {
        // toString decodes the bytes with the platform default charset.
        return readByteArrayOutputStream(stream, BUFFER_SIZE_DEFAULT).toString();
    }

    public static void transfer(InputStream input, OutputStream output) throws IOException {
        transfer(input, output, true);
    }

    /**
     * The input is never closed here. The output is flushed and closed only when closeOutput is
     * true, and it is closed even if the copy throws.
     */
    public static void transfer(InputStream input, OutputStream output, boolean closeOutput) throws IOException {
        try {
            transferBetweenChannels(Channels.newChannel(input), Channels.newChannel(output), BUFFER_SIZE_DEFAULT);
            if (closeOutput) {
                output.flush();
            }
        } finally {
            if (closeOutput) {
                close(output);
            }
        }
    }

    private static void transferBetweenChannels(ReadableByteChannel input, WritableByteChannel output, int bufferSize) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocateDirect(bufferSize);
        // The loop keeps running after end of input while bytes remain buffered, because a single
        // write may not drain the buffer. compact moves the unwritten bytes to the front.
        while (input.read(buffer) != -1 || buffer.position() > 0) {
            ((Buffer) buffer).flip();
            output.write(buffer);
            buffer.compact();
        }
    }

    public static void writeBytes(byte[] data, File targetFile) throws IOException {
        // The file stream is created here and is always closed.
        writeBytes(data, new FileOutputStream(targetFile), true);
    }

    public static void writeBytes(byte[] data, OutputStream output) throws IOException {
        writeBytes(data, output, true);
    }

    /**
     * The output is left open and unflushed.
     */
    public static void writeBytes(byte[] data, OutputStream output, int bufferSize) throws IOException {
        transferBetweenChannels(Channels.newChannel(new ByteArrayInputStream(data)), Channels.newChannel(output), bufferSize);
    }

    public static void writeBytes(byte[] data, OutputStream output, boolean closeOnFinish) throws IOException {
        try {
            writeBytes(data, output, BUFFER_SIZE_DEFAULT);
            if (closeOnFinish) {
                output.flush();
            }
        } finally {
            if (closeOnFinish) {
                close(output);
            }
        }
    }
}
