/*
 * Action message carrying an integer id and a WebViewConfig payload, serialised as the id followed
 * by the payload's own encoding.
 */
package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ItemMessage extends AbstractAction {

	public WebViewConfig payload;
	public Integer id;

	public ItemMessage() {
	}

	public ItemMessage(final Integer aId, final WebViewConfig aLoadPage) {
		id = aId;
		payload = aLoadPage;
	}

	@Override
	public final Integer getCode() {
		return Constants.ITEM_MESSAGE_TYPE;
	}

	@Override
	public void readFrom(final DataInputStream in) throws IOException {
		// Reads in the same order writeTo writes, replacing any earlier payload with a fresh
		// WebViewConfig.
		id = in.readInt();
		payload = new WebViewConfig();
		payload.readFrom(in);
	}

	@Override
	public void writeTo(final DataOutputStream out) throws IOException {
		// Both fields must be set before writing, because id is unboxed for writeInt.
		out.writeInt(id);
		payload.writeTo(out);
	}

	@Override
	public Version getCategory() {
		return Version.V3_0_0;
	}
}
