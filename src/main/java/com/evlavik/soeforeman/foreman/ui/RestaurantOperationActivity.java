/*
 * Offers two actions on one consume item: mark it as arrived, or delete it. Each action builds a
 * request map that starts with the server connection values from CommonCache and sends it through
 * doTaskAsync. onTaskComplete handles both task ids the same way. When the server accepts, it
 * broadcasts REFRESH, so the order list reloads, and closes the screen; otherwise it shows the
 * server's message.
 */
package com.evlavik.soeforeman.foreman.ui;

import android.os.Bundle;
import android.view.View;

import com.telvolix.base.BaseMessage;
import com.telvolix.util.AppLogger;
import com.telvolix.util.AppUtil;
import com.draretor.AlertMessageInfo;
import com.draretor.ConsumeItem;
import com.draretor.GratistConsumeItem;
import com.evlavik.R;
import com.evlavik.soeforeman.config.C;
import com.evlavik.soeforeman.auth.SoeBaseUi;
import com.evlavik.soeforeman.cache.CommonCache;

import java.util.LinkedHashMap;

public class RestaurantOperationActivity extends SoeBaseUi {
	private ConsumeItem mConsumeItem;
	private GratistConsumeItem mGratistConsumeItem;
	private String mRoomId;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soe_foreman_ui_tea_operation);
		
		// Both request builders read this item's id, so the caller must pass it under
		// C.intent.SerializableKey.Consume.
		mConsumeItem = (ConsumeItem) getIntent().getSerializableExtra(
				C.intent.SerializableKey.Consume);
		mGratistConsumeItem = (GratistConsumeItem) getIntent().getSerializableExtra(
				C.intent.SerializableKey.GratistConsume);
		mRoomId = getIntent().getStringExtra("RoomID");

		findViewById(R.id.btnArrived).setOnClickListener(mOnClickListener);
		findViewById(R.id.btnDeleteTea).setOnClickListener(mOnClickListener);
		findViewById(R.id.btnExit).setOnClickListener(mOnClickListener);
	}
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			int id = v.getId();
			if (id == R.id.btnArrived)
			{
				// A non-empty end time means the item was already delivered, so only a toast is
				// shown and no update is sent. A null end time takes the same path, because
				// "".equals(null) is false.
				if(!"".equals(mConsumeItem.getEnddatetime()))
					toast("该项目已经送达");
				else
					doTaskUpdateWorkerTime("0");
			}
			else if (id == R.id.btnDeleteTea)
			{
				doTaskDeleteGoods();
			}
			else if (id == R.id.btnExit)
			{
				finish();
			}
		}
	};	
	
	/**
	 * If building the map or sending throws, the stack trace is printed and no request goes out,
	 * so the screen stays open with no feedback.
	 */
	protected void doTaskUpdateWorkerTime(String isStartType) {
		try {
			LinkedHashMap<String, String> taskArgsHead = AppUtil
					.getTaskArgsHead(CommonCache.server.Host,
							CommonCache.server.Port, CommonCache.server.Username,
							CommonCache.server.Password);
			taskArgsHead.put("pvConSumeAutoId", mConsumeItem.getId());
			taskArgsHead.put("pvWorkerId", mConsumeItem.getWorkerid());
			taskArgsHead.put("pvIsGoodsStart", isStartType);
			taskArgsHead.put("pvUserId", customerinfo.getCustomer_username());
			doTaskAsync(C.task.updateWorkerTime, C.api.base + C.api.updateWorkerTime, taskArgsHead);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Sends only the consume id and the current user; the outcome arrives in onTaskComplete under
	 * processDeleteGoods.
	 */
	protected void doTaskDeleteGoods() {
		try {
			LinkedHashMap<String, String> taskArgsHead = AppUtil
					.getTaskArgsHead(CommonCache.server.Host,
							CommonCache.server.Port, CommonCache.server.Username,
							CommonCache.server.Password);
			taskArgsHead.put("pvConsumeId", mConsumeItem.getId());
			taskArgsHead.put("pvUserId", customerinfo.getCustomer_username());
			doTaskAsync(C.task.processDeleteGoods, C.api.base + C.api.processDeleteGoods, taskArgsHead);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	@Override
	public void onTaskComplete(int taskId, BaseMessage message) {
		super.onTaskComplete(taskId, message);
		if (taskId == C.task.updateWorkerTime || taskId == C.task.processDeleteGoods) {
			// A "success" message only means the call went through. The AlertMessageInfo result's
			// msgvalue decides whether the change was accepted.
			if (message.getMessage().equals("success")) {
				try {
					AlertMessageInfo alertmessage = (AlertMessageInfo) message
							.getResult("AlertMessageInfo");
					// If the result is missing, or has no msgvalue, the exception is logged and
					// the screen stays open.
					if(alertmessage.getMsgvalue().equals("success"))
					{
						sendBroadcast(C.intent.action.REFRESH);
						finish();	
					}
					else
					{
						toast(alertmessage.getContenttext());	
					}	
				} catch (Exception e) {
					AppLogger.e("SoeForeman-checkHandBrandId", e.toString());
				}
			} else {
				toast(message.getMessage().toString());
			}
		}
	}

}
