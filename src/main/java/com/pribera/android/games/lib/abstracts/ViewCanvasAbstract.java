/*
 * A standalone Canvas view that runs outside the game loop. initObjects runs once, on the first
 * nonzero size, and nothing is drawn and no taps are handled before that.
 */
package com.pribera.android.games.lib.abstracts;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.pribera.android.games.lib.elements.AnimatedMenu;
import com.pribera.android.games.lib.elements.Elements;

/**
 * A plain Canvas view: it builds its objects once it has a size, draws them in onDraw and hands
 * each released touch to pointerReleased.
 */
@SuppressLint("ViewConstructor")
public abstract class ViewCanvasAbstract extends View implements AnimatedMenu.MenuListener, Elements.Owner {

	private boolean _objectsInitialized;

	public ViewCanvasAbstract(ViewSurfaceParams surfaceParams) {
		// Only the context from the parameters is used. The loop intervals play no part here.
		super(surfaceParams.getContext());
	}

	public abstract void initObjects();

	public abstract void canvasDraw(Canvas canvas);

	public abstract void pointerReleased(int x, int y);

	public int getSurfaceWidth() {
		return getWidth();
	}

	public int getSurfaceHeight() {
		return getHeight();
	}

	@Override
	public int getScreenWidth() {
		return getSurfaceWidth();
	}

	@Override
	public int getScreenHeight() {
		return getSurfaceHeight();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Later size changes do not rebuild the objects, so sizes read in initObjects stay as
		// first measured.
		if (!_objectsInitialized && w > 0 && h > 0) {
			_objectsInitialized = true;
			initObjects();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (_objectsInitialized) canvasDraw(canvas);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for every event, including ACTION_DOWN, keeps the gesture's later events
		// coming so ACTION_UP arrives. Only ACTION_UP is reported, not ACTION_POINTER_UP.
		if (_objectsInitialized && event.getActionMasked() == MotionEvent.ACTION_UP) {
			pointerReleased((int) event.getX(), (int) event.getY());
		}
		return true;
	}
}
