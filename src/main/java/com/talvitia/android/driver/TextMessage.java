/*
 * Action message of category V3_0_0 carrying a single text string, encoded with writeUTF and
 * decoded with readUTF.
 */
package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class TextMessage extends AbstractAction {

	/**
	 * Package-private, so code outside this package can set it only through the constructor.
	 */
	String text;

	public TextMessage() {
	}

	public TextMessage(final String text) {
		this.text = text;
	}

	@Override
	public Integer getCode() {
		return Constants.TEXT_MESSAGE_TYPE;
	}

	@Override
	public void readFrom(final DataInputStream in) throws IOException {
		text = in.readUTF();
	}

	@Override
	public void writeTo(final DataOutputStream out) throws IOException {
		// A null text, or one whose encoding exceeds 65535 bytes, makes writeUTF throw.
		out.writeUTF(text);
	}

	@Override
	public Version getCategory() {
		return Version.V3_0_0;
	}
}
