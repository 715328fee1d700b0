/*
 * Shows a grid of thumbnails for a fixed list of bundled asset images, opens a detail activity on
 * tap, and offers a long-press menu to set an image as wallpaper or to share it. onCreate sizes
 * the thumbnails from the display width, builds the layout manager and PhotoAdapter, and registers
 * WallpaperReceiver. The adapter's view holders call back into openPhoto and fill the context
 * menu, and the chosen menu item arrives in onContextItemSelected. Setting a wallpaper first
 * checks the write-storage permission and keeps the chosen position in selectedPosition, so
 * onRequestPermissionsResult can resume once the permission is granted. setAsWallpaper either
 * streams the asset straight to WallpaperManager or copies it into public Pictures storage and
 * hands a media-store URI to a chooser.
 */
package com.quavitix.realbikeracing;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery161176 extends AndromoActivity implements PhotoClickListener
{
	/**
	 * Static so the static nested PhotoViewHolder can read it; it gates both the share menu entry
	 * and the share branch of onContextItemSelected.
	 */
	private static boolean canShare = true;
	/**
	 * Computed once when the class loads; when false, the wallpaper menu entry is never added and
	 * setAsWallpaper does nothing.
	 */
	private static boolean canSetWallpaper = !WallpaperSupport.isRestricted();
	/**
	 * One checker shared by every instance; isParentReachable delegates to it.
	 */
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
	PhotoAdapter adapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
    /**
     * -1 means not yet computed; onCreate fills it in only while it still holds -1.
     */
    int screenSizeClass = -1;
    /**
     * Passed to requestPermissions; the wallpaper path sets it to 2, which is the case handled in
     * onRequestPermissionsResult.
     */
    int permissionRequestCode;
	private int pendingIndex = -1;
	/**
	 * Keeps the long-pressed position across the asynchronous permission request, so the wallpaper
	 * can still be set after the grant arrives.
	 */
	private int selectedPosition;
	/**
	 * True from the start of a direct WallpaperManager set until the next wallpaper-changed
	 * broadcast; it lets the receiver tell this activity's own change apart from changes made
	 * elsewhere.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /* Sizes for resizing bitmaps for the grid */
    private int thumbnailSize = 0;
    /**
     * Number of grid columns, chosen in onCreate so that columns of thumbnailSize pixels span the
     * display width.
     */
    private int columnCount = 0;

    /* Various modes the photo view can be in */
    private static final int GRID_LAYOUT_MODE = 1;
    /**
     * Selecting this mode gives a single-column list with no spacing decoration.
     */
    private static final int LINEAR_LAYOUT_MODE = 0;

    /* The current index layout mode; defaults to GRID_LAYOUT_MODE */
    private int layoutMode = GRID_LAYOUT_MODE;

    private Uri copyImageToGallery(int index, boolean usedForWallpaper) {
        String assetPath = this.assetPath(index);

        if ("" != assetPath) {
            Uri assetUri = Uri.parse(assetPath);

            if (assetUri != null) {
                String assetFileName = assetUri.getLastPathSegment();
                // The extension keeps its dot, so "bike.jpg" gives ".jpg".
                String assetExtension = assetFileName.substring(assetFileName.lastIndexOf("."));
                if (usedForWallpaper) {
                    if (assetFileName != null && !"".equals(assetFileName)) {
                        assetExtension = assetFileName.substring(assetFileName.lastIndexOf("."));
                        assetFileName = "wallpaper";
                    } else
                    {
                        assetExtension = ".jpg";
                        assetFileName = "wallpaper";
                    }
                } else {
                    // When the copy is not for wallpaper, the asset's own name is kept; image.jpg
                    // is used only when the name is missing.
                    if (assetFileName == null || "".equals(assetFileName)) {
                        assetFileName = "image";
                        assetExtension = ".jpg";
                    }
                }

                File storageDirectory;
                // From Froyo on, the platform's public Pictures directory is used; older releases
                // build the same path from the storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    storageDirectory = new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES),
                            File.separator + "Real Bike Racing Wallpaper");
                }
                else
                {
                    storageDirectory = new File(Environment.getExternalStorageDirectory() +
                            File.separator + "Pictures" + File.separator + "Real Bike Racing Wallpaper");
                }

                // Creates the folder, and any missing parents, on first use.
                if (!storageDirectory.exists()) {
                    storageDirectory.mkdirs();
                }

                String newFile = storageDirectory.getAbsolutePath();
                if (newFile != null) {
                    newFile = uniqueFilePath(newFile, assetFileName, assetExtension);
                }

                Uri imageUri = null;
                File copyFile = null;
                if (newFile != null) {
                    imageUri = Uri.parse(newFile);
                    if (imageUri != null) {
                        copyFile = new File(imageUri.getPath());
                    }
                }

                if (copyFile != null) {
                    try {
                        // An IOException from opening or copying makes the method return null,
                        // which setAsWallpaper reports as a failure toast.
                        AssetFileDescriptor fd = getResources().getAssets().openFd(assetPath);
                        // After the copy, the scan-file broadcast asks the media scanner to index
                        // the new image. That scan runs asynchronously, so setAsWallpaper also
                        // inserts the media-store row itself when its query finds nothing.
                        copyAsset(fd, copyFile);

                        // Re-index
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                return imageUri;
            }
        }
        return null;
    }

    private static String uniqueFilePath(String dir, String baseName, String extension) {
        String finalName = baseName + extension;
        int i = 0;
        while (new File(dir, finalName).exists()) {
            finalName = baseName + (++i) + extension;
        }
        return "file://" + dir + File.separator + finalName;
    }

    /**
     * Copies the source {@code AssetFileDescriptor} to the destination {@code File}.
     *
     * @param source the {@code AssetFileDescriptor}
     * @param destination the destination {@code File}
     * @throws IOException if an error occurs
     */
    private static void copyAsset(AssetFileDescriptor source, File destination) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            // Copies in 8 KB chunks; read returns -1 at end of stream, and only read bytes are
            // written because the last chunk is usually partial.
            byte[] buf = new byte[8192];
            input = new BufferedInputStream(source.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(destination));

            int read;
            while ((read = input.read(buf)) != -1) {
                output.write(buf, 0, read);
            }

            // Closing here flushes the buffered output, so a failing final write is caught below
            // and rethrown.
            input.close();
            output.close();
        } catch (IOException ioException) {
            ioException.printStackTrace();
            throw ioException;
        } finally {
            // Runs on both success and failure, so both streams are released even when read or
            // write throws; a close failure is rethrown as well.
            try {
                if (input != null) { input.close(); }
                if (output != null) { output.close(); }
            } catch (IOException ioException) {
                ioException.printStackTrace();
                throw ioException;
            }
        }
    }


	/**
	 * Receives broadcast intents notifying that the wallpaper has changed
	 */
	private final class WallpaperReceiver extends BroadcastReceiver
	{
		/**
		 * Fires for every wallpaper change while the receiver is registered, including changes
		 * made by other apps; only wallpaperPending marks a change as this activity's own.
		 * Clearing the flag keeps a later, unrelated change from showing the toast.
		 */
		@Override
		public void onReceive(final Context context, final Intent intent)
		{
			// If the wallpaper is changed due to our own intervention, display a friendly toast
			// to let the user know it happened
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Looks up the full-size entry in the photo_files array and prefixes it with the gallery's
	 * asset folder; an empty entry is returned unchanged, and callers treat it as no image. A
	 * position outside the array throws.
	 */
	private String assetPath(int position)
	{
		String[] photoFiles =
			getResources().getStringArray(R.array.Gallery161176_photo_files);
		String filePath = photoFiles[position];
		if (filePath != "")
		{
			// For example, "bike.jpg" becomes
			// "Gallery161176/gallery_831174_627311_161176/bike.jpg", a path relative to the assets
			// root.
			filePath = "Gallery161176/" + "gallery_831174_627311_161176" + "/" + filePath;
		}
		return filePath;
	}

	/**
	 * Uses one of two routes. Before Gingerbread, and when SetAsHelper does not ask for a chooser,
	 * it streams the asset straight to WallpaperManager. Otherwise it copies the asset to public
	 * storage, finds or creates a media-store row, and offers an ACTION_ATTACH_DATA chooser,
	 * falling back to SetAsHelper or a direct stream when no activity handles it.
	 */
	private void setAsWallpaper(int position)
	{
		if (canSetWallpaper && (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !SetAsHelper.useChooser())
		{
			String filePath = assetPath(position);
			if (filePath != "")
			{
				try
				{
					// Set before setStream so the wallpaper-changed broadcast that follows finds
					// the flag and shows the success toast.
					wallpaperPending = true;
					InputStream inputStream = getResources().getAssets().open(filePath);
					try
					{
						WallpaperManager.getInstance(Gallery161176.this).setStream(inputStream);
					}
					finally
					{
						// Closes the asset stream whether or not setStream throws.
						inputStream.close();
					}
					getActivityTitleForAnalytics();
				}
				catch (IOException e)
				{
					// Cleared so that a later change by another app does not show the success
					// toast.
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
		else if (canSetWallpaper) {
			String filePath = assetPath(position);
			if (filePath != "")
            {
                // canSetWallpaper is true on this branch, so the copy is named "wallpaper", with a
                // numeric suffix when needed.
                Uri copiedImageUri = copyImageToGallery(position, canSetWallpaper);
                if (copiedImageUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                File imageFile = new File(copiedImageUri.getPath());
                String imageFilePath = imageFile.getAbsolutePath();
                Cursor cursor = getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                                Images.Media._ID},
                        Images.Media.DATA + "=? ",
                        new String[]{
                                imageFilePath}, null);

                Uri imageFileUri = null;
                if (cursor != null && cursor.moveToFirst()) {
                    // For example, row id 42 yields EXTERNAL_CONTENT_URI/42.
                    int id = cursor.getInt(cursor.getColumnIndex(Images.Media._ID));
                    imageFileUri =
                            Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI,
                                    String.valueOf(id));

                } else if (imageFile.exists()) {
                    // The scanner has not indexed the copy yet, so a row holding only the path is
                    // inserted, and its URI is used.
                    ContentValues values = new ContentValues();
                    values.put(Images.Media.DATA, imageFilePath);
                    imageFileUri =
                            getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI,
                                    values);
                }
                if (cursor != null) {
                    cursor.close();
                }

                // When neither the query nor the insert yields a URI, nothing further happens and
                // no toast is shown.
                if (imageFileUri != null) {
                    Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    setAsIntent.setDataAndType(imageFileUri, "image/*");
                    setAsIntent.putExtra("mimeType", "image/*");
                    // Grants the app chosen from the chooser access to the content URI.
                    setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(setAsIntent,
                            getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();
                    try {
                        // Throws ActivityNotFoundException when nothing on the device handles
                        // ACTION_ATTACH_DATA.
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        if (SetAsHelper.canHandle()) {
                            SetAsHelper.handle(this);
                        } else {
                            try
                            {
                                if (filePath != "")
                                {
                                    try
                                    {
                                        // Last resort: the same direct stream as the first branch,
                                        // with the same flag handling and failure toast.
                                        wallpaperPending = true;
                                        InputStream inputStream = getResources().getAssets().open(filePath);
                                        try
                                        {
                                            WallpaperManager.getInstance(Gallery161176.this).setStream(inputStream);
                                        }
                                        finally
                                        {
                                            inputStream.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    }
                                    catch (IOException ioe)
                                    {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            catch (NullPointerException npe)
                            {
                                // ignored; the wallpaper simply isn't set
                            }
                        }
                    }
                }
            }
		}
	}

	/**
	 * Binds grid cells to thumbnails that ImageCache loads from the photo_index_files array. Being
	 * static, it reaches the activity only through the listener it is given.
	 */
	public static final class PhotoAdapter
		extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder>
	{

        /**
         * Forces a square thumbnail, forwards taps to the listener with the adapter position, and
         * builds the long-press menu. Each menu item's id carries the position, and its group id
         * selects the action (1 for wallpaper, 3 for share), which onContextItemSelected decodes.
         */
        public final static class PhotoViewHolder
                extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener
        {

            ImageView imageView = null;
            private PhotoClickListener clickListener;

            public PhotoViewHolder(final View itemView, final int thumbSize,
                                   PhotoClickListener listener)
            {
                super(itemView);

                clickListener = listener;

                // Setup onClick
                itemView.setOnClickListener(this);
                // The menu listener is attached only when at least one action is available;
                // otherwise a long press shows nothing.
                if (canSetWallpaper || canShare)
                {
                    itemView.setOnCreateContextMenuListener(this);
                }

                imageView = itemView.findViewById(R.id.thumbnail);
                if (imageView != null)
                {
                    // Makes the thumbnail a square of thumbSize pixels, the width computed in
                    // onCreate so the columns fill the screen.
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(thumbSize, thumbSize);
                    imageView.setLayoutParams(param);
                }
            }

            @Override
            public void onClick(final View view)
            {
                if (clickListener != null)
                {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the layout is
                    // changing; that value is passed to openPhoto as is.
                    final int position = getAdapterPosition();
                    clickListener.openPhoto(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
            {
                // The position becomes the item id; a value of -1 makes onContextItemSelected hand
                // the item to super.
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        private final LayoutInflater inflater;
        String[] photoFiles;
        Resources resources;
        private ImageCache imageLoader = null;
		private PhotoClickListener listener;

        /**
         * Thumbnails come from photo_index_files, while assetPath takes full images from
         * photo_files; the two arrays are matched by index.
         */
        int photoFilesArrayId = R.array.Gallery161176_photo_index_files;
        private int thumbnailSize;

        public PhotoAdapter(final Context context, final int size, final PhotoClickListener listener)
        {
            inflater = LayoutInflater.from(context);
			imageLoader = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesArrayId);
            thumbnailSize = size;
            this.listener = listener;
        }

		//Create new views (invoked by the layout manager)
		@Override
		public PhotoViewHolder onCreateViewHolder(final ViewGroup parent, int viewType)
		{
			// Inflated without attaching to parent, because RecyclerView attaches the view itself.
			final View photoView =
					LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(photoView, thumbnailSize, listener);
		}

		@Override
		public void onBindViewHolder(final PhotoViewHolder viewHolder, final int position)
		{
			if ((null != viewHolder) && (null != viewHolder.imageView))
			{
				final String fullPhotoFilePath = "Gallery161176/" + "gallery_831174_627311_161176"
						+ "/" + photoFiles[position];
				final ThumbnailTarget
						thumbnailTarget =
						new ThumbnailTarget(viewHolder.imageView,
								fullPhotoFilePath);
				// The view is tagged with the path it is being bound to before loading starts; the
				// tag is cleared once a cached drawable is set directly.
				viewHolder.imageView.setTag(fullPhotoFilePath);
				final BitmapDrawable result = imageLoader.loadDrawable(fullPhotoFilePath, thumbnailTarget);
				// If we already have the cached image, just set it!
				if (null != result)
				{
					viewHolder.imageView.setImageDrawable(result);
					viewHolder.imageView.setTag(null);
				}
			}
		}

		//Get the size of the data set (invoked by the layout manager)
		@Override
		public int getItemCount()
		{
			// The item count follows the thumbnail array, so photo_files needs at least as many
			// entries for assetPath to succeed.
			return photoFiles.length;
		}
    }

	/**
	 * Initialize the activity interface.
	 *
	 * @param savedInstanceState {@inheritDoc}
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        // Every wallpaper change while the activity exists reaches WallpaperReceiver.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);

		if (screenSizeClass == -1)
		{
			screenSizeClass = ScreenSize.getSizeClass(this);
		}

		setToolbarTitle(R.string.Gallery161176_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Starts from a third of the shorter display side, rounds the column count up, then
            // shrinks the thumbnails to fill the width. For a 1080x1920 display: min(360, 640) =
            // 360, columns = 3, and 3 < 3.0 is false, so thumbnails are 360. For 1000x1920: 333
            // px, 1000/333 = 3, and 3 < 3.003 gives 4 columns of 250.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < ((double) display.getWidth() / thumbnailSize)) {
                columnCount++;
            }
            thumbnailSize = display.getWidth() / columnCount;

            // The RecyclerView's own size does not depend on its items, which lets it skip
            // relayout when items change.
            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
                case GRID_LAYOUT_MODE:
                    layoutManager = new GridLayoutManager(this,
                            columnCount);
                    break;
                case LINEAR_LAYOUT_MODE:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, thumbnailSize, this);
            // The spacing decoration is added only in grid mode.
            if (layoutMode == GRID_LAYOUT_MODE) {
                int space = 4;
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, space));
            }
            recyclerView.setAdapter(adapter);
        }

        // Loads ads into the content ad container once the layout exists.
        AdHelper.loadAds(this, findViewById(R.id.contentAdLayout));
	}


	@Override
	public boolean onCreateOptionsMenu(final Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Matches the registration in onCreate; leaving it out would leak the receiver.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item)
	{
		// The item id is the adapter position set in onCreateContextMenu; -1 means NO_POSITION.
		final int position = item.getItemId();
		if (position == -1)
		{
			return super.onContextItemSelected(item);
		}

		// Group 1 sets a wallpaper, group 3 shares, group 2 is accepted but does nothing, and any
		// other group goes to super.
		switch (item.getGroupId())
		{
			case 1:
				if (canSetWallpaper)
				{
                    permissionRequestCode = 2;
                    selectedPosition = position;
					// When the permission is missing, it is requested, after a rationale dialog
					// when the system asks for one, and the method returns.
					// onRequestPermissionsResult then sets the wallpaper for selectedPosition only
					// if the permission is granted; a denial or cancel leaves it unset.
					if (ContextCompat.checkSelfPermission(Gallery161176.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
					{
						if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery161176.this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE))
						{
                            String permissionMessage = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.
                                                    requestPermissions(Gallery161176.this,
                                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                            permissionRequestCode);
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            break;
                                    }
                                }
                            };

                            AlertDialog.Builder permissionAlertBuilder = new AlertDialog.Builder(this).
                                    setMessage(permissionMessage).setPositiveButton(android.R.string.ok, clickListener)
                                    .setNegativeButton(android.R.string.cancel, clickListener);
                            AlertDialog permissionAlert = permissionAlertBuilder.create();
                            permissionAlert.show();
						}
						else
						{
							ActivityCompat.requestPermissions(Gallery161176.this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									permissionRequestCode);
						}

						return true;
					}
                    // The permission is already held, so the wallpaper is set at once.
                    setAsWallpaper(selectedPosition);
				}
				break;
			case 2:
				break;
			case 3:
				if (canShare)
				{
					Intent shareIntent = null;
					if(canShare) {
						// Shares through ACTION_SEND with a content URI under the
						// FileAssetProvider authority that points at the asset path, wrapped in a
						// chooser. The type is always image/jpeg, whatever the file's extension.
						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						String filePath = assetPath(position);
						if (filePath != "") {
							shareIntent.putExtra(Intent.EXTRA_STREAM,
									Uri.parse("content://com.quavitix.realbikeracing.provider.FileAssetProvider/"
											+ filePath));
							shareIntent = Intent.createChooser(shareIntent,
									getString(R.string.share_using));
						} else {
							shareIntent = null;
						}
					}

					// An empty asset path leaves shareIntent null, which falls through to break,
					// and the item still counts as handled.
					if (shareIntent != null)
					{
						startActivity(shareIntent);
						return true;
					}
				}
				break;
			default:
				return super.onContextItemSelected(item);
		}
		return true;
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
		return false;
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
        return getString(R.string.Gallery161176_activity_title);
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * Loads the detail activity class by name at runtime and ignores the tap when the class is
	 * absent. The index travels as the "index_position" extra, and CLEAR_TOP removes any
	 * activities above an existing instance of the target in the task.
	 */
	@Override
	public void openPhoto(final int index)
	{
		Class<?> destinationActivityClass = null;
		try
		{
			destinationActivityClass = Class.forName("com.quavitix.realbikeracing.Gallery161176_Content");
		}
		catch (ClassNotFoundException e)
		{
			return;
		}
		final Intent intent = new Intent(this, destinationActivityClass);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("index_position", index);
		ActivityLauncher.start(this, intent);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		// Repeats the ad load from onCreate when ads are loaded later.
		AdHelper.loadAds(this, findViewById(R.id.contentAdLayout));
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Matches the code stored in permissionRequestCode; empty grantResults means the
            // request was interrupted, and then nothing is done.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setAsWallpaper(selectedPosition);
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
