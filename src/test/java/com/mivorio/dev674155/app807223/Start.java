/*
 * Launches the app's launcher activity the way the device would and pumps the main thread until
 * its background image loads land; the other tests start with launch and wait with settle. Its own
 * test prints the shown view tree, one line per view indented by depth, and draws the window into
 * a PNG.
 */
package com.mivorio.dev674155.app807223;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The host's part: Robolectric stands in for the device. It creates the app's Application, starts
 * the activity of the manifest's MAIN/LAUNCHER entry, prints the visible texts and views and
 * writes the screen to target/start.png. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/** Starts the launcher activity as the device does, and waits for its images. */
	static ActivityController<? extends Activity> launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Null where the manifest has no MAIN/LAUNCHER entry, and getComponent then throws.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws ClassCastException where the named class is not an Activity.
		Class<? extends Activity> main = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup takes the activity through create, start, post-create, resume and visible, so it
		// has been laid out.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(main, intent).setup();
		settle();
		return controller;
	}

	/** Runs the main thread's queue until the images that are loading in the background arrive. */
	static void settle() throws Exception {
		// Fifty rounds give 2 s of looper time, enough to run the 1 s delayed ad load, and about 1
		// s of real sleep, in which Glide's background threads post their results.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
			Thread.sleep(20);
		}
	}

	@Test
	public void start() throws Exception {
		Activity activity = launch().get();
		View screen = activity.getWindow().getDecorView();
		System.out.println("Screen of " + activity.getClass().getName() + ":");
		print(screen, "  ");
		// Relies on the layout from setup; a zero width or height would make createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		File png = new File("target/start.png");
		try (OutputStream out = new FileOutputStream(png)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture of the screen: " + png.getAbsolutePath());
	}

	private static void print(View view, String indent) {
		// isShown is false when the view or any ancestor is not visible, so hidden subtrees are
		// skipped whole.
		if (!view.isShown()) {
			return;
		}
		String line = indent + view.getClass().getSimpleName();
		// Only positive ids are looked up as resource names.
		if (view.getId() != View.NO_ID && view.getId() > 0) {
			line += " #" + view.getResources().getResourceEntryName(view.getId());
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line += " \"" + ((TextView) view).getText() + "\"";
		}
		if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			// The size printed is the view's size, not the bitmap's.
			line += " image " + view.getWidth() + "x" + view.getHeight();
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
