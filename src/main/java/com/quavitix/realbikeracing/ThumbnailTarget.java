/*
 * onLoaded runs on the main thread, posted by ImageCache, and sets the drawable only while the
 * view's tag still equals this path.
 */
package com.quavitix.realbikeracing;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Takes a loaded photo for an ImageView. The view's tag holds the path it waits for, so a recycled
 * view that waits for another photo keeps its own.
 */
public final class ThumbnailTarget
{
	private final ImageView imageView;
	private final String path;

	public ThumbnailTarget(final ImageView imageView, final String path)
	{
		this.imageView = imageView;
		this.path = path;
	}

	public void onLoaded(final BitmapDrawable drawable)
	{
		if (path.equals(imageView.getTag()))
		{
			imageView.setImageDrawable(drawable);
			// A cleared tag marks the view as filled, so a second delivery of the same path is
			// ignored.
			imageView.setTag(null);
		}
	}
}
