/*
 * Opens Store for a team that was written to the database first, then draws its view onto a Canvas
 * that records only text and scaled bitmaps. The test checks the seven prices, counts the bitmaps
 * and finds the Back button as the last one drawn. Taps then go to the view as down/up pairs, and
 * the main looper is idled so that any finish or dialog they cause has happened before the
 * asserts.
 */
package com.pribera.android.airhockey.spine.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StoreScreenTest {

	private static void tap(Store store, float x, float y) {
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			// Down and up share the same time and position, so the view sees a tap and not a drag.
			MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
			store.storeView.dispatchTouchEvent(event);
			event.recycle();
		}
		// The work a tap posts, such as finish(), runs only when the looper is idled.
		ShadowLooper.idleMainLooper();
	}

	/** Job 12: the store shows its view with every item and price; its Back button finishes it, an empty spot does not. */
	@Test
	public void storeShowsItsItemsAndBackClosesIt() {
		Context context = RuntimeEnvironment.getApplication();
		DatabaseMgr db = new DatabaseMgr(context).open();
		db.newTeam("Rockets", 2);
		// The team is saved, and this connection closed, before Store opens, so Store reads it
		// through its own connection.
		db.close();
		Store store = Robolectric.buildActivity(Store.class, new Intent(context, Store.class).setAction("Rockets"))
				.setup().get();
		// This idle lets pending layout work finish, so the view has a width and height.
		ShadowLooper.idleMainLooper();
		ViewGroup content = (ViewGroup) store.findViewById(android.R.id.content);
		assertSame(store.storeView, content.getChildAt(0));
		int w = store.storeView.getWidth();
		int h = store.storeView.getHeight();
		assertTrue(w > 0 && h > 0);

		final List<String> texts = new ArrayList<String>();
		final List<RectF> bitmaps = new ArrayList<RectF>();
		// Only drawText and the Rect-to-RectF drawBitmap are recorded; calls to other overloads
		// are not counted.
		store.storeView.draw(new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}

			@Override
			public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
				// The destination is copied, because the caller may reuse its RectF.
				bitmaps.add(new RectF(dst));
			}
		});
		assertEquals(Arrays.asList("$2000", "$800", "$1400", "$1600", "$1100", "$900", "$1500"), texts);
		// Background, three tables, two mallets, two goals, then the Back button at the bottom left.
		assertEquals(9, bitmaps.size());
		// The last bitmap drawn is the Back button.
		RectF back = bitmaps.get(8);
		assertTrue(back.left < w / 4f && back.bottom <= h && back.top > h * 0.8f);

		// A tap near the right edge at half height closes nothing and opens no dialog.
		tap(store, w - 10, h * 0.5f);
		assertFalse(store.isFinishing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		tap(store, back.centerX(), back.centerY());
		assertTrue(store.isFinishing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
