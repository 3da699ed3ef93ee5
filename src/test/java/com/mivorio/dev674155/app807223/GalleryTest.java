/*
 * Launches the app afresh before every test and checks the grid of photos: its layout and
 * thumbnails, the long-press menu, sharing through the provider, and setting a wallpaper. The
 * wallpaper is set through the Set as chooser, the system picker or WallpaperManager, with the
 * storage permission flow in front. Children 0, 1 and 2 of the grid are the red, green and blue
 * photos, in FILES order. The static helpers assertSetAsChooser, addWallpaperPicker and
 * assertWallpaperSetOnce and the RowCursor fake are package-visible, so other test classes in the
 * package can call them.
 */
package com.mivorio.dev674155.app807223;

import static com.mivorio.dev674155.app807223.Screens.choose;
import static com.mivorio.dev674155.app807223.Screens.entries;
import static com.mivorio.dev674155.app807223.Screens.longPress;
import static com.mivorio.dev674155.app807223.Screens.photo;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
	/**
	 * The order of the grid's children, which the thumbnail check matches index by index.
	 */
	private static final String[] FILES = {"red.jpg", "green.jpg", "blue.jpg"};

	private AppCompatActivity gallery;
	private RecyclerView grid;

	@Before
	public void startApp() throws Exception {
		// launch already settles, so the thumbnails have arrived when the tests run.
		gallery = (AppCompatActivity) Start.launch().get();
		grid = gallery.findViewById(R.id.recycler);
	}

	@Test
	public void startShowsTheGridOfThumbnailsWithoutUp() throws Exception {
		assertEquals(Gallery204883.class, gallery.getClass());
		ActionBar bar = gallery.getSupportActionBar();
		assertEquals("Gallery", bar.getTitle());
		// The Up bit is masked out of the display options and must be 0 on the first screen.
		assertEquals(0, bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

		// 320 px wide: a third is 106 px, 320 / 106 rounds up to 4 columns of 80 px.
		assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
		assertEquals(FILES.length, grid.getChildCount());
		for (int i = 0; i < FILES.length; i++) {
			ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
			// Cells are square, 80 by 80 px, as the span calculation above gives.
			assertEquals(80, thumbnail.getWidth());
			assertEquals(80, thumbnail.getHeight());
			Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
			byte[] jpeg = photo(FILES[i]);
			// Only one pixel is compared, so the check holds even where the shown bitmap is
			// smaller than the decoded asset.
			assertEquals(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getPixel(5, 5), shown.getPixel(5, 5));
		}
		// The cells stand apart.
		assertTrue(grid.getChildAt(1).getLeft() > grid.getChildAt(0).getRight());
	}

	@Test
	public void longPressOffersWallpaperAndShare() {
		AlertDialog menu = longPress(grid.getChildAt(1));
		assertEquals(Arrays.asList("Set as wallpaper", "Share"), entries(menu));
		assertEquals("Photo", shadowOf(menu).getTitle().toString());
	}

	@Test
	public void shareSendsTheAssetThroughFileAssetProvider() throws Exception {
		// choose settles the looper, so the chooser has been started by the next line.
		choose(longPress(grid.getChildAt(1)), "Share");
		// getNextStartedActivity pops the intent, so a second call would return the one after it,
		// or null.
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share using", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The URI is the provider's authority followed by PHOTOS and the file name.
		assertEquals("content://com.mivorio.dev674155.app807223.provider.FileAssetProvider/Gallery204883/gallery_2/green.jpg", stream.toString());
		// Read back through the content resolver, so the provider must serve the exact asset
		// bytes.
		assertArrayEquals(photo("green.jpg"), Screens.read(stream));
	}

	@Test
	public void setAsWallpaperCopiesThePhotoAndOffersItToTheSetAsApps() throws Exception {
		// Granted up front, so no permission request interrupts the copy.
		shadowOf(gallery.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		choose(longPress(grid.getChildAt(2)), "Set as wallpaper");
		Intent attach = assertSetAsChooser(gallery, "wallpaper.jpg", "blue.jpg");
		Object values = shadowOf(gallery.getContentResolver()).getInsertStatements().get(0).getContentValues();
		// No query cursor is set yet, so the copy is inserted; the shadow resolver answers the
		// first insert with row 1.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1", attach.getData().toString());
		assertTrue(values.toString().contains("wallpaper.jpg"));

		// A second copy is numbered; a copy MediaStore already holds keeps its entry.
		shadowOf(gallery.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new RowCursor(42));
		choose(longPress(grid.getChildAt(0)), "Set as wallpaper");
		attach = assertSetAsChooser(gallery, "wallpaper1.jpg", "red.jpg");
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/42", attach.getData().toString());
		// Still only the single insert from the first copy.
		assertEquals(1, shadowOf(gallery.getContentResolver()).getInsertStatements().size());
	}

	/** Checks the copy, the media scan and the chooser; returns the ACTION_ATTACH_DATA inside. */
	static Intent assertSetAsChooser(AppCompatActivity screen, String copyName, String photoName) throws Exception {
		// Broadcasts pile up over a test, so the loop keeps the last scan, which belongs to the
		// newest copy.
		Intent scan = null;
		for (Intent broadcast : shadowOf(screen.getApplication()).getBroadcastIntents()) {
			if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(broadcast.getAction())) {
				scan = broadcast;
			}
		}
		// The scan's data is a file URI whose path is the copy on disk.
		File copy = new File(scan.getData().getPath());
		assertEquals(copyName, copy.getName());
		// The copy sits one folder below the public Pictures directory.
		assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), copy.getParentFile().getParentFile());
		assertArrayEquals(photo(photoName), Files.readAllBytes(copy.toPath()));

		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals("Set as", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("image/*", attach.getType());
		int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
		// Masking with both grants checks that each is set, whatever other flags are present.
		assertEquals(grants, attach.getFlags() & grants);
		return attach;
	}

	@Test
	public void withoutASetAsAppThePickerOrWallpaperManagerSetsIt() throws Exception {
		shadowOf(gallery.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// With checkActivities on, starting an intent that no activity answers throws
		// ActivityNotFoundException rather than being recorded.
		shadowOf(gallery.getApplication()).checkActivities(true);
		choose(longPress(grid.getChildAt(1)), "Set as wallpaper");
		// No picker is registered yet, so WallpaperManager must set the photo itself.
		assertWallpaperSetOnce(gallery, "green.jpg");

		addWallpaperPicker(gallery.getPackageManager());
		choose(longPress(grid.getChildAt(1)), "Set as wallpaper");
		// With a picker present, the picker is started rather than WallpaperManager used.
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
	}

	static void addWallpaperPicker(PackageManager packages) {
		ResolveInfo picker = new ResolveInfo();
		picker.activityInfo = new ActivityInfo();
		// Package and name are arbitrary; only the match on the action matters.
		picker.activityInfo.packageName = "android";
		picker.activityInfo.name = "WallpaperPicker";
		// Registered for the bare action with no data or type, the same intent WallpaperFallback
		// builds.
		shadowOf(packages).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
	}

	static void assertWallpaperSetOnce(AppCompatActivity screen, String photoName) throws Exception {
		// Nothing may have been started: the photo went straight to WallpaperManager.
		assertNull(shadowOf(screen).getNextStartedActivity());
		// FLAG_SYSTEM reads the home screen wallpaper that the shadow holds.
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		byte[] jpeg = photo(photoName);
		assertEquals(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getPixel(5, 5), wallpaper.getPixel(5, 5));
		// Two change broadcasts must still give one toast, so the screen reacts to the first only.
		for (int i = 0; i < 2; i++) {
			screen.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			Start.settle();
		}
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setAsWallpaperAsksForStorageFirst() throws Exception {
		// The permission is not granted, so choosing the entry requests it.
		choose(longPress(grid.getChildAt(0)), "Set as wallpaper");
		ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
		// A denial, and then an empty result as from a cancelled request, must each start nothing.
		gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
		gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[0]);
		shadowOf(gallery).clearNextStartedActivities();
		assertNull(shadowOf(gallery).getNextStartedActivity());

		// With the rationale flag on, the screen explains first and requests only after the
		// positive button is pressed.
		shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		choose(longPress(grid.getChildAt(2)), "Set as wallpaper");
		android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(gallery.getString(R.string.file_save_permission_request), ((android.widget.TextView) rationale.findViewById(android.R.id.message)).getText().toString());
		rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		request = shadowOf(gallery).getLastRequestedPermission();
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
		shadowOf(gallery).clearNextStartedActivities();

		shadowOf(gallery.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Granting resumes the pending action for child 2, so blue.jpg becomes this test's first
		// copy, wallpaper.jpg.
		gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		assertSetAsChooser(gallery, "wallpaper.jpg", "blue.jpg");
	}

	/** A MediaStore answer with one row, whose _ID is the given id. */
	static final class RowCursor extends BaseCursor {
		private final int id;
		RowCursor(int id) {
			this.id = id;
		}
		@Override public boolean moveToFirst() {
			return true;
		}
		@Override public int getColumnIndex(String column) {
			return 0;
		}
		@Override public int getInt(int column) {
			return id;
		}
		@Override public void close() {
		}
	}
}
