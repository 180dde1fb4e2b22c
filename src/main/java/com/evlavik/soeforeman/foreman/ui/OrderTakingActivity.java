/*
 * Android screen for taking orders in one room. It reads the room, receive-order and hand-brand
 * ids from the launching intent, shows them in header text views, and loads consume items for one
 * receive order or for the whole room through async server tasks. Replies arrive in
 * onTaskComplete, which caches the lists in mConsumeItemList and mReceiveInfoList. It passes them
 * to changedConsume, which rebuilds the list adapter, and to initReceive, which decides the
 * current receive order. Buttons open overlay screens that carry the current ids, and a REFRESH
 * broadcast reruns initData, which picks the tasks to start from mReceiveId.
 */
package com.evlavik.soeforeman.foreman.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telvolix.base.BaseMessage;
import com.telvolix.util.AppLogger;
import com.telvolix.util.AppUtil;
import com.draretor.ConsumeItem;
import com.draretor.ReceiveInfo;
import com.draretor.SelectConsumeItem;
import com.evlavik.R;
import com.evlavik.soeforeman.auth.SoeBaseUi;
import com.evlavik.soeforeman.cache.CommonCache;
import com.evlavik.soeforeman.config.C;
import com.evlavik.soeforeman.foreman.list.ConsumeList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public class OrderTakingActivity extends SoeBaseUi {

	private static final String TAG = "OrderTakingActivity";

	private String mRoomId;
	/**
	 * Holds one of three states: a real receive id, C.system.newReceive for a room with no open
	 * order, or null, meaning all of the room's receive orders are shown together.
	 */
	private String mReceiveId;
	private String mShowRoomId;
	/**
	 * Stays null when there is no hand brand, and is passed to the child screens as is.
	 */
	private String mHandBrandId = null;
	private String mShowHandBrandId = null;

	private TextView mtvRoomid;
	private TextView mtvReceiveid;
	private TextView mtvHandBrandId;
	private ListView mListConsume;
	private LinearLayout mLltGirdHeader;
	private ConsumeList mConsumeList = null;

	/**
	 * Last successful reply of the getConsumeByRoomId task. Receive-level and room-level loads
	 * share that task id, so this holds whichever reply came last; selectReceive filters it by
	 * receive id.
	 */
	private ArrayList<ConsumeItem> mConsumeItemList = null;
	/**
	 * Null after an "empty" or failed receive-info reply; the receive selection dialogs read it.
	 */
	private ArrayList<ReceiveInfo> mReceiveInfoList = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soe_foreman_ui_ordertaking);
		mRoomId = getIntent().getStringExtra("RoomID");
		mReceiveId = getIntent().getStringExtra("ReceiveId");
		mShowRoomId = getIntent().getStringExtra("ShowRoomID");
		String curHandbrandId = getIntent().getStringExtra("HandBrandId");
		// An empty extra leaves both hand-brand fields null, so the header shows "手牌:空" instead of
		// a number.
		if (!"".equals(curHandbrandId)) {
			mHandBrandId = curHandbrandId;
			mShowHandBrandId = getIntent().getStringExtra("ShowHandBrandId");
		}

		mtvRoomid = (TextView) findViewById(R.id.tvRoomId);
		mtvRoomid.setText("房号:" + mShowRoomId);
		mtvReceiveid = (TextView) findViewById(R.id.tvReceiveid);
		mtvReceiveid.setText("接待单:" + mReceiveId);
		mtvHandBrandId = (TextView) findViewById(R.id.tvHandbrandId);
		if (mShowHandBrandId != null)
			mtvHandBrandId.setText(mShowHandBrandId);
		else
			mtvHandBrandId.setText("手牌:空");
		mLltGirdHeader = (LinearLayout) this
				.findViewById(R.id.lltGirdHeader);

		mListConsume = (ListView) this.findViewById(R.id.lstOrderTaking);

		this.findViewById(R.id.btnUpdate).setOnClickListener(
				mOnClickListener);
		this.findViewById(R.id.btnToRoomBtn).setOnClickListener(
				mOnClickListener);
		this.findViewById(R.id.btnSelectGoods).setOnClickListener(
				mOnClickListener);
		this.findViewById(R.id.btnSelectWorker).setOnClickListener(
				mOnClickListener);
		this.findViewById(R.id.btnSelectWaterTea).setOnClickListener(
				mOnClickListener);
		this.findViewById(R.id.btnNewReceive).setOnClickListener(
				mOnClickListener);
		this.findViewById(R.id.btnSelectReceive).setOnClickListener(
				mOnClickListener);
		this.findViewById(R.id.btnChangedRoom).setOnClickListener(
				mOnClickListener);
		// For a new receive nothing is loaded here, and the list has no adapter until a refresh or
		// a button sets one.
		if (!mReceiveId.equals(C.system.newReceive)) {
			doTaskConsumeByReceiveId(mReceiveId);
		}
		// Each REFRESH broadcast reaches onBroadcastComplete, which reloads through initData.
		String[] actions = { C.intent.action.REFRESH };
		this.registerBroadcast(actions);
	}

	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnUpdate:
				doTaskConsumeByReceiveId(mReceiveId);
				break;
			case R.id.btnToRoomBtn:
				OrderTakingActivity.this.finish();
				break;
			case R.id.btnSelectGoods:
				showOrderTakingSelectGoodsUi(SelectConsumeItem.CONSUMETYPE_GOODS);
				break;
			case R.id.btnSelectWorker:
				showOrderTakingSelectWorkerUi();
				break;
			case R.id.btnSelectWaterTea:
				showOrderTakingSelectGoodsUi(SelectConsumeItem.CONSUMETYPE_FREETEA);
				break;
			// Puts the screen into the new-receive state without a server call; passing null to
			// changedConsume empties the list and shows the grid header.
			case R.id.btnNewReceive:
				mtvReceiveid.setText("接待单:"
						+ C.system.newReceive);
				mtvHandBrandId.setText("手牌:空");
				mHandBrandId = null;
				mShowHandBrandId = null;
				mReceiveId = C.system.newReceive;
				changedConsume(null, null);
				break;
			case R.id.btnSelectReceive:
				selectReceive(mReceiveInfoList);
				break;
			case R.id.btnChangedRoom:
				// The new-receive check comes first, so a room without an open order can't be
				// changed. A null id means several orders are shown, so the user must pick one
				// before changing rooms.
				if (C.system.newReceive.equals(mReceiveId))
					toast("房间未开单不能进行换房间操作");
				else if (mReceiveId == null)
					selectReceive(mReceiveInfoList);
				else
					showChangeRoomUi();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onBroadcastComplete(Context context, Intent intent) {
		if (intent.getAction().equals(C.intent.action.REFRESH)) {
			initData();
		}
	}

	/**
	 * Refresh path: an existing receive order reloads only its items; a new receive, or all of the
	 * room's, loads the room's receive orders and all room items, two tasks whose replies arrive
	 * independently.
	 */
	private void initData() {
		if (mReceiveId != null && !mReceiveId.equals(C.system.newReceive)) {
			doTaskConsumeByReceiveId(mReceiveId);
		} else {
			doTaskReceiveInfo();
			doTaskConsumeByRoomId(mRoomId);
		}
	}

	private void showOrderTakingSelectGoodsUi(String goodsType) {
		Bundle args = new Bundle();
		args.putString("GoodsType", goodsType);
		args.putString("RoomID", mRoomId);
		args.putString("ShowRoomID", mShowRoomId);
		args.putString("HandBrandId", mHandBrandId);
		args.putString("ShowHandBrandId", mShowHandBrandId);
		args.putString("ReceiveId", mReceiveId);
		this.overlay(OrderTakingSelectGoodsActivity.class, args);
	}

	private void showOrderTakingSelectWorkerUi() {
		Bundle args = new Bundle();
		args.putString("RoomID", mRoomId);
		args.putString("ShowRoomID", mShowRoomId);
		args.putString("HandBrandId", mHandBrandId);
		args.putString("ShowHandBrandId", mShowHandBrandId);
		args.putString("ReceiveId", mReceiveId);
		this.overlay(OrderTakingSelectWorkerActivity.class, args);
	}

	private void showChangeRoomUi() {
		Bundle args = new Bundle();
		args.putString(C.system.OperatorType, C.system.OperatorType_Room);
		args.putString("ReceiveId", mReceiveId);
		args.putString("RoomID", mRoomId);
		args.putString("ShowRoomID", mShowRoomId);
		this.overlay(ChangedRoomActivity.class, args);
	}

	private void showConsumeOperationUi(ConsumeItem consumeItem) {
		Bundle args = new Bundle();
		args.putSerializable(C.intent.SerializableKey.Consume,
				consumeItem);
		this.overlay(ConsumeOperationActivity.class, args);
	}

	/**
	 * Chooses the current receive order from the room's list. More than one gives the "all" state
	 * (null id), exactly one becomes current, and a null list (an "empty" reply) means the
	 * new-receive state. A non-null empty list changes nothing.
	 */
	private void initReceive(ArrayList<ReceiveInfo> pvList) {
		if (pvList != null) {
			int listCount = pvList.size();
			// mReceiveId set to null here makes later button handlers skip
			// doTaskConsumeByReceiveId, since it ignores null ids, and initData reloads the room.
			if (listCount > 1) {
				mtvReceiveid.setText("接待单:全部");
				mReceiveId = null;
				mHandBrandId = null;
				mShowHandBrandId = null;
			} else if (listCount == 1) {
				mReceiveId = pvList.get(0).getId();
				mHandBrandId = pvList.get(0).getHandbrandid();
				mShowHandBrandId = pvList.get(0).getShowhandbrandid();
				mtvReceiveid.setText("接待单:" + mReceiveId);
				// This compares the show id with "", so a single order whose show hand-brand id is
				// null would throw here.
				if (mShowHandBrandId.equals(""))
					mtvHandBrandId.setText("手牌:空");
				else
					mtvHandBrandId.setText(mShowHandBrandId);// 手牌编号
			}
		} else {
			mtvReceiveid.setText("接待单:" + C.system.newReceive);
			mtvHandBrandId.setText("手牌:空");
			mHandBrandId = null;
			mShowHandBrandId = null;
			mReceiveId = C.system.newReceive;
		}
	}

	/**
	 * Builds the dialog label from the id and the shown hand brand; an id of "1001" with an empty
	 * hand brand gives "1001_空".
	 */
	private String getReceiveStr(ReceiveInfo receiveInfo) {
		String receiveId = receiveInfo.getId();
		String handnrandid = receiveInfo.getShowhandbrandid();
		if ("".equals(handnrandid)) {
			handnrandid = "空";
		}
		return receiveId + "_" + handnrandid;
	}

	/**
	 * Opens a chooser only when more than one receive order is cached. With one order, none, or a
	 * null list, nothing happens, because initReceive has already chosen the order or the
	 * new-receive state.
	 */
	private void selectReceive(ArrayList<ReceiveInfo> pvList) {
		if (pvList != null) {
			int listCount = pvList.size();
			if (listCount > 1) {
				String[] receiveList = new String[listCount];
				String msgReceive = null;
				for (int i = 0; i < listCount; i++) {
					msgReceive = getReceiveStr(pvList.get(i));
					receiveList[i] = msgReceive;
				}
				new AlertDialog.Builder(this)
						.setTitle("请选择接待单号")
						.setSingleChoiceItems(receiveList, -1,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialogInterface,
											int item) {
										// The dialog index is used on mReceiveInfoList, not
										// pvList; they match because every caller passes that
										// field.
										mReceiveId = mReceiveInfoList
												.get(item).getId();
										mHandBrandId = mReceiveInfoList
												.get(item).getHandbrandid();
										mShowHandBrandId = mReceiveInfoList
												.get(item).getShowhandbrandid();
										mtvReceiveid
												.setText("接待单:" + mReceiveId);
										if (!mShowHandBrandId.equals(""))
											mtvHandBrandId.setText(mShowHandBrandId);// 手牌编号
										else
											mtvHandBrandId.setText("手牌:空");
										// Filters the cached room-wide list by the chosen receive
										// id; with no list loaded by task 2012 the list is cleared.
										changedConsume(mConsumeItemList,
												mReceiveId);
										dialogInterface.cancel();
									}
								}).show();
			}
		}
	}

	/**
	 * Shows consume items in one of three ways. With a non-empty filter value, only items whose
	 * receive id matches are kept: with items for receive ids A, A and B and a value of A, two
	 * rows are shown. A null list clears the adapter and shows the header. Any other call shows
	 * the whole list.
	 */
	private void changedConsume(ArrayList<ConsumeItem> pvList, String pvValue) {
		if (pvList != null && pvValue != null && !pvValue.equals("")) {
			ArrayList<ConsumeItem> curConsumeItemList = new ArrayList<ConsumeItem>();
			int listCount = pvList.size();
			String id = null;
			for (int i = 0; i < listCount; i++) {
				id = pvList.get(i).getReceiveid();
				if (pvValue.equals(id)) {
					curConsumeItemList.add(pvList.get(i));
				}
			}
			// The header is hidden only when rows exist; an empty result leaves its visibility as
			// the last call set it.
			if (curConsumeItemList.size() > 0)
				mLltGirdHeader.setVisibility(View.GONE);
			// A new adapter is built on every call, so any earlier selected position is dropped.
			mConsumeList = new ConsumeList(app, new LinkedList<ConsumeItem>(
					curConsumeItemList));
			mConsumeList
					.setOnItemClickListener(new ConsumeList.OnItemClickListener() {
						@Override
						public void onItemClick(View view, int pos) {
							// The selection is stored and the list invalidated so the row redraws
							// highlighted before the operation screen opens for that item.
							mConsumeList.setSelectedPosition(pos);
							mConsumeList.notifyDataSetInvalidated();
							showConsumeOperationUi((ConsumeItem) mConsumeList
									.getItem(pos));
						}
					});
			mListConsume.setAdapter(mConsumeList);
		} else if (pvList == null) {
			mListConsume.setAdapter(null);
			mLltGirdHeader.setVisibility(View.VISIBLE);
		} else {
			if (pvList.size() > 0)
				mLltGirdHeader.setVisibility(View.GONE);
			mConsumeList = new ConsumeList(app, new LinkedList<ConsumeItem>(
					pvList));
			mConsumeList
					.setOnItemClickListener(new ConsumeList.OnItemClickListener() {
						@Override
						public void onItemClick(View view, int pos) {
							mConsumeList.setSelectedPosition(pos);
							mConsumeList.notifyDataSetInvalidated();
							showConsumeOperationUi((ConsumeItem) mConsumeList
									.getItem(pos));
						}
					});
			mListConsume.setAdapter(mConsumeList);
		}
	}

	/*
	 * 任务相关
	 */
	protected void doTaskConsumeByReceiveId(final String receiveId) {
		// A null or empty id returns without a request. In the "all" state (null id) the Update
		// button therefore does nothing.
		if (receiveId != null && !receiveId.equals(""))
			try {
				LinkedHashMap<String, String> urlParams = AppUtil
						.getTaskArgsHead(CommonCache.server.Host,
								CommonCache.server.Port,
								CommonCache.server.Username,
								CommonCache.server.Password);
				// The receive id goes under the same pvRoomId key as a room id; pvType "5" selects
				// a receive-level query, while doTaskConsumeByRoomId sends "1" for the whole room.
				urlParams.put("pvRoomId", receiveId);
				urlParams.put("pvType", "5");
				doTaskAsync(C.task.getConsumeByRoomId,
						C.api.base + C.api.getConsumeByRoomId, urlParams);
			} catch (Exception e) {
				e.printStackTrace();
			}

	}

	protected void doTaskConsumeByRoomId(final String roomId) {
		if (roomId != null && !roomId.equals(""))
			try {
				LinkedHashMap<String, String> urlParams = AppUtil
						.getTaskArgsHead(CommonCache.server.Host,
								CommonCache.server.Port,
								CommonCache.server.Username,
								CommonCache.server.Password);
				urlParams.put("pvRoomId", roomId);
				urlParams.put("pvType", "1");
				doTaskAsync(C.task.getConsumeByRoomId,
						C.api.base + C.api.getConsumeByRoomId, urlParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	protected void doTaskReceiveInfo() {
		try {
			LinkedHashMap<String, String> urlParams = AppUtil
					.getTaskArgsHead(CommonCache.server.Host,
							CommonCache.server.Port,
							CommonCache.server.Username,
							CommonCache.server.Password);
			// This uses the field mRoomId rather than a parameter, so the room is always the one
			// the screen was opened for.
			urlParams.put("pvRoomId", mRoomId);
			urlParams.put("pvTyoe", "1");
			doTaskAsync(C.task.getReceiveInfo,
					C.api.base + C.api.getReceiveInfo, urlParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTaskComplete(int taskId, BaseMessage message) {
		// The base class handles the reply first, then the task id picks the branch. Both consume
		// loads arrive under one id and can't be told apart here.
		super.onTaskComplete(taskId, message);
		switch (taskId) {
		case C.task.getConsumeByRoomId:
			if (message.getMessage().equals("success")) {
				try {
					mConsumeItemList = (ArrayList<ConsumeItem>) message
							.getResultList("ConsumeItem");
					// A null filter value makes changedConsume show every item of the reply, even
					// when one receive order is current.
					changedConsume(mConsumeItemList, null);
				} catch (Exception e) {
					AppLogger.e(TAG, e.toString());
				}
			} else if (message.getMessage().equals("empty")) {
				// An "empty" reply drops the cache, so a later selection from the dialog filters
				// nothing and clears the list.
				mConsumeItemList = null;
				changedConsume(null, null);
			} else {
				// Other messages are shown to the user as text, and the list is cleared the same
				// way as for an empty reply.
				toast(message.getMessage().toString());
				mConsumeItemList = null;
				changedConsume(null, null);
			}
			break;
		case C.task.getReceiveInfo:
			if (message.getMessage().equals("success")) {
				try {
					mReceiveInfoList = (ArrayList<ReceiveInfo>) message
							.getResultList("ReceiveInfo");
					initReceive(mReceiveInfoList);
				} catch (Exception e) {
					AppLogger.e("SoeForeman-getReceiveInfo", e.toString());
				}
			} else if (message.getMessage().equals("empty")) {
				mReceiveInfoList = null;
				// A null list moves the screen into the new-receive state.
				initReceive(mReceiveInfoList);
			} else {
				// Unlike "empty", a failed reply leaves the current receive id and header texts
				// unchanged and only drops the cached list.
				toast(message.getMessage().toString());
				mReceiveInfoList = null;
			}
			break;
		default:
			break;
		}
	}

}
