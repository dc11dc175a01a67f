/*
 * Pairs an integer type code with text and serialises them as the type, a byte count and the UTF-8
 * bytes. readFrom reads the text in bounded chunks, so a declared length is not allocated before
 * its bytes arrive.
 */
package com.talvitia.android.driver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class TaggedValue implements BinarySerializable {
	public static final TaggedValue EMPTY = new KeyPair(0, "");

	private String text;
	private Integer type;

	public TaggedValue() {
	}

	public TaggedValue(final Integer aType, final Integer aSlot, final String aText) {
		// replaces the second byte of the type with aSlot
		this.type = (aType & ~0xff00) | (aSlot << 8);
		this.text = aText;
	}

	public TaggedValue(final Integer type, final String text) {
		this.type = type;
		// A null text is stored as an empty string.
		this.text = (text != null) ? text : "";
	}

	@Override
	public Integer getCode() {
		return type;
	}

	@Override
	public void readFrom(final DataInputStream aIn) throws IOException {
		type = aIn.readInt();
		byte[] textBytes = readBytes(aIn, aIn.readInt());
		text = new String(textBytes, "UTF-8");
	}

	private static byte[] readBytes(final DataInputStream aIn, final int aLength) throws IOException {
		if (aLength < 0)
			throw new IOException("Invalid text length: " + aLength);
		// Example: a length of 20000 is read as 8192, 8192 and 3616 bytes, while length 0 skips
		// the loop and yields an empty array; readFully throws EOFException if the stream ends
		// early.
		int chunkSize = Math.min(aLength, 8192);
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(chunkSize);
		byte[] chunk = new byte[chunkSize];
		int remaining = aLength;
		while (remaining > 0) {
			int count = Math.min(remaining, chunk.length);
			aIn.readFully(chunk, 0, count);
			buffer.write(chunk, 0, count);
			remaining -= count;
		}
		return buffer.toByteArray();
	}

	@Override
	public void writeTo(final DataOutputStream aOut) throws IOException {
		aOut.writeInt(type);
		// The length prefix is the UTF-8 byte count, not the character count, which is what
		// readFrom expects.
		byte[] textBytes = text.getBytes("UTF-8");
		aOut.writeInt(textBytes.length);
		aOut.write(textBytes);
	}

	public String getText() {
		return text;
	}
}
