/*
 * Shared harness for every test class. launch puts Main_BPXFD's static fields back to their
 * starting values, builds the activity under Robolectric, then idles the main looper in 0.1 s
 * slices until STATE reaches 1. The other helpers act only through that activity: run advances
 * looper time, tap converts 480x800 camera coordinates to view pixels, and openPanel, play and
 * tapCell build on tap using the game's fixed layout. call, get and set reach private members of
 * Main_BPXFD by reflection.
 */
package com.selvelio.bpxfd;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import mm.purchasesdk.Purchase;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Launches the game as Android would and drives it: game time, taps at 480x800, Back. */
final class Game {
	/**
	 * Overwritten by every launch, so pause and resume act on the most recent activity.
	 */
	static ActivityController<Main_BPXFD> controller;

	private Game() {
	}

	/** Resets the static state the game keeps between activities, launches it and waits for the menu. */
	static Main_BPXFD launch() {
		// These statics outlive one activity within a test JVM, so each launch restores them,
		// soundPlay included through reflection, before the activity exists; Purchase is likewise
		// set to answer unpaid.
		Main_BPXFD.STATE = 0;
		Main_BPXFD.moveNum = 0;
		Main_BPXFD.storeOpen = false;
		Main_BPXFD.clearOpen = false;
		Main_BPXFD.checkMove = null;
		Main_BPXFD.scoreNumber = null;
		Main_BPXFD.useJewelsStar = new ArrayList<JewelsStar>();
		Main_BPXFD.JewelsStarReuse = new ArrayList<JewelsStar>();
		Main_BPXFD.useClearJewels = new ArrayList<ClearJewels>();
		Main_BPXFD.ClearJewelsToReuse = new ArrayList<ClearJewels>();
		set(null, "soundPlay", false);
		Purchase.getInstance().setAnswerPaid(false);
		controller = Robolectric.buildActivity(Main_BPXFD.class).setup();
		Main_BPXFD game = controller.get();
		// The deadline is wall-clock time, not looper time, so a game that never reaches the menu
		// fails after a minute instead of hanging.
		long deadline = System.currentTimeMillis() + 60000;
		while (Main_BPXFD.STATE != 1) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("the menu was not reached, STATE " + Main_BPXFD.STATE);
			}
			// Small slices stop soon after STATE turns 1 rather than running far past the menu's
			// arrival.
			run(0.1);
			Thread.yield();
		}
		return game;
	}

	/** Runs game time: the engine's frames and everything else posted on the main looper. */
	static void run(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(seconds * 1000)));
	}

	/** A finger down and up at a point of the 480x800 camera, through the game's view. */
	static void tap(Main_BPXFD game, float x, float y) {
		View view = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		// Scales camera units to the view's size: with a 960-pixel-wide view, x 240 becomes 480.
		float px = x * view.getWidth() / 480f;
		float py = y * view.getHeight() / 800f;
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent event = MotionEvent.obtain(0, 0, action, px, py, 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	/** A tap on the middle of one of the game's sprites, where it stands now. */
	static void tapOn(Main_BPXFD game, String sprite) {
		tapOn(game, Game.<org.andengine.entity.Entity>get(game, sprite));
	}

	static void tapOn(Main_BPXFD game, org.andengine.entity.Entity sprite) {
		float[] box = sprite.getSceneBox();
		// Taps the midpoint of the scene box, taking entries 0,1 and 2,3 as two opposite corners.
		tap(game, (box[0] + box[2]) / 2, (box[1] + box[3]) / 2);
	}

	/** From the menu: the start button, then the big-level map's tile of big level 1. */
	static void openPanel(Main_BPXFD game) {
		tap(game, 240, 400);
		run(2);
		tap(game, 150, 670);
		run(0.5);
	}

	/** From the menu to level n of big level 1, until play begins (STATE 4). */
	static void play(Main_BPXFD game, int gate) {
		openPanel(game);
		// Gates sit four to a row, 90 units apart from (120, 315): gate 6 gives column (6-1)%4 = 1
		// and row 5/4 = 1, so the tap lands at (210, 405).
		tap(game, 120 + 90 * ((gate - 1) % 4), 315 + 90 * ((gate - 1) / 4));
		run(4);
	}

	/** Taps the board cell at a column and map row, as it shows after the rows scrolled away. */
	static void tapCell(Main_BPXFD game, int column, int row) {
		// Cells are 60 units square below a board top at y 140, and the rows already scrolled away
		// (moveNum) are subtracted: column 2, row 7 with moveNum 2 taps (150, 470).
		tap(game, column * 60 + 30, 140 + (row - Main_BPXFD.moveNum) * 60 + 30);
	}

	static void back(Main_BPXFD game) {
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Calls one of the game's own private methods. */
	@SuppressWarnings("unchecked")
	static <T> T call(Main_BPXFD game, String name, Object... args) {
		// Takes the first declared method with that name and argument count; argument types are
		// not compared.
		for (java.lang.reflect.Method method : Main_BPXFD.class.getDeclaredMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == args.length) {
				try {
					method.setAccessible(true);
					return (T) method.invoke(game, args);
				} catch (ReflectiveOperationException e) {
					// Also wraps an exception thrown inside the invoked method, which arrives as
					// InvocationTargetException.
					throw new AssertionError(e);
				}
			}
		}
		throw new AssertionError("no method " + name);
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Object owner, String name) {
		try {
			// A null owner reads a static field.
			return (T) field(name).get(owner);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	static void set(Object owner, String name, Object value) {
		try {
			field(name).set(owner, value);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	private static Field field(String name) {
		try {
			// Only fields declared by Main_BPXFD itself are found; an inherited one ends in an
			// AssertionError.
			Field field = Main_BPXFD.class.getDeclaredField(name);
			field.setAccessible(true);
			return field;
		} catch (NoSuchFieldException e) {
			throw new AssertionError(e);
		}
	}
}
