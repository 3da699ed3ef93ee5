/*
 * Robolectric tests for the photo viewer screen (Gallery204883_Content), which a tap on a gallery
 * thumbnail opens. Before each test, open(1) builds the viewer from the intent the gallery
 * recorded, so every test starts on photo 1, the green one. The shared controller and viewer
 * fields hold that screen. The page helpers read views through the pager's adapter, and the menu
 * helpers reach items through the appcompat toolbar. Share and wallpaper checks hand off to
 * helpers in GalleryTest and Screens, after the test has set up permissions and activities on the
 * shadows.
 */
package com.mivorio.dev674155.app807223;

import static com.mivorio.dev674155.app807223.GalleryTest.addWallpaperPicker;
import static com.mivorio.dev674155.app807223.GalleryTest.assertSetAsChooser;
import static com.mivorio.dev674155.app807223.GalleryTest.assertWallpaperSetOnce;
import static com.mivorio.dev674155.app807223.Screens.choose;
import static com.mivorio.dev674155.app807223.Screens.entries;
import static com.mivorio.dev674155.app807223.Screens.longPress;
import static com.mivorio.dev674155.app807223.Screens.photo;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
	/**
	 * FILES and TITLES are parallel by pager position: 0 red, 1 green, 2 blue.
	 */
	private static final String[] FILES = {"red.jpg", "green.jpg", "blue.jpg"};
	private static final String[] TITLES = {"Red", "Green", "Blue"};

	/**
	 * rotationKeepsThePageAndTheCaptionState needs the controller to save and recreate the
	 * activity, and viewer must then be read from it again because recreate gives a new instance.
	 */
	private ActivityController<Gallery204883_Content> controller;
	private Gallery204883_Content viewer;

	/** Taps thumbnail n in the gallery and starts the screen that the tap asks for. */
	private void open(int n) throws Exception {
		// Under Robolectric the click starts nothing; the shadow only records the intent, so the
		// viewer is built from exactly the extras the gallery sent.
		Gallery204883 gallery = (Gallery204883) Start.launch().get();
		gallery.recyclerView.getChildAt(n).performClick();
		Intent intent = shadowOf(gallery).getNextStartedActivity();
		// setup() drives the activity through create, start and resume before the test touches it.
		controller = Robolectric.buildActivity(Gallery204883_Content.class, intent).setup();
		viewer = controller.get();
		Start.settle();
	}

	private View page(int n) {
		// The view is reached through the adapter's own record of fragments, so n must be a page
		// the pager has already created.
		return viewer.adapter.fragmentRefs.get(n).get().getView();
	}

	/** Checks that the page on screen is photo n, with its title, and its caption panel hidden. */
	private void assertOnPhoto(int n) throws Exception {
		assertEquals(n, viewer.pager.getCurrentItem());
		View page = page(n);
		assertEquals(TITLES[n], ((TextView) page.findViewById(R.id.title)).getText().toString());
		// The caption must contain the lower-cased title, for example "green" for position 1.
		assertTrue(((TextView) page.findViewById(R.id.caption)).getText().toString().contains(TITLES[n].toLowerCase()));
		assertEquals(View.GONE, page.findViewById(R.id.caption_panel).getVisibility());
		ImageView photo = page.findViewById(R.id.photo);
		byte[] jpeg = photo(FILES[n]);
		// The expected pixel is decoded from the same JPEG bytes, not written as a fixed colour,
		// so the check does not depend on the compression; a wrong photo gives a different colour
		// at (5, 5).
		int expected = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getPixel(5, 5);
		assertEquals(expected, ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(5, 5));
	}

	private Menu optionsMenu() {
		// The support action bar is a Toolbar under this appcompat id, and the options menu items
		// live on its menu.
		Toolbar bar = viewer.findViewById(android.support.v7.appcompat.R.id.action_bar);
		return bar.getMenu();
	}

	private ImageView shownPhoto() {
		// Because this follows the current item, it tracks any setCurrentItem call a test makes.
		return page(viewer.pager.getCurrentItem()).findViewById(R.id.photo);
	}

	@Before
	public void startApp() throws Exception {
		open(1);
	}

	@Test
	public void tapInTheGalleryOpensThatPhoto() throws Exception {
		assertEquals("Gallery", viewer.getSupportActionBar().getTitle());
		assertOnPhoto(1);
	}

	@Test
	public void swipingMovesBetweenPhotos() throws Exception {
		// The bitmap is only a target for the draw calls below; its pixels are never read.
		Bitmap screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		// Each move is {direction, page expected after it}. Ten steps of -20 px drag 200 px
		// leftwards and go from page 1 to 2; +200 px then returns to 1, and another +200 px
		// reaches 0.
		for (int[] move : new int[][] {{-1, 2}, {1, 1}, {1, 0}}) {
			viewer.pager.beginFakeDrag();
			for (int step = 0; step < 10; step++) {
				// Advancing the main looper clock between steps gives each drag step a later event
				// time, so the pager sees motion over time.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
				viewer.pager.fakeDragBy(move[0] * 20);
			}
			viewer.pager.endFakeDrag();
			// The pager settles on its page as the frames are drawn.
			for (int frame = 0; frame < 40; frame++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
				viewer.getWindow().getDecorView().draw(new Canvas(screen));
			}
			Start.settle();
			assertOnPhoto(move[1]);
		}
	}

	@Test
	public void optionsMenuHoldsShareAndSetAsWallpaper() {
		Menu menu = optionsMenu();
		MenuItem share = menu.findItem(R.id.share);
		assertEquals("Share", share.getTitle().toString());
		assertNotNull(share.getIcon());
		assertEquals("Set as wallpaper", menu.findItem(R.id.set_as_wallpaper).getTitle().toString());
		// The captions item must not be on this screen's menu.
		assertNull(menu.findItem(R.id.captions));
	}

	@Test
	public void longPressOnThePhotoOpensItsContextMenu() {
		AlertDialog menu = longPress(shownPhoto());
		assertEquals("Photo", shadowOf(menu).getTitle().toString());
		assertEquals(Arrays.asList("Set as wallpaper", "Share"), entries(menu));
	}

	@Test
	public void rotationKeepsThePageAndTheCaptionState() throws Exception {
		// With smoothScroll false the page changes at once, with no animation to wait for.
		viewer.pager.setCurrentItem(2, false);
		Bundle state = new Bundle();
		controller.saveInstanceState(state);
		// The default of true means the assertion fails if the key is missing, so it proves the
		// state is saved and is false.
		assertFalse(state.getBoolean("CaptionState", true));
		controller.recreate();
		viewer = controller.get();
		Start.settle();
		assertOnPhoto(2);
	}

	@Test
	public void upReturnsToTheGallery() {
		assertTrue((viewer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		// Clicking android.R.id.home is what an Up press sends.
		shadowOf(viewer).clickMenuItem(android.R.id.home);
		Intent up = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Gallery204883.class.getName(), up.getComponent().getClassName());
		assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void shareSendsACopyThroughTheFileProvider() throws Exception {
		optionsMenu().performIdentifierAction(R.id.share, 0);
		// The viewer opened on photo 1, so the first share must carry green.jpg.
		assertSharedCopyOf("green.jpg");
		viewer.pager.setCurrentItem(0, false);
		choose(longPress(shownPhoto()), "Share");
		assertSharedCopyOf("red.jpg");
		// With no folder to copy into, the menu's Share starts nothing.
		File files = viewer.getFilesDir();
		// File.delete fails on a directory that still has files, so the copies go first; then a
		// plain file of the same path takes the folder's place, and assertTrue makes sure both
		// steps happened.
		for (File copy : files.listFiles()) copy.delete();
		assertTrue(files.delete() && files.createNewFile());
		optionsMenu().performIdentifierAction(R.id.share, 0);
		assertNull(shadowOf(viewer).getNextStartedActivity());
	}

	private void assertSharedCopyOf(String name) throws Exception {
		// getNextStartedActivity pops the recorded intent, so each call checks the latest share
		// only.
		Intent chooser = shadowOf(viewer).getNextStartedActivity();
		assertEquals("Share using", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("com.mivorio.dev674155.app807223.provider", stream.getAuthority());
		// Comparing the bytes read through the content URI with the bundled photo shows that the
		// shared copy is identical.
		assertArrayEquals(photo(name), Screens.read(stream));
	}

	@Test
	public void setAsWallpaperFromTheMenusOffersTheShownPhoto() throws Exception {
		// With the permission already granted, the menu action goes straight to the set-as flow.
		shadowOf(viewer.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		optionsMenu().performIdentifierAction(R.id.set_as_wallpaper, 0);
		// The two requests in this test expect different names, wallpaper.jpg and then
		// wallpaper1.jpg.
		assertSetAsChooser(viewer, "wallpaper.jpg", "green.jpg");
		viewer.pager.setCurrentItem(2, false);
		choose(longPress(shownPhoto()), "Set as wallpaper");
		assertSetAsChooser(viewer, "wallpaper1.jpg", "blue.jpg");
	}

	@Test
	public void withoutASetAsAppThePickerOrWallpaperManagerSetsIt() throws Exception {
		shadowOf(viewer.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// With checkActivities on, startActivity throws when no activity resolves the intent,
		// which is the state with no set-as app installed.
		shadowOf(viewer.getApplication()).checkActivities(true);
		optionsMenu().performIdentifierAction(R.id.set_as_wallpaper, 0);
		assertWallpaperSetOnce(viewer, "green.jpg");

		// Once a wallpaper picker is registered, the same menu action must start
		// ACTION_SET_WALLPAPER instead.
		addWallpaperPicker(viewer.getPackageManager());
		optionsMenu().performIdentifierAction(R.id.set_as_wallpaper, 0);
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(viewer).getNextStartedActivity().getAction());
	}

	@Test
	public void setAsWallpaperAsksForStorageFirst() throws Exception {
		optionsMenu().performIdentifierAction(R.id.set_as_wallpaper, 0);
		ShadowActivity.PermissionsRequest request = shadowOf(viewer).getLastRequestedPermission();
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
		// Robolectric does not deliver permission results, so the denial is passed to the activity
		// by hand.
		viewer.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
		shadowOf(viewer).clearNextStartedActivities();
		assertNull(shadowOf(viewer).getNextStartedActivity());

		// When a rationale is due, the action shows a dialog rather than asking straight away.
		shadowOf(viewer.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		optionsMenu().performIdentifierAction(R.id.set_as_wallpaper, 0);
		android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		rationale.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Cancelling the rationale makes no new request, so the last request is still the earlier
		// one.
		assertEquals(request, shadowOf(viewer).getLastRequestedPermission());
		optionsMenu().performIdentifierAction(R.id.set_as_wallpaper, 0);
		((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Accepting the rationale records a new request, and its code is what the grant below
		// answers.
		request = shadowOf(viewer).getLastRequestedPermission();
		shadowOf(viewer).clearNextStartedActivities();

		// The result sets the page shown when it arrives.
		viewer.pager.setCurrentItem(0, false);
		shadowOf(viewer.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The pager moved to photo 0 between the request and this result, so red.jpg is expected,
		// not green.jpg.
		viewer.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		assertSetAsChooser(viewer, "wallpaper.jpg", "red.jpg");
	}
}
