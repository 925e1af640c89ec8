/*
 * Stand-in for the Google Mobile Ads SDK: a plain replacement so the app runs here.
 * No network, no real ads.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

	void onInitializationComplete(InitializationStatus initializationStatus);
}
