package com.selvelio.bpxfd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	/** A connected same-colour group on the board as loaded, by its own search. */
	private static List<int[]> findGroup(int[][] board) {
		for (int c = 0; c < 8; c++) {
			for (int r = 0; r < 7; r++) {
				List<int[]> group = new ArrayList<int[]>();
				boolean[][] seen = new boolean[8][14];
				List<int[]> todo = new ArrayList<int[]>();
				todo.add(new int[] { c, r });
				seen[c][r] = true;
				while (!todo.isEmpty()) {
					int[] cell = todo.remove(0);
					group.add(cell);
					for (int[] d : new int[][] { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } }) {
						int x = cell[0] + d[0], y = cell[1] + d[1];
						if (x >= 0 && x < 8 && y >= 0 && y < 14 && !seen[x][y] && board[x][y] == board[c][r]) {
							seen[x][y] = true;
							todo.add(new int[] { x, y });
						}
					}
				}
				if (group.size() >= 3) {
					return group;
				}
			}
		}
		throw new AssertionError("no group of three on the board");
	}

	@Test
	public void aTappedGroupClearsAndTheBoardRefills() {
		Main_BPXFD game = Game.launch();
		Game.play(game, 1);
		assertEquals(4, Main_BPXFD.STATE);
		int[][] board = Game.get(game, "dukuaiList");
		assertEquals(56, Main_BPXFD.useJewelsStar.size());
		List<int[]> group = findGroup(board);
		Game.tapCell(game, group.get(0)[0], group.get(0)[1]);
		int score = Game.<Integer>get(game, "gameScore");
		assertTrue("score " + score, score >= 100 * group.size());
		Game.run(2);
		int jewels = 0;
		for (int[] column : board) {
			for (int cell : column) {
				assertTrue(cell != -1);
				jewels += cell >= 89 ? 1 : 0;
			}
		}
		assertEquals(jewels, Main_BPXFD.useJewelsStar.size());
		for (JewelsStar jewel : Main_BPXFD.useJewelsStar) {
			assertEquals(jewel.getAttrbi(), board[jewel.getCol()][jewel.getRow()]);
			assertEquals((jewel.getRow() - Main_BPXFD.moveNum) * 60 + 140, jewel.getY(), 0);
		}
	}
}
