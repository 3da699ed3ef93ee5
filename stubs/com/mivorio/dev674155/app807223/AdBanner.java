/*
 * Stand-in for the ad service, which is not rebuilt here: no ad is fetched or shown, and the slot
 * that a banner would fill stays collapsed, so the screens' calls run as they would.
 */
package com.mivorio.dev674155.app807223;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdBanner {

	private AdBanner() {
	}

	public static void show(Activity activity, LinearLayout container) {
		show(activity, container, AdPlacement.AdPosition.UP);
	}

	public static void show(Activity activity, LinearLayout container, AdPlacement.AdPosition position) {
		container.setVisibility(View.GONE);
	}
}
