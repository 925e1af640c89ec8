/*
 * Stand-in for Google Play Games Services and Google Sign-In: a plain replacement so the app runs
 * here. No network; the player is a local one and everything is kept in memory.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

/**
 * Entry point of sign-in. The signed-in account is kept for the whole process, as the SDK keeps
 * it for the app.
 */
public final class GoogleSignIn {

	static GoogleSignInAccount _account;

	private GoogleSignIn() {
	}

	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
		return new GoogleSignInClient();
	}

	/**
	 * The signed-in account, or null when signed out.
	 */
	public static GoogleSignInAccount getLastSignedInAccount(Context context) {
		return _account;
	}
}
