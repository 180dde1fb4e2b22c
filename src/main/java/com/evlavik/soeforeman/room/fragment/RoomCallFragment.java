/*
 * Sends one of five fixed room-call types to the server for the current room, one per button.
 * Clicks are refused with a toast until IsCacheAll is set. doTaskRoomCall Base64-encodes and
 * encrypts the room id and the call type, while the user name is sent as customerinfo returns it.
 * When the reply succeeds, the server's content text is shown as a toast and broadcast under the
 * TTS action.
 */
package com.evlavik.soeforeman.room.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvolix.base.BaseMessage;
import com.telvolix.util.AppLogger;
import com.telvolix.util.AppUtil;
import com.telvolix.util.extend.Encrypt;
import com.draretor.AlertMessageInfo;
import com.evlavik.R;
import com.evlavik.soeforeman.config.C;
import com.evlavik.soeforeman.auth.SoeBaseFragment;
import com.evlavik.soeforeman.cache.CommonCache;

import java.util.LinkedHashMap;

public class RoomCallFragment extends SoeBaseFragment {
	private static final String TAG = "RoomCallFragment";

	/**
	 * These strings are the call-type values sent to the server, encoded and encrypted in
	 * doTaskRoomCall.
	 */
	private static final String RCT_SERVE = "服务";
	private static final String RCT_HANSTERWORKER = "催技师";
	private static final String RCT_APENDTEA = "加茶水";
	private static final String RCT_CLEAN = "清扫";
	private static final String RCT_COMPLAINT = "投诉";
	
	public static RoomCallFragment newInstance(int index) {
		RoomCallFragment f = new RoomCallFragment();
		// Supply index input as an argument.
		Bundle args = new Bundle();
		args.putInt("Index", index);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.soe_room_frag_roomcall, null);
		
		view.findViewById(R.id.btnCallServe).setOnClickListener(mOnClickListener);
		view.findViewById(R.id.btnCallHantenworker).setOnClickListener(mOnClickListener);
		view.findViewById(R.id.btnCallTea).setOnClickListener(mOnClickListener);
		view.findViewById(R.id.btnCallClean).setOnClickListener(mOnClickListener);
		view.findViewById(R.id.btnCallComplaint).setOnClickListener(mOnClickListener);

		return view;
	}
	
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// This check comes before the switch, so no button sends a request while the base data
			// is not cached.
			if (! CommonCache.system.IsCacheAll) {
				toast("请先设置系统参数和下载基础信息");
				return;
			}
			
			switch (v.getId()) {
			// 服务
			case R.id.btnCallServe:
				doTaskRoomCall(RCT_SERVE);
				break;
			// 催技师
			case R.id.btnCallHantenworker:
				doTaskRoomCall(RCT_HANSTERWORKER);
				break;
			// 加茶水
			case R.id.btnCallTea:
				doTaskRoomCall(RCT_APENDTEA);
				break;
			// 清扫
			case R.id.btnCallClean:
				doTaskRoomCall(RCT_CLEAN);
				break;
			// 投诉
			case R.id.btnCallComplaint:
				doTaskRoomCall(RCT_COMPLAINT);
				break;
			default:
				break;
			}
		}
	};

	// 房间呼叫
	protected void doTaskRoomCall(String pvCallType) {
		try {
			LinkedHashMap<String, String> urlParams = AppUtil.getTaskArgsHead(
					CommonCache.server.Host, CommonCache.server.Port,
					CommonCache.server.Username, CommonCache.server.Password);
			// NO_WRAP keeps the Base64 text unbroken before encryption; getBytes uses the platform
			// default charset.
			String sysRoomId = Encrypt.encrypt(Base64.encodeToString(
					CommonCache.system.sysRoomId.getBytes(), Base64.NO_WRAP));
			String callType = Encrypt.encrypt(Base64.encodeToString(
					pvCallType.getBytes(), Base64.NO_WRAP));
			
			urlParams.put("pvRoomId", sysRoomId);
			urlParams.put("pvCallType", callType);
			// Unlike the room id and call type, the user name goes into the parameters without
			// encoding or encryption.
			urlParams.put("pvUserName", customerinfo.getCustomer_username());

			doTaskAsync(C.task.roomCallingService,
					C.api.base + C.api.roomCallingService,
					urlParams);
		} catch (Exception e) {
			// Any failure while building or encrypting the parameters is only printed, and no call
			// is sent.
			e.printStackTrace();
		}
	}
	

	@Override
	public void onTaskComplete(int taskId, BaseMessage message) {
		super.onTaskComplete(taskId, message);

		switch (taskId) {
		case C.task.roomCallingService: {
			if (message.getMessage().equals("success")) {
				try {
					// RoomCallingService 
					AlertMessageInfo alertMessageInfo = (AlertMessageInfo) message.getResult("AlertMessageInfo");

					// Both branches show the same content text, so the user sees the server's
					// message whatever msgvalue is.
					if (alertMessageInfo.getMsgvalue().equals("success")) {
						toast(alertMessageInfo.getContenttext());
					} else {
						toast(alertMessageInfo.getContenttext());
					}
					//广播TTS
		 			Intent intent = new Intent(C.intent.action.TTS);
		 			intent.putExtra(C.BroadKey.TTS, alertMessageInfo.getContenttext());
		 			sendBroadcast(intent);
				} catch (Exception e) {
					// A missing AlertMessageInfo or null fields end up here; it is only logged,
					// with no toast and no broadcast.
					AppLogger.e(TAG, e.toString());
				}
			} else {
				// Any non-success reply text is shown to the user as is.
				toast(message.getMessage().toString());
			}

			break;
		}
		default:
			break;
		}
	}
}
