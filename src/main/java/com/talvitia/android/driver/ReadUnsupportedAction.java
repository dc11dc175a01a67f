/*
 * An IndexedTaggedValue built from an id and a parameter string that cannot be read from a stream:
 * readFrom always throws UnsupportedOperationException.
 */
package com.talvitia.android.driver;

import java.io.DataInputStream;

class ReadUnsupportedAction extends IndexedTaggedValue {

	public ReadUnsupportedAction(Integer id, String parameters) {
		super(id, parameters);
	}

	@Override
	public void readFrom(DataInputStream in) {
		throw new UnsupportedOperationException();
	}

}
