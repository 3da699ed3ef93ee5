/*
 * Reads getIntent() at each call, so an intent replaced with setIntent is the one consulted; a
 * missing extra gives -1.
 */
package com.mivorio.dev674155.app807223;

import android.app.Activity;

/**
 * Finds the category a screen was opened for: the "categoryId" extra of its intent, else -1.
 */
public final class CategoryLookup {

	private CategoryLookup() {
	}

	public static int resolve(Activity activity) {
		return activity.getIntent().getIntExtra("categoryId", -1);
	}
}
