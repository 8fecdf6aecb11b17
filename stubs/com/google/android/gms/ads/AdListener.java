/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad service exists, so no ad ever loads. */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}
}
