/*
 * Builds a fresh ACTION_SET_WALLPAPER intent at each use, and isAvailable resolves it against the
 * PackageManager. start does no check of its own, and where no activity matches, startActivity
 * throws ActivityNotFoundException, so isAvailable comes first.
 */
package com.mivorio.dev674155.app807223;

import android.app.Activity;
import android.content.Intent;

/**
 * The system's own wallpaper picker, for when no app takes a photo through the "set as" chooser.
 */
public final class WallpaperFallback {

	private WallpaperFallback() {
	}

	private static Intent pickerIntent() {
		return new Intent(Intent.ACTION_SET_WALLPAPER);
	}

	/**
	 * True where an activity answers the wallpaper picker's action.
	 */
	public static boolean isAvailable() {
		MivorioApplication app = MivorioApplication.getInstance();
		return pickerIntent().resolveActivity(app.getPackageManager()) != null;
	}

	public static void start(Activity activity) {
		activity.startActivity(pickerIntent());
	}
}
