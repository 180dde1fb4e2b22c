/*
 * Gives fragments the same task, toast, screen change, load bar and broadcast helpers as BaseUi.
 * Tasks run through a pool owned by the fragment and report back through its own handler, while
 * toasts, screen changes and the load bar go to the host activity, which has to be a BaseUi.
 * onAttach sets app and onCreate sets handler and taskPool, so tasks can be started only after
 * onCreate.
 */
package com.telvolix.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.telvolix.config.C;

import java.util.HashMap;

/**
 * Base of the app's fragments: as BaseUi, with replies coming back through BaseFragmentHandle and
 * screen changes made by the hosting BaseUi.
 */
public class BaseFragment extends Fragment {
	protected BaseApp app;
	protected BaseFragmentHandle handler;
	protected BaseTaskPool taskPool;
	private BroadcastReceiver receiver;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		app = (BaseApp) activity.getApplication();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new BaseFragmentHandle(this) {
			@Override
			public void handleMessage(Message msg) {
				// A reply that comes back after the fragment has left its screen has nowhere to go.
				if (isAdded())
					super.handleMessage(msg);
			}
		};
		taskPool = new BaseTaskPool(this);
	}

	@Override
	public void onDestroy() {
		// The receiver is taken off the same activity that registerBroadcast put it on.
		if (receiver != null)
			getActivity().unregisterReceiver(receiver);
		receiver = null;
		super.onDestroy();
	}

	public Context getContext() {
		return getActivity();
	}

	private BaseUi ui() {
		// A host that is not a BaseUi makes this cast throw ClassCastException in every helper
		// that goes through it.
		return (BaseUi) getActivity();
	}

	public void toast(String msg) {
		ui().toast(msg);
	}

	public void overlay(Class<?> cls) {
		ui().overlay(cls);
	}

	public void overlay(Class<?> cls, Bundle extras) {
		ui().overlay(cls, extras);
	}

	public void forward(Class<?> cls) {
		ui().forward(cls);
	}

	public void doTaskAsync(int taskId, String taskUrl, HashMap<String, String> taskArgs) {
		// The load bar is the host's, so every fragment on one screen shares it.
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
		ui().showLoadBar();
	}

	public void hideLoadBar() {
		ui().hideLoadBar();
	}

	public void sendBroadcast(Intent intent) {
		getActivity().sendBroadcast(intent);
	}

	public void registerBroadcast(String[] actions) {
		// Each call replaces the held receiver, and onDestroy unregisters only the one held at
		// that time.
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				onBroadcastComplete(context, intent);
			}
		};
		BaseUi.registerActions(getActivity(), receiver, actions);
	}

	public void onBroadcastComplete(Context context, Intent intent) {
	}
}
