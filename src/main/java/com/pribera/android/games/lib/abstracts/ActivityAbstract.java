/*
 * Subclasses set _mainView and the ad view holder. After that, the sign-in status, activity
 * results, pause, resume and destroy are passed on to the game process. Messages 1001 to 1003,
 * sent through sendHandlerEmptyMessage, stay here for the banner and the interstitial. Handler
 * work runs on the main thread, so code on any thread can ask for these view changes. showAd calls
 * onStartAds on the first show and onRefreshAd on every later one.
 */
package com.pribera.android.games.lib.abstracts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * The game activity's base: a RelativeLayout root for the game and banner views, the message
 * handler that shows and hides the banner and the interstitial, and the lifecycle passed on to
 * the game process.
 */
public abstract class ActivityAbstract extends GplayAbstract {

	public static final int HANDLER_MESSAGE_SHOW_AD = 1001;
	public static final int HANDLER_MESSAGE_HIDE_AD = 1002;
	public static final int HANDLER_MESSAGE_INTERSTITIAL_SHOW = 1003;
	public static final int HANDLER_MESSAGE_INTERSTITIAL_CLOSED = 1004;
	public static final int HANDLER_MESSAGE_REWARD_CLOSED = 1005;

	protected ViewAbstract _mainView;

	private RelativeLayout _root;
	private View _adViewHolder;
	private boolean _adVisible;
	private boolean _adStarted;
	private boolean _adVersion;
	private int _usingAdService;

	/**
	 * Bound to the main looper, so each message is handled on the thread that may change views,
	 * whichever thread sent it.
	 */
	private final Handler _handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HANDLER_MESSAGE_SHOW_AD) {
				showAd(true);
			} else if (msg.what == HANDLER_MESSAGE_HIDE_AD) {
				showAd(false);
			} else if (msg.what == HANDLER_MESSAGE_INTERSTITIAL_SHOW) {
				onShowInterstitialAd();
			} else if (_mainView != null && _mainView._mainProcess != null) {
				_mainView._mainProcess.onMessageHandler(msg);
			} else {
				onMessageHandler(msg);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The root must be created before addView or removeView is used.
		_root = new RelativeLayout(this);
		setContentView(_root);
	}

	/** Adds a view to the root; one without layout parameters fills it. */
	public void addView(View view) {
		if (view.getLayoutParams() == null) {
			view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		_root.addView(view);
	}

	public void removeView(View view) {
		_root.removeView(view);
	}

	public void setAdViewHolder(View view) {
		_adViewHolder = view;
	}

	public boolean getAdVisible() {
		return _adVisible;
	}

	/** Shows the banner (loading it the first time, refreshing it later) or hides it. */
	private void showAd(boolean show) {
		// With no holder set, both show and hide do nothing, and _adVisible keeps its old value.
		if (_adViewHolder == null) return;
		if (show) {
			if (_adStarted) {
				onRefreshAd();
			} else {
				_adStarted = true;
				onStartAds();
			}
			_adViewHolder.setVisibility(View.VISIBLE);
			// In a RelativeLayout, later children sit above earlier ones, so the banner is raised
			// over the game view each time it shows.
			_adViewHolder.bringToFront();
		} else {
			_adViewHolder.setVisibility(View.GONE);
		}
		_adVisible = show;
	}

	public void setIsAdVersion(boolean adVersion) {
		_adVersion = adVersion;
	}

	public boolean isAdVersion() {
		return _adVersion;
	}

	public boolean isAdsEnabled() {
		return true;
	}

	public void setUsingAdService(int adService) {
		_usingAdService = adService;
	}

	public int getUsingAdService() {
		return _usingAdService;
	}

	public void sendHandlerEmptyMessage(int what) {
		_handler.sendEmptyMessage(what);
	}

	/** Asks before the activity finishes. */
	public void ExitAppDialog() {
		new AlertDialog.Builder(this)
				.setMessage("Are you sure you want to exit?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				})
				.show();
	}

	@Override
	public void onUpdateLeaderNetworkStatus(boolean bSignedIn) {
		// Expects the process to exist whenever _mainView is set. GplayAbstract calls this when a
		// sign-in or sign-out completes.
		if (_mainView != null) _mainView._mainProcess.onUpdateLeaderNetworkStatus(bSignedIn);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (_mainView != null) {
			// The loop stops before the process hears of the pause, so no logic tick or frame runs
			// while it handles the pause.
			_mainView.stop();
			_mainView._mainProcess.onActivityPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (_mainView != null) {
			// The process resumes before the loop restarts. start does nothing until the splash
			// has begun.
			_mainView._mainProcess.onActivityResume();
			_mainView.start();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (_mainView != null) _mainView._mainProcess.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		if (_mainView != null) {
			_mainView.stop();
			// Only a process whose objects were set up gets onActivityDestroy, so a view destroyed
			// during the splash sends no call.
			if (_mainView.isObjectsInitialized()) _mainView._mainProcess.onActivityDestroy();
		}
		super.onDestroy();
	}

	/**
	 * Ad hooks for the subclass. Of these, only onStartAds, onRefreshAd and onShowInterstitialAd
	 * are called from this class.
	 */
	public abstract int getAdHeight();
	public abstract void onStartAds();
	public abstract void onRefreshAd();
	public abstract void onShowInterstitialAd();
	public abstract void onRequestInterstitialAd();
	public abstract void setActiveAdView(int adService);
	public abstract void removeActiveAdView(int adService);
	public abstract void onAdsDestroy();
	public abstract void onSetAdsEnabled();
	public abstract void onShowRewardAd();
	public abstract void onMiscTimerTrigger();
}
