/*
 * Orders a screen's start-up: the detail overlay goes on the theme before super.onCreate, then the
 * status bar colour, the subclass's layout and the action bar. Resuming logs the screen and posts
 * onDelayedAdLoad one second later; pausing removes it, and once it has run no resume posts it
 * again. Up starts the parent that ParentNavigationHelper finds and finishes this screen.
 */
package com.mivorio.dev674155.app807223;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;

import java.util.Arrays;
import java.util.List;

/**
 * The base of the app's screens: theme, content, action bar, Up to the parent screen and the
 * delayed ad load.
 */
public abstract class MivorioActivity extends AppCompatActivity {
	private static final String TAG = "MivorioActivity";
	private static final long AD_LOAD_DELAY_MS = 1000;

	private final Handler adHandler = new Handler();
	private final Runnable delayedAdLoad = new Runnable() {
		public void run() {
			onDelayedAdLoad();
		}
	};
	/**
	 * Held per instance, so a screen the system re-creates, as after rotation, schedules the load
	 * again.
	 */
	private boolean adLoaded = false;

	/** Sets the screen's layout; called from onCreate. */
	protected abstract void setContentView();

	protected abstract boolean isToolbarEnabled();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	/** The screens from top to bottom: each screen's parent is the name before its own. */
	public abstract String[] getParentClassNamesArray();

	/** True where the screen colours the status bar itself. */
	protected abstract boolean getHandleCustomWindowColor();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	/** The DetailOverrides_* style applied over a detail screen's theme. */
	protected int getDetailOverridesResId() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Applied before super.onCreate so the overridden attributes are in the theme when the
		// window and action bar are built; true lets the overlay replace values the theme already
		// sets.
		if (isDetailActivity()) {
			getTheme().applyStyle(getDetailOverridesResId(), true);
		}
		super.onCreate(savedInstanceState);
		// setStatusBarColor exists only from Lollipop, so older devices keep the theme's colour.
		if (getHandleCustomWindowColor() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
		}
		setContentView();
		ActionBar bar = getSupportActionBar();
		if (bar != null) {
			if (isToolbarEnabled()) {
				// Up shows only where a parent is reachable, the same test onOptionsItemSelected
				// makes before acting on home.
				bar.setDisplayHomeAsUpEnabled(isParentReachable());
			} else {
				bar.hide();
			}
		}
	}

	protected void setToolbarTitle(int titleResId) {
		setTitle(titleResId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, getActivityTypeForAnalytics() + " screen: " + getActivityTitleForAnalytics());
		if (!adLoaded) {
			adHandler.postDelayed(delayedAdLoad, AD_LOAD_DELAY_MS);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A screen left within the delay never runs the load, and adLoaded stays false, so the
		// next resume schedules it afresh.
		adHandler.removeCallbacks(delayedAdLoad);
	}

	/** Runs once, a moment after the screen first shows; screens load their ads again here. */
	protected void onDelayedAdLoad() {
		// Overrides must call super, or adLoaded stays false and every resume posts another run.
		adLoaded = true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home && isParentReachable()) {
			Intent up = new Intent(this, ParentNavigationHelper.parentOf(this));
			// CLEAR_TOP closes the screens above a parent already in the task, and SINGLE_TOP lets
			// that instance take the intent in onNewIntent instead of being created anew.
			up.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(up);
			// Finishing covers a parent that was not below in the task, where CLEAR_TOP had
			// nothing to close.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Finds a screen's parent: the class named before its own in getParentClassNamesArray().
	 */
	public static class ParentNavigationHelper {

		/** Null for the first screen, one that is not listed, or a parent that is not in the app. */
		static Class<?> parentOf(MivorioActivity activity) {
			List<String> names = Arrays.asList(activity.getParentClassNamesArray());
			int index = names.indexOf(activity.getClass().getName());
			// For names {A, B, C} and a screen of class B, index is 1 and A is loaded; A itself
			// gives 0 and an unlisted class gives -1, both null.
			if (index < 1) {
				return null;
			}
			try {
				return Class.forName(names.get(index - 1));
			} catch (ClassNotFoundException e) {
				return null;
			}
		}

		/**
		 * True where the screen has a parent to go Up to. The style names the look of the
		 * caller's Up; every style reaches the same parent.
		 */
		public boolean isReachable(MivorioActivity activity, String style) {
			return parentOf(activity) != null;
		}
	}
}
