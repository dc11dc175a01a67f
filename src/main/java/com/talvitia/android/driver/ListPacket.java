/*
 * Action carrying a sequence number and a list of strings, with category V3_1_0. The wire form is
 * the sequence, then the entry count, then each entry in modified UTF-8, and readFrom rebuilds the
 * list in that order.
 */
package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListPacket extends AbstractAction
{
	public int sequence;
	public List entries;

	public ListPacket()
	{}

	public ListPacket(final int sequence, final List entries)
	{
		this.sequence = sequence;
		this.entries = entries;
	}

	public Integer getCode()
	{
		return MessageTypes.LIST_PACKET_CODE;
	}

	public void readFrom(DataInputStream dataInputStream)
			throws IOException
	{
		sequence = dataInputStream.readInt();
		int cardinality = dataInputStream.readInt();

		// A negative count read from the stream makes the ArrayList constructor throw
		// IllegalArgumentException, while a count of zero gives an empty list.
		entries = new ArrayList(cardinality);
		for (int i = 0; i < cardinality; i++)
		{
			entries.add(dataInputStream.readUTF());
		}
	}

	public void writeTo(DataOutputStream dataOutputStream)
			throws IOException
	{
		dataOutputStream.writeInt(sequence);
		dataOutputStream.writeInt(entries.size());

		for (Object o : entries)
		{
			String entry = (String)o;
			dataOutputStream.writeUTF(entry);
		}
	}

	public Version getCategory()
	{
		return Version.V3_1_0;
	}
}
