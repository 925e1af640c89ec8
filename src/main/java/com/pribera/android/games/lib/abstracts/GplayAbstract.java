package com.pribera.android.games.lib.abstracts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.pribera.android.games.lib.misc.Accomplishments;

/**
 * Activity base for Play Games: sign-in and sign-out, the achievement and leaderboard screens,
 * and achievements and scores, which wait in _accomplishments while the player is signed out.
 * Ids are string resources whose values are the Play Games ids.
 */
public abstract class GplayAbstract extends Activity {

	private static final String TAG = "GplayAbstract";

	/** Request code of the Play Games screens, whose result is not used. */
	private static final int RC_UNUSED = 5001;

	/** Set by the subclass in onCreate. */
	public Accomplishments _accomplishments;

	private boolean _gplay;

	private final OnSuccessListener<Intent> _startScreen = new OnSuccessListener<Intent>() {
		@Override
		public void onSuccess(Intent intent) {
			startActivityForResult(intent, RC_UNUSED);
		}
	};

	/**
	 * Called with the sign-in state when a sign-in or sign-out has finished.
	 */
	public abstract void onUpdateLeaderNetworkStatus(boolean bSignedIn);

	public abstract void onMessageHandler(Message msg);

	/**
	 * Only a flag for the subclasses; it changes nothing here.
	 */
	public void setGplay(boolean bGplay) {
		_gplay = bGplay;
	}

	public boolean isGplay() {
		return _gplay;
	}

	/**
	 * Signs in without user interface. Once signed in, whatever was queued is sent.
	 */
	public void signInToLeaderNetwork() {
		GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).silentSignIn()
				.addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
					@Override
					public void onComplete(Task<GoogleSignInAccount> task) {
						pushAccomplishments();
						onUpdateLeaderNetworkStatus(isSignedInToLeaderNetwork());
					}
				});
	}

	public void signOutLeaderNetwork() {
		GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut()
				.addOnCompleteListener(new OnCompleteListener<Void>() {
					@Override
					public void onComplete(Task<Void> task) {
						onUpdateLeaderNetworkStatus(isSignedInToLeaderNetwork());
					}
				});
	}

	public boolean isSignedInToLeaderNetwork() {
		return GoogleSignIn.getLastSignedInAccount(this) != null;
	}

	/**
	 * Does nothing while signed out.
	 */
	public void showAchievements() {
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
		if (account != null)
			Games.getAchievementsClient(this, account).getAchievementsIntent().addOnSuccessListener(_startScreen);
	}

	/**
	 * Does nothing while signed out.
	 */
	public void showLeaderboards() {
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
		if (account != null)
			Games.getLeaderboardsClient(this, account).getAllLeaderboardsIntent().addOnSuccessListener(_startScreen);
	}

	public void showAlertDialog(String title, String message) {
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("OK", null)
				.show();
	}

	/**
	 * Unlocks at once when signed in, else queues it for the next push.
	 */
	public void unlockAchievement(int resIdString, String friendlyName) {
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
		if (account == null) {
			queueAchievement(resIdString, friendlyName);
			return;
		}
		Games.getAchievementsClient(this, account).unlock(getString(resIdString));
		Log.d(TAG, "Achievement unlocked: " + friendlyName);
	}

	public void queueAchievement(int resIdString, String friendlyName) {
		_accomplishments.achievementResId.add(resIdString);
		_accomplishments.achievementFriendlyName.add(friendlyName);
	}

	public void queueLeaderboard(int resIdString, String friendlyName, int score) {
		_accomplishments.queueLeaderboard(resIdString, friendlyName, score);
	}

	/**
	 * When signed in, unlocks every queued achievement, submits every queued score and empties
	 * the queues. When signed out the queues are kept.
	 */
	public void pushAccomplishments() {
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
		if (account == null)
			return;

		for (int i = 0; i < _accomplishments.achievementResId.size(); i++)
			unlockAchievement(_accomplishments.achievementResId.get(i), _accomplishments.achievementFriendlyName.get(i));

		LeaderboardsClient leaderboards = Games.getLeaderboardsClient(this, account);
		for (int i = 0; i < _accomplishments.leaderboardResId.size(); i++) {
			leaderboards.submitScore(getString(_accomplishments.leaderboardResId.get(i)), _accomplishments.leaderboardScore.get(i));
			Log.d(TAG, "Score submitted: " + _accomplishments.leaderboardFriendlyName.get(i)
					+ " " + _accomplishments.leaderboardScore.get(i));
		}

		_accomplishments.achievementResId.clear();
		_accomplishments.achievementFriendlyName.clear();
		_accomplishments.leaderboardResId.clear();
		_accomplishments.leaderboardFriendlyName.clear();
		_accomplishments.leaderboardScore.clear();
	}
}
