/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad service exists, so no ad ever loads. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/** No ad ever loads, so no ad ever closes. */
	public void setAdListener(AdListener adListener) {
	}

	/** Nothing serves ads here: the request is dropped and the ad stays unloaded. */
	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
