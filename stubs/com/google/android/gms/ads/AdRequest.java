/*
 * Stand-in for the Google Mobile Ads SDK: a plain replacement so the app runs here.
 * No network, no real ads.
 */
package com.google.android.gms.ads;

/**
 * An ad request. The stand-in carries nothing in it.
 */
public class AdRequest {

	protected AdRequest(Builder builder) {
	}

	public static class Builder {

		public Builder() {
		}

		public AdRequest build() {
			return new AdRequest(this);
		}
	}
}
