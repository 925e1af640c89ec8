/*
 * Stand-in for Google Play Games Services and Google Sign-In: a plain replacement so the app runs
 * here. No network; the player is a local one and everything is kept in memory.
 */
package com.google.android.gms.auth.api.signin;

/**
 * What a sign-in asks for. The stand-in has only the games sign-in.
 */
public class GoogleSignInOptions {

	public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();

	private GoogleSignInOptions() {
	}
}
