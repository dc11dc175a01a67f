/*
 * Pairs two ints, serialized as two four-byte ints, first then second, in the same order for
 * reading and for writing.
 */
package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class IntPair implements BinarySerializable
{
	private Integer first;
	private Integer second;
	public static final IntPair NONE = new InvalidIntPair(-1, -1);

	public IntPair()
	{
	}

	public IntPair(final Integer first, final Integer second)
	{
		this.first = first;
		this.second = second;
	}

	public Integer getCode()
	{
		return this.first;
	}

	public void readFrom(final DataInputStream dataInputStream)
			throws IOException
	{
		this.first = dataInputStream.readInt();
		this.second = dataInputStream.readInt();
	}

	public void writeTo(final DataOutputStream dataOutputStream)
			throws IOException
	{
		// Both fields must be set; a null left by the no-argument constructor throws
		// NullPointerException on unboxing.
		dataOutputStream.writeInt(this.first.intValue());
		dataOutputStream.writeInt(this.second.intValue());
	}

	public Integer getSecond()
	{
		return this.second;
	}
}
