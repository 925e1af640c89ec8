/*
 * Robolectric tests that drive the Seasons team list, and SeasonsAmz, through its real widgets and
 * check the results in the list, the dialogs, the database and the scores recorded by Games. The
 * static helpers chain into each other: createTeam types a name into the create dialog, teamMenu
 * taps a row and returns the AlertDialog it opens, items reads that dialog's titles, choose clicks
 * one of them, and row reads back the four texts of a list row. Seasons is reached either through
 * the game's menus from a GameDriver or by building the activity directly. After that, each test
 * works on the database through the activity's dbMgr, and the list only shows those changes once
 * focus is regained.
 */
package com.pribera.android.airhockey.spine.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.google.android.gms.games.Games;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SeasonsTest {

	@Before
	public void signedOut() {
		// The third test relies on this: Games.getSubmittedScores must still be empty when it
		// first submits while signed out.
		Games.reset();
	}

	/** Opens the team menu of a list row as a tap does; returns the menu's dialog. */
	static AlertDialog teamMenu(Activity screen, int row) {
		ListView list = screen.findViewById(R.id.listCareers);
		// Under Robolectric the ListView has no child views until populateItems builds them, and
		// performItemClick and getChildAt need those children.
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(row);
		// Whatever dialog opened last is returned, so if the click opens no menu, callers get an
		// older dialog instead.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static List<String> items(AlertDialog menu) {
		Adapter adapter = shadowOf(menu).getAdapter();
		List<String> titles = new ArrayList<>();
		// The adapter's entries are cast to MenuItem, and their order is kept, so the tests can
		// compare whole menus as exact lists.
		for (int i = 0; i < adapter.getCount(); i++) titles.add(((MenuItem) adapter.getItem(i)).getTitle().toString());
		return titles;
	}

	/** Taps a row, then the named item of its team menu. */
	static void choose(Activity screen, int row, String item) {
		AlertDialog menu = teamMenu(screen, row);
		int idx = items(menu).indexOf(item);
		// An unknown title fails with the titles that were offered; for example, asking for "Start
		// New Season" before 21 games fails and lists the six items.
		if (idx < 0) fail(item + " not in " + items(menu));
		shadowOf(menu).clickOnItem(idx);
	}

	/** Create Team, type the name, Save. */
	static void createTeam(Activity screen, String name) {
		screen.findViewById(R.id.btnCreateTeam).performClick();
		// The dialog opened last is taken to be the create dialog, so this must run straight after
		// the button click.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit)).setText(name);
		dialog.findViewById(R.id.btnSave).performClick();
	}

	static String[] row(Activity screen, int row) {
		ListView list = screen.findViewById(R.id.listCareers);
		shadowOf(list).populateItems();
		// The row index counts child views, so it matches the list position only while every row
		// is on screen.
		View v = list.getChildAt(row);
		// The returned array is always in this order: team, season, record, money.
		int[] ids = {R.id.textCareerTeam, R.id.textCareerSeason, R.id.textCareerRecord, R.id.textCareerMoney};
		String[] texts = new String[ids.length];
		for (int i = 0; i < ids.length; i++) texts[i] = ((TextView) v.findViewById(ids[i])).getText().toString();
		return texts;
	}

	/** Job 9: Tournament opens Seasons; a blank name creates no team; the list shows the team; Return closes; message 1301 opens the list too. */
	@Test
	public void tournamentCreatesAndListsTeams() {
		GameDriver d = new GameDriver();
		d.tapMenu(d.game.amStart, 2);
		d.tapMenu(d.game.amMain, 1);
		// Robolectric records the start request but launches nothing, so the test builds Seasons
		// itself from the captured intent.
		Intent asked = shadowOf(d.activity).getNextStartedActivityForResult().intent;
		assertEquals(Seasons.class.getName(), asked.getComponent().getClassName());

		Seasons s = Robolectric.buildActivity(Seasons.class, asked).setup().get();
		assertTrue("the ad version's banner", s.findViewById(R.id.adView).isShown());
		ListView list = s.findViewById(R.id.listCareers);
		// A name of only spaces adds no row. " Tigers " is listed as "Tigers", so the name is
		// trimmed.
		createTeam(s, "   ");
		assertEquals(0, list.getAdapter().getCount());
		createTeam(s, " Tigers ");
		assertEquals(1, list.getAdapter().getCount());
		// After this update the row reads 4/3 and $900, and the season is still 1.
		s.dbMgr.updateSeason("Tigers", 4, 3, -1, -1, 900, -1);
		// The list picks up the database change only after this call, so without it row() would
		// still show 0/0 and $0.
		s.onWindowFocusChanged(true);
		assertArrayEquals(new String[] {"Tigers", "1", "4/3", "$900"}, row(s, 0));

		s.findViewById(R.id.btnReturn).performClick();
		assertTrue(s.isFinishing());

		// The game's message 1301 opens the same team list for a result.
		d.activity.sendHandlerEmptyMessage(AirHockey.SUB_ACTIVITY_REQUEST_CAREERS);
		// The message goes through the activity's handler, so time has to pass before the start
		// request exists.
		d.advance(32);
		ShadowActivity.IntentForResult again = shadowOf(d.activity).getNextStartedActivityForResult();
		assertEquals(Seasons.class.getName(), again.intent.getComponent().getClassName());
		assertEquals(AirHockey.SUB_ACTIVITY_REQUEST_CAREERS, again.requestCode);
	}

	/** Jobs 10 and 17: the team menu's items, View Stats with opponents by name, Start New Season after 21 games, Buy Locked Item, Delete Career after Yes. */
	@Test
	public void teamMenuActsOnTheTeam() {
		Seasons s = Robolectric.buildActivity(Seasons.class).setup().get();
		createTeam(s, "Tigers");
		createTeam(s, "Lions");
		assertEquals(Arrays.asList("View Stats", "Play Career Game", "Buy Locked Item", "Submit Accomplishments",
				"Delete Career", "Close Menu"), items(teamMenu(s, 0)));

		DatabaseMgr db = s.dbMgr;
		db.saveChallenge("Tigers", 7, 0, 200, "Bruins", 3, 1, 1);
		db.saveChallenge("Tigers", 2, 0, 100, "Gamblers", 7, 0, 1);
		// The first challenge of season 1 stores opponent id 0, yet the stats below still show the
		// opponent by name.
		assertEquals(0, db.fetchChallengeArray("Tigers", 1)[0][DatabaseMgr.CHALLENGE_OPP_ID]);
		choose(s, 0, "View Stats");
		String stats = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(stats, stats.contains("7 to 3    Bruins") && stats.contains("2 to 7    Gamblers"));
		// A 7–3 win and a 2–7 loss give 1W / 1L, and $200 + $100 gives $300.
		assertTrue(stats, stats.contains("Season: 1 - 1W / 1L  $300") && stats.contains("Career:  - 1W / 1L  $300"));

		// 12 wins plus 9 losses make 21 games, the point at which the menu offers "Start New
		// Season".
		db.updateSeason("Tigers", 12, 9, -1, -1, -1, -1);
		s.onWindowFocusChanged(true);
		assertTrue(items(teamMenu(s, 0)).contains("Start New Season"));
		choose(s, 0, "Start New Season");
		// The new season is 2, and the record and money start again at 0/0 and $0.
		assertArrayEquals(new String[] {"Tigers", "2", "0/0", "$0"}, row(s, 0));

		choose(s, 0, "Buy Locked Item");
		Intent store = shadowOf(s).getNextStartedActivity();
		assertEquals(Store.class.getName(), store.getComponent().getClassName());
		// Store gets the team through the intent's action, not through an extra.
		assertEquals("Tigers", store.getAction());

		choose(s, 0, "Close Menu");
		choose(s, 0, "Delete Career");
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to delete team - Tigers?", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Dialog button clicks post their work to the main looper, so it has to be idled before
		// the list is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Tigers", row(s, 0)[0]);
		choose(s, 0, "Delete Career");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Lions", row(s, 0)[0]);
		// A deleted team's season lookup returns -1 in its first slot, and its challenges go with
		// it.
		assertEquals(-1, db.fetchSeasonArray("Tigers")[0]);
		assertEquals(-1, db.fetchChallengeArray("Tigers", 1)[0][0]);
	}

	/** Job 13 in Seasons: the not-available alerts and nothing sent while signed out; sign in shows the sign-out bar, opens the screens, submits; auto sign-in survives a restart, sign out too. */
	@Test
	public void playGamesInSeasons() {
		// The controller is kept so that this instance can be destroyed later to test the restart.
		ActivityController<Seasons> c = Robolectric.buildActivity(Seasons.class).setup();
		Seasons s = c.get();
		createTeam(s, "Tigers");
		s.dbMgr.saveChallenge("Tigers", 7, 0, 300, "Bruins", 2, 1, 1);
		// Once signed in, these rows submit 1 win and $300 + $100 = $400.
		s.dbMgr.saveChallenge("Tigers", 1, 0, 100, "Devils", 7, 0, 1);
		assertEquals(View.VISIBLE, s.findViewById(R.id.bar_sign_in).getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.bar_sign_out).getVisibility());

		s.findViewById(R.id.btn_show_achievements).performClick();
		assertEquals(s.getString(R.string.achievements_not_available),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		s.findViewById(R.id.btn_show_leaderboards).performClick();
		assertEquals(s.getString(R.string.leaderboards_not_available),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		choose(s, 0, "Submit Accomplishments");
		// While signed out, the submit menu item sends nothing.
		assertTrue(Games.getSubmittedScores().isEmpty());

		s.findViewById(R.id.btn_sign_in).performClick();
		assertEquals(View.GONE, s.findViewById(R.id.bar_sign_in).getVisibility());
		assertEquals(View.VISIBLE, s.findViewById(R.id.bar_sign_out).getVisibility());
		s.findViewById(R.id.btn_show_achievements).performClick();
		assertEquals(Games.ACTION_SHOW_ACHIEVEMENTS, shadowOf(s).getNextStartedActivity().getAction());
		s.findViewById(R.id.btn_show_leaderboards).performClick();
		assertEquals(Games.ACTION_SHOW_LEADERBOARDS, shadowOf(s).getNextStartedActivity().getAction());
		choose(s, 0, "Submit Accomplishments");
		assertEquals(Collections.singletonList(1L), Games.getSubmittedScores().get(s.getString(R.string.leaderboard_most_wins)));
		assertEquals(Collections.singletonList(400L), Games.getSubmittedScores().get(s.getString(R.string.leaderboard_most_money)));

		c.pause().stop().destroy();
		Games.reset();
		// The sign-in survives both the destroyed activity and Games.reset, so the new instance
		// must restore it itself.
		s = Robolectric.buildActivity(Seasons.class).setup().get();
		assertTrue(s.isSignedInToLeaderNetwork());
		assertEquals(View.VISIBLE, s.findViewById(R.id.bar_sign_out).getVisibility());
		s.findViewById(R.id.btn_sign_out).performClick();
		assertFalse(s.isSignedInToLeaderNetwork());
		assertEquals(View.VISIBLE, s.findViewById(R.id.bar_sign_in).getVisibility());
		// The sign-out is kept across a restart too.
		s = Robolectric.buildActivity(Seasons.class).setup().get();
		assertFalse(s.isSignedInToLeaderNetwork());
	}

	/** Job 16: SeasonsAmz, started by an intent, lists and creates teams without the sign-in bars or the online score item, and deletes one after Yes. */
	@Test
	public void seasonsAmzListsAndCreatesTeams() {
		// The team is written before the activity is built, so it is already in the list at setup.
		new DatabaseMgr(RuntimeEnvironment.getApplication()).open().newTeam("Tigers", 2);
		SeasonsAmz s = Robolectric.buildActivity(SeasonsAmz.class).setup().get();
		assertEquals(View.GONE, s.findViewById(R.id.bar_sign_in).getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.bar_sign_out).getVisibility());
		createTeam(s, "");
		createTeam(s, "Lions");
		assertEquals("Tigers", row(s, 0)[0]);
		assertArrayEquals(new String[] {"Lions", "1", "0/0", "$0"}, row(s, 1));
		// This menu has no "Submit Accomplishments" item.
		assertEquals(Arrays.asList("View Stats", "Play Career Game", "Buy Locked Item", "Delete Career", "Close Menu"),
				items(teamMenu(s, 1)));

		ListView list = s.findViewById(R.id.listCareers);
		choose(s, 1, "Delete Career");
		// The row stays until Yes is clicked.
		assertEquals(2, list.getAdapter().getCount());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());
	}
}
