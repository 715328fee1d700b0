/*
 * Helper class and screenshot test in one. launch starts whichever activity the manifest names as
 * launcher, as the home screen would, and awaitThumbnails polls until the grid's images arrive.
 * GalleryTest and WallpaperTest both reuse these helpers. NATIVE graphics mode gives real bitmaps
 * and drawing, so decoded thumbnails and the saved screenshot carry actual pixels.
 */
package com.quavitix.realbikeracing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric as Android does from the home screen, lets its thumbnails load and
 * writes what the screen shows to target/screen.png: mvn test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp
{
	/** Starts the activity that the manifest's launcher intent resolves to. */
	static Activity launch() throws ClassNotFoundException
	{
		final Context context = RuntimeEnvironment.getApplication();
		// If the manifest declared no launcher activity, this intent would be null and the next
		// line would throw a NullPointerException.
		final Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		final Class<? extends Activity> launcher =
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	/** Runs the main looper until every cell of the grid shows its thumbnail. */
	static void awaitThumbnails(final RecyclerView grid) throws InterruptedException
	{
		// Up to 500 rounds of about 10 ms each, roughly five seconds, before giving up.
		for (int tries = 0; tries < 500; tries++)
		{
			// Idling runs the posted onLoaded callbacks; the decodes themselves run on a pool
			// thread, which is why each round sleeps.
			shadowOf(Looper.getMainLooper()).idle();
			// Starts false for an empty grid, so zero laid-out children never count as loaded.
			boolean loaded = grid.getChildCount() > 0;
			for (int i = 0; i < grid.getChildCount(); i++)
			{
				loaded &= ((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null;
			}
			if (loaded)
			{
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("thumbnails not loaded");
	}

	@Test
	public void start() throws Exception
	{
		final Activity activity = launch();
		awaitThumbnails((RecyclerView) activity.findViewById(R.id.recycler));
		final View screen = activity.getWindow().getDecorView();
		final Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// FileOutputStream creates no folders, so target must already exist, as it does in a Maven
		// build.
		try (OutputStream out = new FileOutputStream("target/screen.png"))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
