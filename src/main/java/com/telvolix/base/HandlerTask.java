package com.telvolix.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * A task whose reply, or error, goes to a screen's handler as the message the handler reads: what
 * 0 with the reply as "data", or 1, each with the task id as "task".
 */
class HandlerTask extends BaseTask {
	private final Handler handler;

	HandlerTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onComplete(String httpResult) {
		send(handler, 0, getId(), httpResult);
	}

	@Override
	public void onError(String error) {
		send(handler, 1, getId(), error);
	}

	/**
	 * Both outcomes use the same bundle keys, so the handler reads "task" and "data" alike for a
	 * reply and for an error.
	 */
	static void send(Handler handler, int what, int taskId, String data) {
		Message msg = handler.obtainMessage(what);
		Bundle bundle = new Bundle();
		bundle.putInt("task", taskId);
		bundle.putString("data", data);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
}
