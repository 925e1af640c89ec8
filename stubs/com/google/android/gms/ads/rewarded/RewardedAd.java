/*
 * Stand-in for the Google Mobile Ads SDK: a plain replacement so the app runs here.
 * No network, no real ads.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * A full-screen ad that grants a reward. Showing it reports shown, an impression and the earned
 * reward at once, and dismissed on the main thread after the caller returns.
 */
public class RewardedAd {

	private FullScreenContentCallback _callback;

	private RewardedAd() {
	}

	/**
	 * Hands a new ad to the callback on the main thread after the caller returns. An empty or
	 * null ad unit id fails, as the SDK does.
	 */
	public static void load(Context context, String adUnitId, AdRequest adRequest,
			final RewardedAdLoadCallback loadCallback) {
		final boolean bHasId = adUnitId != null && adUnitId.length() > 0;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (bHasId)
					loadCallback.onAdLoaded(new RewardedAd());
				else
					loadCallback.onAdFailedToLoad(new LoadAdError("The ad unit ID is empty."));
			}
		});
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback) {
		_callback = callback;
	}

	public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
		final FullScreenContentCallback callback = _callback;
		if (callback != null) {
			callback.onAdShowedFullScreenContent();
			callback.onAdImpression();
		}
		rewardListener.onUserEarnedReward(new RewardItem() {
		});
		if (callback == null)
			return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onAdDismissedFullScreenContent();
			}
		});
	}
}
