package com.talvitia.android.driver;

import com.solsalor.wrapper3.WrapperContext;

public class ColorResolver
{
	private final WrapperContext host;
	/**
	 * Used when the key has no settings entry.
	 */
	private static int DEFAULT_COLOR = -7829368;

	public ColorResolver(final WrapperContext context)
	{
		this.host = context;
	}

	private int resolveColor(final Integer key)
	{
		ResourceKey entry = host.getSettings().find(key);
		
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
		
		// Styles other than SOLID get 0 without consulting settings.
		return 0;
	}
}
