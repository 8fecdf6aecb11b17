/* Stand-in for the Google consent SDK, which no registry here serves: no consent service answers, so every request fails with the location unknown. */
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {
	private static ConsentInformation instance;

	public static synchronized ConsentInformation getInstance(Context context) {
		if (instance == null)
			instance = new ConsentInformation();
		return instance;
	}

	public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
		listener.onFailedToUpdateConsentInfo("No consent service is reachable");
	}

	/** No answer came, so the location is unknown. */
	public boolean isRequestLocationInEeaOrUnknown() {
		return true;
	}
}
