/*
 * Runs BaseFragment callbacks on the handler's thread, chosen by msg.what: 0 delivers a task
 * result, 1 a network error, 2 shows and 3 hides the load bar, and 4 toasts a text. The task id
 * and payload are read from the message Bundle under "task" and "data". Any exception is printed
 * and its message toasted.
 */
package com.telvolix.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telvolix.config.C;
import com.telvolix.util.AppUtil;

public class BaseFragmentHandle extends Handler {
	protected BaseFragment fragment;
	
	public BaseFragmentHandle(BaseFragment fragment) {
		this.fragment = fragment;
	}

	public BaseFragmentHandle(Looper mainLooper) {
		super(mainLooper);
	}
	
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 1:
				fragment.hideLoadBar();
				int _taskId = msg.getData().getInt("task");
				fragment.onNetworkError(_taskId);
				break;
			case 2:
				fragment.showLoadBar();
				break;
			case 3:
				fragment.hideLoadBar();
				break;
			case 0:
				fragment.hideLoadBar();
				_taskId = msg.getData().getInt("task");
				
				String _strJson = msg.getData().getString("data");
				// 对返回的数据的判断
				if (_strJson != null) {
					// JSON and XML payloads are passed through AppUtil.getMessage; any other text
					// reaches onTaskComplete unchanged.
					if (AppUtil.isJson(_strJson) == true) { 
						fragment.onTaskComplete(_taskId,AppUtil.getMessage(_strJson));
					} else if (AppUtil.isXML(_strJson) == true) {
						fragment.onTaskComplete(_taskId,AppUtil.getMessage(_strJson));
					} else {
						fragment.onTaskComplete(_taskId, _strJson);
					}
				}
				else {
					// With no payload, the task id alone is delivered unless AppUtil.isEmptyInt
					// rejects it; in that case the generic error text is toasted.
					if (AppUtil.isEmptyInt(_taskId) == false)
						fragment.onTaskComplete(_taskId);
					else
						fragment.toast(C.err.message);
				}
				break;
			case 4:
				fragment.hideLoadBar();
				_strJson = msg.getData().getString("data");
				fragment.toast(_strJson);
				break;

			default:
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			fragment.toast(ex.getMessage());
		}
	}
}
