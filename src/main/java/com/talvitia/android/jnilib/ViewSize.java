/*
 * Immutable holder whose three final fields are set only by the constructor; a different size
 * needs a new instance.
 */
package com.talvitia.android.jnilib;

/**
 * The size of the game's view in pixels; stored tells whether it was measured and saved, rather
 * than taken from the display.
 */
public class ViewSize
{
	public final int width;
	public final int height;
	public final boolean stored;

	public ViewSize(int width, int height, boolean stored)
	{
		this.width = width;
		this.height = height;
		this.stored = stored;
	}
}
