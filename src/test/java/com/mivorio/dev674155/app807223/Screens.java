/*
 * longPress and choose drive context menus shown as framework AlertDialogs, and entries lists
 * their titles; photo, read and bytes give the expected bytes from the assets or from a content
 * URI.
 */
package com.mivorio.dev674155.app807223;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** What the tests do as a user, or as another app, does. */
final class Screens {
	static final String PHOTOS = "Gallery204883/gallery_2/";

	private Screens() {
	}

	/** Long-presses the view and returns the context menu that opens. */
	static AlertDialog longPress(View view) {
		// The long press must be handled, and the newest dialog is taken as its menu; a
		// support-library dialog would fail the cast.
		assertTrue(view.performLongClick());
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static List<String> entries(AlertDialog menu) {
		ListAdapter items = menu.getListView().getAdapter();
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < items.getCount(); i++) {
			titles.add(items.getItem(i).toString());
		}
		return titles;
	}

	static void choose(AlertDialog menu, String title) throws Exception {
		ListView list = menu.getListView();
		// The title must be present; when it is absent, indexOf gives -1.
		int position = entries(menu).indexOf(title);
		// No item view is passed; the click listener gets the position and its id.
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
		Start.settle();
	}

	static byte[] photo(String name) throws IOException {
		return bytes(context().getAssets().open(PHOTOS + name));
	}

	static byte[] read(Uri uri) throws IOException {
		return bytes(context().getContentResolver().openInputStream(uri));
	}

	static byte[] bytes(InputStream in) throws IOException {
		// The stream is closed even when the copy fails.
		try (InputStream stream = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			stream.transferTo(out);
			return out.toByteArray();
		}
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}
}
