package com.garderio.cmecy00.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garderio.cmecy00.interfaces.MyAdListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The interstitial shown between screens. mNPA (set from the consent answer) asks for
 * non-personalised ads.
 */
public class GoogleAdMobleAdsUtils {
	public static boolean mNPA = false;
	private static InterstitialAd mInterstitialAd;

	public static void loadInterstitial(Activity activity) {
		mInterstitialAd = new InterstitialAd(activity);
		mInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_ID");
		mInterstitialAd.loadAd(getAdRequest());
	}

	public static AdRequest getAdRequest() {
		AdRequest.Builder builder = new AdRequest.Builder();
		if (mNPA) {
			Bundle extras = new Bundle();
			extras.putString("npa", "1");
			builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
		}
		return builder.build();
	}

	/**
	 * Shows the loaded ad and starts intent once it closes, or starts it at once when none is
	 * loaded; requestCode -8888 is a plain start, any other a start for a result.
	 */
	public static void showInterstitial(final Activity activity, final Intent intent, final int requestCode,
			final MyAdListener listener) {
		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					start(activity, intent, requestCode);
					listener.onAdClosed();
					loadInterstitial(activity);
				}
			});
			mInterstitialAd.show();
		} else {
			start(activity, intent, requestCode);
			listener.onAdClosed();
		}
	}

	private static void start(Activity activity, Intent intent, int requestCode) {
		if (requestCode == -8888)
			activity.startActivity(intent);
		else
			activity.startActivityForResult(intent, requestCode);
	}
}
