/*
 * Runs BaseUi callbacks on the handler's thread, chosen by msg.what: 0 task result, 1 network
 * error, 2 show load bar, 3 hide it, 4 toast the "data" text. Ids come from the Bundle key "task".
 * Exceptions are printed and toasted.
 */
package com.telvolix.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telvolix.config.C;
import com.telvolix.util.AppUtil;

public class BaseHandler extends Handler {
	protected BaseUi ui;
	
	public BaseHandler(BaseUi ui) {
		this.ui = ui;
	}

	public BaseHandler(Looper mainLooper) {
		super(mainLooper);
	}
	
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 1:
				ui.hideLoadBar();
				int _taskId = msg.getData().getInt("task");
				ui.onNetworkError(_taskId);
				break;
			case 2:
				ui.showLoadBar();
				break;
			case 3:
				ui.hideLoadBar();
				break;
			case 0:
				ui.hideLoadBar();
				_taskId = msg.getData().getInt("task");
				
				String _strJson = msg.getData().getString("data");
				// 对返回的数据的判断
				if (_strJson != null) {
					// JSON or XML text is reduced by AppUtil.getMessage; other text is passed as
					// is.
					if (AppUtil.isJson(_strJson) == true) { 
						ui.onTaskComplete(_taskId,AppUtil.getMessage(_strJson));
					} else if (AppUtil.isXML(_strJson) == true) {
						ui.onTaskComplete(_taskId,AppUtil.getMessage(_strJson));
					} else {
						ui.onTaskComplete(_taskId, _strJson);
					}
				}
				else {
					// A missing payload still completes the task by id, unless AppUtil.isEmptyInt
					// flags the id, which toasts the error text.
					if (AppUtil.isEmptyInt(_taskId) == false)
						ui.onTaskComplete(_taskId);
					else
						ui.toast(C.err.message);
				}
				break;
			case 4:
				ui.hideLoadBar();
				_strJson = msg.getData().getString("data");
				ui.toast(_strJson);
				break;

			default:
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ui.toast(ex.getMessage());
		}
	}
}
