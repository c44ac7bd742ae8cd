/*
 * Covers the end of a round and the pause screens. The time bar's width is the time left; finish
 * sets moveNum and the score, shrinks the bar to 1 so the next timer tick ends the round, and
 * waits for the result screen, STATE 5. Stars follow how far the board scrolled, only a pass
 * unlocks the next level, and the best score and stars survive replays. STATE 7 is the pause
 * screen.
 */
package com.selvelio.bpxfd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.andengine.audio.music.Music;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {
	private static boolean visible(Main_BPXFD game, String sprite) {
		return Game.<Sprite>get(game, sprite).isVisible();
	}

	private static float timeLeft(Main_BPXFD game) {
		return Game.<Sprite>get(game, "timeLine").getWidth();
	}

	/** Ends the round in play as if the board had scrolled that far and the time bar ran out. */
	private static void finish(Main_BPXFD game, int moveNum, int score) {
		// Scroll 3 earns no star, 4 one, 5 two and 7 three, as the tests below show.
		Main_BPXFD.moveNum = moveNum;
		Game.set(game, "gameScore", score);
		Game.<Sprite>get(game, "timeLine").setWidth(1);
		// 2.5 s covers the last tick and the result screen's arrival.
		Game.run(2.5);
		assertEquals(5, Main_BPXFD.STATE);
	}

	@Test
	public void timeOutShowsTheResultAndNextPlaysTheNextLevel() {
		Main_BPXFD game = Game.launch();
		Game.play(game, 1);
		float full = timeLeft(game);
		Game.run(3);
		assertTrue(timeLeft(game) < full);
		Main_BPXFD.moveNum = 5;
		Game.set(game, "gameScore", 700);
		// With 3 s already run, 41 s in all still leaves the round going and 45 s ends it.
		Game.run(14 * 3 - 4);
		assertEquals(4, Main_BPXFD.STATE);
		Game.run(4);
		assertEquals(5, Main_BPXFD.STATE);
		assertTrue(visible(game, "passBack") && visible(game, "passNext"));
		assertEquals(700, game.getValue("score", 1));
		// Scroll 5 gives two stars and, being a pass, opens level 2.
		assertEquals(2, game.getValue("star", 1));
		assertEquals(1, game.getValue("level", 2));
		Game.tapOn(game, "passNext");
		Game.run(5);
		assertEquals(4, Main_BPXFD.STATE);
		assertEquals(2, Game.<Integer>get(game, "SmallLevel").intValue());
	}

	@Test
	public void starsFollowTheScrollAndOnlyAPassUnlocks() {
		Main_BPXFD game = Game.launch();
		Game.play(game, 1);
		finish(game, 3, 500);
		assertFalse(visible(game, "passNext"));
		assertEquals(0, game.getValue("level", 2));
		assertEquals(0, game.getValue("star", 1));
		assertEquals(500, game.getValue("score", 1));
		Game.tapOn(game, "passAgain");
		Game.run(5);
		assertEquals(4, Main_BPXFD.STATE);
		// Scroll 4 gives one star, a pass; the lower score 200 does not replace the best 500.
		finish(game, 4, 200);
		assertTrue(visible(game, "passNext"));
		assertEquals(1, game.getValue("star", 1));
		assertEquals(1, game.getValue("level", 2));
		assertEquals(500, game.getValue("score", 1));
		Game.tapOn(game, "passAgain");
		Game.run(5);
		// Scroll 7 gives three stars and a new best of 900.
		finish(game, 7, 900);
		assertEquals(3, game.getValue("star", 1));
		assertEquals(900, game.getValue("score", 1));
		Game.tapOn(game, "passAgain");
		Game.run(5);
		// A worse round keeps the three stars.
		finish(game, 6, 0);
		assertEquals(3, game.getValue("star", 1));
		Game.tapOn(game, "passReturn");
		Game.run(1);
		assertEquals(3, Main_BPXFD.STATE);
		assertTrue(visible(game, "xiaoguanBack"));
	}

	@Test
	public void theTwelfthLevelOpensTheNextBigLevel() {
		Main_BPXFD game = Game.launch();
		// payinfo 1 avoids the activation prompt shown from level 3 on.
		game.updateValue("payinfo", 1, "1");
		game.updateValue("level", 12, "1");
		Game.play(game, 12);
		// Passing level 12, the last of big level 1, opens big level 2 and level 13.
		finish(game, 4, 100);
		assertEquals(1, game.getValue("biglevel", 2));
		assertEquals(1, game.getValue("level", 13));
		Game.tapOn(game, "passAgain");
		Game.run(5);
		assertEquals(4, Main_BPXFD.STATE);
		// Replaying stays in big level 1, and a second pass opens nothing further.
		assertEquals(1, Game.<Integer>get(game, "BigLevel").intValue());
		finish(game, 4, 100);
		assertEquals(0, game.getValue("biglevel", 3));
	}

	@Test
	public void nextAsksForActivationFromLevelThree() {
		Main_BPXFD game = Game.launch();
		game.updateValue("level", 2, "1");
		Game.play(game, 2);
		finish(game, 4, 100);
		// The next level is 3 and payinfo is 0, so passNext brings the prompt instead; SmallLevel
		// stays 2 and jihuoNo returns to the result.
		Game.tapOn(game, "passNext");
		assertEquals(10001, Main_BPXFD.STATE);
		assertEquals(2, Game.<Integer>get(game, "SmallLevel").intValue());
		Game.tapOn(game, "jihuoNo");
		assertEquals(5, Main_BPXFD.STATE);
	}

	@Test
	public void backPausesPlayWithContinueMusicAndReturn() {
		Main_BPXFD game = Game.launch();
		Game.play(game, 1);
		Game.back(game);
		assertEquals(7, Main_BPXFD.STATE);
		assertTrue(visible(game, "pauseContinue") && visible(game, "pauseReturn") && visible(game, "pauseMusic"));
		float left = timeLeft(game);
		// Pause freezes the time bar.
		Game.run(3);
		assertEquals(left, timeLeft(game), 0);
		Game.tapOn(game, "pauseContinue");
		Game.run(0.2);
		assertEquals(4, Main_BPXFD.STATE);
		assertFalse(visible(game, "pauseContinue"));
		Game.back(game);
		// The pause music button switches voices off and stops bgMusic1 without leaving pause.
		Game.tapOn(game, "pauseMusic");
		Game.run(0.2);
		assertEquals(0, game.getValue("voices", 1));
		assertFalse(Game.<Music>get(game, "bgMusic1").isPlaying());
		assertEquals(7, Main_BPXFD.STATE);
		Game.tapOn(game, "pauseReturn");
		Game.run(1.5);
		assertEquals(3, Main_BPXFD.STATE);
		assertTrue(visible(game, "xiaoguanBack"));
		assertFalse(visible(game, "pauseReturn"));
	}

	@Test
	public void theActivityPauseStopsMusicAndGameTime() {
		Main_BPXFD game = Game.launch();
		Game.play(game, 1);
		Music music = Game.get(game, "bgMusic1");
		assertTrue(music.isPlaying());
		// Pausing the activity through its controller also stops the music and the timer; resume
		// restarts both.
		Game.controller.pause();
		assertFalse(music.isPlaying());
		float left = timeLeft(game);
		Game.run(3);
		assertEquals(left, timeLeft(game), 0);
		Game.controller.resume();
		assertTrue(music.isPlaying());
		Game.run(3);
		assertTrue(timeLeft(game) < left);
	}
}
