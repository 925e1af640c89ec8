/*
 * Stand-in for the Google Mobile Ads SDK: a plain replacement so the app runs here.
 * No network, no real ads.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * A full-screen ad. Showing it reports shown and an impression at once, and dismissed on the main
 * thread after the caller returns.
 */
public class InterstitialAd {

	private FullScreenContentCallback _callback;

	private InterstitialAd() {
	}

	/**
	 * Hands a new ad to the callback on the main thread after the caller returns. An empty or
	 * null ad unit id fails, as the SDK does.
	 */
	public static void load(Context context, String adUnitId, AdRequest adRequest,
			final InterstitialAdLoadCallback loadCallback) {
		final boolean bHasId = adUnitId != null && adUnitId.length() > 0;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (bHasId)
					loadCallback.onAdLoaded(new InterstitialAd());
				else
					loadCallback.onAdFailedToLoad(new LoadAdError("The ad unit ID is empty."));
			}
		});
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback) {
		_callback = callback;
	}

	public void show(Activity activity) {
		final FullScreenContentCallback callback = _callback;
		if (callback == null)
			return;
		callback.onAdShowedFullScreenContent();
		callback.onAdImpression();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onAdDismissedFullScreenContent();
			}
		});
	}
}
