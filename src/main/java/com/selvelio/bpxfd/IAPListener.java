/*
 * Receives results from the purchase SDK and turns successful orders into item counts stored
 * through Main_BPXFD. The init result goes to the IAP handler as a message, while billing, query
 * and unsubscribe results are built into text that is only printed. On billing success, the
 * paycode decides how many of props1, props2 and props3 to add; each count is stored with
 * updateValue and shown again with showNumber. A successful query can set payinfo. Billing, query
 * and unsubscribe callbacks all close the progress dialog.
 */
package com.selvelio.bpxfd;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

/**
 * 实现接口OnPurchaseListener作为支付回调
 */
public class IAPListener implements OnPurchaseListener {
	// 游戏主界面
	private Main_BPXFD context;
	// 用于发送初始化结果的handler
	private IAPHandler iapHandler;

	private final String TAG = "IAPListener";

	/**
	 * The context must be a Main_BPXFD, since the cast throws ClassCastException for any other
	 * Context.
	 */
	public IAPListener(Context c, IAPHandler iapHandler) {
		this.context = (Main_BPXFD) c;
		this.iapHandler = iapHandler;
	}

	/**
	 * The apply and download hooks are empty, so no state changes around them.
	 */
	@Override
	public void onAfterApply() {
	}

	@Override
	public void onAfterDownload() {
	}

	@Override
	public void onBeforeApply() {
	}

	@Override
	public void onBeforeDownload() {
	}

	/**
	 * 初始化回调
	 */
	@Override
	public void onInitFinish(int code) {
		Log.d(TAG, "Init finish, status code = " + code);
		String result = "初始化结果：" + Purchase.getReason(code);
		// Message what 10000 carries the reason text as obj, so the handler gets readable text
		// rather than the bare code.
		Message message = iapHandler.obtainMessage(10000);
		message.obj = result;
		message.sendToTarget();

	}

	/**
	 * 定购回调
	 */
	@Override
	public void onBillingFinish(int code, HashMap arg1) {
		Log.d(TAG, "billing finish, status code = " + code);
		String result = "订购结果：订购成功";
		iapHandler.obtainMessage(10001);
		// Reads the paycode first, with a guard for a null map, because the gift-pack branch below
		// runs before the result code is checked.
		String paycode = arg1 != null ? (String) arg1.get("Paycode") : null;
		// 礼包：三种道具各加1
		if ("PAYCODE_PLACEHOLDER_05".equals(paycode)) {
			// Code 102 adds one of each item and sets libao1 to "1", while 104 only sets libao1;
			// any other code leaves these values alone. For example, props1 at 2 is stored as "3".
			if (code == 102) {
				int temp = context.getValue("props1", 1);
				context.updateValue("props1", 1, String.valueOf(temp + 1));
				context.showNumber(Main_BPXFD.scoreNumber, "WJJNumBatch", context.getValue("props1", 1));
				int temp1 = context.getValue("props2", 1);
				context.updateValue("props2", 1, String.valueOf(temp1 + 1));
				context.showNumber(Main_BPXFD.scoreNumber, "timeNumBatch", context.getValue("props2", 1));
				int temp2 = context.getValue("props3", 1);
				context.updateValue("props3", 1, String.valueOf(temp2 + 1));
				context.showNumber(Main_BPXFD.scoreNumber, "TCYNumBatch", context.getValue("props3", 1));
				context.updateValue("libao1", 1, "1");
			}
			if (code == 104) {
				context.updateValue("libao1", 1, "1");
			}
		}
		// Only codes 102 and 104 keep the success text and reach the grant chain; any other code
		// replaces the text with the SDK's reason.
		if (code != 102 && code != 104) {
			result = "订购结果：" + Purchase.getReason(code);
		} else {
			// Each optional field is appended only when it is present and not blank, so a missing
			// key leaves the text unchanged.
			if (arg1 != null) {
				String strLeft = (String) arg1.get("LeftDay");
				if (null != strLeft && strLeft.trim().length() != 0) {
					result += ",剩余时间 ： " + strLeft;
				}
				String strOrderID = (String) arg1.get("OrderId");
				if (null != strOrderID && strOrderID.trim().length() != 0) {
					result += ",OrderID ： " + strOrderID;
				}
				// Reads the same map key again, so paycode keeps the value it got earlier.
				paycode = (String) arg1.get("Paycode");
				if (null != paycode && paycode.trim().length() != 0) {
					result += ",Paycode:" + paycode;
				}
				String tradeID = (String) arg1.get("TradeID");
				if (null != tradeID && tradeID.trim().length() != 0) {
					result += ",tradeID:" + tradeID;
				}
				String ordertype = (String) arg1.get("OrderType");
				if (null != ordertype && ordertype.trim().length() != 0) {
					result += ",ORDERTYPE:" + ordertype;
				}
			}
			// The checks are separate ifs but all compare one value, so at most one grant runs per
			// callback. The gift-pack paycode is not in this chain, so it is never granted a
			// second time here.
			if (paycode != null) {
				if (paycode.equals("PAYCODE_PLACEHOLDER_01")) {
					context.updateValue("payinfo", 1, "1");
				}
				if (paycode.equals("PAYCODE_PLACEHOLDER_02")) {
					// Each grant reads the stored count and writes count plus the bonus as a
					// string. It then reads the value again for showNumber, so the shown number is
					// what was stored.
					int temp = context.getValue("props1", 1);
					context.updateValue("props1", 1, String.valueOf(temp + 1));
					context.showNumber(Main_BPXFD.scoreNumber, "WJJNumBatch", context.getValue("props1", 1));
				}
				if (paycode.equals("PAYCODE_PLACEHOLDER_03")) {
					int temp = context.getValue("props2", 1);
					context.updateValue("props2", 1, String.valueOf(temp + 1));
					context.showNumber(Main_BPXFD.scoreNumber, "timeNumBatch", context.getValue("props2", 1));
				}
				if (paycode.equals("PAYCODE_PLACEHOLDER_04")) {
					int temp = context.getValue("props3", 1);
					context.updateValue("props3", 1, String.valueOf(temp + 1));
					context.showNumber(Main_BPXFD.scoreNumber, "TCYNumBatch", context.getValue("props3", 1));
				}
				// The bulk paycodes add the same amount to all three items: 3, 5, 10, 15, 23 or
				// 33, in the order listed. For example, props2 at 4 with "PAYCODE_PLACEHOLDER_08"
				// is stored as "14" and shown as 14.
				if (paycode.equals("PAYCODE_PLACEHOLDER_06")) {
					int temp = context.getValue("props1", 1);
					context.updateValue("props1", 1, String.valueOf(temp + 3));
					context.showNumber(Main_BPXFD.scoreNumber, "WJJNumBatch", context.getValue("props1", 1));
					int temp1 = context.getValue("props2", 1);
					context.updateValue("props2", 1, String.valueOf(temp1 + 3));
					context.showNumber(Main_BPXFD.scoreNumber, "timeNumBatch", context.getValue("props2", 1));
					int temp2 = context.getValue("props3", 1);
					context.updateValue("props3", 1, String.valueOf(temp2 + 3));
					context.showNumber(Main_BPXFD.scoreNumber, "TCYNumBatch", context.getValue("props3", 1));
				}
				if (paycode.equals("PAYCODE_PLACEHOLDER_07")) {
					int temp = context.getValue("props1", 1);
					context.updateValue("props1", 1, String.valueOf(temp + 5));
					context.showNumber(Main_BPXFD.scoreNumber, "WJJNumBatch", context.getValue("props1", 1));
					int temp1 = context.getValue("props2", 1);
					context.updateValue("props2", 1, String.valueOf(temp1 + 5));
					context.showNumber(Main_BPXFD.scoreNumber, "timeNumBatch", context.getValue("props2", 1));
					int temp2 = context.getValue("props3", 1);
					context.updateValue("props3", 1, String.valueOf(temp2 + 5));
					context.showNumber(Main_BPXFD.scoreNumber, "TCYNumBatch", context.getValue("props3", 1));
				}
				if (paycode.equals("PAYCODE_PLACEHOLDER_08")) {
					int temp = context.getValue("props1", 1);
					context.updateValue("props1", 1, String.valueOf(temp + 10));
					context.showNumber(Main_BPXFD.scoreNumber, "WJJNumBatch", context.getValue("props1", 1));
					int temp1 = context.getValue("props2", 1);
					context.updateValue("props2", 1, String.valueOf(temp1 + 10));
					context.showNumber(Main_BPXFD.scoreNumber, "timeNumBatch", context.getValue("props2", 1));
					int temp2 = context.getValue("props3", 1);
					context.updateValue("props3", 1, String.valueOf(temp2 + 10));
					context.showNumber(Main_BPXFD.scoreNumber, "TCYNumBatch", context.getValue("props3", 1));
				}
				if (paycode.equals("PAYCODE_PLACEHOLDER_09")) {
					int temp = context.getValue("props1", 1);
					context.updateValue("props1", 1, String.valueOf(temp + 15));
					context.showNumber(Main_BPXFD.scoreNumber, "WJJNumBatch", context.getValue("props1", 1));
					int temp1 = context.getValue("props2", 1);
					context.updateValue("props2", 1, String.valueOf(temp1 + 15));
					context.showNumber(Main_BPXFD.scoreNumber, "timeNumBatch", context.getValue("props2", 1));
					int temp2 = context.getValue("props3", 1);
					context.updateValue("props3", 1, String.valueOf(temp2 + 15));
					context.showNumber(Main_BPXFD.scoreNumber, "TCYNumBatch", context.getValue("props3", 1));
				}
				if (paycode.equals("PAYCODE_PLACEHOLDER_10")) {
					int temp = context.getValue("props1", 1);
					context.updateValue("props1", 1, String.valueOf(temp + 23));
					context.showNumber(Main_BPXFD.scoreNumber, "WJJNumBatch", context.getValue("props1", 1));
					int temp1 = context.getValue("props2", 1);
					context.updateValue("props2", 1, String.valueOf(temp1 + 23));
					context.showNumber(Main_BPXFD.scoreNumber, "timeNumBatch", context.getValue("props2", 1));
					int temp2 = context.getValue("props3", 1);
					context.updateValue("props3", 1, String.valueOf(temp2 + 23));
					context.showNumber(Main_BPXFD.scoreNumber, "TCYNumBatch", context.getValue("props3", 1));
				}
				if (paycode.equals("PAYCODE_PLACEHOLDER_11")) {
					int temp = context.getValue("props1", 1);
					context.updateValue("props1", 1, String.valueOf(temp + 33));
					context.showNumber(Main_BPXFD.scoreNumber, "WJJNumBatch", context.getValue("props1", 1));
					int temp1 = context.getValue("props2", 1);
					context.updateValue("props2", 1, String.valueOf(temp1 + 33));
					context.showNumber(Main_BPXFD.scoreNumber, "timeNumBatch", context.getValue("props2", 1));
					int temp2 = context.getValue("props3", 1);
					context.updateValue("props3", 1, String.valueOf(temp2 + 33));
					context.showNumber(Main_BPXFD.scoreNumber, "TCYNumBatch", context.getValue("props3", 1));
				}
			}
		}
		// Runs for every result code, so the dialog closes and storeOpen becomes true even when
		// the order did not succeed.
		context.dismissProgressDialog();

		System.out.println(result);
    Main_BPXFD.storeOpen = true;
	}

	/**
	 * 查询回调
	 */
	@Override
	public void onQueryFinish(int code, HashMap arg1) {
		Log.d(TAG, "license finish, status code = " + code);
		String result = "查询成功,该商品已购买";
		iapHandler.obtainMessage(10002);
		// Only code 101 takes the detailed path. There, the Paycode value, held in tradeID, sets
		// payinfo to "1" just like the matching billing paycode.
		if (code != 101) {
			result = "查询结果：" + Purchase.getReason(code);
		} else {
			String strLeft = (String) arg1.get("LeftDay");
			if (null != strLeft && strLeft.trim().length() != 0) {
				result += ",剩余时间 ： " + strLeft;
			}
			String strOrderID = (String) arg1.get("OrderId");
			if (null != strOrderID && strOrderID.trim().length() != 0) {
				result += ",OrderID ： " + strOrderID;
			}

			String tradeID = (String) arg1.get("Paycode");

			if (null != tradeID && tradeID.trim().length() != 0) {
				result += ",Paycode:" + tradeID;
			}
			if (tradeID != null) {
				if (tradeID.equals("PAYCODE_PLACEHOLDER_01")) {
					context.updateValue("payinfo", 1, "1");
				}
			}
		}
		System.out.println(result);
		context.dismissProgressDialog();
	}

	/**
	 * 退订回调
	 */
	@Override
	public void onUnsubscribeFinish(int code) {
		// Unsubscribe only prints the reason text and changes no stored value.
		String result = "退订结果：" + Purchase.getReason(code);
		System.out.println(result);
		context.dismissProgressDialog();
	}
}
