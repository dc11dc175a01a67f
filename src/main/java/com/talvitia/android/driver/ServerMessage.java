/*
 * A named message with an integer code and a string value, read and written in the order name,
 * code, value.
 */
package com.talvitia.android.driver;

import com.solsalor.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ServerMessage extends AbstractAction {

	public String name;
	public Integer code;
	public String value;

	@SuppressWarnings("unused")
	public ServerMessage() {
	}
    
	public ServerMessage(String name) {
		this.name = name;
	}

    @Override
	public final Integer getCode() {
		return Constants.SERVER_MESSAGE_CODE;
	}

    @Override
    public void readFrom(DataInputStream stream) throws IOException {
        name = stream.readUTF();
        code = stream.readInt();
        value = stream.readUTF();
    }

    @Override
    public void writeTo(DataOutputStream stream) throws IOException {
        stream.writeUTF(StringUtil.coerceToEmptyIfNull(name));
        // writeInt unboxes code, so code must be set before writing. Only name is turned from null
        // into an empty string, so value must be set as well.
        stream.writeInt(code);
        stream.writeUTF(value);
    }

    @Override
	public Version getCategory() {
		return Version.V3_0_0;
	}

}
