/*
 * Stand-in for Google Play Games Services and Google Sign-In: a plain replacement so the app runs
 * here. No network; the player is a local one and everything is kept in memory.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {

	void onComplete(Task<TResult> task);
}
