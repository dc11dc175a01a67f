/*
 * Action message that carries one name as a modified UTF-8 string.
 */
package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class NameMessage extends AbstractAction {

	public String name;

	@Override
	public Integer getCode() {
		return Constants.NAME_MESSAGE_TYPE;
	}

	@Override
	public void readFrom(final DataInputStream in) throws IOException {
		name = in.readUTF();
	}

	@Override
	public void writeTo(final DataOutputStream out) throws IOException {
		// writeUTF throws UTFDataFormatException when the encoded name exceeds 65535 bytes, and a
		// null name fails as well.
		out.writeUTF(name);
	}

	@Override
	public Version getCategory() {
		return Version.V3_0_0;
	}
}
