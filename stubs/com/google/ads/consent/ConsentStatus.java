/* Stand-in for the Google consent SDK, which no registry here serves: no consent service answers, so every request fails with the location unknown. */
package com.google.ads.consent;

public enum ConsentStatus {
	UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
