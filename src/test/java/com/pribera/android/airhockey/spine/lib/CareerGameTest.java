package com.pribera.android.airhockey.spine.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Collections;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import com.google.android.gms.games.Games;
import com.pribera.android.games.lib.elements.SpriteStatic;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CareerGameTest {

	GameDriver d;
	DatabaseMgr db;

	@Before
	public void start() {
		Games.reset();
		d = new GameDriver();
		db = d.game.dbMgr;
	}

	/**
	 * Tournament, then Play Career Game on a row of Seasons (after creating newTeam there, if
	 * given); the result reaches the game, which resumes. Returns the dialog the game shows.
	 */
	private AlertDialog playCareer(int row, String newTeam) {
		d.tapMenu(d.game.amStart, 2);
		d.tapMenu(d.game.amMain, 1);
		Intent asked = shadowOf(d.activity).getNextStartedActivityForResult().intent;
		Seasons seasons = Robolectric.buildActivity(Seasons.class, new Intent(asked)).setup().get();
		if (newTeam != null) SeasonsTest.createTeam(seasons, newTeam);
		SeasonsTest.choose(seasons, row, "Play Career Game");
		d.controller.pause();
		shadowOf(d.activity).receiveResult(asked, shadowOf(seasons).getResultCode(), shadowOf(seasons).getResultIntent());
		d.controller.resume();
		d.advance(100);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String title(AlertDialog dialog) {
		return shadowOf(dialog).getTitle().toString();
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	/** Yes on the start dialog, past the ready banner. */
	private void yes(AlertDialog start) {
		start.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		d.advance(2500);
	}

	/** The puck crosses a goal line (the top one for the player's goal) and the goal banners run. */
	private void goal(boolean mine) {
		SpriteStatic puck = d.game.airHockeyLogic.objPuck;
		puck.setXpos(0, (d.game._screenWidth - puck.getWidth()) / 2f);
		puck.setYpos(0, mine ? -puck.getHeight() - 1 : d.game._screenHeight + 1);
		d.advance(2800);
	}

	/** Back pauses; End Game, or Back again once the CPU has scored, asks about the loss; Yes records the game. */
	private AlertDialog quit(boolean byBack) {
		d.back();
		if (byBack) d.back();
		else d.tapMenu(d.game.amStart, 4);
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(message(warning).contains("loss"));
		warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		d.advance(100);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Job 11 and 13 in the game: a new team's career game plays to 7 goals, is saved and offers Play Next / Close; the scores queued while signed out go with the Play Games button's sign-in. */
	@Test
	public void careerGameIsPlayedToSevenAndSaved() {
		d.game.menuAction(AirHockey.MENU_GOALS_WIN_05);
		AlertDialog start = playCareer(0, "Tigers");
		assertEquals("Start Career Game?", title(start));
		assertTrue(message(start).startsWith("Tigers\n  vs. "));
		yes(start);
		assertEquals(7, d.game.intGoals);
		assertEquals(2, d.game.airHockeyLogic.getDifficulty());
		for (int i = 0; i < 7; i++) goal(true);
		d.advance(2000);

		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("You Win!", title(result));
		assertTrue(message(result), message(result).contains("Cash Prize: $200\nMoney in Bank: $200"));
		assertTrue(message(result).contains("Final Score: 7 to 0\nGames Played: 1 of 21"));
		assertEquals("Play Next", result.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		int[] season = db.fetchSeasonArray("Tigers");
		assertEquals(Arrays.asList(1, 0, 200), Arrays.asList(season[4], season[5], season[6]));
		int[][] games = db.fetchChallengeArray("Tigers", 1);
		assertEquals(0, games[0][0]);
		assertEquals(Arrays.asList(1, 7, 0, 200), Arrays.asList(games[0][3], games[0][4], games[0][5], games[0][6]));
		assertTrue(games[0][1] >= 0 && games[0][1] < 32);
		result.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		d.advance(100);
		assertSame(result, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(d.game.amStart.getVisible());

		assertTrue(Games.getSubmittedScores().isEmpty());
		d.tapMenu(d.game.amGplayControl, 0);
		String wins = d.activity.getString(R.string.leaderboard_most_wins);
		assertEquals(Collections.singletonList(1L), Games.getSubmittedScores().get(wins));
		assertTrue(d.game.amGplayLeaders.getVisible() && d.game.amGplayAchieve.getVisible());
		d.tapMenu(d.game.amGplayAchieve, 0);
		assertEquals(Games.ACTION_SHOW_ACHIEVEMENTS, shadowOf(d.activity).getNextStartedActivity().getAction());
		d.tapMenu(d.game.amGplayControl, 0);
		assertFalse(d.activity.isSignedInToLeaderNetwork());
		assertFalse(d.game.amGplayLeaders.getVisible() || d.game.amGplayAchieve.getVisible());
	}

	/** Job 11: from prepared season rows, a won play-off pays 700 and Play Next leads to the finals, a won final pays 1200, ends the season at 12/9 and queues the championship, a lost 19th game scrubs the play-offs and finals; End Game and Back record the current score. */
	@Test
	public void playOffsFinalsAndScrubbedGamesFollowTheSeasonRules() {
		d.tapMenu(d.game.amGplayControl, 0);
		db.newTeam("Tigers", 2);
		db.updateSeason("Tigers", 10, 9, -1, -1, 500, -1);
		db.newTeam("Lions", 2);
		db.updateSeason("Lions", 8, 10, -1, -1, -1, -1);

		AlertDialog start = playCareer(0, null);
		assertEquals("Play-Offs! Start Game?", title(start));
		yes(start);
		goal(true);
		AlertDialog result = quit(false);
		assertEquals("Play-Offs Champion!", title(result));
		assertTrue(message(result).contains("Cash Prize: $700\nMoney in Bank: $1200"));
		// Play Next after a quit game asks for the next one.
		result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		d.advance(100);
		start = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("The Finals! Start Game?", title(start));
		yes(start);
		goal(true);
		result = quit(false);
		assertEquals("Season Champion!", title(result));
		assertTrue(message(result).contains("Cash Prize: $1200\nMoney in Bank: $2400"));
		assertEquals(View.GONE, result.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
		int[] tigers = db.fetchSeasonArray("Tigers");
		assertEquals(Arrays.asList(12, 9, 1), Arrays.asList(tigers[4], tigers[5], tigers[2]));
		Seasons seasons = Robolectric.buildActivity(Seasons.class).setup().get();
		assertTrue(SeasonsTest.items(SeasonsTest.teamMenu(seasons, 0)).contains("Start New Season"));
		assertEquals(Arrays.asList("achievement_playoffs_champion", "achievement_cup_champion"), Games.getUnlockedAchievements());
		result.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();

		yes(playCareer(1, null));
		goal(false);
		result = quit(true);
		assertEquals("You Lose!", title(result));
		assertTrue(message(result).startsWith("Season Over! Your record does not qualify for the Play-Offs."));
		int[] season = db.fetchSeasonArray("Lions");
		assertEquals(Arrays.asList(8, 13, 100), Arrays.asList(season[4], season[5], season[6]));
		int[][] games = db.fetchChallengeArray("Lions", 1);
		assertEquals(2, games[0][0]);
		assertEquals(Arrays.asList(0, 1, 100), Arrays.asList(games[0][3], games[0][5], games[0][6]));
		assertEquals(Arrays.asList(32, 33), Arrays.asList(games[1][1], games[2][1]));
	}

	/** The mended slip (jobs 11, 17): a team that earns Large Goals, which the settings row already holds, gains them; the unlock dialog's OK starts the next game. */
	@Test
	public void teamGainsAnItemTheSettingsAlreadyHold() {
		db.newTeam("Tigers", 2);
		db.updateSeason("Tigers", 6, 1, -1, -1, 800, -1);
		db.updateSettingsUlockedItems(-1, AirHockey.BITS_GOAL_LARGE, -1, -1);

		yes(playCareer(0, null));
		assertEquals(4, d.game.airHockeyLogic.getDifficulty());
		for (int i = 0; i < 7; i++) goal(true);
		d.advance(2000);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		d.advance(100);

		AlertDialog unlock = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Unlocked Bonus", title(unlock));
		assertTrue(message(unlock).contains("Large Goals"));
		assertEquals(AirHockey.BITS_GOAL_LARGE, db.fetchSeasonArray("Tigers")[9]);
		assertEquals(AirHockey.BITS_GOAL_LARGE, db.fetchSettingsArray()[8]);
		unlock.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		d.advance(100);
		AlertDialog next = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Start Career Game?", title(next));
		assertTrue(message(next).contains("Playing Game: 9 of 21"));
	}
}
