/*
 * Bit masks over a 32-bit int: the top two nibbles, three byte-wide fields in the lower 24 bits,
 * and single flags at bits 28, 29 and 30.
 */
package com.talvitia.android.driver;

public interface BitMasks {
    static final int HIGH_NIBBLE_MASK = 0xf0000000;
    static final int SECOND_NIBBLE_MASK = 0x0f000000;
    static final int RED_MASK = 0x00ff0000;
    static final int GREEN_MASK = 0x0000ff00;
    static final int BLUE_MASK = 0x000000ff;
    static final int BIT_28_FLAG = 0x10000000;
    static final int BIT_29_FLAG = 0x20000000;
    static final int BIT_30_FLAG = 0x40000000;
}
