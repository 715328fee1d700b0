/*
 * Hands the intent straight to the given activity's startActivity, adding no flags or checks.
 */
package com.quavitix.realbikeracing;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public final class ActivityLauncher
{
	public static void start(final Activity activity, final Intent intent)
	{
		activity.startActivity(intent);
	}
}
