/*
 * Exercises the photo screen against three photos saved from the dress-up screen. It covers
 * ordering, preview, delete, and share with an optional crop. It also covers editing a photo back
 * into MengActivity, saving over it, and the R2Activity splash that reopens a saved look. Setup
 * saves the photos one at a time and records each new file's path, so tests can compare grid items
 * and files against known backgrounds. PhotoActivity is reached through the intent MengActivity
 * started for a result, and its result is fed back to MengActivity by hand.
 */
package com.garderio.cmecy00;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
	private static final int BLUE = 0x90, CORAL = 0xFF; // red of the two backgrounds
	private MengActivity meng;
	/**
	 * Paths in save order: index 1 is the coral photo with hair and a red body, while indexes 0
	 * and 2 are blue.
	 */
	private final String[] saved = new String[3];

	/** Three photos saved from the dress-up screen: blue; coral with hair 2 and a red body; blue. */
	@Before
	public void saveThreePhotos() throws InterruptedException {
		meng = Host.startMeng();
		GridView grid = Host.grid(meng);
		for (int i = 0; i < 3; i++) {
			grid.performItemClick(null, 0, 0);
			// i % 2 picks background cells 0, 1, 0, giving blue, coral, blue.
			Host.tapCell(grid, i % 2);
			// The grid goes back to the categories before another category is opened.
			meng.onBackPressed();
			if (i == 1) {
				grid.performItemClick(null, 4, 0);
				Host.tapCell(grid, 1);
				grid.performItemClick(null, 1, 0);
				Host.tapCell((GridView) Host.part(meng, 3), 0);
				meng.onBackPressed();
			}
			saved[i] = save();
		}
	}

	private String save() throws InterruptedException {
		// Keeps saves at least 5 ms apart. The new file is then found as the one missing from the
		// earlier listing, or null if none appeared.
		Thread.sleep(5);
		List<File> before = Arrays.asList(Host.dir("myFace").listFiles());
		Host.arcItem(meng, 4, 0);
		for (File file : Host.dir("myFace").listFiles())
			if (!before.contains(file))
				return file.getPath();
		return null;
	}

	private ShadowActivity.IntentForResult openPhotos() {
		Host.arcItem(meng, 4, 1);
		return shadowOf(meng).getNextStartedActivityForResult();
	}

	private static int red(String photo) {
		// Red of pixel (182,5) of the saved file, compared against BLUE or CORAL.
		return Color.red(BitmapFactory.decodeFile(photo).getPixel(182, 5));
	}

	@Test
	public void photosNewestFirstTapShowsOneAndDeleteAsksFirst() {
		PhotoActivity photos = Host.start(openPhotos().intent);
		GridView grid = Host.grid(photos);
		// Newest first: the last save is item 0 and the first save is item 2.
		assertEquals(saved[2], grid.getAdapter().getItem(0));
		assertEquals(saved[0], grid.getAdapter().getItem(2));
		assertEquals(BLUE, Color.red(Host.backgroundPixel(photos)));
		// The preview starts on item 0, which is blue, and tapping item 1 shows the coral photo.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		assertEquals(CORAL, Color.red(Host.backgroundPixel(photos)));

		Host.arcItem(photos, 3, 2);
		// Answer 5 leaves the file in place; answer 4 deletes it and drops its look from the
		// config.
		Host.answer(5);
		assertTrue(new File(saved[1]).exists());
		Host.arcItem(photos, 3, 2);
		Host.answer(4);
		assertFalse(new File(saved[1]).exists());
		assertNull(PropertiesConfig.getInstance(Host.configPath()).get(saved[1]));
		assertEquals(2, grid.getAdapter().getCount());
		// Both remaining photos are blue, so the preview shows blue again after the delete.
		assertEquals(BLUE, Color.red(Host.backgroundPixel(photos)));
	}

	private static Intent sent(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Sharing goes through a chooser that wraps an ACTION_SEND intent, whose EXTRA_STREAM is
		// the file URI.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send;
	}

	@Test
	public void shareSendsThePhotoOrItsCropFirst() {
		PhotoActivity photos = Host.start(openPhotos().intent);
		Host.arcItem(photos, 3, 1);
		// Answer 6 shares the selected photo, the newest, as it is.
		Host.answer(6);
		assertEquals(Uri.fromFile(new File(saved[2])),
				sent(shadowOf(photos).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_STREAM));

		Host.arcItem(photos, 3, 1);
		Host.answer(4);
		ShadowActivity.IntentForResult crop = shadowOf(photos).getNextStartedActivityForResult();
		// Answer 4 first asks for a crop of the photo, and the crop's "path" result is the file
		// that gets shared.
		assertEquals("com.android.camera.action.CROP2", crop.intent.getAction());
		assertEquals(saved[2], crop.intent.getStringExtra("imagePath"));
		shadowOf(photos).receiveResult(crop.intent, PhotoActivity.RESULT_OK,
				new Intent().putExtra("path", "/sdcard/cropped.png"));
		assertEquals(Uri.fromFile(new File("/sdcard/cropped.png")),
				sent(shadowOf(photos).getNextStartedActivity()).getParcelableExtra(Intent.EXTRA_STREAM));
		Host.arcItem(photos, 3, 3);
		assertTrue(photos.isFinishing());
	}

	@Test
	public void editBringsTheLookBackAndSavingAsksHowToSave() throws InterruptedException {
		ShadowActivity.IntentForResult open = openPhotos();
		PhotoActivity photos = Host.start(open.intent);
		GridView grid = Host.grid(photos);
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		Host.arcItem(photos, 3, 0);
		assertTrue(photos.isFinishing());
		// Edit finishes the photo screen with result code 1, and the test hands that result to
		// MengActivity as the answer to its photo request.
		assertEquals(1, shadowOf(photos).getResultCode());
		shadowOf(meng).receiveResult(open.intent, 1, shadowOf(photos).getResultIntent());
		assertEquals(CORAL, Color.red(Host.backgroundPixel(meng)));
		assertEquals(0xFFFFCC80, Host.figurePixel(meng, 90, 125));
		// The look is back: coral backdrop, hair at (90,125) and a red-tinted body with green
		// under 80.
		assertTrue(Color.green(Host.figurePixel(meng, 182, 400)) < 80);

		Host.arcItem(meng, 4, 0);
		// Answer 6 adds no file, while answer 5 after the pause adds a new one.
		Host.answer(6);
		assertEquals(3, Host.dir("myFace").listFiles().length);
		Thread.sleep(5);
		Host.arcItem(meng, 4, 0);
		Host.answer(5);
		assertEquals(4, Host.dir("myFace").listFiles().length);
		Host.grid(meng).performItemClick(null, 0, 0);
		Host.tapCell(Host.grid(meng), 0);
		Host.arcItem(meng, 4, 0);
		// After switching to the blue background, answer 4 adds no file but turns saved[1] blue,
		// so it writes over the photo being edited.
		Host.answer(4);
		assertEquals(4, Host.dir("myFace").listFiles().length);
		assertEquals(BLUE, red(saved[1]), 8);
	}

	@Test
	public void r2SplashOpensTheSavedLookAfterTwoSeconds() throws InterruptedException {
		// The "Key" extra names the saved photo whose look is reopened.
		R2Activity splash = Host.start(new Intent(Host.app(), R2Activity.class).putExtra("Key", saved[1]));
		assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(splash.isFinishing());
		Intent next = Host.runUntilStarted(3000);
		// The next intent carries the same path on, and the MengActivity built from it shows that
		// photo's look.
		assertEquals(saved[1], next.getStringExtra("Key"));
		MengActivity edit = Host.start(next);
		assertEquals(CORAL, Color.red(Host.backgroundPixel(edit)));
		assertEquals(0xFFFFCC80, Host.figurePixel(edit, 90, 125));
	}
}
