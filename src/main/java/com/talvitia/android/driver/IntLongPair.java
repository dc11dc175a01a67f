/*
 * Pairs an int code with a long amount, serialized as a four-byte int followed by an eight-byte
 * long; readFrom reads them in that same order.
 */
package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class IntLongPair implements BinarySerializable
{
	private Integer first;
	private Long second;
	public static final IntLongPair ZERO = new ZeroIntLongPair(0, 0L);

	public IntLongPair()
	{
	}

	public IntLongPair(final Integer code, final Long amount)
	{
		this.first = code;
		this.second = amount;
	}

	public Integer getCode()
	{
		return this.first;
	}

	public void readFrom(final DataInputStream dataInputStream)
			throws IOException
	{
		this.first = dataInputStream.readInt();
		this.second = dataInputStream.readLong();
	}

	public void writeTo(final DataOutputStream dataOutputStream)
			throws IOException
	{
		// Both fields must be set first; a null left by the no-argument constructor throws
		// NullPointerException when unboxed.
		dataOutputStream.writeInt(this.first.intValue());
		dataOutputStream.writeLong(this.second.longValue());
	}

	public Long getSecond()
	{
		return this.second;
	}
}
