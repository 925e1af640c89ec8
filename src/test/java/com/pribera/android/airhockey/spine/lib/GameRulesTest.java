package com.pribera.android.airhockey.spine.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.pribera.android.games.lib.elements.DynamicValueStorage;
import com.pribera.android.games.lib.elements.Elements;
import com.pribera.android.games.lib.elements.SpriteAnimatedPhysics;
import com.pribera.android.games.lib.elements.SpriteStatic;
import com.pribera.android.games.lib.misc.RendererGLSV;

/** The library rules that strikes, goals and unlocks (jobs 2, 3 and 12) rest on. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

	private static final Elements.Owner OWNER = new Elements.Owner() {
		public Context getContext() {
			return RuntimeEnvironment.getApplication();
		}

		public int getScreenWidth() {
			return 720;
		}

		public int getScreenHeight() {
			return 1280;
		}
	};

	private static SpriteStatic item(float x, float y, int size) {
		SpriteStatic s = new SpriteStatic(1, 0, 0, OWNER, 1f);
		s.setSize(size, size, 0);
		s.spawnPlacement(x, y, 0);
		return s;
	}

	/** Jobs 2-5: a mallet strikes the puck on circle contact; the glow bumpers test a circle against a box. */
	@Test
	public void collisionsAreCircleAgainstCircleOrBox() {
		SpriteStatic mallet = item(0, 0, 100);
		assertTrue(mallet.colliderCollisionItem(0, item(99, 0, 100).getColliderRound(0, 0, 0)));
		assertFalse(mallet.colliderCollisionItem(0, item(101, 0, 100).getColliderRound(0, 0, 0)));
		// Bounding squares overlap on the diagonal, circles meet only when near enough.
		assertFalse(mallet.colliderCollisionItem(0, item(75, 75, 100).getColliderRound(0, 0, 0)));
		assertTrue(mallet.colliderCollisionItem(0, item(70, 70, 100).getColliderRound(0, 0, 0)));
		// The circle is the item as drawn, with its draw scale.
		SpriteStatic puck = item(150, 0, 100);
		assertFalse(mallet.colliderCollisionItem(0, puck.getColliderRound(0, 0, 0)));
		mallet.setScaleDrawItem(0, 2f);
		assertTrue(mallet.colliderCollisionItem(0, puck.getColliderRound(0, 0, 0)));
		mallet.setScaleDrawItem(0, 1f);

		assertTrue(mallet.colliderCollisionItem(0, new Elements.Collider(95, 40, 50, 20, false)));
		assertFalse(mallet.colliderCollisionItem(0, new Elements.Collider(90, 90, 50, 50, false)));
		assertTrue(mallet.colliderCollisionItem(0, new Elements.Collider(-10, -10, 200, 200, false)));
		assertFalse(mallet.colliderCollisionItem(0, new Elements.Collider(200, 0, 10, 10, false)));
	}

	/** Jobs 2-3: a puck is in a goal mouth only while it lies wholly within the strip's span, at any height. */
	@Test
	public void insideObjectXNeedsTheWholeItemWithinTheSpan() {
		SpriteStatic strip = new SpriteStatic(1, 0, 0, OWNER, 1f);
		strip.setSize(200, 10, 0);
		strip.spawnPlacement(100, -100, 0);
		assertTrue(strip.IsInsideObjectX(0, item(100, 500, 50), 0));
		assertTrue(strip.IsInsideObjectX(0, item(250, 0, 50), 0));
		assertFalse(strip.IsInsideObjectX(0, item(99, 0, 50), 0));
		assertFalse(strip.IsInsideObjectX(0, item(251, 0, 50), 0));
		assertFalse(strip.IsInsideObjectX(0, item(0, 0, 50), 0));
		assertFalse(strip.IsInsideObjectX(0, item(90, 0, 220), 0));
	}

	/** Jobs 3 and 12: unlock bits answer as the app's own BitwiseOperation helper does. */
	@Test
	public void bitwiseOperationAnswersAsTheAppHelper() throws Exception {
		Method helper = Seasons.class.getDeclaredMethod("BitwiseOperation", int.class, int.class);
		helper.setAccessible(true);
		Seasons seasons = new Seasons();
		int[] bits = {1, 2, 3, 4, 8, 16, 1024, 65536};
		for (int bit : bits) {
			for (int group : new int[] {0, 1, 2, 3, 5, 6, 7, 12, 31, 64, 100, 1025, 65537, 131072, 200000}) {
				assertEquals(bit + " in " + group, helper.invoke(seasons, bit, group),
						DynamicValueStorage.bitwiseOperation(bit, group));
			}
		}
	}

	/** Jobs 1-5: an unknown or empty set name draws nothing and has size 0; a known one draws. */
	@Test
	public void unknownOrEmptySetNameDrawsNothing() {
		SpriteAnimatedPhysics sprite = new SpriteAnimatedPhysics(4, OWNER);
		sprite.addAnimationSpriteAliveXmlAtlas(R.drawable.airh_mallets_gl, R.raw.airh_mallets_gl, null, 1f);
		sprite.spawnPlacement(0, 0, 0, "puck_hd");
		sprite.spawnPlacement(0, 0, 0, "no_such_set");
		sprite.spawnPlacement(0, 0, 0, "");
		int unnamed = sprite.spawnPlacement(0, 0, 0);
		sprite.setCurrentSetnameToDrawAlive(unnamed, null, false);

		final int[] draws = {0};
		sprite.drawLayers(new Canvas() {
			@Override
			public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
				draws[0]++;
			}
		});
		assertEquals(1, draws[0]);
		assertTrue(sprite.getWidth(0) > 0);
		for (int i = 1; i < 4; i++) {
			assertEquals(0, sprite.getWidth(i));
			assertEquals(0, sprite.getHeight(i));
		}

		RendererGLSV.DrawCall known = sprite.getTextureAliveInfoBySetName("puck_hd");
		assertNotNull(known.bitmap);
		assertEquals(known.src.width(), known.width);
		for (String name : new String[] {"no_such_set", "", null}) {
			RendererGLSV.DrawCall none = sprite.getTextureAliveInfoBySetName(name);
			assertEquals(0, none.width);
			assertEquals(0, none.height);
			assertNull(none.bitmap);
		}
	}
}
