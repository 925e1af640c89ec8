/*
 * Stand-in for the Google Mobile Ads SDK: a plain replacement so the app runs here.
 * No network, no real ads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * A banner view measured to its AdSize (smart banner when none is set). Once loaded it paints a
 * plain banner: a solid colour and the word "Ad".
 */
public class AdView extends View {

	private final Handler _handler = new Handler(Looper.getMainLooper());
	private final Paint _paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private AdSize _adSize;
	private String _adUnitId;
	private AdListener _adListener;
	private boolean _loaded;
	private boolean _destroyed;

	public AdView(Context context) {
		super(context);
	}

	/**
	 * Inflated from a layout, which gives the ad unit id as its adUnitId attribute (none: not set).
	 */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		_adUnitId = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "adUnitId");
	}

	public void setAdListener(AdListener adListener) {
		_adListener = adListener;
	}

	public void setAdSize(AdSize adSize) {
		_adSize = adSize;
		requestLayout();
	}

	public void setAdUnitId(String adUnitId) {
		_adUnitId = adUnitId;
	}

	/**
	 * Reports onAdLoaded, or onAdFailedToLoad when no ad unit id is set, on the main thread after
	 * the caller returns.
	 */
	public void loadAd(AdRequest adRequest) {
		final boolean bHasId = _adUnitId != null && _adUnitId.length() > 0;
		_handler.post(new Runnable() {
			@Override
			public void run() {
				if (_destroyed)
					return;
				if (bHasId) {
					_loaded = true;
					invalidate();
					if (_adListener != null)
						_adListener.onAdLoaded();
				} else if (_adListener != null) {
					_adListener.onAdFailedToLoad(new LoadAdError("The ad unit ID is not set."));
				}
			}
		});
	}

	/**
	 * Nothing refreshes in the stand-in, so pause and resume have nothing to do.
	 */
	public void pause() {
	}

	public void resume() {
	}

	/**
	 * No callback is reported after this.
	 */
	public void destroy() {
		_destroyed = true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		AdSize adSize = _adSize != null ? _adSize : AdSize.SMART_BANNER;
		int width = adSize.getWidthInPixels(getContext());
		if (width < 0)
			width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(adSize.getHeightInPixels(getContext()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!_loaded)
			return;
		canvas.drawColor(Color.rgb(240, 240, 240));
		_paint.setColor(Color.DKGRAY);
		_paint.setTextSize(getHeight() / 2f);
		_paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText("Ad", getWidth() / 2f, (getHeight() - _paint.ascent() - _paint.descent()) / 2f, _paint);
	}
}
