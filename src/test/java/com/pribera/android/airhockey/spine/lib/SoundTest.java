package com.pribera.android.airhockey.spine.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SoundTest {

	private static final int[] EFFECTS = { R.raw.sound_strike, R.raw.sound_ready, R.raw.sound_goal, R.raw.sound_won,
			R.raw.sound_lose, R.raw.sound_sides, R.raw.sound_score_short };

	/** Lets MediaPlayer.create make a player for the theme, as on a device. */
	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/**
	 * Sounds (issue 6, job 8): the theme plays on the menus and stops in play; menu taps, the
	 * ready banner, a mallet strike and a goal play their effects (taps quieter over the music).
	 * With Music and FX-Sound off no theme starts and no effect plays.
	 */
	@Test
	public void gameEventsPlaySoundsUntilMusicAndFxAreSwitchedOff() {
		GameDriver d = new GameDriver();
		ShadowSoundPool pool = d.soundPool();
		assertTrue(d.game.soundPlayer.isMusicPlaying());

		startPractice(d);
		assertTrue(d.game.bGameSarted);
		assertFalse(d.game.soundPlayer.isMusicPlaying());
		assertEquals(0.2f, pool.getResourcePlaybacks(R.raw.sound_strike).get(0).leftVolume, 0.001f);
		assertTrue(pool.wasResourcePlayed(R.raw.sound_ready));
		pool.clearPlayed();
		strikeUp(d);
		assertEquals(1f, pool.getResourcePlaybacks(R.raw.sound_strike).get(0).leftVolume, 0.001f);
		assertTrue(pool.wasResourcePlayed(R.raw.sound_goal));
		d.back();
		assertTrue(d.game.soundPlayer.isMusicPlaying());

		// End Game, then Menu → Options → Sounds: Music off, FX-Sound off.
		d.tapMenu(d.game.amStart, 4);
		d.tapMenu(d.game.amStart, 2);
		d.tapMenu(d.game.amMain, 3);
		d.tapMenu(d.game.amOptions, 0);
		d.tapMenu(d.game.amSounds, 0);
		assertFalse(d.game.soundPlayer.isMusicPlaying());
		assertFalse(d.game.amSounds.getIsItemChecked(0));
		d.tapMenu(d.game.amSounds, 1);
		assertFalse(d.game.amSounds.getIsItemChecked(1));
		pool.clearPlayed();
		d.back();
		d.back();
		d.back();
		assertTrue(d.game.amStart.getVisible());

		startPractice(d);
		assertTrue(d.game.bGameSarted);
		strikeUp(d);
		d.back();
		assertTrue(d.game.amStart.getVisible());
		assertFalse(d.game.soundPlayer.isMusicPlaying());
		for (int effect : EFFECTS) {
			assertFalse(pool.wasResourcePlayed(effect));
		}
	}

	/** Menu → Let's Play → Practice; the first start waits for its interstitial. */
	private static void startPractice(GameDriver d) {
		d.tapMenu(d.game.amStart, 2);
		d.tapMenu(d.game.amMain, 0);
		d.tapMenu(d.game.amGames, 6);
	}

	/** Waits out the ready banner, drags the mallet up through the puck and lets it reach the goal. */
	private static void strikeUp(GameDriver d) {
		d.advance(3000);
		float x = d.game.airHockeyLogic.objPuck.getCenterXpos(0);
		float y = d.game.airHockeyLogic.objPuck.getCenterYpos(0);
		d.touch(MotionEvent.ACTION_DOWN, x, y + 400);
		d.advance(32);
		for (int step = 0; step <= 10; step++) {
			d.touch(MotionEvent.ACTION_MOVE, x, y + 400 - step * 50);
			d.advance(16);
		}
		d.touch(MotionEvent.ACTION_UP, x, y - 100);
		d.advance(1000);
	}
}
