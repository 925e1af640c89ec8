package com.pribera.android.airhockey.ad;

import static com.pribera.android.airhockey.spine.lib.GameDriver.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.games.Games;
import com.pribera.android.airhockey.spine.lib.GameDriver;
import com.pribera.android.games.lib.abstracts.ActivityAbstract;
import com.pribera.android.games.lib.elements.AnimatedMenuGL;
import com.pribera.android.games.lib.elements.Elements;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdsTest {

	/** The game activity, recording the messages that come back to it from the game. */
	public static class RecordingActivity extends MainActivity {
		final List<Integer> messages = new ArrayList<Integer>();

		@Override
		public void onMessageHandler(Message msg) {
			messages.add(msg.what);
			super.onMessageHandler(msg);
		}
	}

	@Before
	public void setUp() {
		Games.reset();
	}

	/**
	 * Job 14: the banner shows on the start menu with the menus above it and hides in play; the
	 * first start and every third after it show an interstitial, and the game starts when it
	 * closes (practice keeps its CPU mallet hidden).
	 */
	@Test
	public void bannerFollowsTheMenusAndEveryThirdStartWaitsForAnInterstitial() {
		GameDriver d = new GameDriver();
		AdView banner = d.activity._adsGoogle.getAdView();
		AnimatedMenuGL start = read(d.game, "amStart");
		AnimatedMenuGL gplay = read(d.game, "amGplayControl");
		assertTrue(banner.isShown());
		assertTrue(banner.getHeight() > 0);
		assertEquals(banner.getHeight(), d.activity.getAdHeight());
		// The Play Games button sits one button height above the banner's top.
		assertEquals(banner.getTop(), gplay.getYposMenu() + 2 * gplay.getHeight(), 1f);
		assertTrue(start.getYpos(4) + start.getHeight() < banner.getTop());

		// First start: the interstitial comes first, the game only once it has closed.
		InterstitialAd first = d.activity._adsGoogle._interstitialAd;
		assertNotNull(first);
		release(d, start, 0);
		assertFalse((Boolean) read(d.game, "bGameSarted"));
		d.advance(64);
		assertTrue((Boolean) read(d.game, "bGameSarted"));
		assertNotSame(first, d.activity._adsGoogle._interstitialAd);
		assertFalse(d.activity.getAdVisible());
		assertFalse(banner.isShown());
		endGame(d, start);
		assertTrue(banner.isShown());

		// Second and third starts play at once and leave the next interstitial in place.
		InterstitialAd next = d.activity._adsGoogle._interstitialAd;
		for (int i = 0; i < 2; i++) {
			release(d, start, 0);
			assertTrue((Boolean) read(d.game, "bGameSarted"));
			endGame(d, start);
		}
		assertSame(next, d.activity._adsGoogle._interstitialAd);

		// Fourth start, a practice game: the ad again, then the game without the CPU mallet.
		d.tapMenu(start, 2);
		d.tapMenu((AnimatedMenuGL) read(d.game, "amMain"), 0);
		release(d, (AnimatedMenuGL) read(d.game, "amGames"), 6);
		assertFalse((Boolean) read(d.game, "bGameSarted"));
		d.advance(64);
		assertTrue((Boolean) read(d.game, "bGameSarted"));
		assertNotSame(next, d.activity._adsGoogle._interstitialAd);
		Object logic = read(d.game, "airHockeyLogic");
		Elements mallets = read(logic, "objMalletsPuck");
		List<?> items = read(mallets, "_items");
		assertFalse((Boolean) read(items.get((Integer) read(logic, "idxPaddleCPU")), "visible"));
	}

	/**
	 * Job 14: the rewarded ad requested at start fails for the empty reward unit id, so
	 * onShowRewardAd reports closed at once; a failed banner is retried once and loads on the next
	 * refresh; an interstitial that is not ready lets the game
	 * start at once too.
	 */
	@Test
	public void fullScreenAdsThatAreNotReadyReportClosedAndTheGameGoesOn() {
		@SuppressWarnings("unchecked")
		ActivityController<MainActivity> controller = (ActivityController<MainActivity>) (ActivityController<?>) Robolectric
				.buildActivity(RecordingActivity.class);
		GameDriver d = new GameDriver(controller);
		List<Integer> messages = ((RecordingActivity) d.activity).messages;
		assertNull(d.activity._adsGoogle._rewardAd);
		assertEquals(1, logs("RewardAd Failed to load"));

		d.activity.onShowRewardAd();
		assertFalse(messages.contains(ActivityAbstract.HANDLER_MESSAGE_REWARD_CLOSED));
		d.advance(64);
		assertTrue(messages.contains(ActivityAbstract.HANDLER_MESSAGE_REWARD_CLOSED));
		assertEquals(2, logs("RewardAd Failed to load"));
		assertTrue(((AnimatedMenuGL) read(d.game, "amStart")).getVisible());
		assertTrue(d.activity._adsGoogle.getAdView().isShown());

		// A banner request that fails is retried once, and a later refresh loads again.
		AdView banner = d.activity._adsGoogle.getAdView();
		int loads = logs("onAdLoaded");
		banner.setAdUnitId("");
		d.activity._adsGoogle.refreshAd();
		d.advance(64);
		assertEquals(2, logs("Ads: Failed to load Ad"));
		banner.setAdUnitId(MainActivity.AD_UNIT_ID_GOOGLE_BANNER);
		d.activity._adsGoogle.refreshAd();
		d.advance(64);
		assertEquals(loads + 1, logs("onAdLoaded"));

		// The first start is an ad start; with no interstitial loaded the game still starts.
		d.activity._adsGoogle._interstitialAd = null;
		d.tapMenu((AnimatedMenuGL) read(d.game, "amStart"), 0);
		assertTrue((Boolean) read(d.game, "bGameSarted"));
		assertNotNull(d.activity._adsGoogle._interstitialAd);
	}

	/** Lifts a finger on a menu item and lets the menu report it, but no message posted after. */
	private static void release(GameDriver d, AnimatedMenuGL menu, int idx) {
		float x = menu.getXpos(idx) + menu.getWidth() / 2f;
		float y = menu.getYpos(idx) + menu.getHeight() * 0.8f;
		d.touch(MotionEvent.ACTION_DOWN, x, y);
		d.advance(32);
		d.touch(MotionEvent.ACTION_UP, x, y);
		Shadows.shadowOf(Looper.getMainLooper()).runOneTask();
	}

	/** Back pauses the game, End Game ends it. */
	private static void endGame(GameDriver d, AnimatedMenuGL start) {
		d.advance(64);
		d.back();
		d.tapMenu(start, 4);
		d.advance(64);
	}

	private static int logs(String text) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AirHockeyChamp3GL")) {
			if (item.msg.contains(text)) n++;
		}
		return n;
	}
}
