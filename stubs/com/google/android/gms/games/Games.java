/*
 * Stand-in for Google Play Games Services and Google Sign-In: a plain replacement so the app runs
 * here. No network; the player is a local one and everything is kept in memory.
 */
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Entry point of the games clients. The stand-in keeps what the clients send for the whole
 * process, and adds members a test reads it back with: getUnlockedAchievements,
 * getSubmittedScores and reset.
 */
public final class Games {

	/** Stand-in only: the action of the Intent that shows the achievements. */
	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
	/** Stand-in only: the action of the Intent that shows the leaderboards. */
	public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";

	static final Set<String> _unlocked = new LinkedHashSet<String>();
	static final Map<String, List<Long>> _scores = new LinkedHashMap<String, List<Long>>();

	private Games() {
	}

	public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) {
		return new AchievementsClient();
	}

	public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
		return new LeaderboardsClient();
	}

	/**
	 * Stand-in only: the ids of the unlocked achievements, each once, in unlock order.
	 */
	public static List<String> getUnlockedAchievements() {
		return new ArrayList<String>(_unlocked);
	}

	/**
	 * Stand-in only: every score submitted, in order, by leaderboard id.
	 */
	public static Map<String, List<Long>> getSubmittedScores() {
		Map<String, List<Long>> copy = new LinkedHashMap<String, List<Long>>();
		for (Map.Entry<String, List<Long>> entry : _scores.entrySet())
			copy.put(entry.getKey(), Collections.unmodifiableList(new ArrayList<Long>(entry.getValue())));
		return copy;
	}

	/**
	 * Stand-in only: forgets the achievements and scores and signs the player out.
	 */
	public static void reset() {
		_unlocked.clear();
		_scores.clear();
		GoogleSignIn.getClient(null, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();
	}
}
