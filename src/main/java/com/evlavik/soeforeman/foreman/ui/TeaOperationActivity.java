/*
 * Shows the actions available for one room's tea or gratis item and sends the chosen action to the
 * server. It reads a room id and the item records from the launching intent. The confirm button
 * sends a tea-bill update, and the delete button sends a gratis-item deletion. Both requests go
 * through doTaskAsync, and both replies come back through onTaskComplete, which handles them the
 * same way. On a confirmed success it broadcasts a refresh and closes. On any other reply it shows
 * the server's text and stays open.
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

public class TeaOperationActivity extends SoeBaseUi {

	private ConsumeItem mConsumeItem;
	/**
	 * Gives the receive id and goods id for the delete request. If the intent lacked this extra,
	 * the getters below throw inside the try block, and the exception is only printed.
	 */
	private GratistConsumeItem mGratistConsumeItem;
	/**
	 * Read from the plain "RoomID" string extra and sent as pvRoomIdID.
	 */
	private String mRoomId;

	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			switch (v.getId()) {
			case R.id.btnExit:
				TeaOperationActivity.this.finish();
				break;
			case R.id.btnArrived:
				doTaskUpdateTeaBill();
				break;
			case R.id.btnDeleteTea:
				doTaskDelGratist();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soe_foreman_ui_tea_operation);

		mConsumeItem = (ConsumeItem) getIntent().getSerializableExtra(
				C.intent.SerializableKey.Consume);

		mGratistConsumeItem = (GratistConsumeItem) getIntent()
				.getSerializableExtra(
						C.intent.SerializableKey.GratistConsume);
		mRoomId = getIntent().getStringExtra("RoomID");

		findViewById(R.id.btnArrived).setOnClickListener(mOnClickListener);
		findViewById(R.id.btnDeleteTea).setOnClickListener(mOnClickListener);
		findViewById(R.id.btnExit).setOnClickListener(mOnClickListener);
	}

	/**
	 * Builds the update request from the server connection parameters held in CommonCache. It then
	 * adds the room id and sends the logged-in username as both worker and user. The reply arrives
	 * in onTaskComplete under processUpdateTeaBill.
	 */
	protected void doTaskUpdateTeaBill() {
		try {
			final LinkedHashMap<String, String> urlParams = AppUtil
					.getTaskArgsHead(CommonCache.server.Host,
							CommonCache.server.Port,
							CommonCache.server.Username,
							CommonCache.server.Password);

			urlParams.put("pvWorkerID", customerinfo.getCustomer_username());
			urlParams.put("pvRoomIdID", mRoomId);
			urlParams.put("pvUserId", customerinfo.getCustomer_username());

			// The task id is what lets onTaskComplete tell this reply apart from other tasks.
			this.doTaskAsync(
					C.task.processUpdateTeaBill,
					C.api.base + C.api.processUpdateTeaBill,
					urlParams);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same parameter head as the update, but identifies the record by the receive id and
	 * goods id of the gratis item.
	 */
	protected void doTaskDelGratist() {
		try {
			final LinkedHashMap<String, String> urlParams = AppUtil
					.getTaskArgsHead(CommonCache.server.Host,
							CommonCache.server.Port,
							CommonCache.server.Username,
							CommonCache.server.Password);

			urlParams.put("pvReceiveId", mGratistConsumeItem.getReceiveid());
			urlParams.put("pvGoodsid", mGratistConsumeItem.getGoodsid());
			urlParams.put("pvUserId", customerinfo.getCustomer_username());

			this.doTaskAsync(
					C.task.processDelGratist,
					C.api.base + C.api.processDelGratist,
					urlParams);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTaskComplete(final int nTaskId, final BaseMessage bmResult) {
		AlertMessageInfo alertMessageInfo;

		// Calls the base class first, so its shared reply handling runs before this screen's own
		// checks.
		super.onTaskComplete(nTaskId, bmResult);
		switch (nTaskId) {
		case C.task.processDelGratist:
		case C.task.processUpdateTeaBill:
			// Success is checked at two levels: first the transport message, then the msgvalue
			// inside AlertMessageInfo.
			if (!bmResult.getMessage().equals("success")) {
				this.toast(bmResult.getMessage().toString());
				return;
			}
			try {
				alertMessageInfo = (AlertMessageInfo) bmResult
						.getResult("AlertMessageInfo");

				if (alertMessageInfo.getMsgvalue().equals("success")) {
					// Listeners registered for REFRESH can reload their data before this screen
					// closes.
					this.sendBroadcast(C.intent.action.REFRESH);
					this.finish();
				} else {
					this.toast(alertMessageInfo.getContenttext());
				}
			} catch (final Exception e) {
				// A missing or wrongly typed AlertMessageInfo result ends up here. It is logged,
				// and the screen stays open.
				AppLogger.e("SoeForeman-checkHandBrandId", e.toString());
			}
			break;
		default:
			break;
		}
	}
}
