/*
 * Serves files packed in the app's assets through a content provider, where the URI path minus its
 * leading slash is the asset path. query answers with a one-row cursor whose display name and data
 * columns both hold the URI's last path segment, and adds a size column only when the asset can be
 * opened as a file descriptor with a nonzero length. openAssetFile and openTypedAssetFile open the
 * same descriptor and turn any IOException into a FileNotFoundException with a localized message.
 * insert, update and delete change nothing, and getType reports JPEG for every URI. The
 * AssetManager is taken once in onCreate and used by every later open.
 */
package com.mivorio.dev674155.app807223;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

	/**
	 * Set in onCreate, which the platform runs before any query or open call reaches the provider.
	 */
	private AssetManager assets;
	
	@Override
	public boolean onCreate() 
	{
		assets = getContext().getAssets();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) 
	{
		// Drops the leading slash so the rest is a path relative to the assets root, e.g.
		// "/Gallery204883/gallery_2/a.jpg" becomes "Gallery204883/gallery_2/a.jpg".
		String path = uri.getPath().substring(1);
	
		long size = 0;
		if (path != null)
		{
			try
			{
				// openFd throws for an asset it cannot map as a descriptor, such as one stored
				// compressed; size then stays 0 and the size column is left out.
				AssetFileDescriptor fd = assets.openFd(path);
				if(fd != null)
				{
					size = fd.getLength();
					try {
						fd.close();
					} catch (IOException e) {
						// closing failures are ignored, the size is already known
					}
				}
				else
					size = 0;
	        }
			catch (IOException e) 
			{
				size = 0;
			}
		}
				
		String[] columns;
		// The column list and the row below must match in count and order: size 0 gives three
		// columns, while e.g. size 12345 gives four with the size second.
		if(size == 0)
			columns = new String[] { OpenableColumns.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.ImageColumns.DATA };
		else
			columns = new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.ImageColumns.DATA };
	    final MatrixCursor cursor = new MatrixCursor(columns);
	    if (size == 0) {
	      cursor.addRow(new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() });
	    }
	    else {
	      cursor.addRow(new Object[] { uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment() });
	    }
	    return cursor;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException
	{
		String path = uri.getPath().substring(1);
		if (path == null)
		{
			throw new FileNotFoundException(errorMessage(uri));
		}
		
		AssetFileDescriptor fd;
		try
		{
			// The open descriptor goes to the caller, who must close it.
			fd = assets.openFd(path);
		} 
		catch (IOException e)
		{
			throw new FileNotFoundException(errorMessage(uri));
		}
		return fd;
	}
	
	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter,	Bundle opts) throws FileNotFoundException 
	{
		String path = uri.getPath().substring(1);
		if (path == null)
		{
			throw new FileNotFoundException(errorMessage(uri));
		}
		
		AssetFileDescriptor fd;
		try
		{
			fd = assets.openFd(path);
		} 
		catch (IOException e)
		{
			throw new FileNotFoundException(errorMessage(uri));
		}
		return fd;
	}
	
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException 
	{
		return null;
	}
	
	/**
	 * Static so both open methods can call it; it reads the string through the application
	 * instance and formats the URI into it.
	 */
	private static String errorMessage(Uri uri)
	{
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}
}
