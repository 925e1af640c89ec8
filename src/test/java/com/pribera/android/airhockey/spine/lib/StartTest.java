/*
 * Checks that, once a GameDriver is set up, the view has initialized its objects, the start menu
 * and the Google banner show, and start-menu item 2 swaps the start menu for the main menu.
 */
package com.pribera.android.airhockey.spine.lib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.pribera.android.airhockey.ad.MainActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

	@Test
	public void splashGivesWayToTheStartMenuWithTheBanner() {
		GameDriver d = new GameDriver();
		assertTrue(d.view.isObjectsInitialized());
		assertTrue(d.game.amStart.getVisible());
		assertTrue(d.activity.getAdVisible());
		assertTrue(d.activity._adsGoogle.getAdView().isShown());

		d.tapMenu(d.game.amStart, 2);
		assertTrue(d.game.amMain.getVisible());
		assertFalse(d.game.amStart.getVisible());
	}
}
