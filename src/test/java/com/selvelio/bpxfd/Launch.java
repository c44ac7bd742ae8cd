/*
 * Smoke test of start-up: launch throws unless the menu arrives within a minute of wall time, so
 * the printed STATE is normally 1.
 */
package com.selvelio.bpxfd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game: Robolectric is the host. It builds Main_BPXFD from the manifest (the application
 * CmgameApplication first), runs the main looper until loading and the menu's intro are done, and
 * prints the STATE reached (1 is the menu).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() {
		Game.launch();
		System.out.println("Main_BPXFD reached STATE " + Main_BPXFD.STATE + (Main_BPXFD.STATE == 1 ? " (the menu)" : ""));
	}
}
