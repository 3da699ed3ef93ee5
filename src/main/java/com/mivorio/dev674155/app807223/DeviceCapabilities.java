/*
 * Reads the platform level and WallpaperManager afresh at each call and keeps no state.
 */
package com.mivorio.dev674155.app807223;

import android.app.WallpaperManager;
import android.os.Build;

/**
 * What this device lets the app do.
 */
public final class DeviceCapabilities {

	private DeviceCapabilities() {
	}

	/**
	 * True where the device has no wallpaper or does not let this app set one.
	 */
	public static boolean isRestricted() {
		// Needs MivorioApplication.onCreate to have run, since getInstance returns null before it.
		WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
		// isSetWallpaperAllowed exists from API N and isWallpaperSupported from M; below M neither
		// check exists, so the method returns false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
		}
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !manager.isWallpaperSupported();
	}
}
