/*
 * Robolectric tests of the gallery that LaunchApp starts: its title, its four cells, taps, the
 * long-press menu, the column count and the recycled-view check in ThumbnailTarget. Tests that
 * read thumbnails first call awaitThumbnails, because decoding happens on a pool thread and
 * delivery goes through the main looper. Drawables are compared by identity, which works because
 * every screen reads through the one ImageCache.
 */
package com.quavitix.realbikeracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest
{
	/**
	 * Asset folder that holds the gallery's photos; the tests append names such as photo3.jpg.
	 */
	private static final String PHOTOS = "Gallery161176/gallery_831174_627311_161176/";

	private static ImageView thumbnail(final RecyclerView grid, final int position)
	{
		// The child index equals the adapter position here only because all four cells are laid
		// out without scrolling.
		return (ImageView) grid.getChildAt(position).findViewById(R.id.thumbnail);
	}

	@Test
	public void opensGalleryWithEveryThumbnail() throws Exception
	{
		final AppCompatActivity gallery = (AppCompatActivity) LaunchApp.launch();
		final RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
		assertEquals("Wallpaper Gallery", gallery.getSupportActionBar().getTitle());
		assertEquals(4, grid.getAdapter().getItemCount());
		LaunchApp.awaitThumbnails(grid);
		// All four cells are on screen at once, which the child-index lookups below rely on.
		assertEquals(4, grid.getChildCount());

		// A cached path comes back at once: the drawable that the grid shows.
		assertSame(thumbnail(grid, 2).getDrawable(),
				ImageCache.getInstance(gallery).loadDrawable(PHOTOS + "photo3.jpg", null));
	}

	@Test
	public void tapOpensThatPhoto() throws Exception
	{
		final AppCompatActivity gallery = (AppCompatActivity) LaunchApp.launch();
		final RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
		LaunchApp.awaitThumbnails(grid);
		// Child 1 is the second photo, so the click must start the content screen with
		// index_position 1.
		grid.getChildAt(1).performClick();

		final Intent intent = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery161176_Content.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("index_position", -1));

		// setup() runs onCreate, whose cache lookup hits, so the photo appears without idling the
		// looper.
		final AppCompatActivity content = Robolectric.buildActivity(Gallery161176_Content.class, intent).setup().get();
		assertSame(thumbnail(grid, 1).getDrawable(), ((ImageView) content.findViewById(R.id.photo)).getDrawable());
	}

	@Test
	public void longPressOpensPhotoMenu() throws Exception
	{
		final RecyclerView grid = (RecyclerView) LaunchApp.launch().findViewById(R.id.recycler);
		// No awaitThumbnails here, because the menu does not depend on loaded images.
		grid.getChildAt(0).performLongClick();

		final AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Photo", shadowOf(menu).getTitle());
		assertEquals(2, menu.getListView().getAdapter().getCount());
		assertEquals("Set as wallpaper", menu.getListView().getAdapter().getItem(0).toString());
		assertEquals("Share", menu.getListView().getAdapter().getItem(1).toString());
	}

	@Test
	@Config(qualifiers = "w1000dp-h1200dp-mdpi")
	public void columnsFillTheDisplayWidth() throws Exception
	{
		final RecyclerView grid = (RecyclerView) LaunchApp.launch().findViewById(R.id.recycler);
		// At mdpi, 1000dp is 1000 px, and four columns across it give each thumbnail 1000 / 4 =
		// 250 px.
		assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
		assertEquals(250, thumbnail(grid, 0).getLayoutParams().width);
	}

	@Test
	public void recycledViewKeepsItsOwnPhoto()
	{
		// The view's tag has already moved on to photo2 when a late delivery for photo1 arrives;
		// the drawable must be dropped and the tag kept.
		final ImageView recycled = new ImageView(RuntimeEnvironment.getApplication());
		recycled.setTag(PHOTOS + "photo2.jpg");
		new ThumbnailTarget(recycled, PHOTOS + "photo1.jpg").onLoaded(
				new BitmapDrawable(recycled.getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
		assertNull(recycled.getDrawable());
		assertEquals(PHOTOS + "photo2.jpg", recycled.getTag());
	}
}
