// Stand-in for the billing SDK (the billing service is not rebuilt): init is answered as done and
// every order is answered unpaid. Only a test's own call to setAnswerPaid switches it to answer paid.
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class Purchase {
	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 102;
	public static final int ORDER_NOT_PAID = 401;

	private static final Purchase INSTANCE = new Purchase();

	private boolean mAnswerPaid;
	private int mOrders;

	public static Purchase getInstance() {
		return INSTANCE;
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case ORDER_OK:
			return "订购成功";
		case ORDER_NOT_PAID:
			return "未支付，订购未完成";
		default:
			return "错误码 " + code;
		}
	}

	/** For tests only: whether orders are answered as paid. */
	public void setAnswerPaid(boolean answerPaid) {
		mAnswerPaid = answerPaid;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	public void order(Context context, String paycode, int count, OnPurchaseListener listener) {
		mOrders++;
		if (!mAnswerPaid) {
			listener.onBillingFinish(ORDER_NOT_PAID, null);
			return;
		}
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", paycode);
		result.put("OrderId", "order-" + mOrders);
		result.put("TradeID", "trade-" + mOrders);
		listener.onBillingFinish(ORDER_OK, result);
	}
}
