/*
 * An IntPair built from two given values whose readFrom always throws
 * UnsupportedOperationException, so it cannot be filled from a stream.
 */
package com.talvitia.android.driver;

import java.io.DataInputStream;

class InvalidIntPair extends IntPair {

    InvalidIntPair(final Integer first, final Integer second) {
        super(first, second);
    }

    @Override
    public void readFrom(DataInputStream in) {
        throw new UnsupportedOperationException();
    }
}
