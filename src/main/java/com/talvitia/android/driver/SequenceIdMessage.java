/*
 * Carries one integer sequence id, set empty, from an Integer, or from a parameter map's
 * "sequenceId" string, and is read and written as a single big-endian 4-byte int.
 */
package com.talvitia.android.driver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

public class SequenceIdMessage extends AbstractAction {

	public Integer sequenceId;
	
	public SequenceIdMessage() {
		
	}
	
	public SequenceIdMessage(Integer sequenceId) {
		this.sequenceId = sequenceId;
	}
	
	public SequenceIdMessage(Map map) {
		// ActionRouter builds requests through this Map constructor; a missing or non-numeric
		// value throws NumberFormatException.
		sequenceId = Integer.valueOf((String) map.get("sequenceId"));
		}

	@Override
	public Integer getCode() {
		return Constants.SEQUENCE_ID_CODE;
	}

	@Override
	public void readFrom(DataInputStream stream) throws IOException {
		sequenceId = stream.readInt();
	}

	@Override
	public void writeTo(DataOutputStream stream) throws IOException {
		stream.writeInt(sequenceId);
	}

	@Override
	public Version getCategory() {
		return Version.V3_0_0;
	}

}
