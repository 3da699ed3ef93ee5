/*
 * Shows a grid or list of photo thumbnails listed in string-array resources, opens a detail screen
 * on tap, and offers wallpaper and share actions from a long-press context menu. The menu encodes
 * the action in the group id and the adapter position in the item id, and onContextItemSelected
 * decodes both. Setting a wallpaper may first ask for write-storage permission, keeping the
 * position in pendingPosition until onRequestPermissionsResult. Then the photo is either streamed
 * straight into WallpaperManager, or copied to the public Pictures folder, registered with
 * MediaStore and offered to other apps through an ACTION_ATTACH_DATA chooser. wallpaperPending is
 * raised before a direct set so the WALLPAPER_CHANGED receiver, registered in onCreate and
 * unregistered in onDestroy, shows one success toast.
 */
package com.mivorio.dev674155.app807223;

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
import android.provider.MediaStore;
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

public class Gallery204883 extends MivorioActivity implements ItemClickListener {
	/**
	 * Matched in onRequestPermissionsResult; any other request code is passed to the superclass.
	 */
	private static final int PERMISSION_TO_WRITE_FILE_REQUEST = 2;

	RecyclerView.LayoutManager layoutManager;
	int categoryId = -1;
	PhotoAdapter adapter;

	private int selectedPosition = -1;
	/**
	 * Set true only right before a direct WallpaperManager.setStream call; WallpaperSetReceiver
	 * reads and clears it.
	 */
	private boolean wallpaperPending = false;

	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

	/**
	 * Evaluated once, when the class loads, and shared by the activity and the view holders.
	 */
	private static final boolean wallpaperEnabled = !DeviceCapabilities.isRestricted();
	private static final boolean shareEnabled = true;
	
	private static MivorioActivity.ParentNavigationHelper helper = new MivorioActivity.ParentNavigationHelper();
	
	/**
	 * Both are derived from the display size in onCreate; columnWidth is also the square thumbnail
	 * size given to the adapter.
	 */
	private int columnWidth = 0;
	private int columnCount = 0;

	// 0 = linear list, 1 = grid
	private int layoutType = 1;

	/**
	 * Read later by the rationale dialog's listener, so it must be assigned before that dialog is
	 * shown.
	 */
	int permissionRequestCode;
	/**
	 * Holds the chosen position across the asynchronous permission request.
	 */
	private int pendingPosition;
	protected RecyclerView recyclerView;

	@Override
	protected boolean isParentReachable() {
		return helper.isReachable(this, "material");
	}
	
	@Override
	public String[] getParentClassNamesArray()
	{
		return this.getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery204883_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}
	
	@Override
	protected boolean getHandleCustomWindowColor() 
	{
		return false;
	}
	
	@Override
	protected boolean isDetailActivity() {
		return false;
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_index_main);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		this.registerReceiver(wallpaperReceiver, filter);

		if (categoryId == -1) {
			categoryId = CategoryLookup.resolve(this);
		}

		setToolbarTitle(R.string.Gallery204883_activity_title);

		recyclerView = findViewById(R.id.recycler);

		if (recyclerView != null) {

			WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			// Caps a column at a third of the shorter screen side, then fits whole columns across
			// the width, e.g. 1080x1920 gives min(360, 640) = 360 and 1080 / 360 = 3 columns.
			int maxWidth = Math.min(display.getWidth()/3, display.getHeight()/3);
			columnWidth = maxWidth;

			columnCount = display.getWidth() / columnWidth;

			// Rounds the column count up when the width is not an exact multiple, then shrinks
			// each column to fill the width, e.g. 1920x1080 gives 1920 / 360 = 5, 5 < 5.33 so 6
			// columns, each 1920 / 6 = 320 wide.
			if (columnCount < display.getWidth() / (double)columnWidth)
				columnCount += 1;
			columnWidth = display.getWidth()/columnCount;

			recyclerView.setHasFixedSize(true);

			switch (layoutType)
			{
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			recyclerView.setLayoutManager(layoutManager);

			adapter = new PhotoAdapter(this, columnWidth, this);
			// Spacing is added only for the grid layout.
			if (layoutType == 1)
			{
				SpacingDecoration itemDecoration = new SpacingDecoration(this, 4.0f);
				recyclerView.addItemDecoration(itemDecoration);
			}
			recyclerView.setAdapter(adapter);

		}
		
		// The same banner setup runs again in onDelayedAdLoad.
		LinearLayout contentAd = findViewById(R.id.contentAdLayout);
    	AdBanner.show(this, contentAd);
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onStart() 
	{
		super.onStart();
	}

	@Override
	public void onStop() 
	{
		super.onStop();
	}

	@Override
	public void onPause() 
	{
		super.onPause();
	}

	@Override
	public void onResume() 
	{
		super.onResume();
	}

	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
	}
	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
    	LinearLayout contentAd = findViewById(R.id.contentAdLayout);
    	AdBanner.show(this, contentAd);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean handled = false;

		// The item id carries the adapter position and the group id carries the action (1
		// wallpaper, 3 share), as set in onCreateContextMenu.
		int position = item.getItemId();
		// Guards against the NO_POSITION the holder can report while the adapter is changing,
		// since the position is later used as an array index.
		if (position != RecyclerView.NO_POSITION)
		{
			switch (item.getGroupId())
			{
				// Group 2 is consumed without doing anything.
				case 2:
					handled = true;
					break;
				case 1:
					if (wallpaperEnabled) {
						// Both request paths use PERMISSION_TO_WRITE_FILE_REQUEST, so
						// onRequestPermissionsResult handles either one.
						permissionRequestCode = PERMISSION_TO_WRITE_FILE_REQUEST;
						pendingPosition = position;
						// When the permission is already held, the wallpaper is set at once
						// without a request.
						if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							// Only the OK button of this rationale dialog leads to the system
							// permission request.
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							    // Explain to the user why we need to write the permission.
								String message = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
									public final void onClick(DialogInterface dialog, int which) {
										switch(which) {
											case DialogInterface.BUTTON_POSITIVE:
												ActivityCompat.requestPermissions(Gallery204883.this, new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
												break;
										}
									}
								};
								DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
									public final void onClick(DialogInterface dialog, int which) {
										switch(which) {
											case DialogInterface.BUTTON_POSITIVE:
												ActivityCompat.requestPermissions(Gallery204883.this, new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
												break;
										}
									}
								};
								AlertDialog.Builder builder = new AlertDialog.Builder(this);
								builder.setMessage(message).setPositiveButton(android.R.string.ok, okListener).setNegativeButton(android.R.string.cancel, cancelListener).create().show();
			                } else {
			                    // Request the permission.
			                    ActivityCompat.requestPermissions(this, new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_TO_WRITE_FILE_REQUEST);
			                }
						} else {
							setAsWallpaper(pendingPosition);
						}
					}
					handled = true;
					break;
				case 3:
					if (shareEnabled) {
						Intent share = null;
						if (shareEnabled)
						{
							share = new Intent(Intent.ACTION_SEND);
							share.setType("image/jpeg");
							// The share URI is this provider's authority plus the asset path, so
							// FileAssetProvider strips the slash and opens the same asset, e.g.
							// ".../FileAssetProvider/Gallery204883/gallery_2/a.jpg".
							String photo = getPhotoPath(position);
							if(photo != "") {
								share.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev674155.app807223.provider.FileAssetProvider/" + photo));
								share = Intent.createChooser(share, getString(R.string.share_using));
							} else
								share = null;
						}
						if (share != null)
							startActivity(share);
					}
					handled = true;
					break;
			}
		}
		
		// Unhandled items fall through to the superclass.
		return handled ? handled : super.onContextItemSelected(item);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		switch (requestCode)
		{
		    case PERMISSION_TO_WRITE_FILE_REQUEST:
		        // The results array is empty when the request is interrupted, so both the length
		        // and the first result are checked.
		        if ((grantResults.length > 0) &&
		        (grantResults[0] ==
		            PackageManager.PERMISSION_GRANTED)){
		            // The permission is granted.
		        	setAsWallpaper(pendingPosition);
		        }
		        break;
		    default:
		    	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		    	break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Positions come from the thumbnail array's length, so this photo array must list the same
	 * photos in the same order; an index past its end throws.
	 */
	private String getPhotoPath(int index) {
		String[] files = this.getResources().getStringArray(R.array.Gallery204883_photo_files);

		String file = files[index];
		if (file != "") {
			file = "Gallery204883/gallery_2/" + file;
		} else
			file = "";

		return file;
	}

	/**
	 * Sets the photo with the given index as device wallpaper
	 * */
	private void setAsWallpaper(int index) {
		if (wallpaperEnabled) {
			// Streams the asset straight into WallpaperManager only below Gingerbread with no
			// fallback available; every other case goes through the chooser.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.isAvailable()) {
				String file = getPhotoPath(index);
				if (file != "") {
					try {
						// Raised before setStream so the WALLPAPER_CHANGED broadcast that follows
						// finds it set.
						wallpaperPending = true;
						InputStream stream = this.getResources().getAssets().open(file);
						WallpaperManager manager = WallpaperManager.getInstance(this);
						try {
							manager.setStream(stream);
						} finally {
							stream.close();
						}
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else {
				// Setup the uri from the image file
				setWallpaperFromIntent(index);
			}
		}
	}

	/**
	 * Offers the photo with the given index to the apps that can set it as wallpaper
	 * */
	private void setWallpaperFromIntent(int index) {
		if (wallpaperEnabled) {
			String file = getPhotoPath(index);
			if (file != "") {
				// The asset is first copied to public storage, and findMediaUri then maps that
				// copy to a MediaStore content URI that other apps can open.
				Uri uri = buildCopyUri(index, wallpaperEnabled);
				Uri mediaUri = findMediaUri(this, new File(uri.getPath()));
				if (mediaUri != null)
				{
					Intent setIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					setIntent.setDataAndType(mediaUri, "image/*");
					setIntent.putExtra("mimeType", "image/*");
					setIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					setIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					Intent chooser = Intent.createChooser(setIntent, getString(R.string.set_as_chooser_title));
					// NEW_TASK lets the chosen app run in its own task.
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getActivityTitleForAnalytics();
					// When no app handles ATTACH_DATA, the fallback screen is tried first, then a
					// direct WallpaperManager set as on old devices.
					try {
						startActivity(chooser);
					} catch (ActivityNotFoundException e) {
						if (WallpaperFallback.isAvailable()) {
							WallpaperFallback.start(this);
						} else {
							try {
								if (file != "") {
									wallpaperPending = true;
									InputStream stream = this.getResources().getAssets().open(file);
									WallpaperManager manager = WallpaperManager.getInstance(this);
									try {
										manager.setStream(stream);
									} finally {
										stream.close();
									}
									getActivityTitleForAnalytics();
								}
							} catch (IOException e1) {
								wallpaperPending = false;
								Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							} catch (NullPointerException e1) {
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Looks up the image row whose DATA column equals the file's absolute path and returns its
	 * content URI, e.g. id 42 gives ".../images/media/42"; with no row it inserts one for an
	 * existing file, and returns null when the file is missing.
	 */
	private static Uri findMediaUri(Context context, File imageFile) 
	{
		String filePath = imageFile.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
		if (cursor != null && cursor.moveToFirst())
		{
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		}
		if (cursor != null) cursor.close();
		if (imageFile.exists())
		{
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, filePath);
			return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		else
		{
			return null;
		}
	}

	private Uri buildCopyUri(int index, boolean isWallpaper) {
		Uri uri = null;
		String uriString = null;
		String file = getPhotoPath(index);
		File copy = null;

		if (file != "") {
			uri = Uri.parse(file);
			if (uri != null) {

				String file_name = uri
						.getLastPathSegment();
				String file_ext = file_name.substring(file_name
						.lastIndexOf("."));
				if(isWallpaper) {
					if (file_name != null && !"".equals(file_name)) {
						file_ext = file_name.substring(file_name.lastIndexOf("."));
						file_name = "wallpaper";
					} else {
						file_name = "wallpaper";
						file_ext = ".jpg";
					}
				}
				else {
					if (file_name == null || "".equals(file_name)) {
						file_name = "image";
						file_ext = ".jpg";
					}
				}


				File folder;
				// The public Pictures directory API exists from Froyo on; older releases build the
				// same kind of path by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
					folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Red Velvet Lyrics");
				else
					folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Red Velvet Lyrics");

				if (!folder.exists()) {
					folder.mkdirs();
				}
				uriString = uniqueFileUri(folder.getAbsolutePath(), file_name, file_ext);


				if (uriString != null) {
					uri = Uri.parse(uriString);
				} else {
					uri = null;
				}

				if (uri != null) {
					copy = new File(uri.getPath());
				}

				if (copy != null) {
					try {
						copyAsset(this.getResources().getAssets().openFd(file),
								copy);


						// Asks the media scanner to index the new copy so it shows up in
						// MediaStore and gallery apps.
						sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
					} catch (IOException e) {
						e.printStackTrace();
						// Removes a partial copy after a failed write.
						copy.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}

			} else {
				uri = null;
			}
		}
		return uri;
	}

	/**
	 * Tries the plain name first, then appends 1, 2, ... until a free name is found, e.g. with
	 * wallpaper.jpg and wallpaper1.jpg present it returns ".../wallpaper2.jpg".
	 */
	private static String uniqueFileUri(String directory, String fileName,
			String extension) {
		File file = new File(directory, fileName + extension);

		// Try the normal path first
		if (!file.exists()) {
			return "file://" + directory
					+ File.separator + fileName + extension;
		}

		// Try appending increment marker
		for (int i = 1; file.exists(); i++) {
			file = new File(directory, fileName + i + extension);

			if (!file.exists()) {
				return "file://" + directory
						+ File.separator + fileName + i + extension;
			}
		}

		return null;
	}

	/**
	 * Copies the asset through an 8 KB buffer and closes both streams in finally; any IOException
	 * is printed and rethrown to the caller.
	 */
	private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File targetFile)
			throws IOException {
		InputStream in = null;
		OutputStream out = null;

		try {
			byte[] buf = new byte[8192];
			int len;
			in = new BufferedInputStream(assetFileDescriptor.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(targetFile));

			// read returns -1 at the end of the asset, and only the len bytes actually read are
			// written.
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}

		} catch (IOException e) {
			e.printStackTrace();
			throw (e);
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw (e);
			}
		}
	}

	@Override
	public final void onItemClick(int position)
	{
		// Loads the detail activity by name and passes the tapped position as "index_position"; if
		// the class is not found, the tap does nothing.
		Class<?> c = null;
		try {
			c = Class.forName("com.mivorio.dev674155.app807223.Gallery204883_Content");
			Intent intent = new Intent(this, c);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher.start(this, intent);
			return;
		} catch (ClassNotFoundException e)
		{
		}
	}

	/**
	 * Binds one thumbnail per entry of the thumbnail file array; the thumbnail loader and click
	 * listener are fixed at construction.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		private int thumbWidth;
		int thumbnailFilesResId = R.array.Gallery204883_photo_index_files;

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private ItemClickListener listener;

			/**
			 * Makes each thumbnail a thumbWidth by thumbWidth square, and adds the context menu
			 * only when at least one action is enabled.
			 */
			public PhotoViewHolder(View itemView, int thumbWidth, ItemClickListener clickListener) {
				super(itemView);
				listener = clickListener;

				itemView.setOnClickListener(this);
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbWidth, thumbWidth);
					thumbnail.setLayoutParams(params);
				}
			}

			public final void onClick(View v) {
				if (listener != null) {
					// Can be NO_POSITION while the adapter is changing. It is passed on
					// unchanged.
					int pos = getAdapterPosition();
					listener.onItemClick(pos);
				}
			}

			/**
			 * The group id selects the action (1 wallpaper, 3 share) and the item id carries the
			 * position, which is how onContextItemSelected reads them back.
			 */
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				int pos = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled)
					menu.add(1, pos, 0, R.string.photo_context_menu_wallpaper);
				if (shareEnabled)
					menu.add(3, pos, 0, R.string.photo_context_menu_share);
			}
		}

		private ViewSettings thumbnailLoader = null;
		private final LayoutInflater inflater;
		private ItemClickListener itemListener;
		Resources resources;
		String[] fileNames;

		/**
		 * The image view is tagged with the path before fetching; when fetch returns a drawable at
		 * once it is shown and the tag cleared, otherwise the tag stays while the request holds
		 * the view.
		 */
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
			if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
				String fullPath = "Gallery204883/gallery_2/" + fileNames[position];
				ThumbnailRequest request = new ThumbnailRequest(photoViewHolder.thumbnail, fullPath);
				photoViewHolder.thumbnail.setTag(fullPath);
				BitmapDrawable thumbnail = thumbnailLoader.fetch(fullPath, request);
				if (thumbnail != null) {
					photoViewHolder.thumbnail.setImageDrawable(thumbnail);
					photoViewHolder.thumbnail.setTag(null);
				}
			}
		}

		public PhotoAdapter(Context context, int thumbWidth, ItemClickListener itemClickListener) {
			inflater = LayoutInflater.from(context);

			thumbnailLoader = ViewSettings.getInstance(context);
			this.resources = context.getResources();

			fileNames = resources.getStringArray(thumbnailFilesResId);
			
			this.thumbWidth = thumbWidth;
			itemListener = itemClickListener;
		}

		public final int getItemCount() {
			return fileNames.length;
		}

		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(v, thumbWidth, itemListener);
		}
	}

	/**
	 * Shows the success toast only when wallpaperPending is set, so wallpaper changes made through
	 * the chooser or by other apps pass silently.
	 */
	final class WallpaperSetReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}

	}
}
