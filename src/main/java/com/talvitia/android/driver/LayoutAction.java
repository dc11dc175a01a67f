package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * Layout id
 */
public class LayoutAction extends AbstractAction {
	/**
	 * Layout id
	 */
	public int layoutId;

	public LayoutAction() {
	}

	/**
	 * Popula o LayoutAction.
	 * 
	 * @param layoutId
	 *            layout id
	 */
	public LayoutAction(int layoutId) {
		this.layoutId = layoutId;
	}

	/**
	 * Popula o LayoutAction com os atributos a seguir.
	 * 
	 * @param attributes
	 *            atributos
	 */
	public LayoutAction(Map attributes) {
		// The value must be a decimal string; a missing key or a non-number throws
		// NumberFormatException.
		layoutId = Integer.valueOf((String) attributes.get("layoutId"));
	}

	@Override
	public final Integer getCode() {
		return Constants.LAYOUT_ACTION;
	}

	@Override
	public void readFrom(DataInputStream in) throws IOException {
		// Reads the same four-byte int that writeTo writes, so the two must stay in step.
		layoutId = in.readInt();
	}

	@Override
	public void writeTo(DataOutputStream os) throws IOException {
		os.writeInt(layoutId);
	}

	@Override
	public Version getCategory() {
		return Version.V3_0_0;
	}
}
