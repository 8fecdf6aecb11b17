/*
 * Robolectric helpers for the tests. They start MainActivity or any screen from an intent, advance
 * the main looper in 16 ms frames, and send touches and clicks. They also find the views that
 * MengActivity and PhotoActivity add, by their position in the RelativeLayout, and read bitmap
 * pixels from the figure and its background. Positions follow the order in which findView adds
 * views: figure frame 0, right background 1, list grid 2, colour grid 3, arc menu 4.
 */
package com.garderio.cmecy00;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** What the tests do as the phone and the user: start screens, run time, tap, read pixels. */
class Host {
	static final String[] PERMISSIONS = { "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA" };

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static MainActivity startMain(boolean granted) {
		// Gives every media source a length of 500 ms and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
		// Without granting, the permission checks of the started screens see the permissions as
		// missing.
		if (granted)
			shadowOf(app()).grantPermissions(PERMISSIONS);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static <T extends Activity> T start(Intent intent) {
		try {
			// The class to build is read from the intent's component, so any started intent can be
			// built.
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Lets time pass as on a phone, a frame at a time, until a screen is started. */
	static Intent runUntilStarted(long maxMillis) throws InterruptedException {
		Intent next = null;
		// Each pass runs 16 ms of looper time and also sleeps 16 ms of real time; it stops at the
		// first started activity or after maxMillis, and returns null then.
		for (long ms = 0; ms < maxMillis && next == null; ms += 16) {
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
			Thread.sleep(16);
			next = shadowOf(app()).getNextStartedActivity();
		}
		return next;
	}

	static void touch(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
	}

	/** The dress-up screen as the intro hands over to it, skipped with a touch. */
	static MengActivity startMeng() {
		MainActivity main = startMain(true);
		touch(main.findViewById(R.id.relativeLayout1));
		return start(shadowOf(app()).getNextStartedActivity());
	}

	static File dir(String name) {
		return new File(app().getExternalFilesDir(null), name);
	}

	static String configPath() {
		// Built by the same concatenation as MengActivity's ConfigPath, so tests read and seed the
		// same file.
		return app().getExternalFilesDir(null) + "client_config.xml";
	}

	/** The child views that MengActivity and PhotoActivity add to their RelativeLayout. */
	static View part(Activity activity, int index) {
		ViewGroup layout = (ViewGroup) activity.findViewById(R.id.LinearLayout01);
		return ((ViewGroup) layout.getChildAt(0)).getChildAt(index);
	}

	static GridView grid(Activity activity) {
		return (GridView) part(activity, 2);
	}

	static void tapCell(GridView grid, int position) {
		// Builds a fresh cell view from the adapter and clicks the view with that id in it, so the
		// grid need not be laid out.
		grid.getAdapter().getView(position, null, grid).findViewById(100011).performClick();
	}

	/**
	 * Child 0 of the arc menu is its own button, so item n is child n + 1.
	 */
	static void arcItem(Activity activity, int arcIndex, int item) {
		((ViewGroup) part(activity, arcIndex)).getChildAt(item + 1).performClick();
	}

	static int figurePixel(MengActivity meng, int x, int y) {
		// Child 0 of the figure frame is the ImageView that FaceChangView's drawing is put into.
		View figure = ((ViewGroup) part(meng, 0)).getChildAt(0);
		return ((BitmapDrawable) ((android.widget.ImageView) figure).getDrawable()).getBitmap().getPixel(x, y);
	}

	static int backgroundPixel(Activity activity) {
		Bitmap bg = ((BitmapDrawable) part(activity, 0).getBackground()).getBitmap();
		// Reads the pixel in the middle column of the top rows of the frame's background bitmap.
		return bg.getPixel(bg.getWidth() / 2, 5);
	}

	/** Taps the button with that id on the dialog in front. */
	static void answer(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		// Gives the dismiss listeners and what they post 100 ms to run.
		pass(100);
	}

	static void pass(long millis) {
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}
}
