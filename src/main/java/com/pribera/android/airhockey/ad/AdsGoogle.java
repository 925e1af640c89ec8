/*
 * Connects the game activity to the Google Mobile Ads SDK for three ad kinds: a bottom banner, an
 * interstitial and a rewarded ad. The constructor builds the banner and starts SDK initialization,
 * then requests the first interstitial and rewarded ad; loads are asynchronous and their callbacks
 * fill the shared fields. mobileIsInit gates every banner load. _interstitialAd and _rewardAd hold
 * at most one ready ad each: they are cleared when it is dismissed or fails, and a new one is
 * requested. When a fullscreen ad ends, the activity is told through its handler so the game can
 * go on.
 */
package com.pribera.android.airhockey.ad;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.pribera.android.games.lib.abstracts.ActivityAbstract;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

public class AdsGoogle {

	/**
	 * The activity is used wherever the SDK or the window needs one: loading and showing
	 * fullscreen ads, reading window metrics and posting handler messages; the application context
	 * serves the banner view and the resources.
	 */
	ActivityAbstract _activity;
	Context _context;

	public static final int HANDLER_MESSAGE_REFRESH_GOOGLE_ADS = 300;

	AdView adView;
	/**
	 * Built once in initAdView and reused for every banner load and for the single retry after a
	 * failure.
	 */
	AdRequest adRequest;

	/**
	 * The SDK initialization callback sets this, and a banner retry clears it until the retry is
	 * answered. loadAd does nothing while it is false.
	 */
	boolean mobileIsInit;

	/**
	 * Null means no interstitial is ready; only the load callback sets it, and dismissal, a failed
	 * show or a failed load clear it.
	 */
	InterstitialAd _interstitialAd;
	/**
	 * Written from AdsRewardLoadCallback when a rewarded load is answered; null means no rewarded
	 * ad is ready.
	 */
	RewardedAd _rewardAd;
	
	long longElapsedTimeInterAds = 0;

	final String[] deviceArray = { "5F6735CB92B865301FBFEBEC480A4F5F",
			"65CDD607338C98436957C70AC5B0D64F",
			"FF0A27283F7FC3C7D2403BF0A668463D"
	};

	
	/**
	 * initAdView must run first, because it starts SDK initialization and assigns adRequest, which
	 * the initialization callback checks before loading the banner.
	 */
	public AdsGoogle(ActivityAbstract activity) {
		_activity = activity;
		_context = activity.getApplicationContext();

		initAdView();
		
		initInterstitialAd();
		
		initRewardAd();
	}


	public AdView getAdView()
	{
		return adView;
	}
	
	public void pause() {
		if (adView != null) {
			adView.pause();
		}
	}

	public void resume() {
		if (adView != null) {
			adView.resume();
		}
	}

	public void destroy() {
		if (adView != null) {
			adView.destroy();
			adView = null;
		}
	}

	public int getAdHeight() {
		if (adView != null)
			return adView.getHeight();

		return 0;
	}

	/**
	 * Does nothing after destroy (adView is null), before the SDK reports initialization, and
	 * while a banner retry is pending, because all three cases leave the flag false or the view
	 * null.
	 */
	public void loadAd() {
		if (adView != null && mobileIsInit) {
			adView.loadAd(adRequest);
		}
	}

	public AdSize selectAdSizeX() {
		return AdSize.SMART_BANNER;
	}

	/**
	 * Returns an anchored adaptive banner sized to the usable width in dp, for the current
	 * orientation.
	 */
	public AdSize selectAdSize() {
		
	    // Determine the screen width to use for the ad width:
	    // the window width on API 30+, otherwise the display width.

		DisplayMetrics displayMetrics = _context.getResources().getDisplayMetrics();
		int adWidthPx = displayMetrics.widthPixels;	    
	    
	    // From API 30 the current window bounds are used, which can be narrower than the display,
	    // for example in split screen.
	    if (Build.VERSION.SDK_INT >= 30) {
	    	
		    Rect windowBounds = _activity.getWindowManager().getCurrentWindowMetrics().getBounds();
	    	
	    	adWidthPx = windowBounds.width();
	    }
	    
	    
	    // Converts pixels to dp, and the int cast truncates: 1080 px at density 2.625 gives
	    // 411.43, so the width is 411 dp.
	    int adWidth = (int) (adWidthPx / displayMetrics.density);
	    
	    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(_context, adWidth);	    
	}
	
	private AdSize getAdSizeX() {
		float fYdpi = _context.getResources().getDisplayMetrics().ydpi;
		int width = _context.getResources().getDisplayMetrics().widthPixels;
		int height = _context.getResources().getDisplayMetrics().heightPixels;
		float density = _context.getResources().getDisplayMetrics().density;

		AdSize adSize = AdSize.LARGE_BANNER;

		return adSize;
	}

	/**
	 * MobileAds.initialize answers asynchronously. If its callback runs before adRequest is
	 * assigned further down, no banner is loaded there, and the first load waits for a later
	 * loadAd call.
	 */
	private void initAdView() {
		MobileAds.initialize(_activity,
				new OnInitializationCompleteListener() {
					@Override
					public void onInitializationComplete(InitializationStatus initializationStatus) {

						mobileIsInit = true;

						if (adRequest != null)
							loadAd();
					}
				});

		adView = new AdView(_context);

		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(LoadAdError adError) {
				// Code to be executed when an ad request fails.
				super.onAdFailedToLoad(adError);
				Log.d(MainActivity.TAG, "Google Ads: Failed to load Ad; " +  adError.getMessage());

				// One retry per failed request: the flag is cleared while the retry runs, so a
				// failed retry starts no chain, and set again once the retry has an answer.
				if (mobileIsInit) {
					Log.d(MainActivity.TAG, "Google Ads: Trying 2nd Try to load Ad");
					mobileIsInit = false;
					adView.loadAd(adRequest);
				} else {
					mobileIsInit = true;
				}
			}

			@Override
			public void onAdLoaded() {
				// Code to be executed when an ad finishes loading.
				super.onAdLoaded();
				// The position and size come from the last layout pass, so they may all be 0 if
				// the view has not been laid out yet.
				Log.d(MainActivity.TAG, "Google Ads: onAdLoaded X:" + String.valueOf(adView.getLeft()) + " Y:" + String.valueOf(adView.getTop())
				+  " W:" + String.valueOf(adView.getWidth()) + " H:" + String.valueOf(adView.getHeight()));

				// A successful answer also ends a pending retry, so later loadAd calls work again.
				mobileIsInit = true;

				// bringToFront raises the banner above its sibling views in the same parent, such
				// as the game's renderer view, which may have been added earlier.
				adView.setVisibility(View.VISIBLE);
				adView.bringToFront();
			}

			@Override
			public void onAdOpened() {
				// Code to be executed when the ad displays an overlay that covers the screen.
				super.onAdOpened();
				Log.d(MainActivity.TAG, "Google Ads: On Ad Opened");
			}
		});

		// The banner spans the full width with its own height and is pinned to the bottom of the
		// parent RelativeLayout.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL);

		adView.setLayoutParams(lp);
		adView.setAdUnitId(MainActivity.AD_UNIT_ID_GOOGLE_BANNER);
		// The size must be set before the first loadAd. It depends on the activity's window, so it
		// is fixed for the width seen at construction.
		adView.setAdSize(selectAdSize());
		
		// Generate an ad request.
		adRequest = new AdRequest.Builder().build();

		Log.d(MainActivity.TAG, "Google Ads: InitAdView Completed");
	}


	/**
	 * With false nothing happens. With true the activity records the banner as its ad holder and
	 * adds it to its layout.
	 */
	public void setAddViewAd(boolean bShow) {
		if (bShow)
		{
			_activity.setAdViewHolder(adView);
			_activity.addView(adView);
		}
	}

	/**
	 * The activity's ad-version and ads-enabled checks come first, and loadAd then applies its own
	 * initialization gate.
	 */
	public void refreshAd() {
		Log.d(MainActivity.TAG, "Google Ads: refreshAd() Google - Entered");
		if (!_activity.isAdVersion()) {
			return;
		}

		if (!_activity.isAdsEnabled()) {
			return;
		}
		
		loadAd();
		
		Log.d(MainActivity.TAG, "Google Ads: refreshAd() Google - Exit");
	}

	public void initInterstitialAd() {
		requestNewInterstitialAd();
		
		Log.d(MainActivity.TAG, "Google Ads: InterstitialAds Init Completed");
	}

	/**
	 * Every loaded InterstitialAd is a new object, so this runs after each successful load; it
	 * returns early if no ad is held.
	 */
	private void setInterCallback() {

		if (_interstitialAd == null)
			return;

		_interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
			@Override
			public void onAdClicked() {
				// Called when a click is recorded for an ad.
				super.onAdClicked();
				Log.d(MainActivity.TAG, "Google Ads: Inter Ad was clicked.");
			}

			@Override
			public void onAdDismissedFullScreenContent() {
				// Called when ad is dismissed.
				// Set the ad reference to null so you don't show the ad a second time.
				Log.d(MainActivity.TAG, "Google Ads: Inter Ad dismissed fullscreen content.");
				_interstitialAd = null;

				// The activity resumes the game on this message; after that, the next interstitial
				// is preloaded.
				_activity.sendHandlerEmptyMessage(ActivityAbstract.HANDLER_MESSAGE_INTERSTITIAL_CLOSED);

				requestNewInterstitialAd();
			}

			@Override
			public void onAdFailedToShowFullScreenContent(AdError adError) {
				// Called when ad fails to show. The activity goes on as if it had closed.
				_interstitialAd = null;
				Log.d(MainActivity.TAG, "Google Ads: Inter Ad failed to show fullscreen content. " + adError.getMessage());
				_activity.sendHandlerEmptyMessage(ActivityAbstract.HANDLER_MESSAGE_INTERSTITIAL_CLOSED);
				// The same recovery as a dismissal, so a failed show leaves neither the game nor
				// the ad supply stuck.
				requestNewInterstitialAd();
			}

			@Override
			public void onAdImpression() {
				// Called when an impression is recorded for an ad.
				Log.d(MainActivity.TAG, "Google Ads: Inter Ad recorded an impression.");
			}

			@Override
			public void onAdShowedFullScreenContent() {
				// Called when ad is shown.
				Log.d(MainActivity.TAG, "Google Ads: Inter Ad showed fullscreen content.");
			}
		});
	}

	/**
	 * True only means the ad was handed to show; its end arrives later through the callback. False
	 * starts a new load so that a later call can succeed, and the caller must report the close
	 * itself.
	 */
	public boolean showInterstitialAd() {

		if (_interstitialAd != null) {
			_interstitialAd.show(_activity);

			Log.d(MainActivity.TAG, "Google Ads: Show Inter Ad.");

			return true;

		} else {
			requestNewInterstitialAd();
		}

		return false;
	}

	/**
	 * A local AdRequest is built per call, and it shadows the banner's field. Overlapping requests
	 * are possible, and the last load to answer decides _interstitialAd.
	 */
	public void requestNewInterstitialAd() {
		Log.d(MainActivity.TAG, "Google Ads: InterstitialAd New Request");
		AdRequest adRequest = new AdRequest.Builder().build();

		InterstitialAd.load(_activity, MainActivity.AD_UNIT_ID_GOOGLE_INTER, adRequest,
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(InterstitialAd interstitialAd) {
						_interstitialAd = interstitialAd;
						Log.d(MainActivity.TAG, "Google Ads: InterstitialAd Loaded");

						setInterCallback();
					}

					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						// Handle the error.
						Log.d(MainActivity.TAG, "Google Ads: InterstitialAd Failed to load Ad; " + loadAdError.getMessage());
						// No retry follows here; the next showInterstitialAd call requests again.
						_interstitialAd = null;
					}
				});
	}

	public void initRewardAd() {
		requestRewardedVideoAd();
	}

	/**
	 * Unlike the interstitial path, this is attached just before each show, from showRewardAd,
	 * rather than when the ad loads.
	 */
	private void setRewardCallback() {

		if (_rewardAd == null)
			return;

		_rewardAd.setFullScreenContentCallback(new FullScreenContentCallback() {
			public void onAdClickedX() {
				Log.d(MainActivity.TAG, "Google Ads: Inter Ad was clicked.");
			}

			@Override
			public void onAdDismissedFullScreenContent() {
				// Called when ad is dismissed.
				Log.d(MainActivity.TAG, "Google Ads: Inter Ad dismissed fullscreen content.");
				_rewardAd = null;

				_activity.sendHandlerEmptyMessage(ActivityAbstract.HANDLER_MESSAGE_REWARD_CLOSED);

				// The rewarded ad is single-use, so a fresh one is requested right after the close
				// is reported.
				requestRewardedVideoAd();
			}

			@Override
			public void onAdFailedToShowFullScreenContent(AdError adError) {
				// Called when ad fails to show.
				Log.d(MainActivity.TAG, "Google Ads: Inter Ad failed to show fullscreen content. " + adError.getMessage());
				// The game is told the ad closed, so it goes on even though nothing was shown.
				_rewardAd = null;
				_activity.sendHandlerEmptyMessage(ActivityAbstract.HANDLER_MESSAGE_REWARD_CLOSED);
			}

			@Override
			public void onAdImpression() {
				// Called when an impression is recorded for an ad.
				Log.d(MainActivity.TAG, "Google Ads: Inter Ad recorded an impression.");
			}

			@Override
			public void onAdShowedFullScreenContent() {
				// Called when ad is shown.
				Log.d(MainActivity.TAG, "Google Ads: Inter Ad showed fullscreen content.");
			}
		});
	}

	/**
	 * Returns true once the ad is handed to show, with its end reported later by the callback;
	 * false means none was ready, and a load is started for next time.
	 */
	public boolean showRewardAd() {

		if (_rewardAd != null) {
			setRewardCallback();
			_rewardAd.show(_activity, new OnUserEarnedRewardListener() {
				@Override
				public void onUserEarnedReward(RewardItem rewardItem) {
					// Handle the reward.
					Log.d(MainActivity.TAG, "Google Ads: The user earned the reward.");
				}
			});

			return true;

		} else {

			Log.d(MainActivity.TAG, "Google Ads: The rewarded ad wasn't ready yet.");

			requestRewardedVideoAd();
		}

		return false;
	}

	/**
	 * The answer arrives asynchronously in AdsRewardLoadCallback, which sets or clears _rewardAd.
	 */
	private void requestRewardedVideoAd() {
		RewardedAd.load(_activity, MainActivity.AD_UNIT_ID_GOOGLE_REWARD, new AdRequest.Builder().build(), new AdsRewardLoadCallback(this));
	}	

}
