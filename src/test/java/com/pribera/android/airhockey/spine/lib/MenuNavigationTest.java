/*
 * Drives MainActivity's game through GameDriver taps, Back presses and looper time, and checks
 * what each menu step leaves visible: pausing, resuming and ending a game, climbing the menu
 * levels, the exit dialog and the instructions dialog. Each test builds its own GameDriver, so no
 * state carries between tests. Menu items are addressed by their index in each AnimatedMenuGL.
 * Banners are found by drawing the message sprite onto a recording Canvas rather than by reading
 * flags.
 */
package com.pribera.android.airhockey.spine.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Robolectric runs these tests on a fixed 360 by 640 dp xhdpi screen, so the menu layout is the
 * same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MenuNavigationTest {

	/** The top edges of the message sprites drawn this frame. */
	private static List<Float> drawnMessageTops(AirHockey game) {
		// One entry is added per drawBitmap call, so the list's size is the number of message
		// bitmaps drawn.
		final List<Float> tops = new ArrayList<Float>();
		// The anonymous Canvas overrides only this drawBitmap overload, so bitmaps drawn through
		// any other Canvas method are not recorded.
		game.objMessages.drawLayers(new Canvas() {
			@Override
			public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
				tops.add(dst.top);
			}
		});
		return tops;
	}

	/** Job 6: Back in a game pauses it (banner, Resume and End Game only); Resume goes on; End Game ends. */
	@Test
	public void backPausesTheGameAndResumeOrEndGameFollow() {
		GameDriver d = new GameDriver();
		AirHockey g = d.game;
		d.tapMenu(g.amStart, 3);	// Resume is disabled while no game is paused
		assertFalse(g.bGameSarted);
		d.tapMenu(g.amStart, 0);
		d.advance(100);
		assertTrue(g.bGameSarted);
		assertFalse(g.amStart.getVisible());

		d.back();
		assertFalse(g.bGameSarted);
		assertTrue(g.amStart.getVisible());
		// Message sprite items are read at the message id minus one, so this is where the paused
		// banner was placed.
		float pausedTop = g.objMessages.getYpos(AirHockey.MESSAGE_PAUSED - 1);
		assertEquals(1, drawnMessageTops(g).size());
		// The half-pixel tolerance covers float rounding between the stored position and the drawn
		// rectangle.
		assertEquals(pausedTop, drawnMessageTops(g).get(0), 0.5f);
		d.tapMenu(g.amStart, 0);	// Quick Play is disabled while paused
		assertFalse(g.bGameSarted);
		assertTrue(g.amStart.getVisible());

		d.tapMenu(g.amStart, 3);
		assertTrue(g.bGameSarted);
		assertFalse(g.amStart.getVisible());

		d.back();
		d.tapMenu(g.amStart, 4);
		assertFalse(g.bGameSarted);
		assertFalse(g.bPaused);
		assertTrue(g.amStart.getVisible());
		// End Game clears the paused banner as well as the paused flag.
		assertTrue(drawnMessageTops(g).isEmpty());
		d.tapMenu(g.amStart, 3);	// nothing left to resume
		assertFalse(g.bGameSarted);
	}

	/** Job 6: Back and the menus' Back items climb one level; Back on the start menu asks to exit, Yes finishes. */
	@Test
	public void backClimbsTheMenusAndAsksBeforeExit() {
		GameDriver d = new GameDriver();
		AirHockey g = d.game;
		d.tapMenu(g.amStart, 2);
		d.tapMenu(g.amMain, 3);
		d.tapMenu(g.amOptions, 1);
		assertTrue(g.amGoals.getVisible());

		d.tapMenu(g.amGoals, 4);	// the Goals menu's own Back item
		assertFalse(g.amGoals.getVisible());
		assertTrue(g.amOptions.getVisible());
		d.tapMenu(g.amOptions, 4);
		assertTrue(g.amGoalSize.getVisible());
		d.back();
		assertTrue(g.amOptions.getVisible());
		assertFalse(g.amGoalSize.getVisible());
		d.back();
		assertTrue(g.amMain.getVisible());
		assertFalse(g.amOptions.getVisible());
		d.tapMenu(g.amMain, 0);
		assertTrue(g.amGames.getVisible());
		d.tapMenu(g.amGames, 7);
		assertTrue(g.amMain.getVisible());
		d.back();
		assertFalse(g.amMain.getVisible());
		assertTrue(g.amStart.getVisible());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);

		d.back();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The click's dismissal runs on the looper, so the clock must move before isShowing is
		// checked.
		d.advance(32);
		assertFalse(exit.isShowing());
		// No was chosen, so the activity keeps running and the next Back press must ask again.
		assertFalse(d.activity.isFinishing());

		d.back();
		exit = ShadowAlertDialog.getLatestAlertDialog();
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		d.advance(32);
		assertTrue(d.activity.isFinishing());
	}

	/**
	 * The order matters: the entry at index i is checked against GetInstructions(i + 1), so
	 * textObjective pairs with text 1 and textPause with text 7.
	 */
	private static final int[] TEXT_IDS = { R.id.textObjective, R.id.textQuickPlay, R.id.textCareer,
			R.id.textStartCareer, R.id.textControls, R.id.textOptions, R.id.textPause };

	private static void assertInstructions(Dialog dialog) {
		assertTrue(dialog.isShowing());
		for (int i = 0; i < TEXT_IDS.length; i++) {
			TextView text = (TextView) dialog.findViewById(TEXT_IDS[i]);
			assertEquals(Instructions.GetInstructions(i + 1).toString(), text.getText().toString());
		}
		assertEquals(dialog.getContext().getString(R.string.inst_pause),
				((TextView) dialog.findViewById(R.id.headerPause)).getText().toString());
		// OK must dismiss the dialog, which is what lets the same helper run again on a second
		// dialog.
		dialog.findViewById(R.id.btnOk).performClick();
		assertFalse(dialog.isShowing());
	}

	/** Job 7: Menu, Instructions opens the dialog with the seven texts and OK closes it; so does message 20. */
	@Test
	public void instructionsFromTheMenuAndFromMessage20() {
		GameDriver d = new GameDriver();
		d.tapMenu(d.game.amStart, 2);
		d.tapMenu(d.game.amMain, 2);
		Dialog fromMenu = ShadowDialog.getLatestDialog();
		assertInstructions(fromMenu);

		// Message 20 goes through the activity's handler, so it only runs once the looper
		// advances.
		d.activity.sendHandlerEmptyMessage(20);
		d.advance(32);
		Dialog fromActivity = ShadowDialog.getLatestDialog();
		// A new dialog is expected, not the closed menu one shown again.
		assertNotSame(fromMenu, fromActivity);
		assertInstructions(fromActivity);
	}
}
