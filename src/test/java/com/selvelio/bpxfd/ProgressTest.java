/*
 * Checks the saved progress that getValue and updateValue keep in the user_info shared
 * preferences. List keys hold one value per index from 1: biglevel up to 4, level up to 79, score
 * and star up to 80; any other index reads -1, and a write to it leaves the stored string
 * unchanged. Plain keys ignore the index, and an unknown key reads -1 and is never stored.
 */
package com.selvelio.bpxfd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressTest {
	@Test
	public void aNewInstallHasItsDefaults() {
		Main_BPXFD game = Game.launch();
		// Only big level 1 is open on a new install.
		int[] bigLevels = { 1, 0, 0, 0 };
		for (int i = 1; i <= 4; i++) {
			assertEquals(bigLevels[i - 1], game.getValue("biglevel", i));
		}
		assertEquals(1, game.getValue("level", 1));
		for (int i = 2; i < 80; i++) {
			assertEquals(0, game.getValue("level", i));
		}
		for (int i = 1; i <= 80; i++) {
			assertEquals(0, game.getValue("score", i));
			assertEquals(0, game.getValue("star", i));
		}
		for (String key : new String[] { "gold", "props1", "props2", "props3", "props4", "props5", "payinfo", "libao1" }) {
			assertEquals(key, 0, game.getValue(key, 1));
		}
		assertEquals(1, game.getValue("voices", 1));
		assertEquals(1, game.getValue("music", 1));
		// The camera centre defaults to the middle of the 480x800 camera.
		assertEquals(240, game.getValue("cameraCX", 1));
		assertEquals(400, game.getValue("cameraCY", 1));
	}

	@Test
	public void listKeysAreIndexedFromOneWithinTheirBounds() {
		Main_BPXFD game = Game.launch();
		game.updateValue("level", 5, "1");
		game.updateValue("score", 80, "1234");
		game.updateValue("biglevel", 4, "1");
		assertEquals(1, game.getValue("level", 5));
		assertEquals(0, game.getValue("level", 4));
		assertEquals(0, game.getValue("level", 6));
		assertEquals(1234, game.getValue("score", 80));
		assertEquals(1, game.getValue("biglevel", 4));
		String[] keys = { "biglevel", "level", "score", "star" };
		int[] pastTheEnd = { 5, 80, 81, 81 };
		for (int k = 0; k < keys.length; k++) {
			// The whole stored string of a list key is compared before and after, so a bad index
			// must not touch any entry.
			String before = prefs(game).getString(keys[k], null);
			for (int index : new int[] { 0, -1, pastTheEnd[k] }) {
				game.updateValue(keys[k], index, "1");
				assertEquals(keys[k] + " " + index, -1, game.getValue(keys[k], index));
			}
			assertEquals(before, prefs(game).getString(keys[k], null));
		}
	}

	@Test
	public void plainKeysIgnoreTheIndexAndUnknownKeysAreNotWritten() {
		Main_BPXFD game = Game.launch();
		game.updateValue("gold", 7, "5");
		game.updateValue("props4", -3, "2");
		// Index 99 and index 0 both reach the single stored gold and props4 values.
		assertEquals(5, game.getValue("gold", 99));
		assertEquals(2, game.getValue("props4", 0));
		game.updateValue("diamonds", 1, "3");
		assertEquals(-1, game.getValue("diamonds", 1));
		assertFalse(prefs(game).contains("diamonds"));
	}

	private static android.content.SharedPreferences prefs(Main_BPXFD game) {
		return game.getSharedPreferences("user_info", Context.MODE_PRIVATE);
	}
}
