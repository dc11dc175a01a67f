/*
 * Checks N3vFont under Robolectric's native graphics: a measured glyph's width changes with the
 * character while its height does not, and rendering at the measured size gives white pixels whose
 * shape lies only in alpha.
 */
package com.talvitia.android.jnilib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The engine measures and renders glyphs through N3vFont. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class N3vFontTest {

    @Test
    public void measuresAndRendersAGlyph() {
        N3vFont font = N3vFont.getInstance();
        N3vFont.GlyphData wide = font.measureGlyph("W", 32f);
        N3vFont.GlyphData narrow = font.measureGlyph("i", 32f);
        assertTrue(wide.width > narrow.width);
        assertEquals(wide.height, narrow.height);

        // Rendering at the measured size gives exactly width times height pixels, one int each,
        // with length matching the data array.
        N3vFont.RawTexture texture = font.renderGlyph("W", 32f, wide.width, wide.height);
        assertEquals(wide.width * wide.height, texture.length);
        assertEquals(texture.length, texture.data.length);
        int covered = 0;
        for (int pixel : texture.data) {
            // pixel >>> 24 is the alpha byte, 0 to 255; every pixel with nonzero alpha must have
            // RGB 0xFFFFFF, and at least one such pixel must exist.
            if ((pixel >>> 24) != 0) {
                assertEquals(0xFFFFFF, pixel & 0xFFFFFF);
                covered++;
            }
        }
        assertTrue(covered > 0);
    }

    @Test
    public void tellsWhitespace() {
        N3vFont font = N3vFont.getInstance();
        assertTrue(font.IsWhitespace(' '));
        assertTrue(font.IsWhitespace('\n'));
        assertFalse(font.IsWhitespace('a'));
    }
}
