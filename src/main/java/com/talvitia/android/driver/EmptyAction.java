/*
 * Action with code EMPTY_ACTION_CODE and category V3_0_0 that has no payload, so reading and
 * writing leave the stream untouched.
 */
package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class EmptyAction extends AbstractAction
{
	public Integer getCode()
	{
		return MessageTypes.EMPTY_ACTION_CODE;
	}

	public void readFrom(DataInputStream dataInputStream)
	{
	}

	public void writeTo(DataOutputStream dataOutputStream)
	{}

	public Version getCategory()
	{
		return Version.V3_0_0;
	}
}
