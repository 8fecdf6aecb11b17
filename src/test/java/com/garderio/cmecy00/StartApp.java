package com.garderio.cmecy00;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Plays the host that starts the app: it resolves the manifest's launcher, starts it, answers what a
 * phone answers (media, permissions granted), lets the looper and the frames run until the screens
 * stop changing, and saves each screen that comes to the front as target/screens/N-Name.png. Run with
 * mvn -q test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Host.PERMISSIONS);
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		File dir = new File("target/screens");
		dir.mkdirs();
		for (int screen = 1; intent != null; screen++) {
			Activity activity = Host.start(intent);
			String name = activity.getClass().getSimpleName();
			System.out.println("Screen " + screen + ": " + name);
			View decor = activity.getWindow().getDecorView();
			Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			// A frame every 16 ms until another screen starts or ten seconds pass; the last one is saved.
			intent = null;
			for (int ms = 0; ms < 10000 && intent == null; ms += 16) {
				ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
				Thread.sleep(16);
				intent = shadowOf(app).getNextStartedActivity();
				if (intent == null)
					decor.draw(new Canvas(frame));
			}
			try (FileOutputStream out = new FileOutputStream(new File(dir, screen + "-" + name + ".png"))) {
				frame.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}
}
