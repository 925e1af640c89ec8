/*
 * Activity base that creates AdsGoogle in onCreate, forwards the pause, resume and destroy
 * lifecycle calls to it, and maps each ad hook of ActivityAbstract onto a banner, interstitial or
 * rewarded call. If a fullscreen ad cannot be shown, it sends the matching closed message itself,
 * so the game goes on just as after a real close.
 */
package com.pribera.android.airhockey.ad;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.pribera.android.games.lib.abstracts.ActivityAbstract;

public class AdsMainGoo extends ActivityAbstract {

	public AdsGoogle _adsGoogle;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Marking the ad version lets refreshAd pass its first check.
		setIsAdVersion(true);

		setUsingAdService(0);

		
        // Created after super.onCreate, since AdsGoogle uses the activity's application context
        // and window manager at once.
        _adsGoogle = new AdsGoogle(this);
	}
	
	@Override
	protected void onPause() {
		
		_adsGoogle.pause();
		
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		
		_adsGoogle.resume();
		
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
	    // Destroy the AdView
		if (_adsGoogle != null)
			_adsGoogle.destroy();
		
	    super.onDestroy();
	}

	/**
	 * Falls back in turn: the measured banner height, then the pixel height of the adaptive size.
	 * Before layout the view reports 0, so the computed size is used.
	 */
	@Override
	public int getAdHeight() {
		
		int iRet = 0;
		
		if (_adsGoogle != null)
			iRet = _adsGoogle.getAdHeight();
		
		if (_adsGoogle.adView != null && iRet == 0)
			iRet = _adsGoogle.adView.getHeight();
		
		if (iRet == 0)
			iRet = _adsGoogle.selectAdSize().getHeightInPixels(this);
		
		return iRet;
	}

	@Override
	public void onStartAds() {
      
		Log.d(MainActivity.TAG, "Google Start Ad");
		_adsGoogle.loadAd();
	}

	@Override
	public void onRefreshAd() {
		_adsGoogle.refreshAd();
	}

	@Override
	public void onShowInterstitialAd() {
		
		if (_adsGoogle == null)
			return;
		
		Log.d(MainActivity.TAG, "onShowInterstitialAd InterAd");
		
        if (!_adsGoogle.showInterstitialAd()) {
    		
        	// No interstitial was ready, so the close is reported at once and the caller does not
        	// wait for a callback.
        	sendHandlerEmptyMessage(HANDLER_MESSAGE_INTERSTITIAL_CLOSED);
        }			
	}

	@Override
	public void onRequestInterstitialAd() {

		if (_adsGoogle != null)
			_adsGoogle.requestNewInterstitialAd();
	}

	@Override
	public void setActiveAdView(int iAdSrc) {
        if (_adsGoogle != null)
        	_adsGoogle.setAddViewAd(true);
		
	}

	@Override
	public void removeActiveAdView(int iAdSrc) {
		if (_adsGoogle.getAdView() != null) {
			_adsGoogle.getAdView().setVisibility(View.GONE);
			removeView(_adsGoogle.getAdView());
		}
	}

	@Override
	public void onAdsDestroy() {
		_adsGoogle.destroy();
	}

	@Override
	public void onSetAdsEnabled() {
	}

	@Override
	public void onShowRewardAd() {

		// As with the interstitial, a missing rewarded ad is reported as closed right away.
		if (!_adsGoogle.showRewardAd())
			sendHandlerEmptyMessage(HANDLER_MESSAGE_REWARD_CLOSED);

	}

	@Override
	public void onMiscTimerTrigger() {

	}

	@Override
	public void onMessageHandler(Message msg) {

	}
}
