package com.quavitix.realbikeracing;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network, which is not part of this build: it serves no ad, so the ad strip
 * stays empty.
 */
public final class AdHelper
{
	public static void loadAds(final Activity activity, final LinearLayout adLayout)
	{
	}
}
