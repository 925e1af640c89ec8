package com.pribera.android.airhockey.spine.lib;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import android.media.SoundPool;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;

import com.pribera.android.airhockey.ad.MainActivity;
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
		view = read(activity, "_mainView");
		game = read(view, "_mainProcess");
		renderer = view.getRendererView();
		advance(2500);
	}

	/** Reads a field the game keeps from tests, looking through the superclasses. */
	@SuppressWarnings("unchecked")
	public static <T> T read(Object target, String name) {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(target);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}

	/** The pool the game's sound player plays its effects on, as Robolectric records it. */
	public ShadowSoundPool soundPool() {
		return Shadows.shadowOf((SoundPool) read(game.soundPlayer, "_soundPool"));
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
