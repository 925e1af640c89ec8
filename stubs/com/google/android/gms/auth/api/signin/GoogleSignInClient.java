/*
 * Stand-in for Google Play Games Services and Google Sign-In: a plain replacement so the app runs
 * here. No network; the player is a local one and everything is kept in memory.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Signs the local player in without any user interface, and out again.
 */
public class GoogleSignInClient {

	GoogleSignInClient() {
	}

	public Task<GoogleSignInAccount> silentSignIn() {
		if (GoogleSignIn._account == null)
			GoogleSignIn._account = new GoogleSignInAccount();
		return Tasks.forResult(GoogleSignIn._account);
	}

	public Task<Void> signOut() {
		GoogleSignIn._account = null;
		return Tasks.forResult(null);
	}
}
