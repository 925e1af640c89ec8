/*
 * Stand-in for Google Play Games Services and Google Sign-In: a plain replacement so the app runs
 * here. No network; the player is a local one and everything is kept in memory.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardsClient {

	LeaderboardsClient() {
	}

	public void submitScore(String leaderboardId, long score) {
		List<Long> scores = Games._scores.get(leaderboardId);
		if (scores == null) {
			scores = new ArrayList<Long>();
			Games._scores.put(leaderboardId, scores);
		}
		scores.add(score);
	}

	/**
	 * An Intent to start for a result; the stand-in has no screen behind it.
	 */
	public Task<Intent> getAllLeaderboardsIntent() {
		return Tasks.forResult(new Intent(Games.ACTION_SHOW_LEADERBOARDS));
	}
}
