/*
 * Stand-in for an SDK 36 class that Robolectric 4.18.1's wallpaper shadow names in its method
 * signatures; the SDK 35 jar lacks it, so WallpaperManager could not load in the tests without it.
 * Nothing creates or uses one.
 */
package android.app.wallpaper;

/**
 * Lives in android.app.wallpaper so its full name matches the one the shadow's signatures use.
 */
public final class WallpaperDescription {
}
