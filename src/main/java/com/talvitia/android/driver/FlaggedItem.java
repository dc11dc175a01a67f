/*
 * Adds one boolean flag to a BaseMessage and reports type id 2. readFrom and writeTo handle the
 * base fields first and the flag last, so both methods must keep that same order for a written
 * item to read back correctly.
 */
package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class FlaggedItem extends BaseMessage
{
	private boolean flagged;

	public FlaggedItem()
	{
	}

	public FlaggedItem(final Integer messageId, final RangeEntry range, final boolean flag)
	{
		super(messageId, range);
		this.flagged = flag;
	}

	public void readFrom(final DataInputStream dataInputStream)
			throws IOException
	{
		super.readFrom(dataInputStream);
		this.flagged = dataInputStream.readBoolean();
	}

	public void writeTo(final DataOutputStream dataOutputStream)
			throws IOException
	{
		super.writeTo(dataOutputStream);
		dataOutputStream.writeBoolean(this.flagged);
	}

	public void setFlagged(boolean flagged)
	{
		this.flagged = flagged;
	}

	public Integer getTypeId()
	{
		return Integer.valueOf(2);
	}

	public boolean isFlagged()
	{
		return this.flagged;
	}
}
