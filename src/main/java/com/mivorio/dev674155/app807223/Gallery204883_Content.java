/*
 * Shows gallery photos in a swipeable pager and lets the user toggle captions, share the current
 * photo or set it as wallpaper. Asset paths, titles and captions come from three parallel
 * string-array resources indexed by page position. PhotoPagerAdapter builds one
 * PhotoViewerFragment per page and keeps weak references to them, so a caption toggle and the
 * page-change callbacks can push captionsShown into pages that already exist. Sharing copies the
 * asset into private storage and offers it through a file-provider URI. Setting a wallpaper first
 * asks for external-storage write permission, then either streams the asset into WallpaperManager
 * or saves a public copy and offers an attach-data chooser. A broadcast receiver shows a success
 * toast once wallpaperPending is set.
 */
package com.mivorio.dev674155.app807223;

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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery204883_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; any
     * other code goes to the superclass handler.
     */
    private static final int PERMISSION_REQUEST_WALLPAPER = 2;

    PhotoPagerAdapter adapter;
    PhotoViewPager pager;
    /**
     * Set just before a permission request so the rationale dialog's listener, which runs later,
     * asks with the same code that onRequestPermissionsResult expects.
     */
    private int permissionRequestCode;
    int selectedIndex = -1;
    /**
     * When true, onCreate opens the pager at the page given by the "index_position" intent extra
     * instead of at page 0.
     */
    private boolean restoreIndexFromExtras = true;

    @Override
    protected int getDetailOverridesResId() {
        int overrides = super.getDetailOverridesResId();

        // Unpinned styles map to their pinned counterparts.
        if (overrides == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            overrides = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (overrides == R.style.DetailOverrides_UnpinnedNoImage) {
            overrides = R.style.DetailOverrides_PinnedNoImage;
        }

        // Any style other than the two unpinned ones is returned unchanged.
        return overrides;
    }
    /**
     * Static, so one helper is shared by every instance; isParentReachable delegates to it with
     * the key "material".
     */
    private static MivorioActivity.ParentNavigationHelper mivorioHelper = new MivorioActivity.ParentNavigationHelper();
    @Override
    protected boolean isParentReachable() {
		return mivorioHelper.isReachable(this, "material");
	}
    @Override
	public String[] getParentClassNamesArray() {
		return (getResources().getStringArray(R.array.activity_000_classes));
	}
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery204883_activity_title);
    }

    /**
     * Fixed when the activity is constructed. When false, the wallpaper options item is removed,
     * the context-menu entry is not added, and both setWallpaper and launchSetAsWallpaper return
     * at once.
     */
    private boolean canSetWallpaper = !DeviceCapabilities.isRestricted();
    /**
     * Gates the share options item, the share context entry and both share-intent builders, which
     * return null when it is false.
     */
    private boolean canShare = true;
    /**
     * When false, onCreateOptionsMenu removes the captions item, and a fresh start begins with
     * captions hidden.
     */
    private boolean captionsAvailable = false;
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only hears wallpaper changes
     * while the activity exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set just before a direct WallpaperManager.setStream call and cleared after a failed stream
     * or by the receiver, so the success toast follows a change that was started here.
     */
    private boolean wallpaperPending = false;

    /**
     * Shows the success toast at most once per pending request, then clears the flag so later
     * wallpaper-change broadcasts stay silent.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {}

        @Override public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Overwritten in onCreate and onRestoreInstanceState; when a saved bundle lacks "CaptionState"
     * the value read is true.
     */
    private boolean captionsShown = captionsAvailable;
    private ViewSettings viewSettings = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Gallery204883_activity_title);

        // After recreation the saved caption state wins; on a fresh start captions follow
        // captionsAvailable.
        if (savedInstanceState != null) {
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsShown = captionsAvailable;
        }
        // Every fragment the adapter creates receives this object, so it is set before the adapter
        // is attached to the pager.
        this.viewSettings = ViewSettings.getInstance(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Converts 16 dp to pixels for the gap between pages; for example, a display density of
        // 2.0 gives a 32-pixel margin.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(adapter);
        // Lets onPageScrolled and onPageSelected keep the pages on screen in step with
        // captionsShown.
        pager.setOnPageChangeListener(this);

        if (restoreIndexFromExtras) {
            Bundle bundle = getIntent().getExtras();
            int indexPosition = -1;
            if (bundle != null) {
                indexPosition = bundle.getInt("index_position", -1);
            }

            // -1 means the extra is absent. Passing false jumps straight to the page without a
            // scroll animation.
            if (indexPosition != -1) {
                pager.setCurrentItem(indexPosition, false);
            }
        }

        // onDelayedAdLoad repeats this same call to place the banner in the content ad layout.
        AdBanner.show(this, findViewById(R.id.contentAdLayout), AdPlacement.AdPosition.UP);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registerReceiver call in onCreate; without it the receiver would stay
        // registered after the activity is gone.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBanner.show(this, findViewById(R.id.contentAdLayout), AdPlacement.AdPosition.UP);
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private Intent createShareIntent(int index) {
        if (!canShare) return null;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        String assetFilePath = getPhotoPath(index);
        if (assetFilePath == "") return null;
        // Copy the asset into private storage so it can be shared through the file provider
        String extension = assetFilePath.substring(assetFilePath.lastIndexOf("."));
        // A millisecond timestamp as the name keeps repeated shares from writing over each other's
        // files.
        String fileName = System.currentTimeMillis() + extension;
        File f = new File(this.getFilesDir(), fileName);
        try {
            InputStream fileStream = getAssets().open(assetFilePath);
            int size;
            byte[] buffer = new byte[1024];
            FileOutputStream out = new FileOutputStream(f);
            // Copies up to 1024 bytes at a time and stops once read returns 0 or -1.
            while ((size = fileStream.read(buffer, 0, buffer.length)) > 0)
                out.write(buffer, 0, size);
            out.close();
            fileStream.close();
            // The authority is the package name plus ".provider". The read-grant flag below lets
            // the receiving app open this content URI.
            Uri imageUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", f);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            return intent;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Wraps the share intent in a chooser titled share_using. A null intent is passed on, and
     * callers then skip startActivity.
     */
    private Intent createShareChooser(int index) {
        Intent intent;
        if (!canShare) return null;
        intent = createShareIntent(index);
        if (intent == null) return null;
        return Intent.createChooser(intent, getString(R.string.share_using));
    }

    // Given an index, return the photo path
    private String getPhotoPath(int index) {
        // Indices outside the photo_files array, or entries equal to "", give "". For example, the
        // entry "sea.png" becomes "Gallery204883/gallery_2/sea.png".
        String[] photoPaths = getResources().getStringArray(R.array.Gallery204883_photo_files);
        if (index >= 0 && index < photoPaths.length) {
            String filePath = photoPaths[index];
            if (filePath != "") {
                return "Gallery204883/gallery_2/" + filePath;
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Positions outside 0 to getCount()-1 are ignored. instantiateItem returns the page's existing
     * fragment or creates one, and it also records the fragment in fragmentRefs.
     */
    private void updateFragment(int position, boolean visible, boolean animate) {
        if (position >= 0 && position < adapter.getCount()) {
            PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) adapter.instantiateItem(pager, position);
            if (photoViewerFragment != null) {
                photoViewerFragment.setCaptionVisible(visible, animate);
            }
        }
    }
    /**
     * Refreshes captions on the page at position and on the next one. Past the last page, the next
     * one is dropped by the range check.
     */
    @Override public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateFragment(position, captionsShown, false);
        updateFragment(position + 1, captionsShown, false);
    }
    @Override public final void onPageScrollStateChanged(int state) {
    }
    @Override public final void onPageSelected(int position) {
        // Reapplies the caption state, without animation, to the page that just became selected.
        updateFragment(position, captionsShown, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem shareItem;
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        // Items are removed after inflation, so an unavailable feature never shows in the menu.
        if (menu != null) {
            if (captionsAvailable == false) {
                menu.removeItem(R.id.captions);
            }
            if (canSetWallpaper == false) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (canShare) {
            // The share item is added in code under the R.id.share id, so onOptionsItemSelected
            // handles it like the inflated items.
            shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions:
                {
                // The current page animates its change. Other live pages in fragmentRefs switch
                // without animation, and pages whose weak reference has been cleared pick up
                // captionsShown through getItem when they are created again.
                this.captionsShown = !captionsShown;
                int currentItem = pager.getCurrentItem();
                updateFragment(currentItem, captionsShown, true);
                for (int i = 0; i < adapter.getCount(); i++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> weakReference = adapter.fragmentRefs.get(i);
                    if (weakReference != null) {
                        fragment = weakReference.get();
                    }
                    PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragment;
                    // The current page is skipped here because updateFragment has already animated
                    // it.
                    if (i != currentItem && photoViewerFragment != null) {
                        photoViewerFragment.setCaptionVisible(captionsShown, false);
                    }
                }
                return true;
            }
            case R.id.share: {
                // Shares whichever page is showing when the item is tapped.
                int index = pager.getCurrentItem();
                Intent chooser = createShareChooser(index);
                if (chooser != null) {
                    startActivity(chooser);
                }
                return true;
            }
            case R.id.set_as_wallpaper: {
                requestSetAsWallpaper();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Calls setWallpaper right away if write permission is held. Otherwise it asks for permission,
     * first through a rationale dialog if the system says one should be shown, and the result
     * arrives in onRequestPermissionsResult.
     */
    private void requestSetAsWallpaper() {
        permissionRequestCode = PERMISSION_REQUEST_WALLPAPER;
        int hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            String permissionString = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionString)) {
                showPermissionRationale(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK and Cancel share this listener; only OK goes on to request
                                // the permission.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Gallery204883_Content.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            permissionRequestCode);
                                }
                            }
                        });
            } else {
                // handled asynchronously - see onRequestPermissionsResult
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_WALLPAPER);
            }
        } else {
            // Permission is already held, so the wallpaper is set for the current page at once.
            setWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * The same listener handles both buttons, which lets it tell them apart by the which argument.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener yesNoListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, yesNoListener)
                .setNegativeButton(android.R.string.cancel, yesNoListener)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_WALLPAPER: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the page that is current when the result arrives, which may differ from
                    // the page shown when the request was made.
                    setWallpaper(pager.getCurrentItem());
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Entries are told apart by group id (1 for wallpaper, 3 for share), and every entry has
        // item id 0, so onContextItemSelected switches on getGroupId.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (canSetWallpaper) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (canShare) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Intent intent = null;
        int current = pager.getCurrentItem();
        // Runs the action only when the pager reports a current page other than -1; otherwise the
        // item goes to the superclass.
        if (current != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (canSetWallpaper) {
                        requestSetAsWallpaper();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (canShare) {
                        intent = createShareChooser(current);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    // Groups this menu did not add are left to the superclass.
                    return super.onContextItemSelected(item);
            }
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    private void setWallpaper(int currentImage) {
        // Both paths below depend on this flag, and launchSetAsWallpaper checks it again.
        if (!canSetWallpaper) return;

        InputStream s;
        // Only below SDK 9, and only when WallpaperFallback is not available, is the asset streamed
        // straight into WallpaperManager. Every other case goes through launchSetAsWallpaper.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.isAvailable()) {
            String filePath = getPhotoPath(currentImage);
            if (filePath != "") {
                try {
                    // Set before setStream so the wallpaper-changed broadcast that follows finds
                    // it true and shows the toast.
                    wallpaperPending = true;
                    s = getResources().getAssets().open(filePath);
                    try {
                        WallpaperManager.getInstance(this).setStream(s);
                    } finally {
                        // Closed in finally, so the asset stream is released even if setStream
                        // throws.
                        s.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    // A failed open or setStream clears the flag so a later unrelated wallpaper
                    // change shows no toast.
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            launchSetAsWallpaper(currentImage);
        }
    }

    /**
     * Set a persistent asset as the wallpaper image
     */
    private void launchSetAsWallpaper(int currentImage) {
        if (!canSetWallpaper) return;
        Intent intent;

        // Saves a copy under the public Pictures directory, looks up or creates its MediaStore
        // row, and offers an ACTION_ATTACH_DATA chooser for it. When no activity can take the
        // chooser, WallpaperFallback starts if available; otherwise the asset is streamed straight
        // into WallpaperManager. A failed copy shows failed_to_set_wallpaper and leaves no file,
        // so the null MediaStore URI then ends the method.
        String filePath = getPhotoPath(currentImage);
        if (filePath != "") {
            // save the image to the pictures directory
            Uri uri = saveImageToPictures(currentImage, canSetWallpaper);
            Uri mediaStoreUri = getMediaStoreUri(this, new File(uri.getPath()));
            if (mediaStoreUri != null) {
                intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(mediaStoreUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // The receiving app gets read and write access to the MediaStore item it is
                // handed.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // Starts the chooser in a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivityTitleForAnalytics();
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Reached when no activity can take the chooser.
                    if (WallpaperFallback.isAvailable()) {
                        WallpaperFallback.start(this);
                    } else {
                        try {
                            if (filePath != "") {
                                try {
                                    wallpaperPending = true;
                                    InputStream s = getResources().getAssets().open(filePath);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(s);
                                    } finally {
                                        s.close();
                                    }
                                    getActivityTitleForAnalytics();
                                } catch (IOException e2) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException e3) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up an image row whose DATA column equals the file's absolute path; a found id such as
     * 42 gives EXTERNAL_CONTENT_URI with "/42" appended. With no row, it inserts one holding just
     * the path if the file exists, and returns null if the file does not exist.
     */
    private static Uri getMediaStoreUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return Uri.withAppendedPath(baseUri, "" + id);
        }
        // Closes the cursor when the query returned no row.
        if (cursor != null) cursor.close();
        if (imageFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    private Uri saveImageToPictures(int index, boolean isWallpaper)
    {
        String filePath = getPhotoPath(index);
        if (filePath == "") return null;
        Uri uri = Uri.parse(filePath);
        if (uri == null) return null;
        String sourceFileName = uri.getLastPathSegment();
        // The extension includes the dot: "sea.png" gives ".png".
        String extension = sourceFileName.substring(sourceFileName.lastIndexOf("."));

        String targetFileBase;
        // For a wallpaper copy the base is "wallpaper" and the extension comes from the source, so
        // "sea.png" is saved as "wallpaper.png", or as "wallpaper1.png" when that name is taken.
        // Otherwise the source file name itself is the base.
        if (isWallpaper) {
            targetFileBase = "wallpaper";
            if (sourceFileName != null && !"".equals(sourceFileName)) {
                extension = sourceFileName.substring(sourceFileName.lastIndexOf("."));
            } else {
                extension = ".jpg";
            }
        } else {
            if (sourceFileName != null && !"".equals(sourceFileName)) {
                targetFileBase = sourceFileName;
            } else {
                targetFileBase = "image";
                extension = ".jpg";
            }
        }
        File path;
        // From API 8 the system supplies the public Pictures directory; on older devices the same
        // location is built by hand under external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            path = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), "" + File.separator + "Red Velvet Lyrics");
        }
        else {
            path = new File(Environment.getExternalStorageDirectory() +
                    File.separator + "Pictures" +
                    File.separator + "Red Velvet Lyrics");
        }
        if (!path.exists()){
            // Creates the folder and any missing parents before a unique name is chosen inside it.
            path.mkdirs();
        }
        String targetFileWithPath = path.getAbsolutePath();
        if (targetFileWithPath != null)
        {
            targetFileWithPath = uniqueFileUri(targetFileWithPath, targetFileBase, extension);
        }
        else return null;
        // push onto the MediaStore
        if (targetFileWithPath != null) {
            Uri fileUri = Uri.parse(targetFileWithPath);
            File file = null;
            if (fileUri != null) {
                file = new File(fileUri.getPath());
            }
            if (file != null) {
                try {
                    // openFd opens the asset for the copy. The scan broadcast then asks the media
                    // scanner to index the new file.
                    copyStream(getResources().getAssets().openFd(filePath), file);
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    scanIntent.setData(fileUri);
                    sendBroadcast(scanIntent);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed copy removes the partly written file, then shows
                    // failed_to_set_wallpaper.
                    file.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
            return fileUri;
        } else {
            return null;
        }
    }

    private static String uniqueFileUri(String targetFilePath, String fileBase, String extension) {
        String fullFileName = fileBase + extension;
        int nextUniqueSuffix = 0;
        File file = new File(targetFilePath, fullFileName);
        while (file.exists()) {
            nextUniqueSuffix++;
            fullFileName = fileBase + nextUniqueSuffix + extension;
            file = new File(targetFilePath, fullFileName);
        }
        return "file://" + targetFilePath + File.separator + fullFileName;
    }

    /**
     * Copies the whole asset into targetFile through buffered streams in 8192-byte chunks. Any
     * read, write or close error is printed and rethrown to the caller. Both streams are closed in
     * finally, input first.
     */
    private static void copyStream(AssetFileDescriptor assetFileDescriptor, File targetFile) throws IOException {
        InputStream inp = null;
        OutputStream out = null;
        try {
            byte[] buf = new byte[8192];
            inp = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(targetFile));
            int len;
            while ((len = inp.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inp != null) {
                    inp.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

	/**
	 * These lifecycle overrides only call the superclass.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
    @Override
    public void onResume() {
    	super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Page count and page content come from the same string-array resources that getPhotoPath
     * reads, so page positions and photo indices line up.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps page position to a weak reference to its fragment, so the caption toggle can reach
         * live pages without keeping them in memory after the pager drops them.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs;

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
        }

        @Override
        public final int getCount() {
            // Reads the array again on every call, so the count matches the photo_files resource.
            return getResources().getStringArray(R.array.Gallery204883_photo_files).length;
        }

        /**
         * Assumes the titles and captions arrays have at least as many entries as photo_files; it
         * returns null when resources or any array is null.
         */
        @Override
        public final Fragment getItem(int position) {
            String fullPath;
            String title;
            String caption;
            String[] files;
            String[] titles;
            String[] captions;
            Resources resources = getResources();
            if (resources == null) return null;
            files = resources.getStringArray(R.array.Gallery204883_photo_files);
            titles = resources.getStringArray(R.array.Gallery204883_photo_titles);
            captions = resources.getStringArray(R.array.Gallery204883_photo_captions);
            if (files == null || titles == null || captions == null) return null;
            fullPath = "Gallery204883/gallery_2/" + files[position];
            title = titles[position];
            caption = captions[position];

            // Each new fragment starts with the caption state that is current when it is created.
            return PhotoViewerFragment.newInstance(fullPath, title, caption,
                    captionsShown, viewSettings);
        }

        @Override public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Clears the weak reference but keeps its map key; instantiateItem replaces the entry
            // when the page comes back.
            WeakReference<Fragment> weakReference = fragmentRefs.get(position);
            if (weakReference != null) {
                weakReference.clear();
            }
        }

        @Override public final Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) item;
                // Any older reference stored for this position is cleared before the new one
                // replaces it.
                WeakReference<Fragment> weakReference = fragmentRefs.get(position);
                if (weakReference != null) {
                    weakReference.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(photoViewerFragment));
            }
            return item;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the caption flag before calling the superclass, with true as the value when the
        // key is absent.
        if (savedInstanceState != null) {
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // Stores the flag under the same "CaptionState" key that onCreate and
            // onRestoreInstanceState read.
            bundle.putBoolean("CaptionState", captionsShown);
        }
    }

}
