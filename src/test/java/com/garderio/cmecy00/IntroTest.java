/*
 * Drives the app's opening screens under Robolectric: MainActivity's permission request, music and
 * hand-off to MengActivity, its tips dialog when a permission is refused, and the R1Activity
 * splash that leads to PhotoActivity. Screens are started and timed through Host, and each test
 * reads its outcome from the shadow application's queue of started activities, so a test empties
 * or consumes that queue before checking what starts next. The last test checks that the consent
 * classes here, whose update request always fails, leave ad requests asking for non-personalised
 * ads.
 */
package com.garderio.cmecy00;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.garderio.cmecy00.View.Dia_save;
import com.garderio.cmecy00.utils.GoogleAdMobleAdsUtils;
import com.google.ads.mediation.admob.AdMobAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {
	@Test
	public void introAsksPermissionsThenPlaysThroughToDressUp() throws Exception {
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Every MediaPlayer created from here on is collected, so after the resume the test can
		// count how many are actually playing.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		MainActivity main = Host.startMain(false);
		assertTrue(Host.dir("myFace").isDirectory());
		assertTrue(Host.dir("myFaceBg").isDirectory());
		imgInfo hair = CmecyTools.getImgInfo("pic/hair2.png");
		assertEquals(155, hair.x);
		assertEquals(150, hair.y);
		assertEquals(420, hair.w);
		assertEquals(200, hair.h);

		// The request code must be 1, the same code the later onRequestPermissionsResult calls
		// pass back.
		assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
		main.onPause(); // the permission dialog in front, then gone
		main.onResume();
		int playing = 0;
		for (MediaPlayer player : players)
			playing += player.isPlaying() ? 1 : 0;
		assertEquals(1, playing);
		// Emptying the queue first means the null below shows that nothing started while the
		// permissions were still unanswered.
		shadowOf(Host.app()).clearNextStartedActivities();
		assertNull(Host.runUntilStarted(1000));
		shadowOf(Host.app()).grantPermissions(Host.PERMISSIONS);
		main.onRequestPermissionsResult(1, Host.PERMISSIONS,
				new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });
		// Only after both results come back granted does MengActivity start, within 20 seconds,
		// with MainActivity finishing behind it.
		Intent next = Host.runUntilStarted(20000);
		assertEquals(MengActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void touchSkipsToDressUpOnce() {
		MainActivity main = Host.startMain(true);
		Host.touch(main.findViewById(R.id.relativeLayout1));
		assertEquals(MengActivity.class.getName(),
				shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
		// A second touch starts nothing, so the hand-off happens once.
		Host.touch(main.findViewById(R.id.relativeLayout1));
		assertNull(shadowOf(Host.app()).getNextStartedActivity());
		assertTrue(main.isFinishing());
	}

	@Test
	public void refusedPermissionsShowTipsWhoseCancelCloses() {
		MainActivity main = Host.startMain(false);
		// One of the two results is denied, so instead of moving on, an alert with tips appears
		// within 100 ms.
		main.onRequestPermissionsResult(1, Host.PERMISSIONS,
				new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED });
		Host.pass(100);
		AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(tips.isShowing());
		tips.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.pass(100);
		assertTrue(main.isFinishing());
	}

	@Test
	public void r1SplashOpensPhotosAfterTwoSecondsEmptyAtFirstWhereEditDoesNothing() throws InterruptedException {
		R1Activity splash = Host.start(new Intent(Host.app(), R1Activity.class));
		// The back key is consumed, since onKeyDown returns true, yet the splash does not finish.
		assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(splash.isFinishing());
		// Real time passes here: at 1.5 seconds nothing has started, then PhotoActivity starts
		// within 3 more seconds and the splash finishes.
		Thread.sleep(1500);
		assertNull(shadowOf(Host.app()).getNextStartedActivity());
		PhotoActivity photos = Host.start(Host.runUntilStarted(3000));
		assertTrue(splash.isFinishing());
		assertEquals(0, Host.grid(photos).getAdapter().getCount());

		// With no photos there is nothing to edit, so this item neither finishes the screen nor
		// sets a result.
		Host.arcItem(photos, 3, 0);
		assertFalse(photos.isFinishing());
		assertNull(shadowOf(photos).getResultIntent());

		// A photo whose look is not kept leaves the look on the dress-up screen as it is.
		MengActivity meng = Host.startMeng();
		int figure = Host.figurePixel(meng, 182, 400), bg = Host.backgroundPixel(meng);
		Host.arcItem(meng, 4, 1);
		shadowOf(meng).receiveResult(shadowOf(meng).getNextStartedActivityForResult().intent, 1,
				new Intent().putExtra("Key", Host.dir("myFace") + "/0.png"));
		assertEquals(figure, Host.figurePixel(meng, 182, 400));
		assertEquals(bg, Host.backgroundPixel(meng));
		// Saving with that unchanged look still writes exactly one photo and shows the Dia_save
		// dialog.
		Host.arcItem(meng, 4, 0);
		assertEquals(1, Host.dir("myFace").listFiles().length);
		assertTrue(ShadowDialog.getLatestDialog() instanceof Dia_save);
	}

	@Test
	public void unansweredConsentAsksForNonPersonalisedAds() {
		// The flag is static, so it is reset first in case another test left it set.
		GoogleAdMobleAdsUtils.mNPA = false;
		Host.startMain(true);
		assertTrue(GoogleAdMobleAdsUtils.mNPA);
		assertEquals("1", GoogleAdMobleAdsUtils.getAdRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
	}
}
