package com.garderio.cmecy00.interfaces;

/**
 * Told when an interstitial has closed, or when none was shown.
 */
public interface MyAdListener {
	void onAdClosed();
}
