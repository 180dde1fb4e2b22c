/*
 * Shows the action buttons for one consume item passed in the intent, and either runs a server
 * task on it or opens a follow-up screen. onCreate chooses the room or foreman layout from the
 * project-type extra, reads the item, wires the buttons and registers for a close broadcast. Start
 * clock, end clock and delete call the server through doTaskAsync, using the address held in
 * CommonCache. onTaskComplete then broadcasts a refresh and closes the screen on success.
 * Follow-up screens receive the item and the project type in a Bundle.
 */
package com.evlavik.soeforeman.foreman.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telvolix.base.BaseDialog;
import com.telvolix.base.BaseMessage;
import com.telvolix.util.AppLogger;
import com.telvolix.util.AppUtil;
import com.draretor.AlertMessageInfo;
import com.draretor.ConsumeItem;
import com.evlavik.R;
import com.evlavik.soeforeman.auth.SoeBaseUi;
import com.evlavik.soeforeman.cache.CommonCache;
import com.evlavik.soeforeman.config.C;
import com.evlavik.soeforeman.room.ui.AppendClockActivity;
import com.evlavik.soeforeman.room.ui.AppendSpiceActivity;
import com.evlavik.soeforeman.room.ui.RecommendClockActivity;

import java.util.LinkedHashMap;

public class ConsumeOperationActivity extends SoeBaseUi {
	/**
	 * Read once in onCreate. The click handlers and tasks read its id, worker and times directly,
	 * so the launching intent is expected to carry it.
	 */
	private ConsumeItem mConsumeItem ;
	private String mProjectType;
	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.btnExit:
				finish();
				break;
			case R.id.btnChangedWorker:
				// An empty end time means the item is not finished. Any other value blocks
				// changing the worker.
				if (!"".equals(mConsumeItem.getEnddatetime())) {
					toast("该项目已经完成,您不能进行换技师操作");
					return;
				}
				showChangedWorkerUi(mConsumeItem);
				// This screen closes right after opening the worker-change screen, whereas the
				// append-clock buttons leave it open.
				finish();
				break;
			case R.id.btnChangedGoosds:
				showChangedGoodsUi(mConsumeItem);
				finish();
				break;
			case R.id.btnDeleteGoosds:
				if (!"".equals(mConsumeItem.getEnddatetime())) {
					toast("该项目已经完成,您不能进行删除操作！");
					return;
				}
				// The delete task runs only after the user confirms in the dialog; cancelling does
				// nothing.
				BaseDialog dialogFragment = BaseDialog.newInstance("提示", "您确定删除项目吗？", new BaseDialog.DialogClickListener() {

					@Override
					public void doPositiveClick() {
						doTaskDeleteGoods();
					}

					@Override
					public void doNegativeClick() {
					}
				});
				dialogFragment.show(getSupportFragmentManager(), "dialog");
				break;
			case R.id.btnStartClock:
				// Starting is allowed only while no start time is recorded. It passes "1" as the
				// start flag, and end clock below passes "0".
				if ("".equals(mConsumeItem.getStartdatetime())) {
					doTaskUpdateWorkerTime("1");
				} else
					toast("该项目已经起钟,您不能进行起钟操作");
				break;
			case R.id.btnEndClock:
				// Ending needs a start time and no end time. The finished check comes first, so an
				// item with both times gets the finished message.
				if (!"".equals(mConsumeItem.getEnddatetime())) {
					toast("该项目已经完成,您不能进行下钟操作");
				} else if ("".equals(mConsumeItem.getStartdatetime()))
					toast("该项目未开始,您不能进行下钟操作");
				else
					doTaskUpdateWorkerTime("0");
				break;

			case R.id.btnAppendBigClock:
				showAppendClockUi(mConsumeItem, C.system.AppendBigClock);
				break;
			case R.id.btnAppendSmallClock:
				showAppendClockUi(mConsumeItem, C.system.AppendSmallClock);
				break;
			case R.id.btnRecommend:
				// A null cached list blocks the screen from opening. An empty but non-null list
				// still opens it.
				if (CommonCache.cacheList.recommendList == null) {
					toast("系统没有设置推荐项目");
				} else {
					showRecommendClockUi(mConsumeItem, C.system.RecommendClock);
				}

				break;
			case R.id.btnAppendSpice:
				if (CommonCache.cacheList.spiceList == null) {
					toast("系统没有设置药水项目");
				} else {
					showAppendSpicekUi(mConsumeItem, C.system.AppendSpice);
				}

				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mProjectType = getIntent().getStringExtra(C.system.ProjectType);
		if (mProjectType !=null&&mProjectType.equals(C.system.ProjectType_Room)) {
			setContentView(R.layout.soe_room_ui_consume_operation);
		}
		else {
			setContentView(R.layout.soe_foreman_ui_consume_operation);
		}
		mConsumeItem = (ConsumeItem) getIntent().getSerializableExtra(C.intent.SerializableKey.Consume);
		
		findViewById(R.id.btnChangedWorker).setOnClickListener(mOnClickListener);
		findViewById(R.id.btnChangedGoosds).setOnClickListener(mOnClickListener);
		findViewById(R.id.btnDeleteGoosds).setOnClickListener(mOnClickListener);
		findViewById(R.id.btnStartClock).setOnClickListener(mOnClickListener);
		findViewById(R.id.btnEndClock).setOnClickListener(mOnClickListener);
		
		// Both clock buttons are enabled only when the customer holds the time-control authority.
		// The click handler adds no authority check of its own.
		findViewById(R.id.btnStartClock).setEnabled(customerinfo.isHaveAuthority(C.SystemAuthority.GoodsTimeControl));
		findViewById(R.id.btnEndClock).setEnabled(customerinfo.isHaveAuthority(C.SystemAuthority.GoodsTimeControl));

		// these buttons exist only in some layouts
		if (findViewById(R.id.btnExit) != null) {
			findViewById(R.id.btnExit).setOnClickListener(mOnClickListener);
		}
		if (findViewById(R.id.btnAppendBigClock) != null) {
			findViewById(R.id.btnAppendBigClock).setOnClickListener(mOnClickListener);
		}
		if (findViewById(R.id.btnAppendSmallClock) != null) {
			findViewById(R.id.btnAppendSmallClock).setOnClickListener(mOnClickListener);
		}
		if (findViewById(R.id.btnAppendSpice) != null) {
			findViewById(R.id.btnAppendSpice).setOnClickListener(mOnClickListener);
		}
		if (findViewById(R.id.btnRecommend) != null) {
			findViewById(R.id.btnRecommend).setOnClickListener(mOnClickListener);
		}
		// Another screen can close this one by sending this action, which onBroadcastComplete
		// handles.
		final String[] actions = new String[] { C.intent.action.CLOSECONSUMEOPERATION, };
		registerBroadcast(actions);
	}

	@Override
	public void onBroadcastComplete(Context context, Intent intent) {

		if (intent.getAction().equals(C.intent.action.CLOSECONSUMEOPERATION)) {
			finish();
		}

	}

	private void showChangedWorkerUi(ConsumeItem consumeItem) {
		Bundle args = new Bundle();
		args.putSerializable(C.intent.SerializableKey.Consume, consumeItem);
		// Project type is forwarded only when set, so the next screen receives the same value this
		// one got.
		if (mProjectType!=null) {
			args.putString(C.system.ProjectType, mProjectType);
		}
		overlay(ChangedWorkerActivity.class, args);
	}

	private void showChangedGoodsUi(ConsumeItem consumeItem) {
		Bundle args = new Bundle();
		args.putSerializable(C.intent.SerializableKey.Consume, consumeItem);
		if (mProjectType!=null) {
			args.putString(C.system.ProjectType, mProjectType);
		}
		overlay(ChangedGoodsActivity.class, args);
	}
	private void showAppendClockUi(ConsumeItem consumeItem, String pvClockType) {
		Bundle args = new Bundle();
		args.putSerializable(C.intent.SerializableKey.Consume, consumeItem);
		if (mProjectType!=null) {
			args.putString(C.system.ProjectType, mProjectType);
		}
		// The same appendClockType key carries the big or small clock flag here and the spice flag
		// in showAppendSpicekUi.
		args.putString(C.system.appendClockType, pvClockType);
		overlay(AppendClockActivity.class, args);
	}

	private void showAppendSpicekUi(ConsumeItem consumeItem, String pvClockType) {
		Bundle args = new Bundle();
		args.putSerializable(C.intent.SerializableKey.Consume, consumeItem);
		if (mProjectType!=null) {
			args.putString(C.system.ProjectType, mProjectType);
		}
		args.putString(C.system.appendClockType, pvClockType);
		overlay(AppendSpiceActivity.class, args);
	}

	private void showRecommendClockUi(ConsumeItem consumeItem, String pvClockType) {
		Bundle args = new Bundle();
		args.putSerializable(C.intent.SerializableKey.Consume, consumeItem);
		if (mProjectType!=null) {
			args.putString(C.system.ProjectType, mProjectType);
		}
		overlay(RecommendClockActivity.class, args);
	}
	protected void doTaskUpdateWorkerTime(String isGoodsStart) {
		try {
			// Connection values come from CommonCache, which
			// ConfigureSetting.InitCommonCacheServer fills from the saved settings.
			final LinkedHashMap<String, String> urlParams = AppUtil.getTaskArgsHead(CommonCache.server.Host,
					CommonCache.server.Port, CommonCache.server.Username, CommonCache.server.Password);
			urlParams.put("pvConSumeAutoId", mConsumeItem.getId());
			urlParams.put("pvWorkerId", mConsumeItem.getWorkerid());
			urlParams.put("pvIsGoodsStart", isGoodsStart);
			urlParams.put("pvUserId", customerinfo.getCustomer_username());
			// The reply arrives in onTaskComplete under this task id. Any exception while building
			// the request is only printed, and no toast is shown.
			doTaskAsync(C.task.updateWorkerTime,
					C.api.base + C.api.updateWorkerTime, urlParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void doTaskChangedGoods() {
		try {
			final LinkedHashMap<String, String> urlParams = AppUtil.getTaskArgsHead(CommonCache.server.Host,
					CommonCache.server.Port, CommonCache.server.Username, CommonCache.server.Password);
			urlParams.put("pvConsumeId", mConsumeItem.getId());
			urlParams.put("pvConsumeWorkerID", mConsumeItem.getConsumworkerid());
			urlParams.put("pvWorkerId", mConsumeItem.getWorkerid());
			urlParams.put("pvGoodsId", mConsumeItem.getConsumworkerid());
			urlParams.put("pvUserId", customerinfo.getCustomer_username());
			doTaskAsync(C.task.processChangedGoods,
					C.api.base + C.api.processChangedGoods, urlParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void doTaskDeleteGoods() {
		try {
			final LinkedHashMap<String, String> urlParams = AppUtil.getTaskArgsHead(CommonCache.server.Host,
					CommonCache.server.Port, CommonCache.server.Username, CommonCache.server.Password);
			urlParams.put("pvConsumeId", mConsumeItem.getId());
			urlParams.put("pvUserId", customerinfo.getCustomer_username());
			// Deleting sends only the consume id and the user name besides the connection head.
			doTaskAsync(C.task.processDeleteGoods,
					C.api.base + C.api.processDeleteGoods, urlParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTaskComplete(int id, BaseMessage message) {
		super.onTaskComplete(id, message);
		switch (id) {
		case C.task.updateWorkerTime:
		case C.task.processDeleteGoods:

			// Success needs two checks: the transport message must be "success", and then the
			// AlertMessageInfo result must also report "success". Only then is REFRESH broadcast
			// and the screen closed; otherwise the server's content text is shown.
			if (message.getMessage().equals("success")) {
				try {
					AlertMessageInfo alertMessageInfo = (AlertMessageInfo) message.getResult("AlertMessageInfo");
					if (alertMessageInfo.getMsgvalue().equals("success")) {
						sendBroadcast(C.intent.action.REFRESH);
						finish();
					} else {
						toast(alertMessageInfo.getContenttext());
					}
				} catch (Exception e) {
					// A missing or wrongly typed result ends up here and is only logged, leaving
					// the screen open.
					AppLogger.e("SoeForeman-checkHandBrandId", e.toString());
				}
			} else {
				toast(message.getMessage().toString());
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result coming back with RESULT_OK closes this screen as well; other result codes
		// leave it open.
		if (resultCode == RESULT_OK) {
			finish();
		}
	}
}
