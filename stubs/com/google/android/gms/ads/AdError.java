/*
 * Stand-in for the Google Mobile Ads SDK: a plain replacement so the app runs here.
 * No network, no real ads.
 */
package com.google.android.gms.ads;

/**
 * An error reported by an ad, e.g. one that failed to show.
 */
public class AdError {

	private final String _message;

	public AdError(String message) {
		_message = message;
	}

	public String getMessage() {
		return _message;
	}
}
