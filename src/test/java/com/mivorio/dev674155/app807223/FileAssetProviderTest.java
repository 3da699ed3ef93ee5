/*
 * Queries the gallery's provider as a receiving app would. For an existing asset, the row must
 * give the name, byte size, JPEG type and the name in DATA, and getType and both open calls must
 * agree with the asset's bytes. For a path with no asset, the row keeps only the name and both
 * opens throw FileNotFoundException naming the URI.
 */
package com.mivorio.dev674155.app807223;

import static com.mivorio.dev674155.app807223.Screens.photo;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;

/** What an app that receives the gallery's share reads through its ContentResolver. */
@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
	/**
	 * The provider's authority followed by an asset path: BASE + PHOTOS + "blue.jpg" names the
	 * asset PHOTOS + "blue.jpg".
	 */
	private static final String BASE = "content://com.mivorio.dev674155.app807223.provider.FileAssetProvider/";

	private final ContentResolver resolver = Screens.context().getContentResolver();

	@Test
	public void describesAndServesTheAsset() throws Exception {
		Uri uri = Uri.parse(BASE + Screens.PHOTOS + "blue.jpg");
		byte[] jpeg = photo("blue.jpg");
		try (Cursor row = resolver.query(uri, null, null, null, null)) {
			assertTrue(row.moveToFirst());
			assertEquals("blue.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
			// The size must equal the asset's byte count as read directly from the AssetManager.
			assertEquals(jpeg.length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
			assertEquals("image/jpeg", row.getString(row.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)));
			// DATA carries the bare file name, not a filesystem path.
			assertEquals("blue.jpg", row.getString(row.getColumnIndex(MediaStore.Images.ImageColumns.DATA)));
		}
		assertEquals("image/jpeg", resolver.getType(uri));
		assertArrayEquals(jpeg, Screens.bytes(resolver.openAssetFileDescriptor(uri, "r").createInputStream()));
		assertArrayEquals(jpeg, Screens.bytes(resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()));
	}

	@Test
	public void aPathThatIsNoAssetIsNotFound() throws Exception {
		Uri uri = Uri.parse(BASE + Screens.PHOTOS + "missing.jpg");
		try (Cursor row = resolver.query(uri, null, null, null, null)) {
			// No size is known, so the column is left out.
			assertEquals(-1, row.getColumnIndex(OpenableColumns.SIZE));
			assertTrue(row.moveToFirst());
			// With SIZE absent, the name is column 0.
			assertEquals("missing.jpg", row.getString(0));
		}
		try {
			resolver.openAssetFileDescriptor(uri, "r");
			fail();
		} catch (FileNotFoundException e) {
			// The message is "Unable to open " followed by the whole URI.
			assertEquals("Unable to open " + uri, e.getMessage());
		}
		try {
			resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
			fail();
		} catch (FileNotFoundException e) {
			assertEquals("Unable to open " + uri, e.getMessage());
		}
	}
}
