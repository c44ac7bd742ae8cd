/*
 * Drives the menu, the big-level map and the level panel through screen taps and Back, checking
 * STATE and sprite visibility after each step. States seen: 1 the menu, 2 the big-level map, 3 the
 * level panel, 8 help and 10001 the activation prompt. Progress that these screens read is seeded
 * with updateValue before the screen opens, and gate tiles are judged by their current tile frame.
 */
package com.selvelio.bpxfd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.andengine.audio.music.Music;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private static boolean visible(Main_BPXFD game, String sprite) {
		return Game.<Sprite>get(game, sprite).isVisible();
	}

	/**
	 * Gates are numbered from 1, so gate n is element n - 1.
	 */
	private static int frame(Main_BPXFD game, int gate) {
		return Game.<SmallGate[]>get(game, "useSmallGate")[gate - 1].getCurrentTileIndex();
	}

	@Test
	public void settingsToggleMusicAndHelp() {
		Main_BPXFD game = Game.launch();
		Music music = Game.get(game, "bgMusic1");
		assertTrue(music.isPlaying());
		// The settings button at (440, 760); 0.6 s lets the panel slide until setMusic stands at x
		// 240.
		Game.tap(game, 440, 760);
		Game.run(0.6);
		assertTrue(visible(game, "setMusic") && visible(game, "setHelp"));
		assertEquals(240, Game.<TiledSprite>get(game, "setMusic").getX(), 0);
		// The music button flips the stored voices flag and the music together: 1 to 0 stops
		// bgMusic1, and the second tap restores both.
		Game.tap(game, 280, 760);
		assertEquals(0, game.getValue("voices", 1));
		assertFalse(music.isPlaying());
		Game.tap(game, 280, 760);
		assertEquals(1, game.getValue("voices", 1));
		assertTrue(music.isPlaying());
		// Help opens at once as STATE 8 with no looper time, and Back closes it straight to the
		// menu.
		Game.tap(game, 360, 760);
		assertEquals(8, Main_BPXFD.STATE);
		assertTrue(visible(game, "help"));
		Game.back(game);
		assertEquals(1, Main_BPXFD.STATE);
		assertFalse(visible(game, "help"));
		Game.tap(game, 440, 760);
		Game.run(0.6);
		assertFalse(visible(game, "setMusic") || visible(game, "setHelp"));
		assertEquals(1, Main_BPXFD.STATE);
	}

	@Test
	public void bigLevelMapTakesOnlyUnlockedTilesAndBackReturnsToTheMenu() {
		Main_BPXFD game = Game.launch();
		Game.tap(game, 240, 400);
		Game.run(2);
		assertEquals(2, Main_BPXFD.STATE);
		assertTrue(visible(game, "daguan1") && visible(game, "daguan4"));
		assertTrue(visible(game, "lock2") && visible(game, "lock3") && visible(game, "lock4"));
		// While big levels 2 to 4 are locked neither tap opens a panel; (320, 520) is big level
		// 2's tile, as the next test shows.
		Game.tap(game, 320, 520);
		Game.tap(game, 320, 350);
		assertEquals(2, Main_BPXFD.STATE);
		Game.back(game);
		// Leaving the map runs an animation, hence 5 s before STATE 1.
		Game.run(5);
		assertEquals(1, Main_BPXFD.STATE);
		assertFalse(visible(game, "daguan1"));
		Game.tap(game, 240, 400);
		Game.run(2);
		Game.tap(game, 150, 670);
		Game.run(0.5);
		assertEquals(3, Main_BPXFD.STATE);
		assertEquals(1, Game.<Integer>get(game, "BigLevel").intValue());
	}

	@Test
	public void unlockedBigLevelsTakeTapsAndShowNoLock() {
		Main_BPXFD game = Game.launch();
		game.updateValue("biglevel", 2, "1");
		Game.tap(game, 240, 400);
		Game.run(2);
		assertFalse(visible(game, "lock2"));
		assertTrue(visible(game, "lock3") && visible(game, "lock4"));
		// A tap off every tile changes nothing; big level 2's tile, now unlocked, opens its panel
		// with BigLevel 2.
		Game.tap(game, 80, 480);
		assertEquals(2, Main_BPXFD.STATE);
		Game.tap(game, 320, 520);
		Game.run(0.5);
		assertEquals(3, Main_BPXFD.STATE);
		assertEquals(2, Game.<Integer>get(game, "BigLevel").intValue());
	}

	@Test
	public void levelPanelShowsGatesAndLeavesByExitOrBack() {
		Main_BPXFD game = Game.launch();
		Game.openPanel(game);
		assertEquals(3, Main_BPXFD.STATE);
		// Frame 1 marks an open gate without stars and frame 0 a locked one; the twelfth gate
		// carries attribute 12.
		assertEquals(1, frame(game, 1));
		assertEquals(0, frame(game, 2));
		assertEquals(12, Game.<SmallGate[]>get(game, "useSmallGate")[11].getmAttrbi());
		// (210, 315) is gate 2 by the four-per-row grid and still locked: the panel stays, and the
		// toast appears once the looper runs.
		Game.tap(game, 210, 315);
		assertEquals(3, Main_BPXFD.STATE);
		Game.run(0.1);
		assertEquals("亲，当前关卡还没有打开", ShadowToast.getTextOfLatestToast());
		// The panel's exit at (420, 190) returns to the map after 2 s and hides the panel
		// background.
		Game.tap(game, 420, 190);
		Game.run(2);
		assertEquals(2, Main_BPXFD.STATE);
		assertFalse(visible(game, "xiaoguanBack"));
		Game.tap(game, 150, 670);
		Game.run(0.5);
		// Back from the panel also returns to the map.
		Game.back(game);
		Game.run(2);
		assertEquals(2, Main_BPXFD.STATE);
	}

	@Test
	public void gateFramesFollowLevelAndStars() {
		Main_BPXFD game = Game.launch();
		// The frames come out as stars + 1 for an open gate and 0 for a locked one: gate 1 with 3
		// stars shows 4, gate 2 with 1 star 2, gate 3 open without stars 1, gate 4 with 2 stars 3,
		// gate 5 locked 0.
		game.updateValue("star", 1, "3");
		game.updateValue("level", 2, "1");
		game.updateValue("star", 2, "1");
		game.updateValue("level", 3, "1");
		game.updateValue("level", 4, "1");
		game.updateValue("star", 4, "2");
		Game.openPanel(game);
		assertEquals(4, frame(game, 1));
		assertEquals(2, frame(game, 2));
		assertEquals(1, frame(game, 3));
		assertEquals(3, frame(game, 4));
		assertEquals(0, frame(game, 5));
	}

	@Test
	public void activationPromptFromLevelThree() {
		Main_BPXFD game = Game.launch();
		game.updateValue("level", 3, "1");
		Game.openPanel(game);
		// Gate 3 is open but payinfo is 0, so the tap brings up the activation prompt (STATE
		// 10001) instead of starting play.
		Game.tap(game, 300, 315);
		assertEquals(10001, Main_BPXFD.STATE);
		assertTrue(visible(game, "jihuo"));
		// Each of the two prompt buttons closes it back to the panel.
		Game.tap(game, 320, 560);
		assertEquals(3, Main_BPXFD.STATE);
		assertFalse(visible(game, "jihuo"));
		Game.tap(game, 300, 315);
		Game.tap(game, 120, 560);
		assertEquals(3, Main_BPXFD.STATE);
		assertFalse(visible(game, "jihuo"));
		// Neither button left payinfo set, since launch made Purchase answer unpaid, and checkGame
		// still returns false.
		assertEquals(0, game.getValue("payinfo", 1));
		assertFalse(game.checkGame());
	}
}
