/*
 * The tag is read at delivery, not at request time, which is what catches a view rebound while its
 * load ran.
 */
package com.mivorio.dev674155.app807223;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * An ImageView waiting for the photo at an asset path. The view's tag names the path it waits
 * for; a view that was rebound to another path meanwhile keeps its image.
 */
public final class ThumbnailRequest {

	private final ImageView view;
	private final String path;

	public ThumbnailRequest(ImageView view, String path) {
		this.view = view;
		this.path = path;
	}

	void deliver(BitmapDrawable drawable) {
		// path must not be null; a null tag simply fails the match.
		if (path.equals(view.getTag())) {
			view.setImageDrawable(drawable);
		}
	}
}
