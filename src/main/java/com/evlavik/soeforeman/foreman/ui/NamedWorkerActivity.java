/*
 * Saves a named or chosen clock for a receive: the receive id, room, hand brand, clock type and
 * goods come in as Intent extras, the shown worker and hand brand ids are prefilled for editing,
 * and Save sends them with the logged-in user to the saveNamedClock API. The reply is read in two
 * steps: the transport message, then an AlertMessageInfo whose content text is always shown and
 * whose msgvalue decides whether to close. On success it broadcasts REFRESH and
 * CLOSEORDERTAKINGOPERATION, then finishes.
 */
package com.evlavik.soeforeman.foreman.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draretor.AlertMessageInfo;
import com.evlavik.R;
import com.evlavik.soeforeman.auth.SoeBaseUi;
import com.evlavik.soeforeman.cache.CommonCache;
import com.evlavik.soeforeman.config.C;
import com.telvolix.base.BaseMessage;
import com.telvolix.util.AppLogger;
import com.telvolix.util.AppUtil;

import java.util.LinkedHashMap;

/**
 * 点钟/选钟页面<br/>
 * 为接待单指定技师（点钟）或由领班选定技师（选钟）
 */
public class NamedWorkerActivity extends SoeBaseUi {
	private EditText mEdtWorkerId;
	private EditText mEdtHandbrandId;
	private String mReceiveId;
	private String mRoomId;
	private String mHandBrandId;
	private String mClockType;
	private String mGoodsId;

	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnSave:
				doTaskSaveNamedClock();
				break;
			case R.id.btnExit:
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soe_foreman_ui_namedworker);

		// Any extra the caller did not set reads as null; the room, hand brand and goods values
		// are given fallbacks in doTaskSaveNamedClock.
		mReceiveId = getIntent().getStringExtra("ReceiveId");
		mRoomId = getIntent().getStringExtra("RoomID");
		mHandBrandId = getIntent().getStringExtra("HandBrandId");
		mClockType = getIntent().getStringExtra("ClockType");
		mGoodsId = getIntent().getStringExtra("GoodsId");

		((TextView) findViewById(R.id.tvReceiveId)).setText("接待单:" + mReceiveId);
		((TextView) findViewById(R.id.tvClockType)).setText(
				C.system.ClockType_Named.equals(mClockType) ? "点钟" : "选钟");
		mEdtWorkerId = (EditText) findViewById(R.id.edtWorkerId);
		mEdtWorkerId.setText(getIntent().getStringExtra("ShowWorkerID"));
		mEdtHandbrandId = (EditText) findViewById(R.id.edtHandbrandid);
		mEdtHandbrandId.setText(getIntent().getStringExtra("ShowHandBrandId"));

		findViewById(R.id.btnSave).setOnClickListener(mOnClickListener);
		findViewById(R.id.btnExit).setOnClickListener(mOnClickListener);
	}

	protected void doTaskSaveNamedClock() {
		LinkedHashMap<String, String> urlParams = AppUtil.getTaskArgsHead(CommonCache.server.Host,
				CommonCache.server.Port, CommonCache.server.Username, CommonCache.server.Password);
		urlParams.put("pvReceiveId", mReceiveId);
		urlParams.put("pvRoomId", mRoomId == null ? "" : mRoomId);
		// The HandBrandId extra wins over the box: with the extra "A12" and "B3" typed, "A12" is
		// sent; the typed value counts only when the extra is absent.
		urlParams.put("pvHandBrandId", mHandBrandId == null ? mEdtHandbrandId.getText().toString().trim() : mHandBrandId);
		urlParams.put("pvShowWorkerId", mEdtWorkerId.getText().toString().trim());
		urlParams.put("pvClockType", mClockType);
		urlParams.put("pvGoodsId", mGoodsId == null ? "" : mGoodsId);
		urlParams.put("pvUserId", customerinfo.getCustomer_username());
		doTaskAsync(C.task.saveNamedClock, C.api.base + C.api.saveNamedClock, urlParams);
	}

	@Override
	public void onTaskComplete(int taskId, BaseMessage message) {
		super.onTaskComplete(taskId, message);
		if (taskId != C.task.saveNamedClock)
			return;
		// A transport message other than "success" is shown and the screen stays open.
		if (!message.getMessage().equals("success")) {
			toast(message.getMessage());
			return;
		}
		try {
			// If the reply holds no AlertMessageInfo, getResult returns null and the next line
			// throws; the catch logs it and the screen stays open.
			AlertMessageInfo alertMessageInfo = (AlertMessageInfo) message.getResult("AlertMessageInfo");
			toast(alertMessageInfo.getContenttext());
			if (alertMessageInfo.getMsgvalue().equals("success")) {
				sendBroadcast(C.intent.action.REFRESH);
				sendBroadcast(C.intent.action.CLOSEORDERTAKINGOPERATION);
				finish();
			}
		} catch (Exception e) {
			AppLogger.e("SoeForeman-saveNamedClock", e.toString());
		}
	}
}
