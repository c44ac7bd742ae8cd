/*
 * Runs every callback's workToDo in order on AsyncTask's worker thread, then returns the same
 * array so that onPostExecute calls each one's onComplete, in the same order, on the UI thread.
 */
package com.selvelio.bpxfd;

import android.os.AsyncTask;

/**
 * 异步加载：在后台线程执行回调的 workToDo()，完成后在 UI 线程调用 onComplete()。
 */
public class AsyncTaskLoader extends AsyncTask<IAsyncCallback, Void, IAsyncCallback[]> {

	@Override
	protected IAsyncCallback[] doInBackground(IAsyncCallback... params) {
		for (IAsyncCallback callback : params) {
			callback.workToDo();
		}
		return params;
	}

	@Override
	protected void onPostExecute(IAsyncCallback[] result) {
		for (IAsyncCallback callback : result) {
			callback.onComplete();
		}
	}
}
