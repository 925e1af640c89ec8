package com.pribera.android.airhockey.spine.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.android.gms.games.Games;
import com.pribera.android.games.lib.elements.DynamicValueStorage;
import com.pribera.android.games.lib.elements.SpriteAnimatedPhysics;
import com.pribera.android.games.lib.elements.SpriteStatic;
import com.pribera.android.games.lib.misc.RendererGLSV;

/** Jobs 2 to 5: games played through MainActivity with touches and the looper clock. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GamePlayTest {

	private GameDriver d;
	private AirHockey g;
	private AirHockeyLogic l;

	@Before
	public void start() {
		Games.reset();
		d = new GameDriver();
		g = d.game;
		l = g.airHockeyLogic;
	}

	/** Job 2: Quick Play; a drag strikes, the CPU strikes back, goals count to the target, lose banner, start menu. */
	@Test
	public void quickPlayIsPlayedToTheTarget() {
		d.tapMenu(g.amStart, 0);
		d.advance(200); // the first start shows the interstitial stand-in, which closes at once
		assertTrue(g.bGameSarted);
		assertEquals(AirHockey.DIFFICULTY_NORMAL, l.getDifficulty());
		assertEquals(AirHockey.MESSAGE_READY, g.messageTimer.getMessage());

		float puckY = l.objPuck.getYpos(0);
		dragUp(l.objPuck.getCenterXpos(0), g._screenHeight - 40, 12);
		assertTrue(l.isMovement());
		assertEquals(AirHockeyLogic.SIDE_CPU, l.objPuck.getDirectionY(0));
		assertTrue(l.objPuck.getYpos(0) < puckY);

		for (int i = 0; i < 100 && l.objPuck.getDirectionY(0) != AirHockeyLogic.SIDE_USER; i++) d.advance(16);
		assertEquals(AirHockeyLogic.SIDE_USER, l.objPuck.getDirectionY(0));
		assertTrue("the CPU mallet struck", l.objPaddleCPU.getDynamicValueInt(DynamicValueStorage.HASH_CODE_OTHER, 0) > 0);

		shootAtGoal(true);
		waitForNoMessage();
		assertEquals("[0, 1]", scoreTexts().toString());

		assertEquals(AirHockey.GOALS_7, g.intGoals);
		for (int goal = 1; goal < g.intGoals; goal++) {
			shootAtGoal(false);
			assertEquals(AirHockey.MESSAGE_CHEERS, g.messageTimer.getMessage());
		}
		shootAtGoal(false);
		assertEquals(AirHockey.MESSAGE_LOSE, g.messageTimer.getMessage());
		assertEquals(1, drawnRegions(g.objMessages, "message_lose"));
		assertEquals(0, drawnRegions(g.objMessages, "message_won"));
		List<Rect> drawn = drawnRegions(g.objMessages);
		assertEquals("the banner over its plate", region(g.objMessages, "message_lose"), drawn.get(drawn.size() - 1));

		d.advance(3200);
		assertFalse(g.bGameSarted);
		assertTrue(g.amStart.getVisible());
		assertEquals("[7, 1]", scoreTexts().toString());
		assertNull("a lost game unlocks nothing", ShadowAlertDialog.getLatestAlertDialog());

		// The second start has no interstitial: READY blinks its 2.4 s, then play.
		d.tapMenu(g.amStart, 0);
		assertTrue(g.bGameSarted);
		d.advance(2200);
		assertEquals(AirHockey.MESSAGE_READY, g.messageTimer.getMessage());
		d.advance(400);
		assertEquals(AirHockey.MESSAGE_NONE, g.messageTimer.getMessage());
	}

	/** Job 2: a slow puck by a side wall on the CPU's half is struck, so the game cannot stall there. */
	@Test
	public void cpuStrikesASlowPuckByTheSideWall() {
		d.tapMenu(g.amStart, 0);
		d.advance(200);
		dragUp(l.objPuck.getCenterXpos(0), g._screenHeight - 40, 12);
		waitForNoMessage();

		l.objPaddleCPU.setXpos(0, g._screenWidth / 2f - l.objPaddleCPU.getWidth() / 2f);
		l.objPaddleCPU.setYpos(0, 56);
		l.resetInactiveCounts();
		l.objPuck.setXpos(0, 8);
		l.objPuck.setYpos(0, 500);
		l.objPuck.setDirectionX(0, AirHockeyLogic.SIDE_USER); // right, off the wall
		l.objPuck.setDirectionY(0, AirHockeyLogic.SIDE_CPU);
		l.resetMovement(0.3f);
		for (int i = 0; i < 190 && Math.hypot(l.objPuck.getXpos(0) - 8, l.objPuck.getYpos(0) - 500) < 100; i++) d.advance(16);
		assertTrue("the CPU struck the puck away within 3 s", Math.hypot(l.objPuck.getXpos(0) - 8, l.objPuck.getYpos(0) - 500) >= 100);
	}

	/** Job 3: each level starts at its difficulty; wins on Hard and Insane unlock the Paper and Stone tables. */
	@Test
	public void levelsStartAndHardAndInsaneWinsUnlockTables() {
		int[] rows = {2, 3, 4, 5};
		int[] levels = {AirHockey.DIFFICULTY_EASY, AirHockey.DIFFICULTY_NORMAL, AirHockey.DIFFICULTY_HARD,
				AirHockey.DIFFICULTY_INSANE};
		for (int i = 0; i < rows.length; i++) {
			d.tapMenu(g.amStart, 2);
			d.tapMenu(g.amMain, 0);
			d.tapMenu(g.amGames, rows[i]);
			d.advance(200);
			assertTrue(g.bGameSarted);
			assertEquals(levels[i], l.getDifficulty());
			if (levels[i] < AirHockey.DIFFICULTY_HARD) {
				d.back(); // pause, then End Game
				d.tapMenu(g.amStart, 4);
				assertFalse(g.bGameSarted);
				continue;
			}
			for (int goal = 0; goal < g.intGoals; goal++) shootAtGoal(true);
			assertEquals(AirHockey.MESSAGE_WON, g.messageTimer.getMessage());
			assertEquals(1, drawnRegions(g.objMessages, "message_won"));
			d.advance(4700);
			assertFalse(g.bGameSarted);
			assertTrue(g.amStart.getVisible());

			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertNotNull(dialog);
			String table = levels[i] == AirHockey.DIFFICULTY_HARD ? "Paper Table" : "Stone Table";
			assertTrue(Shadows.shadowOf(dialog).getMessage().toString().contains(table));
			dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
			d.advance(16);
			assertFalse(dialog.isShowing());
			ShadowAlertDialog.reset();
		}
		int tables = g.dbMgr.fetchSettingsArray()[7];
		assertEquals(AirHockey.BITS_TABLE_PAPER | AirHockey.BITS_TABLE_STONE, tables);
		// Signed out, so the achievements wait in the queue.
		assertEquals("[Paper Table, Stone Table]", d.activity._accomplishments.achievementFriendlyName.toString());
		assertTrue(d.activity._accomplishments.achievementResId.contains(R.string.achievement_stone_table__unlocked));
		assertTrue(Games.getUnlockedAchievements().isEmpty());
	}

	/** Job 4: 2 Players warns about multi-touch, and a second finger in the top half drives the top mallet. */
	@Test
	public void secondFingerDrivesTheTopMallet() {
		// The first start is the interstitial's, which starts the game without the toast; end it.
		d.tapMenu(g.amStart, 0);
		d.advance(200);
		d.back();
		d.tapMenu(g.amStart, 4);
		d.tapMenu(g.amStart, 2);
		d.tapMenu(g.amMain, 0);
		d.tapMenu(g.amGames, 0);
		d.advance(200);
		assertTrue(g.bGameSarted);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("multi-touch"));

		SpriteStatic top = l.objPaddleCPU;
		SpriteStatic bottom = l.objPaddleUser;
		float half = top.getWidth() / 2f;
		float bottomY = g._screenHeight - 100;
		touch2(MotionEvent.ACTION_DOWN, 1, 200, bottomY, 0, 0);
		touch2(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 200, bottomY, 500, 300);
		assertEquals(500 - half, top.getXpos(0), 1);
		assertTrue(top.getYpos(0) < g.screenCenterY);
		assertEquals(200 - half, bottom.getXpos(0), 1);

		// The puck waits in the top half; the second finger drags the top mallet down through it.
		l.objPuck.setXpos(0, 300 - l.objPuck.getWidth() / 2f);
		l.objPuck.setYpos(0, 400);
		for (int y = 120; y <= 600; y += 40) {
			touch2(MotionEvent.ACTION_MOVE, 2, 220, bottomY, 300, y);
		}
		assertEquals(300 - half, top.getXpos(0), 1);
		assertTrue(top.getYpos(0) + top.getHeight() <= g.screenCenterY);
		assertEquals(220 - half, bottom.getXpos(0), 1);
		assertTrue(l.isMovement());
		assertEquals(AirHockeyLogic.SIDE_USER, l.objPuck.getDirectionY(0));
		assertTrue(l.objPuck.getYpos(0) > 400);
	}

	/** Job 5: Practice has no CPU mallet and shows "Goals:" and the strike power. */
	@Test
	public void practiceShowsGoalsAndPowerWithoutTheCpu() {
		d.tapMenu(g.amStart, 2);
		d.tapMenu(g.amMain, 0);
		d.tapMenu(g.amGames, 6);
		d.advance(200);
		assertTrue(g.bGameSarted);
		assertEquals(AirHockeyLogic.PLAYMODE_PRACTICE, l.getPlayMode());
		assertEquals(1, drawnRegions(l.objMalletsPuck, "hockey_mallet_red_v3"));
		assertEquals(1, drawnRegions(l.objMalletsPuck, "puck_hd"));

		dragUp(l.objPuck.getCenterXpos(0), g._screenHeight - 40, 12);
		assertTrue(l.isMovement());
		List<String> texts = texts();
		assertTrue(texts.toString(), texts.contains("Goals: 0"));
		assertTrue(texts.toString(), texts.get(1).matches("Power: \\d+\\.?\\d*%"));

		shootAtGoal(true);
		waitForNoMessage();
		assertTrue(texts().contains("Goals: 1"));
		assertEquals(1, drawnRegions(l.objMalletsPuck, "hockey_mallet_red_v3"));
	}

	/** A finger put down near the bottom at x and moved up in 40-pixel steps, one per frame. */
	private void dragUp(float x, float y, int steps) {
		d.touch(MotionEvent.ACTION_DOWN, x, y);
		d.advance(32);
		for (int i = 0; i < steps; i++) {
			y -= 40;
			d.touch(MotionEvent.ACTION_MOVE, x, y);
			d.advance(16);
		}
		d.touch(MotionEvent.ACTION_UP, x, y);
		d.advance(16);
	}

	/** Two fingers: pointer 0 at (x0, y0) and, when count is 2, pointer 1 at (x1, y1). */
	private void touch2(int action, int count, float x0, float y0, float x1, float y1) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		float[][] xy = {{x0, y0}, {x1, y1}};
		for (int i = 0; i < count; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[i][0];
			coords[i].y = xy[i][1];
		}
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, count, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
		d.renderer.dispatchTouchEvent(event);
		event.recycle();
		d.advance(16);
	}

	/**
	 * Sends the puck fast and straight into a goal mouth beside the guarding mallet (the CPU's
	 * goal when forUser), then waits until the goal is counted.
	 */
	private void shootAtGoal(boolean forUser) {
		waitForNoMessage();
		int before = l.intScoreUser + l.intScoreCPU;
		SpriteStatic guard = forUser ? l.objPaddleCPU : l.objPaddleUser;
		float left = l.objScoreCPU.getXpos(0);
		float right = left + l.objScoreCPU.getWidth();
		boolean guardLeft = guard.getCenterXpos(0) < (left + right) / 2;
		l.objPuck.setXpos(0, guardLeft ? right - l.objPuck.getWidth() - 4 : left + 4);
		l.objPuck.setYpos(0, forUser ? 10 : g._screenHeight - l.objPuck.getHeight() - 10);
		l.objPuck.setDirectionX(0, 0);
		l.objPuck.setDirectionY(0, forUser ? AirHockeyLogic.SIDE_CPU : AirHockeyLogic.SIDE_USER);
		l.fPuckAngleX = 0;
		l.fPuckAngleY = 1;
		l.resetMovement(40);
		for (int i = 0; i < 20 && l.intScoreUser + l.intScoreCPU == before; i++) d.advance(16);
		assertEquals(before + 1, l.intScoreUser + l.intScoreCPU);
	}

	private void waitForNoMessage() {
		for (int i = 0; i < 400 && g.messageTimer.getMessage() != AirHockey.MESSAGE_NONE; i++) d.advance(16);
	}

	/** The texts of the frame's draw calls, as the renderer gets them. */
	private List<String> texts() {
		g.onClearObjectDrawCalls();
		List<String> texts = new ArrayList<String>();
		for (RendererGLSV.DrawCall dc : g.onGetDrawCalls()) texts.add(dc.text);
		return texts;
	}

	/** The two score texts, top (CPU) first. */
	private List<String> scoreTexts() {
		g.onClearObjectDrawCalls();
		List<RendererGLSV.DrawCall> calls = new ArrayList<RendererGLSV.DrawCall>(g.onGetDrawCalls());
		assertEquals(2, calls.size());
		calls.sort((a, b) -> Float.compare(a.Ypos, b.Ypos));
		List<String> texts = new ArrayList<String>();
		for (RendererGLSV.DrawCall dc : calls) texts.add(dc.text);
		return texts;
	}

	/** How many times drawing the sprite paints the atlas region of the named set. */
	private static int drawnRegions(SpriteAnimatedPhysics sprite, String set) {
		return Collections.frequency(drawnRegions(sprite), region(sprite, set));
	}

	private static Rect region(SpriteAnimatedPhysics sprite, String set) {
		return sprite.getTextureAliveInfoBySetName(set).src;
	}

	/** The atlas regions that drawing the sprite paints, in drawing order. */
	private static List<Rect> drawnRegions(SpriteAnimatedPhysics sprite) {
		final List<Rect> drawn = new ArrayList<Rect>();
		sprite.drawLayers(new Canvas() {
			@Override
			public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
				if (src != null) drawn.add(new Rect(src));
			}
		});
		return drawn;
	}
}
