/*
 * Stand-in for Google Play Games Services and Google Sign-In: a plain replacement so the app runs
 * here. No network; the player is a local one and everything is kept in memory.
 */
package com.google.android.gms.auth.api.signin;

/**
 * The signed-in player: in the stand-in always the one local player.
 */
public class GoogleSignInAccount {

	GoogleSignInAccount() {
	}
}
