/*
 * Reads colours from the host's settings: both public getters go through resolveColor, which
 * returns gray when the settings hold no entry for the key.
 */
package com.talvitia.android.driver;

import android.graphics.Color;

import com.solsalor.wrapper3.Wrapper;

public class ColorResolver
{
	private final Wrapper host;
	private static int DEFAULT_COLOR = Color.GRAY;

	public ColorResolver(final Wrapper host)
	{
		this.host = host;
	}

	private int resolveColor(final Integer key)
	{
		ResourceKey entry = host.getSettings().getIntPair(key);
		
		if (entry != null)
			return entry.getValue().intValue();
		
		return DEFAULT_COLOR;
	}

	public int getPrimaryColor()
	{
		return resolveColor(MessageTypes.PRIMARY_COLOR_KEY);
	}

	public int colorFor(final FillStyle fillStyle)
	{
		if (fillStyle == FillStyle.SOLID)
			return resolveColor(MessageTypes.SOLID_COLOR_KEY);
		
		// Any other fill style, null included, yields 0 without a settings lookup.
		return 0;
	}
}
