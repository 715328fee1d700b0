/*
 * Both checks read the UI mode type from the system configuration and answer true only for the
 * normal type, so useChooser and canHandle always agree. handle starts ACTION_SET_WALLPAPER
 * directly.
 */
package com.quavitix.realbikeracing;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * The ways to set a wallpaper other than the direct write: the "set as" chooser and the system's
 * wallpaper picker. Both need a phone's or tablet's screen; a television, watch or car has neither.
 */
public final class SetAsHelper
{
	private static boolean isHandheld()
	{
		// Resources.getSystem() gives the system-wide configuration rather than the activity's, so
		// per-activity overrides do not change the answer.
		final int uiModeType = Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
		return uiModeType == Configuration.UI_MODE_TYPE_NORMAL;
	}

	/**
	 * Whether to offer the "set as" chooser rather than writing the wallpaper directly.
	 */
	public static boolean useChooser()
	{
		return isHandheld();
	}

	/**
	 * Whether the system's wallpaper picker can take over when no app takes the "set as" chooser.
	 */
	public static boolean canHandle()
	{
		return isHandheld();
	}

	/**
	 * Opens the system's wallpaper picker.
	 */
	public static void handle(final Activity activity)
	{
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
