/*
 * A static helper with a private constructor; start hands the intent to the source screen's
 * startActivity unchanged and adds no flags.
 */
package com.mivorio.dev674155.app807223;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the screens that one screen opens from another.
 */
public final class ActivityLauncher {

	private ActivityLauncher() {
	}

	public static void start(Activity from, Intent intent) {
		from.startActivity(intent);
	}
}
