/*
 * Stand-in for Google Play Games Services and Google Sign-In: a plain replacement so the app runs
 * here. No network; the player is a local one and everything is kept in memory.
 */
package com.google.android.gms.tasks;

public final class Tasks {

	private Tasks() {
	}

	/**
	 * A task that has already succeeded with the given result.
	 */
	public static <TResult> Task<TResult> forResult(TResult result) {
		return new Task<TResult>(result);
	}
}
