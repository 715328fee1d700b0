/*
 * Looks up the framework flag config_enableWallpaperService by name.
 */
package com.quavitix.realbikeracing;

import android.content.res.Resources;

/**
 * Whether this Android lets apps set the wallpaper, read from the system's own configuration.
 */
public final class WallpaperSupport
{
	/**
	 * True where the system runs no wallpaper service, so no app can set the wallpaper.
	 */
	public static boolean isRestricted()
	{
		final Resources system = Resources.getSystem();
		final int id = system.getIdentifier("config_enableWallpaperService", "bool", "android");
		// A flag missing from this Android (id 0) counts as not restricted; only an existing flag
		// set to false restricts.
		return id != 0 && !system.getBoolean(id);
	}
}
