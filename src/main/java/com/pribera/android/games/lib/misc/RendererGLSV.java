package com.pribera.android.games.lib.misc;

import java.util.ArrayList;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.pribera.android.games.lib.abstracts.ViewAbstract;

/**
 * Stand-in for the OpenGL renderer: OpenGL cannot run on this host, so this plain View paints the
 * game with android.graphics.Canvas. It draws the canvas objects of the layers in the paint range,
 * then the text draw calls of the last frame, and hands size changes and touches to the game view.
 */
@SuppressLint("ViewConstructor")
public class RendererGLSV extends View {

	/** One thing to draw: a text at a position, or an atlas region (bitmap and source rectangle). */
	public static class DrawCall {

		/** A colour from red, green, blue and alpha, as floats from 0 to 1 or one 0xRRGGBBAA int. */
		public static class RGBA {
			public float r;
			public float g;
			public float b;
			public float a;

			public RGBA(float r, float g, float b, float a) {
				this.r = r;
				this.g = g;
				this.b = b;
				this.a = a;
			}

			public RGBA(int rgba) {
				this(((rgba >>> 24) & 0xFF) / 255f, ((rgba >>> 16) & 0xFF) / 255f,
						((rgba >>> 8) & 0xFF) / 255f, (rgba & 0xFF) / 255f);
			}

			public int toColor() {
				return android.graphics.Color.argb(Math.round(a * 255), Math.round(r * 255),
						Math.round(g * 255), Math.round(b * 255));
			}
		}

		public int width;
		public int height;
		public float Xpos;
		public float Ypos;
		public float Zpos;
		public String text;
		public float textSize;
		public RGBA rbga;
		public Paint.Align textAlign;
		public Bitmap bitmap;
		public Rect src;

		/** Draws the region, if any, stretched to dst. */
		public void drawRegion(Canvas canvas, RectF dst, Paint paint) {
			if (bitmap != null && src != null) canvas.drawBitmap(bitmap, src, dst, paint);
		}

		/** Draws the text, if any, with its size, colour and alignment; Ypos is the baseline. */
		public void drawText(Canvas canvas, Paint paint) {
			if (text == null) return;
			paint.setTextSize(textSize);
			paint.setColor(rbga != null ? rbga.toColor() : 0xFFFFFFFF);
			paint.setTextAlign(textAlign != null ? textAlign : Paint.Align.LEFT);
			canvas.drawText(text, Xpos, Ypos, paint);
		}
	}

	private final ViewAbstract _view;
	private final Paint _paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final ArrayList<DrawCall> _drawCalls = new ArrayList<DrawCall>();

	public RendererGLSV(ViewAbstract view) {
		super(view.getContext());
		_view = view;
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	/** Keeps the text draw calls of the frame just made. */
	public void setDrawCalls(ArrayList<DrawCall> drawCalls) {
		_drawCalls.clear();
		if (drawCalls != null) _drawCalls.addAll(drawCalls);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		_view.onRendererSize(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFF000000);
		_view.drawCanvasObjects(canvas);
		for (DrawCall dc : _drawCalls) dc.drawText(canvas, _paint);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return _view.onRendererTouch(event);
	}
}
