/*
 * Action message of category V3_1_0 holding a key, a value and a count, written as two modified
 * UTF strings followed by an int.
 */
package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PurchaseMessage extends AbstractAction {

	public String key;
	public String value;
	public Integer count;

	public PurchaseMessage() {
	}

	public PurchaseMessage(final String aKey, final String aValue, final Integer aCount) {
		key = aKey;
		value = aValue;
		count = aCount;
	}

	@Override
	public final Integer getCode() {
		return Constants.PURCHASE_MESSAGE_TYPE;
	}

	@Override
	public void readFrom(final DataInputStream in) throws IOException {
		// The fields must be read in the order writeTo writes them: key, value, then count.
		key = in.readUTF();
		value = in.readUTF();
		count = in.readInt();
	}

	@Override
	public void writeTo(final DataOutputStream out) throws IOException {
		out.writeUTF(key);
		out.writeUTF(value);
		// count is unboxed here, so it must be non-null before writing.
		out.writeInt(count);
	}

	@Override
	public Version getCategory() {
		return Version.V3_1_0;
	}
}
