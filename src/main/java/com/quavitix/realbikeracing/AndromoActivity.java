/*
 * Base activity for the app's screens. onCreate lets the subclass set its layout, then shows the
 * action bar's Up arrow when isParentReachable() is true. onOptionsItemSelected answers that arrow
 * by starting the parent class with FLAG_ACTIVITY_CLEAR_TOP. The parent is the first name from
 * getParentClassNamesArray() that is not this activity's own class and that loads.
 */
package com.quavitix.realbikeracing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * The base of the app's screens: sets the subclass's layout and action bar, and returns Up to the
 * parent activity that getParentClassNamesArray() names.
 */
public abstract class AndromoActivity extends AppCompatActivity
{
	/**
	 * Tells whether an activity has a parent screen to go Up to.
	 */
	public static class ParentChecker
	{
		public boolean isReachable(final AndromoActivity activity, final String style)
		{
			// The style argument is ignored: an activity counts as reachable when any listed name
			// resolves to a class other than its own.
			return activity.getParentClass() != null;
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView();
		if (isParentReachable() && getSupportActionBar() != null)
		{
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		// Only the Up arrow (android.R.id.home) looks up a parent; any other item, or Up with no
		// parent, falls through to the superclass.
		final Class<?> parentClass = item.getItemId() == android.R.id.home ? getParentClass() : null;
		if (parentClass != null)
		{
			final Intent intent = new Intent(this, parentClass);
			// CLEAR_TOP finishes the activities above an already running parent rather than
			// stacking a new copy on top of them.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The first class that getParentClassNamesArray() names, other than this activity's own.
	 */
	private Class<?> getParentClass()
	{
		for (final String className : getParentClassNamesArray())
		{
			// Skipping its own class keeps a screen that appears in its own parent list from going
			// Up to itself.
			if (!className.equals(getClass().getName()))
			{
				try
				{
					return Class.forName(className);
				}
				catch (ClassNotFoundException e)
				{
					// not part of the app; try the next name
				}
			}
		}
		return null;
	}

	protected void setToolbarTitle(final int titleId)
	{
		if (getSupportActionBar() != null)
		{
			getSupportActionBar().setTitle(titleId);
		}
	}

	/**
	 * Signalled when the ad network loads its ads late; subclasses load their ad strips again.
	 */
	public void onDelayedAdLoad()
	{
	}

	protected abstract boolean getHandleCustomWindowColor();

	protected abstract boolean isToolbarEnabled();

	protected abstract boolean isParentReachable();

	protected abstract boolean isDetailActivity();

	/**
	 * getParentClass loops over this array, so returning null would throw a NullPointerException
	 * from onCreate.
	 */
	public abstract String[] getParentClassNamesArray();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract void setContentView();
}
