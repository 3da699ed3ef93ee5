/*
 * Forbids wallpaper setting on the shadow WallpaperManager and launches the gallery. It then
 * checks that the grid's long-press menu, the viewer's toolbar menu and the viewer photo's
 * long-press menu keep Share and drop every wallpaper entry. The viewer is built from the exact
 * intent that the grid tap started.
 */
package com.mivorio.dev674155.app807223;

import static com.mivorio.dev674155.app807223.Screens.entries;
import static com.mivorio.dev674155.app807223.Screens.longPress;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Collections;

/**
 * A device that does not let the app set a wallpaper. The gallery reads that once, when its class
 * loads, so this class runs in a sandbox of its own: the other tests draw natively, this one not.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class RestrictedDeviceTest {

	@Test
	public void noScreenOffersAWallpaperEntry() throws Exception {
		// Set before launch, so the restriction is in place when the gallery first reads it; on
		// SDK N and later this alone makes isRestricted return true.
		shadowOf(WallpaperManager.getInstance(Screens.context())).setIsSetWallpaperAllowed(false);
		Gallery204883 gallery = (Gallery204883) Start.launch().get();
		assertEquals(Collections.singletonList("Share"), entries(longPress(gallery.recyclerView.getChildAt(0))));

		gallery.recyclerView.getChildAt(0).performClick();
		Intent open = shadowOf(gallery).getNextStartedActivity();
		Gallery204883_Content viewer = Robolectric.buildActivity(Gallery204883_Content.class, open).setup().get();
		// Lets the toolbar menu and the photo load finish before they are inspected.
		Start.settle();
		// The viewer's options menu sits on the AppCompat toolbar that carries the action_bar id.
		Menu options = ((Toolbar) viewer.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
		assertNotNull(options.findItem(R.id.share));
		assertNull(options.findItem(R.id.set_as_wallpaper));
		assertEquals(Arrays.asList("Share"), entries(longPress(viewer.findViewById(R.id.photo))));
	}
}
