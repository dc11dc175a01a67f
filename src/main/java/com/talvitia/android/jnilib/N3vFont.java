/*
 * Measures and rasterises single glyphs in Android's sans-serif typeface, through one eagerly
 * created shared instance. measureGlyph returns a pixel width and line height for a font size.
 * renderGlyph draws the glyph in white, centred, onto a transparent ARGB bitmap of the size it is
 * given and returns its pixels as ints. Both set the same typeface, size, kerning flag and centre
 * alignment, so measureGlyph's numbers describe what renderGlyph draws.
 */
package com.talvitia.android.jnilib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public class N3vFont
{
    private static N3vFont instance = new N3vFont();
    
    public static N3vFont getInstance()
    {
        return instance;
    }
        
    /**
     * Checks for white space characters
     * 
     * @return Return T if the character is a white space
     */
    public boolean IsWhitespace(int codepoint) {
        return Character.isWhitespace(codepoint);
    }
    
    /**
     * Height is the line height from ascent to descent, not the glyph's own bounds, so every glyph
     * at one size gets the same height; both numbers are truncated toward zero.
     */
    public GlyphData measureGlyph(String glyph, float fontSize) {
    	Paint textPaint = new Paint();
    	textPaint.setTypeface(Typeface.SANS_SERIF);
		textPaint.setTextSize(fontSize);
		textPaint.setFlags(textPaint.getFlags() | Paint.DEV_KERN_TEXT_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setAntiAlias(true);
		GlyphData data = new GlyphData(this);

		Paint.FontMetrics fontMetric = textPaint.getFontMetrics();
		data.height = (int)(fontMetric.descent - fontMetric.ascent);
		data.width = (int)(textPaint.measureText(glyph));
		return data;
    }
    
    /**
     * Anything outside fontWidth by fontHeight is clipped; an empty glyph string throws at
     * codePointAt(0).
     */
    public RawTexture renderGlyph(String glyph, float fontSize, int fontWidth, int fontHeight) {
       	RawTexture rawTexture = new RawTexture(this);
    	
    	Paint textPaint = new Paint();
    	textPaint.setTypeface(Typeface.SANS_SERIF);
		textPaint.setTextSize(fontSize);
		textPaint.setFlags(textPaint.getFlags() | Paint.DEV_KERN_TEXT_FLAG);

		Bitmap bitmap = Bitmap.createBitmap(fontWidth, fontHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Alpha 0 clears the bitmap to fully transparent.
		canvas.drawARGB(0, 255, 255, 255);
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		// Only the first character is drawn, both halves of a surrogate pair, centred horizontally.
		canvas.drawText(glyph, 0, Character.charCount(glyph.codePointAt(0)), fontWidth/2.0f, fontHeight - textPaint.getFontMetrics().bottom, textPaint);
		
		rawTexture.width = fontWidth;
		rawTexture.height = fontHeight;
		// One packed ARGB int per pixel, rows in order with a stride of fontWidth; for 16 by 20
		// that is 320 ints.
		rawTexture.length = fontWidth * fontHeight;
		rawTexture.data = new int[rawTexture.length];
		bitmap.getPixels(rawTexture.data, 0, fontWidth, 0, 0, fontWidth, fontHeight);
	
		return rawTexture;
    }

    public static class GlyphData
    {
        public int height;
        public int width;

        
        /**
         * Only stored; nothing here reads it.
         */
        final N3vFont font;
           
        public GlyphData(N3vFont font)
        {
            this.font = font;
        }
    }

    public static class RawTexture
    {
        public int[] data;
        public int length;
        public int width;
        public int height;
        
        final N3vFont font;

        public RawTexture(N3vFont font)
        {
            this.font = font;
        }
    }
}
