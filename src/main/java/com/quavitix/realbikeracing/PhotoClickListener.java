package com.quavitix.realbikeracing;

/**
 * Told when a photo of the grid is tapped.
 */
public interface PhotoClickListener
{
	void openPhoto(int index);
}
