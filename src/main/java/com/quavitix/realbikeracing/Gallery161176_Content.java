/*
 * Detail screen for one gallery photo. onCreate builds the asset path from the photo_files entry
 * that the index_position extra selects, then asks ImageCache for it. A cached drawable is shown
 * at once; otherwise a ThumbnailTarget fills the ImageView when decoding finishes. Up leads to the
 * first class in activity_000_classes that loads.
 */
package com.quavitix.realbikeracing;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the photo that the gallery's index_position extra names; Up returns to the gallery.
 */
public class Gallery161176_Content extends AndromoActivity
{
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery161176_activity_title);

		final String[] photoFiles = getResources().getStringArray(R.array.Gallery161176_photo_files);
		// Without the extra the index defaults to 0, the first photo; an index outside the array
		// throws ArrayIndexOutOfBoundsException.
		final String path = "Gallery161176/" + "gallery_831174_627311_161176" + "/"
				+ photoFiles[getIntent().getIntExtra("index_position", 0)];
		final ImageView photoView = findViewById(R.id.photo);
		// The tag records which path this view is waiting for, and ThumbnailTarget fills the view
		// only while the tag still matches.
		photoView.setTag(path);
		final BitmapDrawable result = ImageCache.getInstance(this).loadDrawable(path, new ThumbnailTarget(photoView, path));
		if (null != result)
		{
			photoView.setImageDrawable(result);
			// On a cache hit no callback is scheduled, so the tag is cleared here to mark the view
			// as filled.
			photoView.setTag(null);
		}
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	protected boolean isParentReachable()
	{
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected boolean isDetailActivity()
	{
		return true;
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo";
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery161176_activity_title);
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_content_main);
	}
}
