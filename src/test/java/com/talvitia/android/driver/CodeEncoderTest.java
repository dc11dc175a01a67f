/*
 * Plain JUnit tests of CodeEncoder's static helpers: normalize turns a code into its PIN string,
 * matches compares a typed PIN with a code, and encode gives a hex string.
 */
package com.talvitia.android.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The PIN rules: the last five hex digits of the code, as a six-digit decimal. */
public class CodeEncoderTest {

    @Test
    public void aPinMatchesTheLastFiveHexDigitsOfTheCode() {
        // 0x123456 keeps 0x23456 = 144470
        assertEquals("144470", CodeEncoder.normalize(0x123456L));
        assertTrue(CodeEncoder.matches("144470", 0x123456L));
        // 1193046 is 0x123456 itself, the same five digits
        assertTrue(CodeEncoder.matches("1193046", 0x123456L));
        // One more than the right PIN fails, so the comparison is exact.
        assertFalse(CodeEncoder.matches("144471", 0x123456L));
    }

    @Test
    public void aPinThatIsNoNumberOrTooShortNeverMatches() {
        assertFalse(CodeEncoder.matches("pin", 0x123456L));
        // A two-digit number fails on its length alone.
        assertFalse(CodeEncoder.matches("15", 0x123456L));
        // Code 0 with PIN 0 still fails, so length is checked whatever the value.
        assertFalse(CodeEncoder.matches("0", 0L));
    }

    @Test
    public void encodingXorsTheDigitsWithTheKey() {
        // "23456" xor "autor" gives 0x53 0x46 0x40 0x5a 0x44
        assertEquals("5346405a44", CodeEncoder.encode(0x123456L));
    }
}
