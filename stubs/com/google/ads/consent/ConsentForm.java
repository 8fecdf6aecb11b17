/* Stand-in for the Google consent SDK, which no registry here serves: no consent service answers, so every request fails with the location unknown. */
package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

public class ConsentForm {
	private final ConsentFormListener listener;

	private ConsentForm(Builder builder) {
		listener = builder.listener;
	}

	/** The form comes from the consent service, which is not there. */
	public void load() {
		if (listener != null)
			listener.onConsentFormError("No consent service is reachable");
	}

	public void show() {
	}

	public static class Builder {
		private ConsentFormListener listener;

		public Builder(Context context, URL privacyUrl) {
		}

		public Builder withListener(ConsentFormListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder withPersonalizedAdsOption() {
			return this;
		}

		public Builder withNonPersonalizedAdsOption() {
			return this;
		}

		public ConsentForm build() {
			return new ConsentForm(this);
		}
	}
}
