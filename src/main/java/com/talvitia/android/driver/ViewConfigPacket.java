/*
 * Action holding left and top integers, a screen orientation, an int of flags and a label, with
 * category V3_0_0. The wire form is left, top, the orientation's int value, flags, then the label
 * in modified UTF-8, and readFrom reads in the same order that writeTo writes.
 */
package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ViewConfigPacket extends AbstractAction
{
	public Integer left;
	public Integer top;
	public ScreenOrientation orientation;
	public int flags;
	public String label;

	public ViewConfigPacket()
	{
	}

	public ViewConfigPacket(final Integer left, final Integer top, final ScreenOrientation orientation, final Integer flags, final String label)
	{
		this.left = left;
		this.orientation = orientation;
		this.top = top;
		// flags is unboxed, so a null flags argument throws NullPointerException here.
		this.flags = flags.intValue();
		this.label = label;
	}

	public final Integer getCode()
	{
		return MessageTypes.VIEW_CONFIG_CODE;
	}

	public void readFrom(final DataInputStream dataInputStream)
			throws IOException
	{
		this.left = Integer.valueOf(dataInputStream.readInt());
		this.top = Integer.valueOf(dataInputStream.readInt());
		this.orientation = ScreenOrientation.fromValue(dataInputStream.readInt());
		this.flags = dataInputStream.readInt();
		this.label = dataInputStream.readUTF();
	}

	public void writeTo(final DataOutputStream dataOutputStream)
			throws IOException
	{
		// left, top, orientation and label must all be non-null before writing.
		dataOutputStream.writeInt(this.left.intValue());
		dataOutputStream.writeInt(this.top.intValue());
		dataOutputStream.writeInt(this.orientation.getValue());
		dataOutputStream.writeInt(this.flags);
		dataOutputStream.writeUTF(this.label);
	}

	public Version getCategory()
	{
		return Version.V3_0_0;
	}
}
