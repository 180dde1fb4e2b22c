/*
 * Gives each screen helpers for background tasks, screen changes, toasts, a load bar and
 * broadcasts. doTaskAsync shows the load bar and hands the task to a pool owned by this screen,
 * wrapping the screen's handler in a HandlerTask, so the reply reaches the onTaskComplete forms
 * through BaseUiHandler. handler and taskPool are set in onCreate, so a subclass must call
 * super.onCreate before starting any task.
 */
package com.telvolix.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.telvolix.config.C;

import java.util.HashMap;

/**
 * Base of the app's screens: background tasks whose replies come back through BaseUiHandler to the
 * onTaskComplete forms, screen changes, toasts and broadcasts.
 */
public class BaseUi extends BaseActivity {
	protected BaseApp app;
	protected BaseUiHandler handler;
	protected BaseTaskPool taskPool;
	private BroadcastReceiver receiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = getBaseApp();
		handler = new BaseUiHandler(this);
		taskPool = new BaseTaskPool(this);
	}

	@Override
	protected void onDestroy() {
		// The one receiver set by registerBroadcast is unregistered before the activity is
		// destroyed.
		if (receiver != null)
			unregisterReceiver(receiver);
		receiver = null;
		super.onDestroy();
	}

	public Context getContext() {
		return this;
	}

	public void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void overlay(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	public void overlay(Class<?> cls, Bundle extras) {
		Intent intent = new Intent(this, cls);
		intent.putExtras(extras);
		startActivity(intent);
	}

	/**
	 * Opens the screen in place of this one.
	 */
	public void forward(Class<?> cls) {
		// Starting the new screen and then finishing this one means Back does not return here.
		overlay(cls);
		finish();
	}

	public void doFinish() {
		finish();
	}

	public void doTaskAsync(int taskId, String taskUrl, HashMap<String, String> taskArgs) {
		showLoadBar();
		taskPool.addTask(taskId, taskUrl, taskArgs, new HandlerTask(handler), 0);
	}

	/**
	 * Calls onTaskComplete(taskId) on the main thread.
	 */
	public void sendMessage(int taskId) {
		HandlerTask.send(handler, 0, taskId, null);
	}

	public void onTaskComplete(int taskId, BaseMessage message) {
	}

	public void onTaskComplete(int taskId, String result) {
	}

	public void onTaskComplete(int taskId) {
	}

	public void onNetworkError(int taskId) {
		toast(C.err.network);
	}

	public void showLoadBar() {
		showProgress();
	}

	public void hideLoadBar() {
		hideProgress();
	}

	public void sendBroadcast(String action) {
		sendBroadcast(new Intent(action));
	}

	/**
	 * Delivers the app's own broadcasts of these actions to onBroadcastComplete while the screen
	 * lives.
	 */
	public void registerBroadcast(String[] actions) {
		// The receiver is a single field, so a second call replaces it and only that one is
		// unregistered in onDestroy.
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				onBroadcastComplete(context, intent);
			}
		};
		BaseUi.registerActions(this, receiver, actions);
	}

	public void onBroadcastComplete(Context context, Intent intent) {
	}

	static void registerActions(Context context, BroadcastReceiver receiver, String[] actions) {
		IntentFilter filter = new IntentFilter();
		for (String action : actions)
			filter.addAction(action);
		// From API level 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so other apps
		// cannot send to it; below that the two-argument form is used.
		if (Build.VERSION.SDK_INT >= 33)
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			context.registerReceiver(receiver, filter);
	}
}
