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

	/** The player scores the goals to win, and the result dialog comes up. */
	private AlertDialog win() {
		for (int i = 0; i < d.game.intGoals; i++) goal(true);
		d.advance(2000);
		return ShadowAlertDialog.getLatestAlertDialog();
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

	/** Job 11 and 13 in the game: a new team's career game plays to 7 goals, is saved and offers Play Next / Close; the scores queued while signed out go with the Play Games button's sign-in; a declined career start leaves 2 Players a quick game. */
	@Test
	public void careerGameIsPlayedToSevenAndSaved() {
		d.game.menuAction(AirHockey.MENU_GOALS_WIN_05);
		AlertDialog start = playCareer(0, "Tigers");
		assertEquals("Start Career Game?", title(start));
		assertTrue(message(start).startsWith("Tigers\n  vs. "));
		yes(start);
		assertEquals(7, d.game.intGoals);
		assertEquals(2, d.game.airHockeyLogic.getDifficulty());
		AlertDialog result = win();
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

		// No on the next start dialog, then 2 Players: End Game ends it without the career warning.
		start = playCareer(0, null);
		start.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		d.tapMenu(d.game.amStart, 2);
		d.tapMenu(d.game.amMain, 0);
		d.tapMenu(d.game.amGames, 0);
		d.advance(200);
		assertTrue(d.game.bGameSarted);
		d.back();
		d.tapMenu(d.game.amStart, 4);
		d.advance(100);
		assertSame(start, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(d.game.amStart.getVisible());
	}

	/** Job 11: from prepared season rows, an exited game counts as a loss even when leading and Play Next asks for the next one, a won play-off pays 700 and leads to the finals, a won final pays 1200, ends the season at 12/9 and queues the championship; a lost 19th game scrubs the play-offs and finals, an exited play-off the finals. */
	@Test
	public void playOffsFinalsAndScrubbedGamesFollowTheSeasonRules() {
		d.tapMenu(d.game.amGplayControl, 0);
		db.newTeam("Tigers", 2);
		db.updateSeason("Tigers", 10, 8, -1, -1, 150000, -1);
		db.newTeam("Lions", 2);
		db.updateSeason("Lions", 8, 10, -1, -1, -1, -1);
		db.newTeam("Bears", 2);
		db.updateSeason("Bears", 9, 10, -1, -1, -1, -1);

		yes(playCareer(0, null));
		goal(true);
		AlertDialog result = quit(false);
		assertEquals("You Lose!", title(result));
		assertTrue(message(result).contains("Cash Prize: $100\nMoney in Bank: $150100"));
		// Play Next after an exited game asks for the next one.
		result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		d.advance(100);
		AlertDialog start = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Play-Offs! Start Game?", title(start));
		yes(start);
		result = win();
		assertEquals("Play-Offs Champion!", title(result));
		assertTrue(message(result).contains("Cash Prize: $700\nMoney in Bank: $150800"));
		result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		d.advance(100);
		start = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("The Finals! Start Game?", title(start));
		yes(start);
		result = win();
		assertEquals("Season Champion!", title(result));
		assertTrue(message(result).contains("Cash Prize: $1200\nMoney in Bank: $152000"));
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
		result.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();

		yes(playCareer(2, null));
		goal(false);
		goal(true);
		goal(true);
		result = quit(true);
		assertEquals("You Lose!", title(result));
		assertTrue(message(result).startsWith("Season Over! Your record does not qualify for the Finals."));
		assertEquals(12, db.fetchSeasonArray("Bears")[5]);
		assertEquals(33, db.fetchChallengeArray("Bears", 1)[1][1]);
	}

	/** The mended slip (jobs 11, 17): a team that earns Large Goals, which the settings row already holds, gains them; the unlock dialog's OK starts the next game. */
	@Test
	public void teamGainsAnItemTheSettingsAlreadyHold() {
		db.newTeam("Tigers", 2);
		db.updateSeason("Tigers", 6, 1, -1, -1, 800, -1);
		db.updateSettingsUlockedItems(-1, AirHockey.BITS_GOAL_LARGE, -1, -1);

		yes(playCareer(0, null));
		assertEquals(4, d.game.airHockeyLogic.getDifficulty());
		win().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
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
