package com.pribera.android.games.lib.misc;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Achievements and leaderboard scores waiting to be sent. The lists of each kind are parallel by
 * index; whoever sends them clears them.
 */
public class Accomplishments {

	public ArrayList<Integer> achievementResId = new ArrayList<Integer>();
	public ArrayList<String> achievementFriendlyName = new ArrayList<String>();

	public ArrayList<Integer> leaderboardResId = new ArrayList<Integer>();
	public ArrayList<String> leaderboardFriendlyName = new ArrayList<String>();
	public ArrayList<Integer> leaderboardScore = new ArrayList<Integer>();

	/**
	 * The activity is not kept: the ids are string resources that the sender resolves.
	 */
	public Accomplishments(Activity activity) {
	}

	public void queueLeaderboard(int resIdString, String friendlyName, int score) {
		leaderboardResId.add(resIdString);
		leaderboardFriendlyName.add(friendlyName);
		leaderboardScore.add(score);
	}
}
