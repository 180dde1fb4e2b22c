/*
 * Shows the rooms returned by the server in a grid, counts them by state on five tabs, and opens a
 * menu of actions for a tapped room. A fetch from doTaskRoomList comes back through
 * onTaskComplete, which stores mRoomInfoList, rebuilds the grid adapter in changedRoomState and
 * refreshes the tab counts in updateRoomTool. A tap fetches the room's receive records, and the
 * reply opens RoomMenuDialog. Each menu choice uses mReceiveInfoList to pick a receive id, asking
 * the user first in selectReceive when there is more than one. It then starts an activity with a
 * bundle built from mCurSelectRoomInfo. The three fields are shared between these callbacks, so
 * the tapped room and its receive list must be stored before any menu action runs.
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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.telvolix.base.BaseDialog;
import com.telvolix.base.BaseMessage;
import com.telvolix.util.AppLogger;
import com.telvolix.util.AppUtil;
import com.draretor.AlertMessageInfo;
import com.draretor.ReceiveInfo;
import com.draretor.RoomInfo;
import com.evlavik.R;
import com.evlavik.soeforeman.auth.SoeBaseFragment;
import com.evlavik.soeforeman.cache.CommonCache;
import com.evlavik.soeforeman.config.C;
import com.evlavik.soeforeman.foreman.dialog.RoomMenuDialog;
import com.evlavik.soeforeman.foreman.list.RoomList;
import com.evlavik.soeforeman.foreman.ui.CashActivity;
import com.evlavik.soeforeman.foreman.ui.ChangedRoomActivity;
import com.evlavik.soeforeman.foreman.ui.InputTea;
import com.evlavik.soeforeman.foreman.ui.NamedWorkerActivity;
import com.evlavik.soeforeman.foreman.ui.OrderTakingActivity;
import com.evlavik.soeforeman.foreman.ui.ReceiveActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public class RoomFragment extends SoeBaseFragment{
	private static final String TAG = "RoomFragment";
	/**
	 * Passed as pvType to filterRoomList; any type other than FILTE_ROOMSTATE matches the search
	 * text against each room's getShowroomid value.
	 */
	private static final String FILTE_WORKERID  = "workerid";
	private static final String FILTE_ROOMSTATE  = "roomstate";
	private Bundle savedInstanceState;

	private SwipeRefreshLayout mSwipeLayout;
	private GridView mgridRoomState;
	private RoomList mRoomList = null;
	/**
	 * The last room list the server returned. It stays unfiltered so the tabs and the search can
	 * always filter from the full set; it is null after an "empty" or error reply.
	 */
	private ArrayList<RoomInfo> mRoomInfoList = null;
	/**
	 * Receive records for the tapped room. Null means the reply was "empty", and the menu actions
	 * treat that as a room with no open receive, so they start a new one.
	 */
	private ArrayList<ReceiveInfo> mReceiveInfoList = null;
	private RoomMenuDialog mRoomMenuDialog = null;
	/**
	 * Set on each grid tap before the receive request is sent. The menu dialog and every show*Ui
	 * method read the room id and shown room id from it.
	 */
	private RoomInfo mCurSelectRoomInfo;
	
	private TextView mtvAll;
	private TextView mtvFree;
	private TextView mtvUsed;
	private TextView mtvFinished;
	private TextView mtvDntorder;
	private EditText mEditSearch;
	
	//用于设置下拉刷新监听
	SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			doTaskRoomList();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					//表示刷新结束
					mSwipeLayout.setRefreshing(false);
				}
			}, 5000);	
		}
	};
	
	/**
	 * Packs the index into the fragment arguments under the key "Index", so the value survives the
	 * fragment being recreated.
	 */
	public static RoomFragment newInstance(int index){
		RoomFragment f = new RoomFragment();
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.soe_foreman_frag_roomstate, container, false);

		mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_foreman_room);
		mSwipeLayout.setOnRefreshListener(mOnRefreshListener);
		// 设置下拉进度的主题颜色
		mSwipeLayout.setColorScheme(android.R.color.holo_blue_bright,
											android.R.color.holo_green_light,
											android.R.color.holo_orange_light,
											android.R.color.holo_red_light);
		
		mgridRoomState = (GridView) view.findViewById(R.id.foreman_grid_roomstate);
		
		mtvAll = (TextView) view.findViewById(R.id.tv_foreman_roomstate_all);
		mtvFree = (TextView) view.findViewById(R.id.tv_foreman_roomstate_free);
		mtvUsed = (TextView) view.findViewById(R.id.tv_foreman_roomstate_use);
		mtvFinished = (TextView) view.findViewById(R.id.tv_foreman_roomstate_finish);
		mtvDntorder = (TextView) view.findViewById(R.id.tv_foreman_roomstate_dntorder);
		mEditSearch = (EditText) view.findViewById(R.id.edt_foreman_roomstate_search);
		
		mtvAll.setOnClickListener(mOnClickListener);
		mtvFree.setOnClickListener(mOnClickListener);
		mtvUsed.setOnClickListener(mOnClickListener);
		mtvFinished.setOnClickListener(mOnClickListener);
		mtvDntorder.setOnClickListener(mOnClickListener);

		View btnSearch = view.findViewById(R.id.btn_foreman_roomstate_search);
		btnSearch.setOnClickListener(mOnClickListener);
		
		initGird(mgridRoomState);
		
		return view;	
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// A list is only fetched when no adapter exists yet. When the view is rebuilt, the adapter
		// already in memory is reused without a new request.
		if (mRoomList == null) {
			doTaskRoomList();
		}
		// This may set a null adapter on the first pass; the grid fills in when the reply reaches
		// changedRoomState.
		mgridRoomState.setAdapter(mRoomList);
		
		// With no list loaded yet this shows every tab with a count of 0.
		updateRoomTool(mRoomInfoList);
		
		String[] actions = { C.intent.action.REFRESH };
		// A REFRESH broadcast from elsewhere in the app reloads the grid through
		// onBroadcastComplete.
		registerBroadcast(actions);			//注册广播
	}
    
    /**
     * Picks a column count that fits the screen width. Item width is fixed in pixels for low
     * densities and scales with density above 1.7, with 40dp kept free across the two sides.
     * Example at density 2.0 and 1080 px: spacing is 20, item is 200, the margin is 80, and
     * floor(1000/220) gives 4 columns. At density 1.5 and 720 px: spacing is 15, item is 120, and
     * floor(660/135) also gives 4.
     */
    private void initGird(GridView gridView){
	    DisplayMetrics  dm = new DisplayMetrics();  
	    dm = getResources().getDisplayMetrics();  
	    float  density  = dm.density;  		
	    int screenWidth = dm.widthPixels;  
	    
	    int verticalSpaceing = (int) (10 * density + 0.5f);
	    int itemWidthDef = 100;
	    
	    //设备密度<=1时,使用像素宽度100
	    if(density<=1) {
	    	itemWidthDef = 100;
	    }else if(density<=1.5f) {		//设备密度<=1.5时,使用像素宽度120
	    	itemWidthDef = 120;
	    }else if(density<=1.7) {		//设备密度<=1.7时,使用像素宽度150
	    	itemWidthDef = 150;
	    }else{
	    	itemWidthDef = (int) (100 * density + 0.5f);
	    }
	    
	    int itemWidth = itemWidthDef ;							//每一格子的像素宽度
	    float SmallWidth = 40f*density;							//最左边与最右边预留的宽度
	    int iColumn = (int) Math.floor((screenWidth-SmallWidth)/(itemWidth+verticalSpaceing)); //计算一行有多少列   
	    gridView.setNumColumns(iColumn);  
	
    }

    
	@Override
	public void onBroadcastComplete(Context context, Intent intent) {
		if (intent.getAction().equals(C.intent.action.REFRESH)) {
			doTaskRoomList();
		}
	}
    

    
	/**
	 * Sends an async room request using the server settings cached in CommonCache. The reply
	 * arrives in onTaskComplete under C.task.getRoom. If building the request throws, the error is
	 * only printed, and the spinner waits for the 5-second timer.
	 */
	protected void doTaskRoomList() {
		try {
			LinkedHashMap<String, String> urlParams = 
					AppUtil.getTaskArgsHead(
									CommonCache.server.Host, 
									CommonCache.server.Port, 
									CommonCache.server.Username, 
									CommonCache.server.Password);

			super.doTaskAsync(C.task.getRoom, 
					C.api.base + C.api.getRoom, urlParams);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Requests the receive records for one room with pvTyoe "1". The reply decides whether the
	 * room menu opens at all.
	 */
	protected void doTaskReceiveInfo(String roomId) {
		try {
			LinkedHashMap<String, String> urlParams = 
					AppUtil.getTaskArgsHead(
									CommonCache.server.Host, 
									CommonCache.server.Port, 
									CommonCache.server.Username, 
									CommonCache.server.Password);

			urlParams.put("pvRoomId", roomId);
			urlParams.put("pvTyoe", "1");

			super.doTaskAsync(C.task.getReceiveInfo, 
					C.api.base + C.api.getReceiveInfo, urlParams);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Sends an occupancy change for the room; type is passed through unchanged as pvTyoe.
	 * onTaskComplete shows the server's alert text and reloads the grid on success.
	 */
	protected void doTaskUpdateRoomTakeByID(String roomId,String type) {
		try {
			LinkedHashMap<String, String> urlParams = 
					AppUtil.getTaskArgsHead(
									CommonCache.server.Host, 
									CommonCache.server.Port, 
									CommonCache.server.Username, 
									CommonCache.server.Password);

			urlParams.put("pvRoomId", roomId);
			urlParams.put("pvTyoe", type);

			super.doTaskAsync(C.task.UpdateRoomTakeByID, 
					C.api.base + C.api.UpdateRoomTakeByID, urlParams);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTaskComplete(int taskId, BaseMessage message) {
		super.onTaskComplete(taskId, message);
		AlertMessageInfo alertMessageInfo;
		switch (taskId) {
		case C.task.getRoom:
			// "success" replaces the stored list and rebuilds both the grid and the counters. Any
			// other reply clears the grid and zeroes the counters, and only replies other than
			// "empty" also show a toast.
			if (message.getMessage().equals("success")) {
				try {
					mRoomInfoList = (ArrayList<RoomInfo>) message.getResultList("RoomInfo");
					changedRoomState(mRoomInfoList);
					updateRoomTool(mRoomInfoList);
					mSwipeLayout.setRefreshing(false);       // 加载完数据设置为不刷新状态，将下拉进度收起来
					
				} catch (Exception e) {
					AppLogger.e(TAG,e.toString());
				}
			}else{
				if(message.getMessage().equals("empty")){
					mRoomInfoList = null;
					mgridRoomState.setAdapter(null);
					updateRoomTool(null);
				}else{
					toast(message.getMessage().toString());
					mRoomInfoList = null;
					mgridRoomState.setAdapter(null);
					updateRoomTool(null);
				}
			}			
			break;
		case C.task.getReceiveInfo:			
			// The menu opens on "success" and also on "empty". With "empty", mReceiveInfoList is
			// null, which the menu actions read as a room with no receive. Any other message shows
			// a toast and opens no menu.
			if (message.getMessage().equals("success")) {
				try {
					mReceiveInfoList = (ArrayList<ReceiveInfo>) message.getResultList("ReceiveInfo");
					//新增接待加载菜单 
					showRoomMenuDialog();    
				} catch (Exception e) {
					AppLogger.e(TAG,e.toString());
				}
			}else{
				if(message.getMessage().equals("empty")){
					mReceiveInfoList = null;
					showRoomMenuDialog();
				}else{
					toast(message.getMessage().toString());
					mReceiveInfoList = null;
				}
			}			
			break;
		case C.task.UpdateRoomTakeByID:
			try {
				// The server's alert text is shown whatever the outcome; the grid is reloaded only
				// when the reply is "success".
				alertMessageInfo = (AlertMessageInfo) message.getResult("AlertMessageInfo");
				
				toast(alertMessageInfo.getContenttext());
				if (message.getMessage().equals("success")) {
					doTaskRoomList();
				}
			} catch (Exception e) {
				AppLogger.e(TAG,e.toString());
			}

	
			break;
		}
	}

	/**
	 * Each state tab filters the full stored list by its state label. The search button matches
	 * the trimmed text exactly against each room's shown room id, and blank text leaves the grid
	 * as it is.
	 */
	View.OnClickListener mOnClickListener  = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			 switch (view.getId()) {
			 case R.id.tv_foreman_roomstate_all:
				 filterRoomList(mRoomInfoList,FILTE_ROOMSTATE,"全部");
				 break;
			 case R.id.tv_foreman_roomstate_free:
				 filterRoomList(mRoomInfoList,FILTE_ROOMSTATE,"空闲");
				 break;
			 case R.id.tv_foreman_roomstate_use:
				 filterRoomList(mRoomInfoList,FILTE_ROOMSTATE,"使用中");
				 break;
			 case R.id.tv_foreman_roomstate_finish:
				 filterRoomList(mRoomInfoList,FILTE_ROOMSTATE,"已完成");
				 break;
			 case R.id.tv_foreman_roomstate_dntorder:
				 filterRoomList(mRoomInfoList,FILTE_ROOMSTATE,"未点单");
				 break;	
			 case R.id.btn_foreman_roomstate_search:
				 String showRoomId =  mEditSearch.getText().toString().trim();
				 if(!"".equals(showRoomId)){
					 filterRoomList(mRoomInfoList,FILTE_WORKERID,showRoomId);
				 }

				 break;	
			 default:
				 break;
			 }
		}

	};
	
	
	/**
	 * Counts rooms by state label and writes "label(count)" on each tab; a null list shows every
	 * count as 0. A room in the "已满" state, or in any label not listed, adds only to the total, so
	 * the total can exceed the sum of the other four tabs.
	 */
	private void updateRoomTool(ArrayList<RoomInfo> pvList) {
		int allAmount = 0;
		int freeAmount = 0;
		int usedAmount = 0;
		int finishAmount = 0;
		int dntorderAmount = 0;
		String state;

		if (pvList != null) {
			allAmount = pvList.size();

			for (int i = 0; i < allAmount; i++) {
				state = pvList.get(i).getState();

				if ("空闲".equals(state)){
					freeAmount += 1;
				} else if ("使用中".equals(state)){
					usedAmount += 1;
				} else if ("已满".equals(state)){
					
				} else if ("已完成".equals(state)){
					finishAmount += 1;
				} else if ("未点单".equals(state)){
					dntorderAmount += 1;
				}
	
			}

		}

		mtvAll.setText("全部" + "(" + Integer.toString(allAmount) + ")");
		mtvFree.setText("空闲" + "(" + Integer.toString(freeAmount) + ")");
		mtvUsed.setText("使用中" + "(" + Integer.toString(usedAmount) + ")");
		mtvFinished.setText("已完成" + "(" + Integer.toString(finishAmount) + ")");
		mtvDntorder.setText("未点单" + "(" + Integer.toString(dntorderAmount) + ")");
	}
	
	/**
	 * Builds a new list of the matching rooms and shows it, but the "全部" value shows the whole
	 * list instead. When no list is loaded the grid is left unchanged. The stored mRoomInfoList is
	 * never changed, so switching between tabs always starts from the full set.
	 */
	private void filterRoomList(ArrayList<RoomInfo> pvList, String pvType, String pvValue) {
		String state;
		String houseId;
		ArrayList<RoomInfo> curRoomInfoList = new ArrayList<RoomInfo>();
		
		if (pvList != null) {
			int allAmount = pvList.size();

			for (int i = 0; i < allAmount; i++) {
				if(pvType == FILTE_ROOMSTATE){
					state = pvList.get(i).getState();

					if (pvValue.equals(state)){
						curRoomInfoList.add(pvList.get(i));
					}
					
				}else{
					houseId = pvList.get(i).getShowroomid();
					if (houseId.equals(pvValue)){
						curRoomInfoList.add(pvList.get(i));
					}	
				}

			}

			if("全部".equals(pvValue)){
				 changedRoomState(pvList);
			 }else{
				 changedRoomState(curRoomInfoList);
			 }
		}
	}
    
	
	/**
	 * Each call builds a new adapter over a LinkedList copy of the given rooms and resets the tap
	 * handler. A room is only opened when the user has the KaiDanControl authority.
	 */
	private void changedRoomState(ArrayList<RoomInfo> pvList) {
		mRoomList = new RoomList(app, new LinkedList<RoomInfo>(pvList));
		mRoomList.setOnItemClickListener(new RoomList.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int pos) {	
				if (customerinfo.isHaveAuthority(C.SystemAuthority.KaiDanControl)){
					// The room is taken from the adapter, not from mRoomInfoList, so the position
					// is correct in a filtered view.
					mCurSelectRoomInfo = (RoomInfo) mRoomList.getItem(pos);
					doTaskReceiveInfo(mCurSelectRoomInfo.getRoomid());
				}else{
					toast("您没有开单权限");
				}
				
			}
		});
		mgridRoomState.setAdapter(mRoomList);
	}
	
	/**
	 * Depends on mCurSelectRoomInfo being set by the grid tap, which always happens before the
	 * receive request whose reply leads here.
	 */
	private void showRoomMenuDialog() {
		mRoomMenuDialog = RoomMenuDialog.newInstance(mCurSelectRoomInfo,
				mRoomMenuDialogClickListener);
		mRoomMenuDialog.show(getFragmentManager(), "dialog");
	}
	
	/**
	 * Menu actions that need a receive share one pattern. If there are several receives,
	 * selectReceive asks for one, with codes 2 change room, 3 tea, 4 append, 5 named worker and 6
	 * order taking. If there is exactly one, it is used directly. A null list means a new receive,
	 * except for changing rooms, which needs an existing one.
	 */
	RoomMenuDialog.RoomMenuDialogClickListener mRoomMenuDialogClickListener = new RoomMenuDialog.RoomMenuDialogClickListener() {
		@Override
		public void doCashClick() {
			
			// If the room already has receives, the user must confirm before a second new receive
			// is opened; cancelling does nothing.
			if (mReceiveInfoList != null) {
				 //新增接待提示 
				BaseDialog dialogFragment = BaseDialog.newInstance("提示", "房间已经在使用,是否继续开单？",new BaseDialog.DialogClickListener(){
					public void doPositiveClick() {
						showReceiveUi(C.system.newReceive);
					}             
				  
					public void doNegativeClick() {

					}
			
				});         
				dialogFragment.show(getFragmentManager(), "dialog");
			} else {
				showReceiveUi(C.system.newReceive);
			}
		}
		
		@Override
		public void doLookClick() {
			Bundle bundle = new Bundle();

			bundle.putString(C.system.OperatorType, C.system.OperatorType_Room);
			bundle.putString("RoomID", mCurSelectRoomInfo.getRoomid());
			bundle.putString("ShowRoomID",mCurSelectRoomInfo.getShowroomid());   //显示房间号，替换房间的单号
			overlay(ReceiveActivity.class,bundle);
		}

		@Override
		public void doChangedRoomClick() {
			if (mReceiveInfoList != null) {
				// A non-null list that is empty matches neither branch, so nothing happens.
				if (mReceiveInfoList.size() > 1) {
					selectReceive(mReceiveInfoList, 2);
				} else {
					if (mReceiveInfoList.size() == 1) {
						showChangeRoomUi(mReceiveInfoList.get(0).getId());
					}
				}
			} else {
				toast("房间未开单不能进行换房间操作");
			}
		}
		
		@Override
		public void doTeaClick() {
			if (mReceiveInfoList != null) {
				if (mReceiveInfoList.size() > 1) {
					selectReceive(mReceiveInfoList, 3);
				} else {
					if (mReceiveInfoList.size() == 1) {
						showTeaUi(mReceiveInfoList.get(0).getId());
					}
				}
			} else {
				showTeaUi(C.system.newReceive);
			}
		}
		
		@Override
		public void doAppendClick() {
			if (mReceiveInfoList != null) {
				if (mReceiveInfoList.size() > 1) {
					selectReceive(mReceiveInfoList, 4);
				} else {
					if (mReceiveInfoList.size() == 1) {
						showReceiveUi(mReceiveInfoList.get(0).getId());
					}
				}
			} else {
				showReceiveUi(C.system.newReceive);
			}
		}
		
		
		@Override
		public void doTakedClick() {
			
			// Only sends a request when the room is currently marked "0", so tapping it on a room
			// already marked "1" does nothing.
			if (mCurSelectRoomInfo.getIsoccupy().equals("0")) {		//1已占用，0未占用
				doTaskUpdateRoomTakeByID(mCurSelectRoomInfo.getRoomid(), "0");
			} 
			
		}

		@Override
		public void doCanelTakedClick() {
			// The mirror of doTakedClick: the request goes out only when the room is marked "1".
			if (mCurSelectRoomInfo.getIsoccupy().equals("1")) {		//1已占用，0未占用

				doTaskUpdateRoomTakeByID(mCurSelectRoomInfo.getRoomid(), "1");
			}
		}
	
		
		@Override
		public void doNamedClockClick() {
			if (mReceiveInfoList != null) {
				if (mReceiveInfoList.size() > 1) {
					selectReceive(mReceiveInfoList, 5);
				} else {
					if (mReceiveInfoList.size() == 1) {
						showNamedWorkerUi(mReceiveInfoList.get(0).getId(),mReceiveInfoList.get(0));
					}
				}
			} else {
				// A null ReceiveInfo makes showNamedWorkerUi leave out the hand brand keys from
				// the bundle.
				showNamedWorkerUi(C.system.newReceive,null);
			}
		}

		@Override
		public void doOrderTakingClick() {
			if (mReceiveInfoList != null) {
				if (mReceiveInfoList.size() > 1) {
					selectReceive(mReceiveInfoList, 6);
				} else {
					if (mReceiveInfoList.size() == 1) {
						showOrderTakingUi(mReceiveInfoList.get(0).getId(),mReceiveInfoList.get(0));
					}
				}
			} else {
				showOrderTakingUi(C.system.newReceive,null);
			}
		}

	};
	
	/**
	 * Opens CashActivity for the tapped room. The receiveId is either an existing receive id or
	 * C.system.newReceive, which starts a new receive.
	 */
	private void showReceiveUi(String receiveId) {
		Bundle bundle = new Bundle();

		bundle.putString(C.system.OperatorType, C.system.OperatorType_Room);
		bundle.putString("RoomID", mCurSelectRoomInfo.getRoomid());
		bundle.putString("ShowRoomID",mCurSelectRoomInfo.getShowroomid());   //显示房间号，替换房间的单号
	
		bundle.putString("ReceiveId", receiveId);

		overlay(CashActivity.class,bundle);

	}
	
	private void showTeaUi(String receiveId) {
		Bundle bundle = new Bundle();

		bundle.putString(C.system.OperatorType, C.system.OperatorType_Room);
		bundle.putString("RoomID", mCurSelectRoomInfo.getRoomid());
		bundle.putString("ShowRoomID",mCurSelectRoomInfo.getShowroomid());   //显示房间号，替换房间的单号

		bundle.putString("ReceiveId", receiveId);

		overlay(InputTea.class,bundle);
	}

	/**
	 * Hand brand ids are added only when a receive record is given. ClockType is always set to
	 * C.system.ClockType_Named.
	 */
	private void showNamedWorkerUi(String receiveId,ReceiveInfo  receiveInfo) {
		Bundle bundle = new Bundle();

		bundle.putString(C.system.OperatorType, C.system.OperatorType_Room);
		bundle.putString("RoomID", mCurSelectRoomInfo.getRoomid());
		bundle.putString("ShowRoomID",mCurSelectRoomInfo.getShowroomid());   //显示房间号，替换房间的单号
		if(receiveInfo!=null){
			bundle.putString("HandBrandId", receiveInfo.getHandbrandid());
			bundle.putString("ShowHandBrandId", receiveInfo.getShowhandbrandid());			
		}

		
		bundle.putString("ClockType", C.system.ClockType_Named);
		
		bundle.putString("ReceiveId", receiveId);

		
		overlay(NamedWorkerActivity.class,bundle);
	}

	private void showOrderTakingUi(String receiveId,ReceiveInfo receiveInfo) {
		Bundle bundle = new Bundle();

		bundle.putString(C.system.OperatorType, C.system.OperatorType_Room);
		bundle.putString("RoomID", mCurSelectRoomInfo.getRoomid());
		bundle.putString("ShowRoomID",mCurSelectRoomInfo.getShowroomid());   //显示房间号，替换房间的单号
		if(receiveInfo!=null){
			bundle.putString("HandBrandId", receiveInfo.getHandbrandid());
			bundle.putString("ShowHandBrandId", receiveInfo.getShowhandbrandid());			
		}
		
		bundle.putString("ReceiveId", receiveId);

		overlay(OrderTakingActivity.class,bundle);
	}

	//私有方法，显示调房画面
	private void showChangeRoomUi(String id) {					
		Bundle bundle = new Bundle();

		bundle.putString(C.system.OperatorType, C.system.OperatorType_Room);
		bundle.putString("ReceiveId", id);
		bundle.putString("RoomID", mCurSelectRoomInfo.getRoomid());
		bundle.putString("ShowRoomID", mCurSelectRoomInfo.getShowroomid());
		
		overlay(ChangedRoomActivity.class,bundle);
		
	}


	 
	/**
	 * Builds the label shown in the receive choice list as id, an underscore, then the shown hand
	 * brand id. An empty hand brand is replaced by "空", so id "R7" with no hand brand is shown as
	 * "R7_空".
	 */
	private String getReceiveStr(ReceiveInfo receiveInfo) {
		String msgReceive;						//单号_手牌
		String handnrandid;						//手牌
		String receiveId=receiveInfo.getId();   //单号
		handnrandid = receiveInfo.getShowhandbrandid();
		
		if( "".equals(handnrandid) ){
			handnrandid = "空";
		}

		msgReceive = receiveId + "_" + handnrandid;
		return msgReceive;
	}

	/**
	 * Shows a single-choice list of receives; picking one runs the action given by pvRoomMenuItem
	 * and closes the dialog. It builds the list only when there are at least two entries, since
	 * callers handle one entry themselves.
	 */
	private void selectReceive(ArrayList<ReceiveInfo> pvList, final int pvRoomMenuItem) {
		String msgReceive;
		final int selectItem = pvRoomMenuItem;
		
		if (pvList != null) {
			int listCount = pvList.size();

			if (listCount > 1) {
				String receiveList[] = new String[listCount];

				for (int i = 0; i < listCount; i++) {
					msgReceive = getReceiveStr(pvList.get(i));
					receiveList[i]= msgReceive;
				}

				new AlertDialog.Builder(getActivity())
						.setTitle("请选择接待单号")
						.setSingleChoiceItems(receiveList,
								-1,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int item) {
										// The chosen position indexes mReceiveInfoList. It matches
										// the label because both lists are built in the same order
										// from the list the callers pass in.
										if (selectItem == 3) {
											showTeaUi(mReceiveInfoList.get(item).getId());
										}else if (selectItem == 4) {
											showReceiveUi(mReceiveInfoList.get(item).getId());
										}else if (selectItem == 2) {
											showChangeRoomUi(mReceiveInfoList.get(item).getId());
										}else if (selectItem ==5){
											showNamedWorkerUi(mReceiveInfoList.get(item).getId(),mReceiveInfoList.get(item));
										}else if (selectItem == 6) {
											showOrderTakingUi(mReceiveInfoList.get(item).getId(),mReceiveInfoList.get(item));
										}
										
										dialog.cancel();

									}
								}).show();

			}
		}
	}

		
}
