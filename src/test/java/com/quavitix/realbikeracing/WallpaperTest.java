/*
 * Robolectric tests of the two long-press actions on Gallery161176. Item 0 copies the photo to a
 * public Pictures folder and then offers it through a chooser, the permission flow or the
 * wallpaper picker; item 1 shares the asset through FileAssetProvider. Each test launches with or
 * without WRITE_EXTERNAL_STORAGE granted, then checks the started intents, toasts, dialogs and
 * copied file through Robolectric's shadows. The gallery field holds the current test's activity
 * so the helpers can reach it.
 */
package com.quavitix.realbikeracing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore.Images;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest
{
	private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	private static final String PHOTOS = "Gallery161176/gallery_831174_627311_161176/";

	private Gallery161176 gallery;

	private static File copied(final String name)
	{
		// Copies land in Pictures/Real Bike Racing Wallpaper, and copied("") gives that folder
		// itself.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Real Bike Racing Wallpaper/" + name);
	}

	private Gallery161176 launch(final boolean permitted) throws Exception
	{
		if (permitted)
		{
			// The permission is granted on the application before launch, so the activity sees it
			// from its first check.
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
		}
		return gallery = (Gallery161176) LaunchApp.launch();
	}

	/** Long-presses the photo at position and picks the context menu's item. */
	private void choose(final int position, final int item)
	{
		((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(position).performLongClick();
		// Items are clicked by list position: 0 is Set as wallpaper and 1 is Share, as
		// GalleryTest's menu test confirms.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private static byte[] read(final InputStream input) throws IOException
	{
		try (InputStream in = input)
		{
			return in.readAllBytes();
		}
	}

	private byte[] photo(final String name) throws IOException
	{
		return read(gallery.getAssets().open(PHOTOS + name));
	}

	private Intent startedChooserOf(final String action)
	{
		// getNextStartedActivity removes the intent it returns, so successive calls walk through
		// the starts in order.
		final Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		final Intent wrapped = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(action, wrapped.getAction());
		return wrapped;
	}

	@Test
	public void setAsWallpaperCopiesPhotoAndOffersSetAs() throws Exception
	{
		launch(true);
		choose(0, 0);
		assertArrayEquals(photo("photo1.jpg"), read(new FileInputStream(copied("wallpaper.jpg"))));
		final Intent setAs = startedChooserOf(Intent.ACTION_ATTACH_DATA);
		assertEquals("content", setAs.getData().getScheme());
		assertEquals("image/*", setAs.getType());

		// A second set-as while wallpaper.jpg exists writes wallpaper1.jpg instead of overwriting
		// it; cell 3 holds photo4.
		choose(3, 0);
		assertArrayEquals(photo("photo4.jpg"), read(new FileInputStream(copied("wallpaper1.jpg"))));
		startedChooserOf(Intent.ACTION_ATTACH_DATA);
	}

	@Test
	public void indexedCopyIsOfferedByItsIdAndTheCursorClosed() throws Exception
	{
		launch(true);
		final boolean[] closed = {false};
		// The fake cursor reports one row whose id column holds 7, so the offered data must be
		// EXTERNAL_CONTENT_URI with 7 appended, and the cursor must be closed afterwards.
		shadowOf(gallery.getContentResolver()).setCursor(Images.Media.EXTERNAL_CONTENT_URI, new BaseCursor()
		{
			@Override public boolean moveToFirst() { return true; }
			@Override public int getColumnIndex(final String column) { return 0; }
			@Override public int getInt(final int column) { return 7; }
			@Override public void close() { closed[0] = true; }
		});
		choose(0, 0);
		assertEquals(Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, "7"),
				startedChooserOf(Intent.ACTION_ATTACH_DATA).getData());
		assertTrue(closed[0]);
	}

	@Test
	public void failedCopyIsShownAndNothingOffered() throws Exception
	{
		launch(true);
		// A plain file placed where the copy folder belongs makes the copy fail, which must show
		// the failure toast and start nothing.
		final File folder = copied("");
		folder.getParentFile().mkdirs();
		folder.createNewFile();
		choose(0, 0);
		assertNull(shadowOf(gallery).getNextStartedActivity());
		assertEquals(gallery.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutPermissionAsksAndResumesOnlyWhenGranted() throws Exception
	{
		launch(false);
		choose(1, 0);
		final ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
		// Request code 2 identifies this request when its result comes back.
		assertEquals(2, request.requestCode);
		assertArrayEquals(new String[] {WRITE}, request.requestedPermissions);
		// Robolectric records the permission request as a started activity, so it is consumed here
		// before the checks below.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gallery).getNextStartedActivity().getAction());

		// A denial starts nothing and writes nothing.
		gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
		assertNull(shadowOf(gallery).getNextStartedActivity());
		assertFalse(copied("wallpaper.jpg").exists());

		// A later grant with the same code resumes the pending copy of photo 2.
		gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		startedChooserOf(Intent.ACTION_ATTACH_DATA);
		assertArrayEquals(photo("photo2.jpg"), read(new FileInputStream(copied("wallpaper.jpg"))));
	}

	@Test
	public void rationaleDialogAsksOnOk() throws Exception
	{
		launch(false);
		// With a rationale due, the app shows its explanation first and requests nothing until OK
		// is pressed.
		shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
		choose(0, 0);
		final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(gallery.getString(R.string.file_save_permission_request),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		assertNull(shadowOf(gallery).getLastRequestedPermission());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets anything the click posted run before the request is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
	}

	@Test
	public void shareSendsTheAssetThroughTheProvider() throws Exception
	{
		// Share needs no storage permission, so this test launches without it.
		launch(false);
		choose(2, 1);
		final Intent send = startedChooserOf(Intent.ACTION_SEND);
		assertEquals("image/jpeg", send.getType());
		final Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The stream URI is the provider authority plus the asset path, and reading it back
		// through the resolver must return the asset's bytes.
		assertEquals("content://com.quavitix.realbikeracing.provider.FileAssetProvider/" + PHOTOS + "photo3.jpg",
				stream.toString());
		assertArrayEquals(photo("photo3.jpg"), read(gallery.getContentResolver().openInputStream(stream)));
	}

	@Test
	public void noSetAsAppOpensTheWallpaperPicker() throws Exception
	{
		launch(true);
		// checkActivities makes starting an unresolved intent fail, and only ACTION_SET_WALLPAPER
		// is given a resolver, so the set-as chooser cannot start and the picker must.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(gallery.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), new android.content.pm.ResolveInfo());
		choose(0, 0);
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
	}

	@Test
	@Config(qualifiers = "television")
	public void wallpaperToastOnlyWhileOwnWriteIsPending() throws Exception
	{
		launch(true);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// A broadcast arriving while no write of the app's own is pending must show no toast.
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ShadowToast.shownToastCount());

		choose(0, 0);
		// Two broadcasts after one write give a single toast, because the second finds no write
		// pending.
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
	}
}
