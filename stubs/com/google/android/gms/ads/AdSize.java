/*
 * Stand-in for the Google Mobile Ads SDK: a plain replacement so the app runs here.
 * No network, no real ads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * A banner size in dp. A smart banner is as wide as its parent, and its height follows the screen
 * height (32, 50 or 90 dp); an anchored adaptive banner derives its height from its width.
 */
public final class AdSize {

	private static final int FULL_WIDTH = -1;
	private static final int SMART_HEIGHT = -2;

	public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, SMART_HEIGHT);
	public static final AdSize LARGE_BANNER = new AdSize(320, 100);
	public static final AdSize FULL_BANNER = new AdSize(468, 60);

	private final int _widthDp;
	private final int _heightDp;

	private AdSize(int widthDp, int heightDp) {
		_widthDp = widthDp;
		_heightDp = heightDp;
	}

	/**
	 * Height is 15% of the width, kept between 50 and 90 dp.
	 */
	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
		return new AdSize(width, Math.max(50, Math.min(90, width * 15 / 100)));
	}

	public int getHeightInPixels(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int heightDp = _heightDp;
		if (heightDp == SMART_HEIGHT) {
			float screenHeightDp = dm.heightPixels / dm.density;
			heightDp = screenHeightDp <= 400 ? 32 : (screenHeightDp <= 720 ? 50 : 90);
		}
		return Math.round(heightDp * dm.density);
	}

	/**
	 * Width in pixels, or -1 for as wide as the parent allows.
	 */
	int getWidthInPixels(Context context) {
		if (_widthDp == FULL_WIDTH)
			return -1;
		return Math.round(_widthDp * context.getResources().getDisplayMetrics().density);
	}
}
