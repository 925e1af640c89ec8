/*
 * Stand-in for Google Play Games Services and Google Sign-In: a plain replacement so the app runs
 * here. No network; the player is a local one and everything is kept in memory.
 */
package com.google.android.gms.tasks;

/**
 * A result of a client call. The stand-in's tasks have always succeeded already, so each listener
 * runs at once, when it is added.
 */
public class Task<TResult> {

	private final TResult _result;

	Task(TResult result) {
		_result = result;
	}

	public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
		listener.onComplete(this);
		return this;
	}

	public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
		listener.onSuccess(_result);
		return this;
	}
}
