/*
 * Reads the device's screen size class from the current resource configuration.
 */
package com.quavitix.realbikeracing;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The screen's size class (Configuration.SCREENLAYOUT_SIZE_SMALL to _XLARGE).
 */
public final class ScreenSize
{
	public static int getSizeClass(final Context context)
	{
		// The mask keeps only the size bits of screenLayout and drops its other layout flags.
		return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	}
}
