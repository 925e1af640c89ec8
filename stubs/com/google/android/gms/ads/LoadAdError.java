/*
 * Stand-in for the Google Mobile Ads SDK: a plain replacement so the app runs here.
 * No network, no real ads.
 */
package com.google.android.gms.ads;

/**
 * An error reported by a failed load.
 */
public class LoadAdError extends AdError {

	public LoadAdError(String message) {
		super(message);
	}
}
