/*
 * Converts space from dp to pixels once, then gives every cell the same four offsets; outer edges
 * get only the half.
 */
package com.quavitix.realbikeracing;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing between grid cells: half of it on each side of a cell, so neighbours sit space dp apart.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration
{
	private final int halfSpace;

	public SpacingItemDecoration(final Context context, final int space)
	{
		// Halving happens before rounding: space 5 at density 1.5 gives 7.5 / 2 = 3.75, which
		// rounds to 4 px, so neighbours sit 8 px apart.
		halfSpace = Math.round(space * context.getResources().getDisplayMetrics().density / 2);
	}

	@Override
	public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state)
	{
		outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
	}
}
