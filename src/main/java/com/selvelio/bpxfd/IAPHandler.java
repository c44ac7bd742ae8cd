/*
 * Turns a message with what 10000 into a short toast of its String obj; any other message gets
 * only Handler's default handling.
 */
package com.selvelio.bpxfd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * 主线程上的 Handler：把 IAPListener 发来的支付初始化结果（消息 10000）提示给玩家。
 */
public class IAPHandler extends Handler {
	private final Context context;

	public IAPHandler(Context context) {
		// Binding to the main looper keeps the toast on the UI thread, whichever thread sends the
		// message.
		super(Looper.getMainLooper());
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 10000) {
			Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
		super.handleMessage(msg);
	}
}
