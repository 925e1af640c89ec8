/*
 * Receives the answer to a rewarded-ad load started by AdsGoogle and writes it into that object's
 * _rewardAd field, storing the ad on success and clearing the field on failure, so showRewardAd
 * finds null until a load succeeds.
 */
package com.pribera.android.airhockey.ad;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

class AdsRewardLoadCallback extends RewardedAdLoadCallback {

    final AdsGoogle adsGoogle;

    AdsRewardLoadCallback(AdsGoogle adsGoogle) {
        this.adsGoogle = adsGoogle;
    }

    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {
        super.onAdLoaded(rewardedAd);
        adsGoogle._rewardAd = rewardedAd;
        Log.d(MainActivity.TAG, "Google Ads: RewardAd Loaded");
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.d(MainActivity.TAG, "Google Ads: RewardAd Failed to load Ad; " + loadAdError.getMessage());
        adsGoogle._rewardAd = null;
    }


}
