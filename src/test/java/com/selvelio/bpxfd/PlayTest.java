/*
 * Plays level 1 or 2 and checks the board rules: clearing connected groups of at least three
 * jewels, scoring, breaking blocks and objects beside a cleared group, refilling and scrolling.
 * The board is read directly from dukuaiList, indexed [column][row] over 8 columns and 14 map
 * rows, where values of 89 and above are jewels, -1 an empty cell and -2 a scrolled-away row.
 * Tests repaint jewels with paint so each JewelsStar and its cell agree before tapping, and call
 * fill1 or hitObject directly when one step is wanted without the rest of play.
 */
package com.selvelio.bpxfd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
		// Starts only from the first seven rows, which hold the initial jewels, but spreads
		// through all 14 rows.
		for (int c = 0; c < 8; c++) {
			for (int r = 0; r < 7; r++) {
				List<int[]> group = new ArrayList<int[]>();
				// A fresh seen array per start cell keeps each search independent; the first group
				// of three found wins.
				boolean[][] seen = new boolean[8][14];
				List<int[]> todo = new ArrayList<int[]>();
				todo.add(new int[] { c, r });
				seen[c][r] = true;
				while (!todo.isEmpty()) {
					int[] cell = todo.remove(0);
					group.add(cell);
					for (int[] d : new int[][] { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } }) {
						int x = cell[0] + d[0], y = cell[1] + d[1];
						// Four-way neighbours with the start cell's value; diagonal cells never
						// join a group.
						if (x >= 0 && x < 8 && y >= 0 && y < 14 && !seen[x][y] && board[x][y] == board[c][r]) {
							seen[x][y] = true;
							todo.add(new int[] { x, y });
						}
					}
				}
				// Three is the size the game needs to clear, as onlyAConnectedGroupOfThreeClears
				// shows.
				if (group.size() >= 3) {
					return group;
				}
			}
		}
		throw new AssertionError("no group of three on the board");
	}

	/** Colours every jewel in a checkerboard of 89 and 90, so that no group of three is left. */
	private static void checkerboard(int[][] board) {
		for (JewelsStar jewel : Main_BPXFD.useJewelsStar) {
			// 89 plus the parity of column + row alternates, so no two orthogonal neighbours
			// match: (0,0) gets 89, (0,1) and (1,0) get 90.
			paint(board, jewel.getCol(), jewel.getRow(), 89 + (jewel.getCol() + jewel.getRow()) % 2);
		}
	}

	private static void paint(int[][] board, int column, int row, int colour) {
		for (JewelsStar jewel : Main_BPXFD.useJewelsStar) {
			if (jewel.getCol() == column && jewel.getRow() == row) {
				// Keeps the jewel's attribute and its board cell equal, as every later assertion
				// expects.
				jewel.setAttrbi(colour);
				board[column][row] = colour;
			}
		}
	}

	private static void assertColours(int from, int to) {
		for (JewelsStar jewel : Main_BPXFD.useJewelsStar) {
			assertTrue(jewel.getAttrbi() + " not in " + from + ".." + to, jewel.getAttrbi() >= from && jewel.getAttrbi() <= to);
		}
	}

	@Test
	public void aTappedGroupClearsAndTheBoardRefills() {
		Main_BPXFD game = Game.launch();
		Game.play(game, 1);
		assertEquals(4, Main_BPXFD.STATE);
		int[][] board = Game.get(game, "dukuaiList");
		// Level 1 starts with 8 columns by 7 rows of jewels, all in colours 92 to 94.
		assertEquals(56, Main_BPXFD.useJewelsStar.size());
		assertColours(92, 94);
		List<int[]> group = findGroup(board);
		Game.tapCell(game, group.get(0)[0], group.get(0)[1]);
		int score = Game.<Integer>get(game, "gameScore");
		// At least 100 a jewel, scored at the tap itself before any looper time.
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
			// Each jewel settles 60 units per row below y 140, counting from the rows scrolled
			// away.
			assertEquals((jewel.getRow() - Main_BPXFD.moveNum) * 60 + 140, jewel.getY(), 0);
		}
	}

	@Test
	public void levelTwoPlaysInItsOwnColours() {
		Main_BPXFD game = Game.launch();
		game.updateValue("level", 2, "1");
		Game.play(game, 2);
		assertEquals(4, Main_BPXFD.STATE);
		assertEquals(2, Game.<Integer>get(game, "SmallLevel").intValue());
		assertColours(89, 91);
		List<int[]> group = findGroup(Game.<int[][]>get(game, "dukuaiList"));
		Game.tapCell(game, group.get(0)[0], group.get(0)[1]);
		assertTrue(Game.<Integer>get(game, "gameScore") >= 300);
		Game.run(2);
		assertColours(89, 91);
	}

	@Test
	public void onlyAConnectedGroupOfThreeClears() {
		Main_BPXFD game = Game.launch();
		Game.play(game, 1);
		int[][] board = Game.get(game, "dukuaiList");
		checkerboard(board);
		// (0,0), (0,1) and (1,1) form an L of 91; (2,2) is only diagonal to it, so it stays out of
		// the group.
		paint(board, 0, 0, 91);
		paint(board, 0, 1, 91);
		paint(board, 1, 1, 91);
		paint(board, 2, 2, 91);
		// A pair of 92 and two single cells that touch only diagonally: none reaches three.
		paint(board, 5, 0, 92);
		paint(board, 6, 0, 92);
		paint(board, 4, 4, 93);
		paint(board, 3, 5, 92);
		assertEquals(3, game.checkJewels(game.touchGetJS(0, 0)).size());
		assertFalse(game.checkJewels(game.touchGetJS(0, 0)).contains(game.touchGetJS(2, 2)));
		// Taps on the pair and the singles change neither the score nor the jewel count.
		Game.tapCell(game, 4, 4);
		Game.tapCell(game, 3, 5);
		Game.tapCell(game, 5, 0);
		assertEquals(0, Game.<Integer>get(game, "gameScore").intValue());
		assertEquals(56, Main_BPXFD.useJewelsStar.size());
		// Tapping any member clears the whole L: 3 × 100 = 300, and its cells read -1 until a
		// refill.
		Game.tapCell(game, 1, 1);
		assertEquals(300, Game.<Integer>get(game, "gameScore").intValue());
		assertEquals(-1, board[0][0]);
		assertEquals(-1, board[1][1]);
		assertEquals(91, board[2][2]);
	}

	@Test
	public void clearingBreaksBlocksBesideAndDamagesObjects() {
		Main_BPXFD game = Game.launch();
		Game.play(game, 1);
		int[][] board = Game.get(game, "dukuaiList");
		checkerboard(board);
		for (int column = 1; column <= 3; column++) {
			paint(board, column, 6, 91);
		}
		// The 86 below column 3 is a block the clear leaves as it is.
		board[3][7] = 86;
		ArrayList<TTmxobject> objects = Game.get(game, "useTmxobject");
		TTmxobject buried = null;
		for (TTmxobject object : objects) {
			// Picks the object placed at (120, 480); the hits at cell (2, 7) below wear it down.
			buried = object.getmX() == 120 && object.getmY() == 480 ? object : buried;
		}
		buried.setLife(4);
		buried.setmType("12");
		objects.remove(buried);
		objects.add(buried);
		int before = objects.size();
		Game.tapCell(game, 2, 6);
		// The three jewels give 300; the expected total adds 200 more with the blocks hit in row
		// 7.
		assertEquals(300 + 200, Game.<Integer>get(game, "gameScore").intValue());
		// Below column 1 the block is gone (-1), below column 2 it becomes 9, and the 86 stays.
		assertEquals(-1, board[1][7]);
		assertEquals(9, board[2][7]);
		assertEquals(86, board[3][7]);
		// The clear also costs the buried object one life, 4 to 3.
		assertEquals(3, buried.getLife());
		for (int hit = 3; hit > 1; hit--) {
			// Each hit while life remains returns true and keeps the object; drawObject then shows
			// a frame equal to the life left, 2 and then 1.
			assertTrue(Game.<Boolean>call(game, "hitObject", 2, 7));
			assertEquals(before, objects.size());
			Game.call(game, "drawObject");
			assertEquals(hit - 1, Game.<ObjectSprite>get(game, "object").getCurrentTileIndex());
		}
		// The last hit removes the object and adds 1000, taking the score from 500 to 1500.
		assertTrue(Game.<Boolean>call(game, "hitObject", 2, 7));
		assertEquals(before - 1, objects.size());
		assertEquals(1500, Game.<Integer>get(game, "gameScore").intValue());
	}

	@Test
	public void aTapBelowTheMapsLastRowDoesNothing() {
		Main_BPXFD game = Game.launch();
		Game.play(game, 1);
		// With six rows scrolled, y 700 maps to row (700 - 140) / 60 = 9, plus 6 = 15, past the
		// last map row 13; the tap must be ignored without leaving play.
		Main_BPXFD.moveNum = 6;
		Game.tap(game, 100, 700);
		Game.run(0.5);
		assertEquals(4, Main_BPXFD.STATE);
	}

	@Test
	public void jewelsFallIntoEmptiedCellsButNotThroughBlocks() {
		Main_BPXFD game = Game.launch();
		Game.play(game, 1);
		int[][] board = Game.get(game, "dukuaiList");
		JewelsStar[] column = new JewelsStar[7];
		for (int row = 0; row < 7; row++) {
			column[row] = game.touchGetJS(0, row);
		}
		// Empties the bottom jewel of column 0 and hands it to the reuse pool, as a clear would.
		board[0][6] = -1;
		Main_BPXFD.useJewelsStar.remove(column[6]);
		Main_BPXFD.JewelsStarReuse.add(column[6]);
		int block = board[0][7];
		// Also empties the cell below the block in row 7.
		board[0][8] = -1;
		game.fill1();
		// fill1 moves the six jewels above the gap down one row at once; only their sprites wait
		// for looper time.
		for (int row = 0; row < 6; row++) {
			assertEquals(row + 1, column[row].getRow());
		}
		assertEquals(block, board[0][7]);
		// The block stays put and new jewels fill rows 0 and 8; none of the fallen jewels passed
		// through the block to reach row 8.
		assertTrue(board[0][0] >= 89 && board[0][8] >= 89);
		JewelsStar below = game.touchGetJS(0, 8);
		for (int row = 0; row < 6; row++) {
			assertTrue(column[row] != below);
		}
		Game.run(2);
		// After 2 s the sprites reach their rows: 8 × 60 + 140 = 620 and 6 × 60 + 140 = 500.
		assertEquals(8 * 60 + 140, below.getY(), 0);
		assertEquals(6 * 60 + 140, column[5].getY(), 0);
	}

	@Test
	public void aFullRowSevenScrollsTheBoardTwoRows() {
		Main_BPXFD game = Game.launch();
		Game.play(game, 1);
		int[][] board = Game.get(game, "dukuaiList");
		// Emptying all of row 7 makes fill1 scroll the board two rows within a second.
		for (int column = 0; column < 8; column++) {
			board[column][7] = -1;
		}
		game.fill1();
		Game.run(1);
		assertEquals(2, Main_BPXFD.moveNum);
		for (int column = 0; column < 8; column++) {
			// Scrolled-away rows read -2, and row 2 is now drawn at the board top, y 140.
			assertEquals(-2, board[column][0]);
			assertEquals(-2, board[column][1]);
			assertEquals(140, game.touchGetJS(column, 2).getY(), 0);
		}
		// A further second scrolls no more.
		Game.run(1);
		assertEquals(2, Main_BPXFD.moveNum);
	}
}
