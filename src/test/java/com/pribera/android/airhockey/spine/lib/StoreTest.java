/*
 * Tests buying in Store. It sets up settings that already own the large mallet and a team with
 * $2000, then taps item sprites at their centres. It checks the dialog titles and, after Yes, the
 * team's funds and owned bits, the settings row, and the sprite's owned flag.
 */
package com.pribera.android.airhockey.spine.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import com.pribera.android.games.lib.elements.DynamicValueStorage;
import com.pribera.android.games.lib.elements.SpriteStatic;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StoreTest {

	/** A finger put down and lifted on an item; returns the dialog it brings. */
	private static AlertDialog tap(Store.StoreView view, SpriteStatic item) {
		// Coordinates are taken at frame 0, the centre of the sprite's first position.
		float x = item.getXpos(0) + item.getWidth() / 2f, y = item.getYpos(0) + item.getHeight() / 2f;
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
		// If the tap opens no dialog, this returns whatever dialog opened earlier.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void yes(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Yes posts its work, so idling is needed before the database is read.
		ShadowLooper.idleMainLooper();
	}

	private static String title(AlertDialog dialog) {
		return shadowOf(dialog).getTitle().toString();
	}

	/** Job 12: an affordable item asks and is bought (funds drop, owned, the settings row gains it only if new), an owned one says so, a dear one says no funds. */
	@Test
	public void storeSellsWhatTheTeamCanAfford() {
		DatabaseMgr db = new DatabaseMgr(RuntimeEnvironment.getApplication()).open();
		db.saveSettings(1, 1, 0, 0, 2, 2);
		// The settings row already holds the large mallet bit.
		db.updateSettingsUlockedItems(0, 0, AirHockey.BITS_PADDLE_LARGE, 0);
		db.newTeam("Tigers", 2);
		db.updateUnlockedItems("Tigers", -1, -1, -1, 2000);
		Store.StoreView view = Robolectric.buildActivity(Store.class, new Intent("Tigers")).setup().get().storeView;

		AlertDialog ask = tap(view, view.objMalletLarge);
		assertEquals("Large Mallet", title(ask));
		assertTrue(shadowOf(ask).getMessage().toString().contains("Complete transaction?"));
		yes(ask);
		int[] season = db.fetchSeasonArray("Tigers");
		// $2000 − $1100 leaves $900.
		assertEquals(900, season[6]);
		assertEquals(AirHockey.BITS_PADDLE_LARGE, season[8]);
		// The settings already held the mallet, so the value is unchanged.
		assertEquals(AirHockey.BITS_PADDLE_LARGE, db.fetchSettingsArray()[9]);
		assertEquals(1, view.objMalletLarge.getDynamicValueInt(DynamicValueStorage.HASH_CODE_OTHER, 0));
		assertEquals("Already Owned!", title(tap(view, view.objMalletLarge)));

		yes(tap(view, view.objTablePaper));
		// $900 − $800 leaves $100.
		assertEquals(100, db.fetchSeasonArray("Tigers")[6]);
		assertEquals(AirHockey.BITS_TABLE_PAPER, db.fetchSettingsArray()[7]);

		assertEquals("Insufficient funds!", title(tap(view, view.objTableStone)));
		// A refused purchase takes no money.
		assertEquals(100, db.fetchSeasonArray("Tigers")[6]);
	}
}
