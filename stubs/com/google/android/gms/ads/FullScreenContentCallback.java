/*
 * Stand-in for the Google Mobile Ads SDK: a plain replacement so the app runs here.
 * No network, no real ads.
 */
package com.google.android.gms.ads;

/**
 * Events of a full-screen ad. Every method is empty.
 */
public abstract class FullScreenContentCallback {

	public void onAdClicked() {
	}

	public void onAdDismissedFullScreenContent() {
	}

	public void onAdFailedToShowFullScreenContent(AdError adError) {
	}

	public void onAdImpression() {
	}

	public void onAdShowedFullScreenContent() {
	}
}
