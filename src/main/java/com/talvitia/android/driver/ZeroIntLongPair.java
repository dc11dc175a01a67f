/*
 * An IntLongPair built from an Integer and a Long whose readFrom always throws
 * UnsupportedOperationException.
 */
package com.talvitia.android.driver;

import java.io.DataInputStream;

class ZeroIntLongPair extends IntLongPair {

	ZeroIntLongPair(Integer i, Long j) {
		super(i, j);
	}

	@Override
	public void readFrom(DataInputStream in) {
		throw new UnsupportedOperationException();
	}

}
