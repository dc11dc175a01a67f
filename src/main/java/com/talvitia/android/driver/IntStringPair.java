/*
 * Pairs an int code with a text, serialized as a four-byte int followed by the text in modified
 * UTF-8 behind a two-byte length.
 */
package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class IntStringPair implements BinarySerializable
{
	private Integer code;

	private String text;

	public IntStringPair()
	{
	}

	public IntStringPair(Integer code, String text)
	{
		this.code = code;
		this.text = text;
	}

	public Integer getCode()
	{
		return code;
	}

	public void readFrom(DataInputStream dataInputStream)
		throws IOException
	{
		this.code = dataInputStream.readInt();
		this.text = dataInputStream.readUTF();
	}

	public void writeTo(DataOutputStream dataOutputStream)
		throws IOException
	{
		dataOutputStream.writeInt(this.code.intValue());
		// writeUTF throws UTFDataFormatException when the encoded text needs more than 65535
		// bytes.
		dataOutputStream.writeUTF(this.text);
	}

	public String getText()
	{
		return this.text;
	}
}
