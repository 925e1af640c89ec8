/*
 * Keeps canvas objects in a map ordered by layer number and paints the layers in an inclusive
 * range, lowest first. Within a layer, objects are painted in the order they were added. The
 * view's renderer reaches this through drawCanvasLayers on each redraw. The activity calls the
 * result, sign-in, pause, resume and destroy hooks. The view calls the screen-size and splash
 * hooks on its first nonzero size, the object and texture hooks after the splash, and then the
 * logic, paint, key and touch hooks as the loop and input run.
 */
package com.pribera.android.games.lib.abstracts;

import java.util.ArrayList;
import java.util.TreeMap;

import javax.microedition.khronos.opengles.GL10;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Message;
import android.view.KeyEvent;

import com.pribera.android.games.lib.elements.Elements;
import com.pribera.android.games.lib.elements.ParticleEffect;
import com.pribera.android.games.lib.elements.SpriteAnimatedSkeletal;
import com.pribera.android.games.lib.misc.RendererGLSV;

/**
 * The game process a ViewAbstract drives: it keeps the canvas objects per paint layer and gets
 * the loop's, the activity's and the input's events through the hooks below. The GL10 arguments
 * are always null, since the renderer paints with Canvas.
 */
public abstract class MainProcessAbstract implements Elements.Owner {

	private final ViewAbstract _processView;
	/**
	 * The TreeMap keeps layer keys sorted, which gives the low-to-high paint order. Each list
	 * keeps insertion order within its layer.
	 */
	private final TreeMap<Integer, ArrayList<Elements>> _canvasLayers = new TreeMap<Integer, ArrayList<Elements>>();
	/**
	 * The range starts at 1 to 1, so objects on any other layer stay unpainted until
	 * setPaintLayerRange widens it.
	 */
	private int _paintLayerLow = 1;
	private int _paintLayerHigh = 1;

	public MainProcessAbstract(ViewAbstract view) {
		_processView = view;
	}

	@Override
	public Context getContext() {
		return _processView.getContext();
	}

	public void addCanvasObject(Elements object, int layer) {
		ArrayList<Elements> objects = _canvasLayers.get(layer);
		if (objects == null) {
			objects = new ArrayList<Elements>();
			_canvasLayers.put(layer, objects);
		}
		// Duplicates are not checked. An object added twice, or added to two layers in the range,
		// is drawn twice.
		objects.add(object);
	}

	/**
	 * Both ends are inclusive. low must not exceed high, since TreeMap.subMap throws
	 * IllegalArgumentException in that case.
	 */
	public void setPaintLayerRange(int low, int high) {
		_paintLayerLow = low;
		_paintLayerHigh = high;
	}

	/** Draws the objects of the layers in the paint range, low layer first. */
	void drawCanvasLayers(Canvas canvas) {
		for (ArrayList<Elements> objects : _canvasLayers.subMap(_paintLayerLow, true, _paintLayerHigh, true).values()) {
			for (Elements object : objects) object.drawLayers(canvas);
		}
	}

	/** Whether a skeletal object asked for a texture change. */
	boolean isChangeTextureStarted() {
		// Scans every layer, not just the paint range. A skeletal sprite on an unpainted layer can
		// therefore still trigger onChangeTextures on the next frame.
		for (ArrayList<Elements> objects : _canvasLayers.values()) {
			for (Elements object : objects) {
				if (object instanceof SpriteAnimatedSkeletal && ((SpriteAnimatedSkeletal) object).isChangeTextureStarted()) return true;
			}
		}
		return false;
	}

	public abstract void onActivityResult(int requestCode, int resultCode, Intent intent);
	public abstract void onUpdateLeaderNetworkStatus(boolean bSignedIn);
	public abstract void onActivityPause();
	public abstract void onActivityResume();
	public abstract void onActivityDestroy();
	/**
	 * Called after onInitObjects once the splash time has passed, followed by onPostInitTextures
	 * and onPostInitObjects. The view marks the objects initialized only after all four have run.
	 */
	public abstract void onInitTextures(GL10 gl);
	/**
	 * On the renderer's first nonzero size, the order is onSetScreenSize, onInitSplashObjects,
	 * this hook, then onPostInitSplashTextures.
	 */
	public abstract void onInitSplashTextures(GL10 gl);
	public abstract void onInitSplashObjects();
	public abstract void onPostInitObjects();
	public abstract void onInitObjects();
	public abstract void onSetScreenSize(int width, int height);
	public abstract void onPaintSplashScreen(Canvas canvas);
	/**
	 * The view passes a null canvas and layer 0. Actual painting goes through drawCanvasLayers and
	 * the draw calls collected from onGetDrawCalls.
	 */
	public abstract void onPaintScreen(Canvas canvas, int layer);
	public abstract boolean onKeyEventDown(int keyCode, KeyEvent event);
	/**
	 * Before onTouchEventDown, setTouchEventCount gets the pointer count including the new finger.
	 * Before onTouchEventUp, it gets the count minus the finger being lifted. For example, a
	 * second finger going down gives 2, and its release gives 1.
	 */
	public abstract void onTouchEventDown(int pid, int xpos, int ypos);
	public abstract void onTouchEventMove(int pid, int xpos, int ypos);
	public abstract void onTouchEventUp(int pid, int xpos, int ypos);
	public abstract void setTouchEventCount(int count);
	public abstract void onMessageHandler(Message message);
	/**
	 * delta is the milliseconds since the previous logic tick. start resets the reference time, so
	 * the first delta after a resume is near zero rather than the length of the pause.
	 */
	public abstract void onDeltaLogic(long delta);
	public abstract void onChangeTextures(GL10 gl);
	public abstract void onPostInitTextures();
	public abstract void onPostChangeTextures();
	/**
	 * Each frame calls onClearObjectDrawCalls, then onPaintScreen, then onGetDrawCalls. The
	 * renderer takes that list for its next draw.
	 */
	public abstract void onClearObjectDrawCalls();
	public abstract ArrayList<RendererGLSV.DrawCall> onGetDrawCalls();
	public abstract void onPostInitSplashTextures();

	// Hooks with no such event in this program: declared for the process, called by nothing.
	public abstract void onAdEvent(int event);
	public abstract void onControllerEventButton(int button, int action);
	public abstract void onControllerEventJoyStick(float x, float y);
	public abstract Dialog onCreateDialog(int id);
	public abstract void onDeltaDraw(long delta);
	public abstract void onDrawCalls();
	public abstract void onDrawObjectLayers(Canvas canvas, int layer);
	public abstract void onDrawObjectLayersItem(Canvas canvas, int item);
	public abstract void onDrawObjectSetLayers(Canvas canvas, int layer);
	public abstract void onDrawObjectSetLayersItem(Canvas canvas, int item);
	public abstract int onGetCanvasLayerDefault();
	public abstract void onSetCanvasLayerDefault(int layer);
	public abstract boolean onGetIsAnimationComplete(int item);
	public abstract float onGetZorder(int item);
	public abstract float onSetZorder(int item);
	public abstract void onRemoveCanvasPlacement(int item);
	public abstract void onRemoveCanvasPlacementAll();
	public abstract void onSetDefaultSkin(int skin);
	public abstract int onSpawnSpriteItem(float x, float y, float z, int type);
	public abstract ArrayList<Integer> onSpawnSpriteItems(float x, float y, float z, int type);
	public abstract ArrayList<Integer> onSpawnSpriteItems(float x, float y, float z, int type, ParticleEffect.EmitBuffer buffer);
	public abstract void onTouchEventSwipe(int pid, int xpos, int ypos);
}
