/*
 * Stand-in for the Google Mobile Ads SDK: a plain replacement so the app runs here.
 * No network, no real ads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

	private MobileAds() {
	}

	/**
	 * Reports completion on the main thread, after the caller returns, as the SDK does.
	 */
	public static void initialize(Context context, final OnInitializationCompleteListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onInitializationComplete(new InitializationStatus() {
				});
			}
		});
	}
}
