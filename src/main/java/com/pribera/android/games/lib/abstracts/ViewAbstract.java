package com.pribera.android.games.lib.abstracts;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.pribera.android.games.lib.misc.RendererGLSV;

/**
 * The game view: it owns the renderer view and runs the game loop on the main thread. When the
 * renderer first gets its size the splash is set up; after the splash the objects are. Then the
 * process gets onDeltaLogic every deltaUpdate ms and a frame every deltaDraw ms, and the touches
 * and keys.
 */
public abstract class ViewAbstract {

	/** How long the splash shows before the objects are set up, in ms. */
	static final int SPLASH_MS = 2000;

	public ActivityAbstract _activity;
	protected MainProcessAbstract _mainProcess;

	private final ViewSurfaceParams _params;
	private final RendererGLSV _renderer;
	private final Handler _handler = new Handler(Looper.getMainLooper());
	private boolean _glDepthTest;
	private boolean _splashStarted;
	private boolean _objectsInitialized;
	private boolean _running;
	private long _lastLogic;

	private final Runnable _initObjects = new Runnable() {
		@Override
		public void run() {
			_mainProcess.onInitObjects();
			_mainProcess.onInitTextures(null);
			_mainProcess.onPostInitTextures();
			_mainProcess.onPostInitObjects();
			_objectsInitialized = true;
		}
	};

	private final Runnable _logic = new Runnable() {
		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			if (_objectsInitialized) _mainProcess.onDeltaLogic(now - _lastLogic);
			_lastLogic = now;
			_handler.postDelayed(this, _params.deltaUpdate);
		}
	};

	private final Runnable _frame = new Runnable() {
		@Override
		public void run() {
			paintFrame();
			_handler.postDelayed(this, _params.deltaDraw);
		}
	};

	public ViewAbstract(ViewSurfaceParams params) {
		_params = params;
		_activity = (ActivityAbstract) params.getContext();
		_renderer = new RendererGLSV(this);
	}

	public Context getContext() {
		return _params.getContext();
	}

	public View getRendererView() {
		return _renderer;
	}

	public void setGlDepthTest(boolean depthTest) {
		_glDepthTest = depthTest;
	}

	public boolean isObjectsInitialized() {
		return _objectsInitialized;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return _objectsInitialized && _mainProcess.onKeyEventDown(keyCode, event);
	}

	/** The renderer got a size: the first time, the splash is set up and the loop starts. */
	public void onRendererSize(int width, int height) {
		if (_splashStarted || width == 0 || height == 0) return;
		_splashStarted = true;
		_mainProcess.onSetScreenSize(width, height);
		_mainProcess.onInitSplashObjects();
		_mainProcess.onInitSplashTextures(null);
		_mainProcess.onPostInitSplashTextures();
		_handler.postDelayed(_initObjects, SPLASH_MS);
		start();
	}

	/** Starts the loop, if the splash has begun and it is not running. */
	void start() {
		if (_running || !_splashStarted) return;
		_running = true;
		_lastLogic = SystemClock.uptimeMillis();
		_handler.post(_logic);
		_handler.post(_frame);
	}

	void stop() {
		_running = false;
		_handler.removeCallbacks(_logic);
		_handler.removeCallbacks(_frame);
	}

	/** One frame: texture changes, the process's paint hooks, its text draw calls, a redraw. */
	private void paintFrame() {
		if (_objectsInitialized) {
			if (_mainProcess.isChangeTextureStarted()) {
				_mainProcess.onChangeTextures(null);
				_mainProcess.onPostChangeTextures();
			}
			_mainProcess.onClearObjectDrawCalls();
			_mainProcess.onPaintScreen(null, 0);
			_renderer.setDrawCalls(_mainProcess.onGetDrawCalls());
		} else {
			_mainProcess.onPaintSplashScreen(null);
		}
		_renderer.invalidate();
	}

	/** Paints the process's canvas objects; the renderer calls it from onDraw. */
	public void drawCanvasObjects(Canvas canvas) {
		if (_splashStarted) _mainProcess.drawCanvasLayers(canvas);
	}

	/** Hands a touch to the process once the objects are set up. */
	public boolean onRendererTouch(MotionEvent event) {
		if (!_objectsInitialized) return true;
		int index = event.getActionIndex();
		int pid = event.getPointerId(index);
		int x = (int) event.getX(index);
		int y = (int) event.getY(index);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			_mainProcess.setTouchEventCount(event.getPointerCount());
			_mainProcess.onTouchEventDown(pid, x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < event.getPointerCount(); i++) {
				_mainProcess.onTouchEventMove(event.getPointerId(i), (int) event.getX(i), (int) event.getY(i));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			_mainProcess.setTouchEventCount(event.getPointerCount() - 1);
			_mainProcess.onTouchEventUp(pid, x, y);
			break;
		default:
			break;
		}
		return true;
	}
}
