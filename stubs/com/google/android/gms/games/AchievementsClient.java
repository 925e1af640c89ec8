/*
 * Stand-in for Google Play Games Services and Google Sign-In: a plain replacement so the app runs
 * here. No network; the player is a local one and everything is kept in memory.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AchievementsClient {

	AchievementsClient() {
	}

	/**
	 * Unlocking an achievement that is already unlocked changes nothing.
	 */
	public void unlock(String id) {
		Games._unlocked.add(id);
	}

	/**
	 * An Intent to start for a result; the stand-in has no screen behind it.
	 */
	public Task<Intent> getAchievementsIntent() {
		return Tasks.forResult(new Intent(Games.ACTION_SHOW_ACHIEVEMENTS));
	}
}
