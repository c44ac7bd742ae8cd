/*
 * Checks start-up: the manifest's application is CmgameApplication, the menu is reached, and the
 * billing initialisation result has been toasted.
 */
package com.selvelio.bpxfd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startsThroughLoadingToTheMenuAndBackLeaves() {
		Main_BPXFD game = Game.launch();
		assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
		assertEquals(1, Main_BPXFD.STATE);
		assertEquals("初始化结果：初始化成功", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		// Back on the menu kills the process; Robolectric only records the kill, so the activity
		// still takes the tap below.
		Game.back(game);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		// The menu takes taps: the start button leaves it.
		Game.tap(game, 240, 400);
		Game.run(2);
		assertEquals(2, Main_BPXFD.STATE);
	}
}
