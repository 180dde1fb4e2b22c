/*
 * Shows the hand brands fetched from the server as a grid, with all, free and in-use counters,
 * filters by state or shown id, a grouping mode, and a per-item menu that opens other screens.
 * doTaskHandBrandList sends an async request, and onTaskComplete stores the full reply in
 * mHandbrandInfoList, rebuilds the adapter through changedHandbrandState and recounts through
 * updateRoomTool. Every filter starts from mHandbrandInfoList and replaces only the adapter, so
 * the counters keep showing totals for the whole list. Tapping an item outside grouping mode
 * stores mCurSelectHandbrandInfo and requests its receipts, whose reply fills mReceiveInfoList and
 * opens RoomMenuDialog. The dialog's listener then picks a screen by whether there are no
 * receipts, one, or several. Swiping, a REFRESH broadcast and a successful grouping each reload
 * the list.
 */
package com.evlavik.soeforeman.foreman.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.telvolix.base.BaseDialog;
import com.telvolix.base.BaseMessage;
import com.telvolix.util.AppLogger;
import com.telvolix.util.AppUtil;
import com.telvolix.view.DragGridView;
import com.draretor.AlertMessageInfo;
import com.draretor.HandbrandInfo;
import com.draretor.ReceiveInfo;
import com.evlavik.R;
import com.evlavik.soeforeman.auth.SoeBaseFragment;
import com.evlavik.soeforeman.cache.CommonCache;
import com.evlavik.soeforeman.config.C;
import com.evlavik.soeforeman.foreman.dialog.RoomMenuDialog;
import com.evlavik.soeforeman.foreman.list.HandbrandStateList;
import com.evlavik.soeforeman.foreman.ui.CashActivity;
import com.evlavik.soeforeman.foreman.ui.ChangedRoomActivity;
import com.evlavik.soeforeman.foreman.ui.InputTea;
import com.evlavik.soeforeman.foreman.ui.NamedWorkerActivity;
import com.evlavik.soeforeman.foreman.ui.OrderTakingActivity;
import com.evlavik.soeforeman.foreman.ui.ReceiveActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public class HandbrandFragment extends SoeBaseFragment {

	private SwipeRefreshLayout mSwipeLayout;

	private Bundle savedInstanceState;

	/**
	 * filterHandBrandList compares its type argument to FILTE_HANDBRANDSTATE with ==, not equals,
	 * so callers must pass these constants themselves; any other string is treated as a shown-id
	 * search.
	 */
	private static final String FILTE_HANDBRANDSHOWID = "handbrandshowid";

	private static final String FILTE_HANDBRANDSTATE = "handbrandstate";

	/**
	 * Stays null until the first successful list reply and goes back to null after an empty or
	 * failed one; the grouping button does nothing while it is null.
	 */
	private HandbrandStateList mHandbrandStateList = null;

	private DragGridView mgridHandbrandState;

	private TextView mtvAll;
	private TextView mtvFree;
	private TextView mtvUsed;

	private EditText mEditSearch;
	private Button btnCombination;

	/**
	 * Set only when an item is tapped outside grouping mode; every show*Ui method and the look
	 * action read it, so they rely on a tap having happened first.
	 */
	private HandbrandInfo mCurSelectHandbrandInfo;

	/**
	 * The full, unfiltered list from the last successful reply; it becomes null after an empty or
	 * failed reply, and the filters then do nothing.
	 */
	private ArrayList<HandbrandInfo> mHandbrandInfoList = null;

	/**
	 * While true, item taps change the adapter's selection instead of opening the menu; the
	 * grouping button flips it.
	 */
	private boolean mIsCcombination = false;

	/**
	 * Null means the tapped hand brand has no open receipt (empty reply) or the request failed;
	 * the menu actions branch on null, one receipt, or several.
	 */
	private ArrayList<ReceiveInfo> mReceiveInfoList = null;

	/**
	 * The index is stored in the argument bundle under the key "Index".
	 */
	public static HandbrandFragment newInstance(int index) {
		HandbrandFragment f = new HandbrandFragment();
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
		View view = inflater.inflate(R.layout.soe_foreman_frag_handbrandstate,
				container, false);
		mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_foreman_handbrand);
		mSwipeLayout.setOnRefreshListener(mOnRefreshListener);
		mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		mgridHandbrandState = (DragGridView) view
				.findViewById(R.id.foreman_grid_handbrand);

		mtvAll = (TextView) view.findViewById(R.id.tv_handbrand_all);
		mtvFree = (TextView) view.findViewById(R.id.tv_handbrand_free);
		mtvUsed = (TextView) view.findViewById(R.id.tv_handbrand_use);
		mEditSearch = (EditText) view.findViewById(R.id.edt_handbrand_search);

		mtvAll.setOnClickListener(mOnClickListener);
		mtvFree.setOnClickListener(mOnClickListener);
		mtvUsed.setOnClickListener(mOnClickListener);
		btnCombination = (Button)view.findViewById(R.id.tv_handbrand_combination);

		(view.findViewById(R.id.btn_handbrand_search))
				.setOnClickListener(mOnClickListener);
		(view.findViewById(R.id.tv_handbrand_combination))
				.setOnClickListener(mOnClickListener);

		// Sets the column count before any adapter is attached.
		initGird(mgridHandbrandState);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// On the first creation there is no adapter, so a request is sent; when the view is
		// rebuilt and an adapter already exists, that adapter is reused without a new request. On
		// the first pass the grid gets a null adapter here, and the real one arrives with the
		// async reply.
		if (mHandbrandStateList == null) {
			doTaskHandBrandList();
		}

		mgridHandbrandState.setAdapter(mHandbrandStateList);
		// Shows zero counts when no list has loaded yet.
		updateRoomTool(mHandbrandInfoList);


		String[] actions = { C.intent.action.REFRESH};
		// Registers for REFRESH so that onBroadcastComplete can reload the list.
		registerBroadcast(actions);
	}

	/**
	 * Chooses a pixel width per item from the screen density, then fits as many columns as
	 * possible into the screen width after a 40dp margin. For density 2.0 and width 1080: spacing
	 * (int)(20.5)=20, item (int)(300.5)=300, columns floor((1080-80)/320)=3. For density 1.5 and
	 * width 800: spacing 15, item 170, columns floor(740/185)=4.
	 */
	private void initGird(GridView gridView)  {
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		float scale = dm.density;
		int screenWidth = dm.widthPixels;

		//每个GridView的宽度
		int itemWidth = 0;
		//gridView内部的列间隔
		int mhorizontalSpacing = (int)(10*scale+0.5f);

		// Up to density 1.7 the item width is a fixed pixel count; above it the width grows with
		// density.
		if(scale <=1f) {
			itemWidth = 150;
		}  else if(scale <=1.5)  {
			itemWidth = 170;
		} else if(scale <= 1.7) {
			itemWidth = 200;
		} else {
			itemWidth = (int)(150*scale+0.5f);
		}

		//扣除40dp边距后按列宽加列间隔计算列数
		int numColumns = (int) Math.floor((screenWidth - 40*scale) / (itemWidth + mhorizontalSpacing));
		gridView.setNumColumns(numColumns);
	}

	/**
	 * The spinner stops when a successful list reply arrives or after five seconds, whichever
	 * comes first, so a failed or lost reply cannot leave it spinning.
	 */
	SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			doTaskHandBrandList();
			//5秒后取消刷新
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mSwipeLayout.setRefreshing(false);
				}
			}, 5000);
		}
	};

	@Override
	public void onBroadcastComplete(Context context, Intent intent) {
		// Only REFRESH is registered, but the action is checked anyway before reloading.
		if(intent.getAction().equals(C.intent.action.REFRESH)){
			doTaskHandBrandList();
		}
	}

	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tv_handbrand_all:
					// The "全部" label matches no item state; filterHandBrandList handles it
					// specially by showing the whole list.
					filterHandBrandList(mHandbrandInfoList,
							FILTE_HANDBRANDSTATE, "全部");
					break;
				case R.id.tv_handbrand_free:
					filterHandBrandList(mHandbrandInfoList,
							FILTE_HANDBRANDSTATE, "空闲");
					break;
				case R.id.tv_handbrand_use:
					filterHandBrandList(mHandbrandInfoList,
							FILTE_HANDBRANDSTATE, "使用中");
					break;
				case R.id.tv_handbrand_combination:
				{
					// With no hand brands shown there is nothing to group.
					if (mHandbrandStateList == null)
						break;
					// The first press enters grouping mode and relabels the button; the second
					// press leaves it and submits whatever is selected.
					mIsCcombination = !mIsCcombination;
					if(!mIsCcombination) {
						//进行组团操作
						String combinationeShowHandbrandStr = mHandbrandStateList.getCombinationShowHandbrandString();
						final String combinationeHandbrandStr = mHandbrandStateList.getCombinationHandbrandString();

						if("".equals(combinationeHandbrandStr)){
						} else{
							String message = "以下手牌:"+combinationeShowHandbrandStr+"是否组团?";
							BaseDialog dialogFragment = BaseDialog.newInstance("提示", message, new BaseDialog.DialogClickListener() {
								@Override
								public void doPositiveClick() {

									// The reply to this request reloads the list on success.
									doTaskSaveReceiveUseJoinId(combinationeHandbrandStr);
								}
								@Override
								public void doNegativeClick() {

								}
							});
							// Show
							dialogFragment.show(getFragmentManager(), "dialog");
						}

						// The selection is cleared at once, whether or not the user later
						// confirms; the dialog keeps its own final copy of the id string, so
						// clearing does not change what is sent.
						mHandbrandStateList.cleanSelect();

						mHandbrandStateList.notifyDataSetChanged();

						btnCombination.setText("开始组团");
					} else {
						btnCombination.setText("结束组团");
					}
				}
					break;
				case R.id.btn_handbrand_search:
					String handbrandshowid = mEditSearch
							.getText().toString().trim();
					// An empty search box leaves the grid as it is. Otherwise the text must equal
					// an item's shown id exactly after trimming.
					if (!"".equals(handbrandshowid)) {
						filterHandBrandList(mHandbrandInfoList,
								FILTE_HANDBRANDSHOWID, handbrandshowid);
					}
					break;
			}
		}
	};

	/**
	 * If building the parameters throws, the error is only printed and no request is sent; a swipe
	 * refresh then stops spinning only through its five-second timer.
	 */
	protected void doTaskHandBrandList() {

		try {
			LinkedHashMap<String, String> urlParams = AppUtil.getTaskArgsHead(
					CommonCache.server.Host, CommonCache.server.Port,
					CommonCache.server.Username, CommonCache.server.Password);
			doTaskAsync(C.task.getHandBrandState, C.api.base + C.api.getHandBrandState,
					urlParams);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void doTaskSaveReceiveUseJoinId(final String aHandBrandList) {

		try {
			LinkedHashMap<String, String> urlParams = AppUtil.getTaskArgsHead(
					CommonCache.server.Host, CommonCache.server.Port,
					CommonCache.server.Username, CommonCache.server.Password);

			urlParams.put("pvHandBrandList", aHandBrandList);
			// customerinfo supplies the current user's name as the id of the person doing the
			// grouping.
			urlParams.put("pvUserId", customerinfo.getCustomer_username());

			doTaskAsync(C.task.saveReceiveUseJoinId, C.api.base + C.api.saveReceiveUseJoinId,
					urlParams);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void doTaskReceiveInfo(String handbrandId) {

		try {
			LinkedHashMap<String, String> urlParams = AppUtil.getTaskArgsHead(
					CommonCache.server.Host, CommonCache.server.Port,
					CommonCache.server.Username, CommonCache.server.Password);
			urlParams.put("pvHandBrandId", handbrandId);
			urlParams.put("pvTyoe", "2");

			doTaskAsync(C.task.getReceiveInfo,
					C.api.base + C.api.getReceiveInfo, urlParams);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onTaskComplete(int taskId, BaseMessage message) {
		// The base class handles the message first; the cases below then act on the task id.
		super.onTaskComplete(taskId, message);
		switch (taskId) {
			case C.task.getHandBrandState: {
				if (message.getMessage().equals("success")) {
					try {
						// A successful reply replaces the full list, rebuilds the adapter with
						// every item (dropping any active filter and selection), recounts, and
						// stops the spinner. If reading the result throws, the error is logged and
						// the previous list and grid stay as they were.
						mHandbrandInfoList = (ArrayList<HandbrandInfo>) message
								.getResultList("HandbrandInfo");
						changedHandbrandState(mHandbrandInfoList);
						updateRoomTool(mHandbrandInfoList);
						mSwipeLayout.setRefreshing(false);
					} catch (Exception e) {
						AppLogger.e("SoeBoss-getRoom", e.toString());
					}
				} else if (message.getMessage().equals("empty")) {
					// An empty or failed list resets the counters to zero and clears the grid.
					mHandbrandInfoList = null;
					mHandbrandStateList = null;
					mgridHandbrandState.setAdapter(null);
					updateRoomTool(null);
				} else {
					toast(message.getMessage().toString());
					mHandbrandInfoList = null;
					mHandbrandStateList = null;
					mgridHandbrandState.setAdapter(null);
					updateRoomTool(null);
				}
			}
			break;
			case C.task.getReceiveInfo: {
				// Success and empty replies both open the menu, with empty stored as null so the
				// menu treats the hand brand as having no receipt; any other reply shows the
				// message and no menu.
				if (message.getMessage().equals("success")) {
					try {
						mReceiveInfoList = (ArrayList<ReceiveInfo>) message
								.getResultList("ReceiveInfo");
						showRoomMenuDialog();

					} catch (Exception e) {
						AppLogger.e("SoeForeman-getReceiveInfo", e.toString());
					}
				} else if (message.getMessage().equals("empty")) {
					mReceiveInfoList = null;
					showRoomMenuDialog();
				} else {
					toast(message.getMessage().toString());
					mReceiveInfoList = null;
				}
			}
			break;
			case C.task.saveReceiveUseJoinId: {

				try {
					// The server's alert text is shown whether grouping succeeded or not, and the
					// list is reloaded only on success. If the alert object is missing, the
					// failure is caught and logged, and no reload happens.
					AlertMessageInfo alertMessageInfo = (AlertMessageInfo) message
							.getResult("AlertMessageInfo");
					toast(alertMessageInfo.getContenttext());
					if (message.getMessage().equals("success")) {

						doTaskHandBrandList();

					}
				} catch (Exception e) {
					AppLogger.e("SoeForeman-saveReceiveUseJoinId", e.toString());
				}

			}
			break;
		}

	}

	/*
	 * 改变手牌显示list
	 */
	private void changedHandbrandState(ArrayList<HandbrandInfo> pvList) {
		// The list is copied into a new LinkedList, so later changes to the field do not reach the
		// adapter. A new adapter is built on every call, so any grouping selection held by the old
		// one is lost.
		mHandbrandStateList = new HandbrandStateList(app, new LinkedList<HandbrandInfo>(
				pvList));
		mHandbrandStateList
				.setOnItemClickListener(new HandbrandStateList.OnItemClickListener() {

					@Override
					public void onItemClick(View view, int pos) {
						if (mIsCcombination) {
							// In grouping mode a tap only passes the position to the adapter's
							// selection and redraws.
							mHandbrandStateList.updateSelect(pos);
							mHandbrandStateList.notifyDataSetChanged();
						} else {
							// Opening the menu needs the KaiDanControl authority; without it the
							// user only sees a message.
							if (customerinfo.isHaveAuthority(C.SystemAuthority.KaiDanControl)) {
								mCurSelectHandbrandInfo = (HandbrandInfo) mHandbrandStateList
										.getItem(pos);
								doTaskReceiveInfo(mCurSelectHandbrandInfo
										.getHandbrandid());
							} else {
								toast( "您没有开单权限");
							}
						}
					}
				});
		mgridHandbrandState.setAdapter(mHandbrandStateList);
	}

	/**
	 * Collects the items whose state (for FILTE_HANDBRANDSTATE) or shown id (otherwise) equals
	 * pvValue, then shows them. A null source list leaves the grid unchanged; a value with no
	 * match shows an empty grid.
	 */
	private void filterHandBrandList(ArrayList<HandbrandInfo> pvList,
									 String pvType, String pvValue) {
		ArrayList<HandbrandInfo> curHandbrandInfoList = new ArrayList<HandbrandInfo>();
		if (pvList != null) {
			int totalAmount = pvList.size();

			for (int i = 0; i < totalAmount; i++) {

				if (pvType == FILTE_HANDBRANDSTATE) {
					String state = pvList.get(i).getState();
					if (pvValue.equals(state)) {
						curHandbrandInfoList.add(pvList.get(i));
					}
				} else {
					if (pvList.get(i).getHandbrandshowid().equals(pvValue)) {
						curHandbrandInfoList.add(pvList.get(i));
					}
				}
			}

			// "全部" shows the source list itself instead of the filtered result, which would be
			// empty.
			if("全部".equals(pvValue)) {
				changedHandbrandState(pvList);
			} else {
				changedHandbrandState(curHandbrandInfoList);
			}
		}
	}


	/*
	 * 更新手牌操作区域
	 */
	private void updateRoomTool(ArrayList<HandbrandInfo> pvList) {
		// Only the states "空闲" and "使用中" are counted separately, and any other state adds to the
		// total alone. For five items with two free, one in use and two others, the labels read
		// 全部(5), 空闲(2) and 使用中(1).
		int totalAmount = 0;
		int freeAmount = 0;
		int usedAmount = 0;
		if (pvList != null) {
			totalAmount = pvList.size();
			for (int i = 0; i < totalAmount; i++) {
				String state = pvList.get(i).getState();
				if ("空闲".equals(state)) {
					freeAmount++;
				} else if ("使用中".equals(state)) {
					usedAmount++;
				}
			}
		}

		mtvAll.setText("全部(" + Integer.toString(totalAmount) + ")");
		mtvFree.setText("空闲(" + Integer.toString(freeAmount) + ")");
		mtvUsed.setText("使用中(" + Integer.toString(usedAmount) + ")");
	}

	/**
	 * The dialog is built from mCurSelectHandbrandInfo, which the item tap set just before the
	 * receipt request.
	 */
	private void showRoomMenuDialog() {
		// Create the fragment and show it as a dialog.
		RoomMenuDialog dialogFragment = RoomMenuDialog.newInstance(
				mCurSelectHandbrandInfo, mRoomMenuDialogClickListener);
		// Show
		dialogFragment.show(getFragmentManager(), "dialog");
	}

	RoomMenuDialog.RoomMenuDialogClickListener mRoomMenuDialogClickListener = new RoomMenuDialog.RoomMenuDialogClickListener() {

		@Override
		public void doCashClick() {
			// A new receipt can be opened only when the hand brand has none.
			if (mReceiveInfoList != null) {
				toast( "手牌已经在使用,您不能继续开单");
			} else {
				showReceiveUi(C.system.newReceive);
			}
		}

		@Override
		public void doTakedClick() {
		}

		@Override
		public void doChangedRoomClick() {
			// Several receipts lead to a choice dialog with code 2, and one receipt goes straight
			// to the room change; a non-null but empty list does nothing.
			if (mReceiveInfoList != null) {
				if (mReceiveInfoList.size() > 1) {
					selectReceive(mReceiveInfoList, 2);
				} else if (mReceiveInfoList.size() == 1) {
					showChangeRoomUi(mReceiveInfoList.get(0).getId());
				}
			} else {
				toast( "房间未开单不能进行换房间操作");
			}
		}

		@Override
		public void doLookClick() {
			Bundle args = new Bundle();
			args.putString(C.system.OperatorType,
					C.system.OperatorType_HandBrand);
			args.putString("HandBrandId",
					mCurSelectHandbrandInfo.getHandbrandid());
			args.putString("ShowHandBrandId",
					mCurSelectHandbrandInfo.getHandbrandshowid());
			overlay(ReceiveActivity.class, args);
		}

		@Override
		public void doTeaClick() {
			// With no receipt, the tea screen opens for a new one; code 3 selects tea in
			// selectReceive.
			if (mReceiveInfoList != null) {
				if (mReceiveInfoList.size() > 1) {
					selectReceive(mReceiveInfoList, 3);
				} else if (mReceiveInfoList.size() == 1) {
					showTeaUi(mReceiveInfoList.get(0).getId());
				}
			} else {
				showTeaUi(C.system.newReceive);
			}
		}

		@Override
		public void doAppendClick() {
			// Appending reuses the cash screen for an existing receipt; code 4 selects it in
			// selectReceive.
			if (mReceiveInfoList != null) {
				if (mReceiveInfoList.size() > 1) {
					selectReceive(mReceiveInfoList, 4);
				} else if (mReceiveInfoList.size() == 1) {
					showReceiveUi(mReceiveInfoList.get(0).getId());
				}
			} else {
				showReceiveUi(C.system.newReceive);
			}
		}

		@Override
		public void doNamedClockClick() {

			// Code 5 selects the named-worker screen in selectReceive; with a single receipt, its
			// hand brand ids replace those of the tapped item.
			if (mReceiveInfoList != null) {
				if (mReceiveInfoList.size() > 1) {
					selectReceive(mReceiveInfoList, 5);
				} else if (mReceiveInfoList.size() == 1) {
					showNamedWorkerUi(mReceiveInfoList.get(0).getId(),
							mReceiveInfoList.get(0));
				}
			} else {
				showNamedWorkerUi(C.system.newReceive, null);
			}

		}

		@Override
		public void doCanelTakedClick() {

		}

		@Override
		public void doOrderTakingClick() {
			// Code 6 selects order taking in selectReceive; with no receipt, no room ids are
			// passed.
			if (mReceiveInfoList != null) {
				if (mReceiveInfoList.size() > 1) {
					selectReceive(mReceiveInfoList, 6);
				} else if (mReceiveInfoList.size() == 1) {
					showOrderTakingUi(mReceiveInfoList.get(0).getId(),
							mReceiveInfoList.get(0));
				}
			} else {
				showOrderTakingUi(C.system.newReceive, null);
			}

		}

	};

	/*
	 * 显示接待操作
	 */
	private void showReceiveUi(String receiveId) {
		// Used both to open a new receipt and to append to an existing one; only the ReceiveId
		// value differs.
		Bundle args = new Bundle();
		args.putString(C.system.OperatorType,
				C.system.OperatorType_HandBrand);
		args.putString("HandBrandId",
				mCurSelectHandbrandInfo.getHandbrandid());
		args.putString("ShowHandBrandId",
				mCurSelectHandbrandInfo.getHandbrandshowid());
		args.putString("ReceiveId", receiveId);
		overlay(CashActivity.class, args);
	}

	/*
	 * 显示茶水操作
	 */
	private void showTeaUi(String receiveId) {
		Bundle args = new Bundle();
		args.putString(C.system.OperatorType,
				C.system.OperatorType_HandBrand);
		args.putString("HandBrandId",
				mCurSelectHandbrandInfo.getHandbrandid());
		args.putString("ShowHandBrandId",
				mCurSelectHandbrandInfo.getHandbrandshowid());
		args.putString("ReceiveId", receiveId);

		overlay(InputTea.class, args);
	}

	/*
	 * 显示人工计钟操作
	 */
	private void showNamedWorkerUi(String receiveId, ReceiveInfo receiveInfo) {
		Bundle args = new Bundle();
		args.putString(C.system.OperatorType,
				C.system.OperatorType_HandBrand);
		args.putString("HandBrandId",
				mCurSelectHandbrandInfo.getHandbrandid());
		args.putString("ShowHandBrandId",
				mCurSelectHandbrandInfo.getHandbrandshowid());
		// When a receipt is given, its hand brand ids overwrite the tapped item's under the same
		// keys.
		if (receiveInfo != null) {
			args.putString("HandBrandId", receiveInfo.getHandbrandid());
			args.putString("ShowHandBrandId", receiveInfo.getShowhandbrandid());
		}
		args.putString("ClockType", C.system.ClockType_Named);
		args.putString("ReceiveId", receiveId);
		overlay(NamedWorkerActivity.class, args);
	}

	/*
	 * 显示落单操作
	 */
	private void showOrderTakingUi(String receiveId, ReceiveInfo receiveInfo) {
		Bundle args = new Bundle();
		// Marked as a room operation even though it is started from a hand brand; room ids are
		// added only when a receipt is given.
		args.putString(C.system.OperatorType,
				C.system.OperatorType_Room);
		args.putString("HandBrandId",
				mCurSelectHandbrandInfo.getHandbrandid());
		args.putString("ShowHandBrandId",
				mCurSelectHandbrandInfo.getHandbrandshowid());

		if (receiveInfo != null) {

			args.putString("RoomID", receiveInfo.getRoomid());
			args.putString("ShowRoomID", receiveInfo.getShowroomid());
		}

		args.putString("ReceiveId", receiveId);
		overlay(OrderTakingActivity.class,
				args);
	}

	/*
	 * 显示换房间操作
	 */
	private void showChangeRoomUi(String receiveId) {
		Bundle args = new Bundle();
		args.putString(C.system.OperatorType,
				C.system.OperatorType_Room);
		args.putString("ReceiveId", receiveId);
		// The room ids come from the tapped hand brand, not from the chosen receipt.
		args.putString("RoomID", mCurSelectHandbrandInfo.getRoomid());
		args.putString("ShowRoomID", mCurSelectHandbrandInfo.getShowroomid());
		overlay(ChangedRoomActivity.class,
				args);
	}

	/**
	 * Builds the label for the receipt choice list: receipt id, an underscore, then the shown hand
	 * brand id, or "空" when that id is empty. For id "105" and shown id "A3" the label is
	 * "105_A3".
	 */
	private String getReceiveStr(ReceiveInfo receiveInfo) {
		String receiveId = receiveInfo.getId();
		String handnrandid = receiveInfo.getShowhandbrandid();
		if ("".equals(handnrandid)) {
			handnrandid = "空";
		}
		return receiveId + "_" + handnrandid;
	}

	/*
	 * 选择接待单号pvRoomMenuItem表示RoomMenuDialogClickListener类中的某种操作，
	 */
	private void selectReceive(final ArrayList<ReceiveInfo> pvList,
							   int pvRoomMenuItem) {
		// Copied into a final local so the anonymous click listener can read it.
		final int selectItem = pvRoomMenuItem;

		if (pvList != null) {
			int listCount = pvList.size();
			// The dialog is built only for two or more receipts; callers handle a single receipt
			// directly.
			if (listCount > 1) {
				String[] receiveList = new String[listCount];
				for (int i = 0; i < listCount; i++) {
					String msgReceive = getReceiveStr(pvList.get(i));
					receiveList[i] = msgReceive;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				// 创建带有列表的单选对话框
				builder.setTitle("请选择接待单号")
						.setSingleChoiceItems(receiveList, -1,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialogInterface, int item) {
										// 根据点击项的下标参看你的列表的索引index获得点击的Item

										if (selectItem == 3) {
											// Indexes mReceiveInfoList rather than pvList; every
											// caller passes mReceiveInfoList itself, so the tapped
											// position matches the label built from the same list.
											showTeaUi(mReceiveInfoList.get(
													item).getId());
										} else if (selectItem == 4) {
											showReceiveUi(mReceiveInfoList.get(
													item).getId());
										} else if (selectItem == 2) {
											showChangeRoomUi(mReceiveInfoList
													.get(item).getId());
										} else if (selectItem == 5) {
											showNamedWorkerUi(
													mReceiveInfoList.get(item)
															.getId(),
													mReceiveInfoList.get(item));
										} else if (selectItem == 6) {
											showOrderTakingUi(
													mReceiveInfoList.get(item)
															.getId(),
													mReceiveInfoList.get(item));
										}

										// The dialog closes after one choice; the -1 passed above
										// means no row starts out checked.
										dialogInterface.cancel();
									}

								});
				builder.show();
			}
		}

	}

}
