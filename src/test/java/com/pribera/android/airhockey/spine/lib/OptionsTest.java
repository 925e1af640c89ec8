package com.pribera.android.airhockey.spine.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.pribera.android.games.lib.elements.AnimatedMenuGL;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OptionsTest {

	/** Start menu, Menu, Options, then the Options item at idx. */
	private static void option(GameDriver d, int idx) {
		d.tapMenu(d.game.amStart, 2);
		d.tapMenu(d.game.amMain, 3);
		d.tapMenu(d.game.amOptions, idx);
	}

	/** Back until the start menu shows. */
	private static void toStart(GameDriver d) {
		for (int i = 0; i < 3 && !d.game.amStart.getVisible(); i++) d.back();
	}

	/** The index of the only checked item, -1 for none, -2 for several. */
	private static int tick(AnimatedMenuGL menu) {
		int found = -1;
		for (int i = 0; menu.getMenuCommand(i) != -1; i++) {
			if (menu.getIsItemChecked(i)) found = found == -1 ? i : -2;
		}
		return found;
	}

	/** Job 8: Menu, Options, Goals to Win, Goals 9 moves the tick and gives a 9-goal game. */
	@Test
	public void goalsNineGivesANineGoalGame() {
		GameDriver d = new GameDriver();
		AirHockey g = d.game;
		option(d, 1);
		assertTrue(g.amGoals.getVisible());
		assertEquals(1, tick(g.amGoals));
		d.tapMenu(g.amGoals, 2);
		assertEquals(2, tick(g.amGoals));
		assertTrue(g.amGoals.getVisible());
		toStart(d);

		d.tapMenu(g.amStart, 0);
		d.advance(100);
		assertTrue(g.bGameSarted);
		assertEquals(9, g.intGoals);
		// An eighth goal would end a 7-goal game; here play goes on.
		d.tap(10, g.getScreenHeight() - 10);	// a touch ends the ready banner
		AirHockeyLogic logic = g.airHockeyLogic;
		logic.intScoreUser = 7;
		logic.objPuck.setXpos(0, (g.getScreenWidth() - logic.objPuck.getWidth()) / 2f);
		logic.objPuck.setYpos(0, -logic.objPuck.getHeight() - 2);
		d.advance(48);
		assertEquals(8, logic.intScoreUser);
		d.advance(1500);
		assertTrue(g.bGameSarted);
		assertFalse(g.messageTimer.getMessage() == AirHockey.MESSAGE_WON);
	}

	/** Job 8: Mallet Position moves its tick and sets how far above the finger the mallet sits; Mallet Color changes the mallet. */
	@Test
	public void malletPositionAndColorShowOnTheMallet() {
		GameDriver d = new GameDriver();
		AirHockey g = d.game;
		option(d, 2);
		assertEquals(0, tick(g.amMalletPos));
		d.tapMenu(g.amMalletPos, 2);
		assertEquals(2, tick(g.amMalletPos));
		d.tapMenu(g.amMalletPos, 3);
		d.tapMenu(g.amOptions, 6);
		assertTrue(g.amMalletColor.getVisible());
		d.tapMenu(g.amMalletColor, 3);
		assertEquals("hockey_mallet_blue_v3", g.airHockeyLogic.idMalletUser);
		toStart(d);

		d.tapMenu(g.amStart, 0);
		d.advance(100);
		int y = g.getScreenHeight() * 85 / 100;
		d.touch(MotionEvent.ACTION_DOWN, g.getScreenWidth() / 2f, y);
		int height = g.airHockeyLogic.objPaddleUser.getHeight();
		assertEquals(y - (int) (height * 1.4f), g.airHockeyLogic.objPaddleUser.getYpos(0), 1f);
		assertEquals("hockey_mallet_blue_v3", g.airHockeyLogic.idMalletUser);
	}

	/** Job 8: a locked table shows the lock and cannot be chosen until the settings row unlocks it. */
	@Test
	public void lockedTableStaysUnchosenUntilTheSettingsRowUnlocksIt() {
		GameDriver d = new GameDriver();
		AirHockey g = d.game;
		option(d, 3);
		assertTrue(g.amTable.getVisible());
		for (int i = 0; i < 7; i++) assertEquals(i >= 4, g.amTable.getIsItemChecked(i));
		d.tapMenu(g.amTable, 4);	// Glow Table, locked
		assertTrue(g.amTable.getVisible());
		assertEquals(AirHockey.TABLE_NORMAL, g.intCurrentTheme);
		d.tapMenu(g.amTable, 1);
		assertEquals(AirHockey.TABLE_BLUE, g.intCurrentTheme);
		assertEquals(AirHockey.TABLE_BLUE, g.airHockeyLogic.objTablePlus.getPointValue(0));
		d.advance(32);
		assertTrue(g.amStart.getVisible());

		g.dbMgr.updateSettingsUlockedItems(AirHockey.BITS_TABLE_GLOW, -1, -1, -1);
		option(d, 3);
		assertFalse(g.amTable.getIsItemChecked(4));
		assertTrue(g.amTable.getIsItemChecked(5) && g.amTable.getIsItemChecked(6));
		d.tapMenu(g.amTable, 4);
		assertEquals(AirHockey.TABLE_GLOW, g.intCurrentTheme);
		assertEquals(AirHockey.TABLE_GLOW, g.airHockeyLogic.objTablePlus.getPointValue(0));
	}

	/** Job 8: Goal Size and Mallet Size rows stay locked until their pair is unlocked in the settings row. */
	@Test
	public void goalAndMalletSizesAreLockedUnlessUnlocked() {
		GameDriver d = new GameDriver();
		AirHockey g = d.game;
		AirHockeyLogic logic = g.airHockeyLogic;
		option(d, 4);
		for (int i = 0; i < 5; i++) assertEquals(i > 0, g.amGoalSize.getIsItemChecked(i));
		d.tapMenu(g.amGoalSize, 1);
		assertTrue(g.amGoalSize.getVisible());
		assertEquals(1f, logic.objGoalCPU.getScaleDraw(0), 0.001f);
		toStart(d);

		g.dbMgr.updateSettingsUlockedItems(-1, AirHockey.BITS_GOAL_SMALL, AirHockey.BITS_PADDLE_LARGE, -1);
		option(d, 4);
		for (int i = 0; i < 5; i++) assertEquals(i > 2, g.amGoalSize.getIsItemChecked(i));
		d.tapMenu(g.amGoalSize, 1);
		assertEquals(0.81f, logic.objGoalCPU.getScaleDraw(0), 0.001f);
		assertEquals(0.81f, logic.objGoalUser.getScaleDraw(0), 0.001f);

		option(d, 5);
		for (int i = 0; i < 5; i++) assertEquals(i == 1 || i == 2, g.amMalletSize.getIsItemChecked(i));
		d.tapMenu(g.amMalletSize, 1);	// Mallet Size Small, still locked
		assertTrue(g.amMalletSize.getVisible());
		assertEquals(1.05f, logic.objPaddleUser.getScaleDraw(0), 0.001f);
		d.tapMenu(g.amMalletSize, 3);
		assertEquals(1.35f, logic.objPaddleUser.getScaleDraw(0), 0.001f);
		assertEquals(1.35f, logic.objPaddleCPU.getScaleDraw(0), 0.001f);
	}

	/** Job 8: the chosen options are saved when the activity is destroyed and loaded at the next start. */
	@Test
	public void chosenOptionsSurviveDestroyAndRestart() {
		GameDriver d = new GameDriver();
		AirHockey g = d.game;
		option(d, 0);
		d.tapMenu(g.amSounds, 0);
		d.tapMenu(g.amSounds, 1);
		d.tapMenu(g.amSounds, 2);
		d.tapMenu(g.amOptions, 1);
		d.tapMenu(g.amGoals, 3);
		d.tapMenu(g.amGoals, 4);
		d.tapMenu(g.amOptions, 2);
		d.tapMenu(g.amMalletPos, 1);
		d.tapMenu(g.amMalletPos, 3);
		d.tapMenu(g.amOptions, 6);
		d.tapMenu(g.amMalletColor, 1);
		option(d, 3);
		d.tapMenu(g.amTable, 2);
		d.controller.pause().stop().destroy();

		GameDriver next = new GameDriver();
		g = next.game;
		assertFalse(g.bPlayMusic);
		assertFalse(g.bPlaySounds);
		assertEquals(1.0f, g.fPaddleFromFinger, 0f);
		assertEquals(AirHockey.GOALS_11, g.intGoals);
		assertEquals(AirHockey.TABLE_TEAL, g.airHockeyLogic.objTablePlus.getPointValue(0));
		assertEquals("hockey_mallet_green_v3", g.airHockeyLogic.idMalletUser);
		option(next, 0);
		assertFalse(g.amSounds.getIsItemChecked(0) || g.amSounds.getIsItemChecked(1));
		next.tapMenu(g.amSounds, 2);
		next.tapMenu(g.amOptions, 1);
		assertEquals(3, tick(g.amGoals));
		next.tapMenu(g.amGoals, 4);
		next.tapMenu(g.amOptions, 2);
		assertEquals(1, tick(g.amMalletPos));
	}
}
