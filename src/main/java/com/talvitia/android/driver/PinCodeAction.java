/*
 * An action carrying one PIN string under code PIN_CODE_ACTION, filled from a map's "pinCode"
 * entry or from a stream, and written back with writeUTF.
 */
package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * PIN code
 */
public class PinCodeAction extends AbstractAction {
	/**
	 * PIN code
	 */
	public String pinCode;

	public PinCodeAction() {
	}

	/**
	 * Popula o PinCodeAction com os atributos a seguir.
	 * 
	 * @param attributes
	 *            atributos
	 */
	public PinCodeAction(Map attributes) {
		pinCode = (String) attributes.get("pinCode");
	}

	@Override
	public Integer getCode() {
		return Constants.PIN_CODE_ACTION;
	}

	@Override
	public void readFrom(DataInputStream in) throws IOException {
		// readUTF expects the two-byte length prefix that writeUTF emits; a pinCode left null by a
		// map without the key makes writeTo throw NullPointerException.
		pinCode = in.readUTF();
	}

	@Override
	public void writeTo(DataOutputStream os) throws IOException {
		os.writeUTF(pinCode);
	}

	@Override
	public Version getCategory() {
		return Version.V3_0_0;
	}
}
