/*
 * Process-wide cache of asset photos, reached through getInstance by both the grid and the photo
 * screen. On a miss, loadDrawable decodes on AsyncTask's thread pool, stores the drawable and
 * posts it to the target on the main thread. A miss always returns null, so the caller must leave
 * the view's tag set for the target.
 */
package com.quavitix.realbikeracing;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's one cache of photos decoded from the assets. A photo not yet cached is decoded off the
 * main thread and handed to its target on the main thread.
 */
public final class ImageCache
{
	private static ImageCache instance = null;

	private final Resources resources;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Capacity is an eighth of the VM's maximum heap, measured in bytes because sizeOf returns
	 * each bitmap's byte count; for example, a 256 MB heap allows 32 MB of bitmaps.
	 */
	private final LruCache<String, BitmapDrawable> drawables =
			new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8))
			{
				@Override
				protected int sizeOf(final String path, final BitmapDrawable drawable)
				{
					return drawable.getBitmap().getByteCount();
				}
			};

	private ImageCache(final Context context)
	{
		resources = context.getResources();
	}

	public static synchronized ImageCache getInstance(final Context context)
	{
		if (instance == null)
		{
			// Keeping the application context means the singleton does not hold on to the first
			// activity that asked for it.
			instance = new ImageCache(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Returns the drawable at once when the asset at this path is cached; else returns null and
	 * hands the drawable to the target once it is loaded.
	 */
	public BitmapDrawable loadDrawable(final String path, final ThumbnailTarget target)
	{
		final BitmapDrawable cached = drawables.get(path);
		if (cached != null)
		{
			return cached;
		}
		// Two misses for the same path before the first decode finishes both start a decode; the
		// later put replaces the earlier entry.
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable()
		{
			@Override
			public void run()
			{
				final Bitmap bitmap;
				try (InputStream input = resources.getAssets().open(path))
				{
					bitmap = BitmapFactory.decodeStream(input);
				}
				catch (IOException e)
				{
					e.printStackTrace();
					// A failed read ends the task without notice, as does an undecodable asset
					// below: the target is never called and the view keeps its tag.
					return;
				}
				if (bitmap == null)
				{
					return;
				}
				final BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
				drawables.put(path, drawable);
				mainHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						target.onLoaded(drawable);
					}
				});
			}
		});
		return null;
	}
}
