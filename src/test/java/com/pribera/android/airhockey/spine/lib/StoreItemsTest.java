/*
 * Tests StoreItems through its list. Each choice builds a new activity, taps a row, checks that
 * the row's menu has exactly one item and clicks it; the test then reads the finishing result
 * intent. A second test calls KeyGen and Instructions directly and checks the key's length and the
 * alert and text views they build.
 */
package com.pribera.android.airhockey.spine.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StoreItemsTest {

	/** Starts StoreItems by an intent, taps a row and the only item of its menu; returns the screen. */
	private static StoreItems choose(int row, String item) {
		// A fresh activity is built on every call, so each choice gets its own result and
		// finishing state.
		StoreItems screen = Robolectric.buildActivity(StoreItems.class, new Intent()).setup().get();
		ListView list = screen.findViewById(R.id.listItems);
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(row);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// This reuses the title reader from SeasonsTest, so the menu must hold exactly the one
		// expected item.
		assertEquals(Collections.singletonList(item), SeasonsTest.items(menu));
		shadowOf(menu).clickOnItem(0);
		return screen;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Job 15: the seven rows with their prices; Buy on a priced row and Select on an included one finish with the result and extras. */
	@Test
	public void buyAndSelectFinishWithTheirResult() {
		// Row 2 has a price, so its only item is Buy.
		StoreItems screen = choose(2, "Buy");
		ListView list = screen.findViewById(R.id.listItems);
		assertEquals(7, list.getAdapter().getCount());
		// Row 0 reads "included" in place of a price.
		assertEquals("Glow Table included", text(list.getChildAt(0), R.id.textItems) + " " + text(list.getChildAt(0), R.id.textPrice));
		assertEquals("Stone Table $0.99", text(list.getChildAt(2), R.id.textItems) + " " + text(list.getChildAt(2), R.id.textPrice));
		assertTrue(screen.isFinishing());
		assertEquals(StoreItems.RETURN_CODE_SUCCESS, shadowOf(screen).getResultCode());
		Intent result = shadowOf(screen).getResultIntent();
		assertEquals("buy", result.getAction());
		// For row 2, the SKU extra in the result is 0.
		assertEquals(0, result.getIntExtra(StoreItems.KEY_IABSKU, -1));

		// Row 1 is included, so its only item is Select.
		screen = choose(1, "Select");
		assertTrue(screen.isFinishing());
		result = shadowOf(screen).getResultIntent();
		assertEquals("sel", result.getAction());
		assertEquals(0, result.getIntExtra(StoreItems.KEY_ITEMHASH, -1));
	}

	/** Job 17: the public calls nothing in the program makes: the key for an id, the instructions alert and text views. */
	@Test
	public void publicCalls() {
		String key = KeyGen.generateEncryption(305);
		// For id 305 the key is seven characters long, and its second character is a digit from 1
		// to 8.
		assertEquals(7, key.length());
		assertTrue(key.charAt(1) >= '1' && key.charAt(1) <= '8');
		assertEquals("", KeyGen.generateEncryption(0));

		StoreItems screen = Robolectric.buildActivity(StoreItems.class).setup().get();
		Instructions.showIntructions(screen);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("Hello There", shadowOf(alert).getMessage().toString());
		// The layout is inflated with no parent, because BuildTextView only needs the page to find
		// its views.
		View page = LayoutInflater.from(screen).inflate(R.layout.instructions, null);
		TextView pause = Instructions.BuildTextView(page);
		assertEquals(Instructions.GetInstructions(7).toString(), pause.getText().toString());
		assertEquals(screen.getString(R.string.inst_objective), text(page, R.id.headerObjective));
	}
}
