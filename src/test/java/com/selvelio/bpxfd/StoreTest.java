/*
 * Covers the three play items, the store and the billing callbacks.
 * Purchase.getInstance().setAnswerPaid chooses whether an order from the store or the activation
 * prompt comes back paid. The IAPListener tests call its callbacks directly with a result code and
 * a map holding the pay code, then check which stocks, libao1 and payinfo changed.
 * detectorNeedsPendingObjectsAndStockDiggerNeedsAQuietBoard shows props3 feeding the detector and
 * props1 the digger.
 */
package com.selvelio.bpxfd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;

import mm.purchasesdk.Purchase;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
	/**
	 * The three item stocks, in the order assertStock takes them.
	 */
	private static final String[] STOCK = { "props1", "props2", "props3" };

	private static int[] stock(Main_BPXFD game) {
		int[] values = new int[3];
		for (int i = 0; i < 3; i++) {
			values[i] = game.getValue(STOCK[i], 1);
		}
		return values;
	}

	private static void assertStock(Main_BPXFD game, int props1, int props2, int props3) {
		// Compares all three as one string, so a failure shows the whole stock at once.
		assertEquals(props1 + "," + props2 + "," + props3, stock(game)[0] + "," + stock(game)[1] + "," + stock(game)[2]);
	}

	private static int score(Main_BPXFD game) {
		return Game.<Integer>get(game, "gameScore");
	}

	/**
	 * The billing callbacks read the pay code from this map's Paycode entry.
	 */
	private static HashMap<String, String> paid(String paycode) {
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", paycode);
		return result;
	}

	private static void toast(Main_BPXFD game, String text) {
		// Toasts are posted, so the looper must run before the latest one can be read.
		Game.run(0.1);
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void itemsSpendTheirStockAndAct() {
		Main_BPXFD game = Game.launch();
		for (String key : STOCK) {
			game.updateValue(key, 1, "1");
		}
		Game.play(game, 1);
		Sprite timeLine = Game.get(game, "timeLine");
		Game.run(5);
		// Five seconds of play bring the bar below its full 416.
		assertTrue(timeLine.getWidth() < 416);
		Game.tapOn(game, "addTime");
		Game.run(1.2);
		assertEquals(4, Main_BPXFD.STATE);
		// Full again, less at most the one tick of the timer since.
		assertEquals(416, timeLine.getWidth(), 416 / 42f + 0.01);
		List<TTmxobject> objects = Game.get(game, "useTmxobject");
		int pending = objects.size();
		// The detector takes every pending object at 1000 each and leaves useTmxobject empty.
		Game.tapOn(game, "addtanceyi");
		assertEquals(1000 * pending, score(game));
		assertTrue(objects.isEmpty());
		Game.tapOn(game, "addwatuji");
		// The digger runs as STATE 51 for about three seconds, then has scored, hidden tuituji and
		// left no empty cell.
		assertEquals(51, Main_BPXFD.STATE);
		Game.run(3);
		assertEquals(4, Main_BPXFD.STATE);
		assertTrue(score(game) > 1000 * pending);
		assertFalse(Game.<Sprite>get(game, "tuituji").isVisible());
		for (int[] column : Game.<int[][]>get(game, "dukuaiList")) {
			for (int cell : column) {
				assertTrue(cell != -1);
			}
		}
		// One use each spends all three stocks, after which the buttons only toast.
		assertStock(game, 0, 0, 0);
		Game.tapOn(game, "addTime");
		toast(game, "亲，时间道具没有了，可以到商店购买！");
		Game.tapOn(game, "addwatuji");
		toast(game, "亲，挖土机道具没有了，可以到商店购买！");
		assertEquals(4, Main_BPXFD.STATE);
	}

	@Test
	public void detectorNeedsPendingObjectsAndStockDiggerNeedsAQuietBoard() {
		Main_BPXFD game = Game.launch();
		game.updateValue("props1", 1, "1");
		Game.play(game, 1);
		// With props3 at 0 the detector toasts and scores nothing, even though props1 is 1.
		Game.tapOn(game, "addtanceyi");
		toast(game, "亲，探测仪道具没有了，可以到商店购买！");
		assertEquals(0, score(game));
		game.updateValue("props3", 1, "2");
		Game.<List<TTmxobject>>get(game, "useTmxobject").clear();
		// With no pending objects the detector spends none of props3.
		Game.tapOn(game, "addtanceyi");
		assertEquals(2, game.getValue("props3", 1));
		// With touchOpen false the digger neither runs nor spends props1.
		Game.set(game, "touchOpen", false);
		Game.tapOn(game, "addwatuji");
		assertEquals(4, Main_BPXFD.STATE);
		assertEquals(1, game.getValue("props1", 1));
	}

	@Test
	public void storeOrdersEachPayCodeAndOnlyAPaidAnswerAddsItems() {
		Main_BPXFD game = Game.launch();
		Game.play(game, 1);
		Game.tapOn(game, "storeButton");
		assertEquals(6, Main_BPXFD.STATE);
		assertTrue(Game.<Sprite>get(game, "storeBack").isVisible());
		Sprite[] buy = Game.get(game, "buy");
		// Purchase answers unpaid, so the order opens the billing flow (storeOpen) but adds
		// nothing.
		Game.tapOn(game, buy[0]);
		Game.run(0.4);
		assertTrue(Main_BPXFD.storeOpen);
		assertStock(game, 0, 0, 0);
		Purchase.getInstance().setAnswerPaid(true);
		// Additions per buy button, in props1, props2, props3 order: button 0 adds one props2, 1
		// one props3, 2 one props1, 3 the gift pack with one of each, and 4 to 9 equal amounts
		// from 3 to 33.
		int[][] adds = { { 0, 1, 0 }, { 0, 0, 1 }, { 1, 0, 0 }, { 1, 1, 1 }, { 3, 3, 3 }, { 5, 5, 5 }, { 10, 10, 10 },
				{ 15, 15, 15 }, { 23, 23, 23 }, { 33, 33, 33 } };
		for (int i = 0; i < buy.length; i++) {
			int[] before = stock(game);
			Game.tapOn(game, buy[i]);
			Game.run(0.4);
			assertStock(game, before[0] + adds[i][0], before[1] + adds[i][1], before[2] + adds[i][2]);
		}
		// Buying the gift pack sets libao1.
		assertEquals(1, game.getValue("libao1", 1));
		Game.tapOn(game, "closeStore");
		Game.run(0.2);
		assertEquals(4, Main_BPXFD.STATE);
		assertFalse(Game.<Sprite>get(game, "storeBack").isVisible());
	}

	@Test
	public void giftPackOrdersOnlyUntilBought() {
		Main_BPXFD game = Game.launch();
		game.updateValue("payinfo", 1, "1");
		Purchase.getInstance().setAnswerPaid(true);
		Game.play(game, 1);
		Game.tapOn(game, "storeButton");
		Sprite giftPack = Game.<Sprite[]>get(game, "buy")[3];
		Game.tapOn(game, giftPack);
		Game.run(0.4);
		assertStock(game, 1, 1, 1);
		assertEquals(1, game.getValue("libao1", 1));
		// With libao1 at 1 the gift pack only toasts that it sells once; storeOpen stays as it
		// was.
		Game.tapOn(game, giftPack);
		Game.run(0.4);
		toast(game, "亲，羊年大礼包1只能购买一次哦！！！");
		assertTrue(Main_BPXFD.storeOpen);
		// The refusal goes by libao1, not payinfo.
		game.updateValue("payinfo", 1, "0");
		Game.tapOn(game, giftPack);
		Game.run(0.4);
		toast(game, "亲，羊年大礼包1只能购买一次哦！！！");
		assertStock(game, 1, 1, 1);
	}

	@Test
	public void billingCallbacksAddWhatEachPayCodeNames() {
		Main_BPXFD game = Game.launch();
		IAPListener listener = Game.get(game, "mListener");
		// Code 401, or a null map, adds nothing.
		listener.onBillingFinish(401, paid("PAYCODE_PLACEHOLDER_06"));
		listener.onBillingFinish(401, null);
		assertStock(game, 0, 0, 0);
		// Code 102 is a paid answer: PAYCODE_PLACEHOLDER_02 adds one props1, and _06 three of
		// each, giving 1 + 3 = 4.
		listener.onBillingFinish(102, paid("PAYCODE_PLACEHOLDER_02"));
		assertStock(game, 1, 0, 0);
		listener.onBillingFinish(102, paid("PAYCODE_PLACEHOLDER_06"));
		assertStock(game, 4, 3, 3);
		// Code 104 with the gift pack's code adds no stock yet still sets libao1.
		listener.onBillingFinish(104, paid("PAYCODE_PLACEHOLDER_05"));
		assertStock(game, 4, 3, 3);
		assertEquals(1, game.getValue("libao1", 1));
		// A 102 for the gift pack adds one of each even with libao1 already set.
		listener.onBillingFinish(102, paid("PAYCODE_PLACEHOLDER_05"));
		assertStock(game, 5, 4, 4);
		assertEquals(0, game.getValue("payinfo", 1));
		// The activation code sets payinfo instead of stock.
		listener.onBillingFinish(102, paid("PAYCODE_PLACEHOLDER_01"));
		assertEquals(1, game.getValue("payinfo", 1));
	}

	@Test
	public void queryActivatesOnlyForTheActivationCodeAndUnsubscribeOnlyReports() {
		Main_BPXFD game = Game.launch();
		IAPListener listener = Game.get(game, "mListener");
		// A query activates only with code 101 and the activation code; unsubscribing changes no
		// stored value.
		listener.onQueryFinish(101, paid("PAYCODE_PLACEHOLDER_02"));
		listener.onQueryFinish(401, paid("PAYCODE_PLACEHOLDER_01"));
		listener.onUnsubscribeFinish(102);
		assertEquals(0, game.getValue("payinfo", 1));
		assertStock(game, 0, 0, 0);
		listener.onQueryFinish(101, paid("PAYCODE_PLACEHOLDER_01"));
		assertEquals(1, game.getValue("payinfo", 1));
	}

	@Test
	public void aPaidActivationOpensLevelThree() {
		Main_BPXFD game = Game.launch();
		Purchase.getInstance().setAnswerPaid(true);
		game.updateValue("level", 3, "1");
		Game.openPanel(game);
		Game.tap(game, 300, 315);
		assertEquals(10001, Main_BPXFD.STATE);
		// A paid answer to jihuoOk sets payinfo, so gate 3 then starts play as level 3, STATE 4.
		Game.tapOn(game, "jihuoOk");
		assertEquals(1, game.getValue("payinfo", 1));
		Game.tap(game, 300, 315);
		Game.run(4);
		assertEquals(4, Main_BPXFD.STATE);
		assertEquals(3, Game.<Integer>get(game, "SmallLevel").intValue());
	}
}
