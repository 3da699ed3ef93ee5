/*
 * Keeps one instance per process, made from the application context on the first getInstance, so
 * it holds no screen. fetch returns a cached drawable by asset path, or returns null and starts a
 * Glide bitmap load whose callback caches the result and then delivers it. A null return means
 * pending, not absent.
 */
package com.mivorio.dev674155.app807223;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * The app's image loader. Photos are decoded from the assets through Glide, so that
 * GlideConfiguration applies to each, and the drawables made are kept for later fetches.
 */
public final class ViewSettings {

	private static ViewSettings instance;

	private final Context context;
	private final LruCache<String, BitmapDrawable> drawables;

	private ViewSettings(Context context) {
		this.context = context;
		// An eighth of the heap, counted in bytes.
		drawables = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String path, BitmapDrawable drawable) {
				return drawable.getBitmap().getByteCount();
			}
		};
	}

	public static synchronized ViewSettings getInstance(Context context) {
		if (instance == null) {
			instance = new ViewSettings(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Returns the drawable for the asset path at once where it is held. Else returns null, loads
	 * it in the background and hands it to the request on the main thread.
	 */
	public BitmapDrawable fetch(final String path, final ThumbnailRequest request) {
		// Loads are not merged: two misses for one path before the first load ends start two
		// loads, and the later put replaces the earlier entry.
		BitmapDrawable held = drawables.get(path);
		if (held != null) {
			return held;
		}
		Glide.with(context).load(Uri.parse("file:///android_asset/" + path)).asBitmap().into(new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
				BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
				drawables.put(path, drawable);
				request.deliver(drawable);
			}
		});
		return null;
	}
}
