package com.pribera.android.airhockey.spine.lib;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.pribera.android.airhockey.ad.MainActivity;
import com.pribera.android.games.lib.abstracts.ActivityAbstract;
import com.pribera.android.games.lib.abstracts.ViewAbstract;
import com.pribera.android.games.lib.elements.AnimatedMenuGL;

/** Starts MainActivity as a player does and drives it by touches, keys and the clock. */
public class GameDriver {

	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	public final ViewAbstract view;
	public final AirHockey game;
	public final View renderer;

	/** Starts the activity with window focus and lets the splash give way to the start menu. */
	public GameDriver() {
		this(Robolectric.buildActivity(MainActivity.class));
	}

	public GameDriver(ActivityController<MainActivity> controller) {
		this.controller = controller;
		controller.setup().windowFocusChanged(true);
		activity = controller.get();
		view = (ViewAbstract) read(ActivityAbstract.class, activity, "_mainView");
		game = (AirHockey) read(ViewAbstract.class, view, "_mainProcess");
		renderer = view.getRendererView();
		advance(2500);
	}

	private static Object read(Class<?> owner, Object target, String name) {
		try {
			Field field = owner.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(target);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Advances the looper clock in frame steps. */
	public void advance(long ms) {
		for (long t = 0; t < ms; t += 16) ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
	}

	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		renderer.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A finger put down and lifted at one point. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		advance(32);
		touch(MotionEvent.ACTION_UP, x, y);
		advance(32);
	}

	/** Taps the middle of the visible bar of a menu's item. */
	public void tapMenu(AnimatedMenuGL menu, int idx) {
		tap(menu.getXpos(idx) + menu.getWidth() / 2f, menu.getYpos(idx) + menu.getHeight() * 0.8f);
	}

	public void back() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		advance(32);
	}
}
