/*
 * Shows the charged and free consumption items for one room or one HandBrand, depending on the
 * operator type passed in the intent, and sends the operator on to the cashier, tea, room change
 * and named-clock screens. onCreate reads the identity, wires the buttons and calls initData,
 * which fires three async requests. onTaskComplete stores each result in its own field:
 * mReceiveInfoList, mConsumeItemList or mGratistConsumeItemList. It then redraws the matching
 * view. mReceiveId is the shared selection: initReceive sets it from the server result, the
 * chooser dialog overwrites it and filters both lists, and the action buttons read it. A REFRESH
 * broadcast repeats the three requests.
 */
package com.evlavik.soeforeman.foreman.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telvolix.base.BaseMessage;
import com.telvolix.util.AppLogger;
import com.telvolix.util.AppUtil;
import com.draretor.ConsumeItem;
import com.draretor.GratistConsumeItem;
import com.draretor.ReceiveInfo;
import com.evlavik.R;
import com.evlavik.soeforeman.auth.SoeBaseUi;
import com.evlavik.soeforeman.cache.CommonCache;
import com.evlavik.soeforeman.config.C;
import com.evlavik.soeforeman.foreman.list.ConsumeList;
import com.evlavik.soeforeman.foreman.list.GratistConsumeList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public class ReceiveActivity extends SoeBaseUi{

	private LinearLayout mLltChargesgoods;
	private LinearLayout mLltChargesgoodsHead;
	private LinearLayout mLltFreegoods;
	private LinearLayout mLltMain;
	private Button mBtnChargesTofree;
	private ListView mListConsume;
	private ConsumeList mConsumeList = null;
	/**
	 * Holds the full, unfiltered charged list from the last successful request, so that choosing a
	 * receive can filter it locally without a new request.
	 */
	private ArrayList<ConsumeItem> mConsumeItemList = null;
	private ListView mListGratistConsume;
	private GratistConsumeList mGratistConsumeList = null;
	private ArrayList<GratistConsumeItem> mGratistConsumeItemList = null;
	private String mRoomId;
	private String mShowRoomId;
	/**
	 * Null after an "empty" or failed receive request; selectReceive then shows no dialog.
	 */
	private ArrayList<ReceiveInfo> mReceiveInfoList = null;
	/**
	 * Null means no receive is chosen, either at start or when the server returned more than one.
	 * It holds C.system.newReceive after an "empty" result, and otherwise the id of the single or
	 * chosen receive.
	 */
	private String mReceiveId = null;
	private TextView mTvReceive;
	private String mHandBrandId = null;
	private String mShowHandBrandId = null;
	/**
	 * Overwritten in onCreate by the intent extra; every request and screen launch compares it
	 * with OperatorType_HandBrand to pick hand-brand ids or room ids.
	 */
	private String mOperatorType = "";
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.soe_foreman_ui_receive);
		mOperatorType = getIntent().getStringExtra(C.system.OperatorType);
		// Only one identity pair is read; the other pair's fields stay null for the life of the
		// activity.
		if(mOperatorType.equals(C.system.OperatorType_HandBrand)){
			mHandBrandId = getIntent().getStringExtra("HandBrandId");
			mShowHandBrandId = getIntent().getStringExtra("ShowHandBrandId");
		}else{
			mRoomId = getIntent().getStringExtra("RoomID");
			mShowRoomId = getIntent().getStringExtra("ShowRoomID");
		}
		mBtnChargesTofree = (Button)findViewById(R.id.soe_foreman_receive_btn_chargesTofree);
		mLltChargesgoods=(LinearLayout)findViewById(R.id.soe_foreman_receive_llt_chargesgoodslist);
		mLltFreegoods=(LinearLayout)findViewById(R.id.soe_foreman_receive_llt_freegoodslist);
		mLltMain = (LinearLayout)findViewById(R.id.soe_foreman_receive_llt_main);
		mLltChargesgoodsHead = (LinearLayout)findViewById(R.id.soe_foreman_receive_llt_chargesgoodslisthead);
		mListConsume = (ListView)findViewById(R.id.soe_foreman_receive_lst_chargesgoodslist);
		mListGratistConsume = (ListView)findViewById(R.id.soe_foreman_receive_lst_freegoodslist);
		mTvReceive = (TextView)findViewById(R.id.soe_foreman_receive_tv_receiveId);
		findViewById(R.id.soe_foreman_receive_btn_cash).setOnClickListener(mOnClickListener);		
		findViewById(R.id.soe_foreman_receive_btn_changedroom).setOnClickListener(mOnClickListener);
		findViewById(R.id.soe_foreman_receive_btn_tea).setOnClickListener(mOnClickListener);
		findViewById(R.id.soe_foreman_receive_btn_dispatchworker).setOnClickListener(mOnClickListener);
		findViewById(R.id.soe_foreman_receive_btn_namedclock).setOnClickListener(mOnClickListener);
		findViewById(R.id.soe_foreman_receive_tv_receiveId).setOnClickListener(mOnClickListener);
		findViewById(R.id.soe_foreman_receive_btn_chargesTofree).setOnClickListener(mOnClickListener);
		findViewById(R.id.soe_foreman_receive_btn_exit).setOnClickListener(mOnClickListener);
		
		// initView must run after the views are looked up, because it changes mLltMain's layout
		// params.
		initView();
		initData();		

		String[] receiverActionFilters = new String[]{
				C.intent.action.REFRESH
		};
		// Registers for REFRESH so that onBroadcastComplete can reload everything while this
		// screen is open.
		registerBroadcast(receiverActionFilters);

	}

	@Override
	public void onBroadcastComplete(Context content, Intent intent) {
		if(intent.getAction().equals(C.intent.action.REFRESH)) {
			// Re-requests all three lists. A receive result then runs initReceive again, which may
			// reset a receive the user picked earlier.
			initData();
		}

	}


	/**
	 * The three requests are asynchronous and are handled independently in onTaskComplete, where
	 * each case touches only its own list.
	 */
	private void initData() {
		// 获取接待单号
		doTaskReceiveInfo();
		// 获取收费项目
		doTaskConsumeByRoomId();
		//获取赠送项目
		doTaskGratistConsumeByRoomId();
	}

	/**
	 * Stretches the main layout to the full display width and height in pixels. The params object
	 * is changed in place before the first layout pass.
	 */
	private void initView(){
		//获取屏幕信息
		@SuppressWarnings("unused")
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		ViewGroup.LayoutParams lpMain = mLltMain.getLayoutParams();
		lpMain.width = dm.widthPixels;
		lpMain.height = dm.heightPixels;

	}

	/**
	 * Dispatch, named clock, room change and tea need a chosen receive; when mReceiveId is null
	 * they toast and open the chooser. Dispatch and cash both open CashActivity, but only dispatch
	 * passes the chosen receive.
	 */
	View.OnClickListener mOnClickListener =  new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.soe_foreman_receive_btn_dispatchworker:   // 派工，按接待单号进行派工
				if(mReceiveId == null){
					toast("请先请选择派工的接待单号");
					// The chooser opens only when more than one receive is known, so with a null
					// or single-entry list only the toast appears.
					selectReceive(mReceiveInfoList);
				}else{
					showReceiveUi(mReceiveId);
				}
				break;
			case R.id.soe_foreman_receive_btn_namedclock:  //记钟
				if(mReceiveId == null){
					toast("请先请选择派工的接待单号");
					selectReceive(mReceiveInfoList);
				}else{
					// Returns null when mReceiveId is C.system.newReceive, since that id is not in
					// the list; showNamedWorkerUi then leaves out the hand-brand extras.
					ReceiveInfo receiveInfo = getReceiveInfo(mReceiveId,mReceiveInfoList);
					showNamedWorkerUi(mReceiveId,receiveInfo);
				}
				break;
			case R.id.soe_foreman_receive_btn_cash:   // 现金
				// Always starts a new receive, whatever is currently selected.
				showReceiveUi(C.system.newReceive);
				break;
			case R.id.soe_foreman_receive_btn_changedroom: // 换房、退房
				if(mReceiveId == null){
					toast("请先选择接待单号");
					selectReceive(mReceiveInfoList);
				}else{
					showChangedRoomUi(mReceiveId);
				}
				break;
			case R.id.soe_foreman_receive_btn_tea:  // 茶水
				if(mReceiveId == null){
					toast("请先选择接待单号");
					selectReceive(mReceiveInfoList);
				}else{
					showTeaUi(mReceiveId);
				}
				break;
			case R.id.soe_foreman_receive_btn_chargesTofree:  // 收费项目转免费项目
				chargesTofree();
				break;
			case R.id.soe_foreman_receive_tv_receiveId:   //选择接待单号
				selectReceive(mReceiveInfoList);
				break;
			case R.id.soe_foreman_receive_btn_exit: //退出
				finish();
				break;
			}

		}
	};



	/**
	 * The button text names the list it will switch to: while it reads "免费项目" the charged list is
	 * visible, and each press swaps the visible list and the label.
	 */
	private void chargesTofree(){
		if (mBtnChargesTofree.getText().equals("免费项目")) {
			mBtnChargesTofree.setText("收费项目");
			mLltChargesgoods.setVisibility(View.GONE);
			mLltFreegoods.setVisibility(View.VISIBLE);
		} else {
			mBtnChargesTofree.setText("免费项目");
			mLltFreegoods.setVisibility(View.GONE);
			mLltChargesgoods.setVisibility(View.VISIBLE);
		}
	}



	/**
	 * Builds the request header from the cached server credentials and adds pvRoomId and pvTyoe.
	 * For HandBrand operators these are the hand-brand id and "2"; otherwise they are the room id
	 * and "1". If building the arguments throws, the trace is printed and no request is sent.
	 */
	protected void doTaskConsumeByRoomId() {
		try {
			LinkedHashMap<String, String> urlParams = AppUtil.getTaskArgsHead(
					CommonCache.server.Host,
					CommonCache.server.Port,
					CommonCache.server.Username,
					CommonCache.server.Password);
			
			if(mOperatorType.equals(C.system.OperatorType_HandBrand)){
				urlParams.put("pvRoomId", mHandBrandId);
				urlParams.put("pvTyoe", "2");
			}else{
				urlParams.put("pvRoomId", mRoomId);
				urlParams.put("pvTyoe", "1");
			}

			// The task id tells onTaskComplete which case handles the reply.
			doTaskAsync(C.task.getConsumeByRoomId,C.api.base + C.api.getConsumeByRoomId,urlParams);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 获取赠送项目
		protected void doTaskGratistConsumeByRoomId() {
			try {
				LinkedHashMap<String, String> urlParams = AppUtil.getTaskArgsHead(
						CommonCache.server.Host,
						CommonCache.server.Port,
						CommonCache.server.Username,
						CommonCache.server.Password);
				if(mOperatorType.equals(C.system.OperatorType_HandBrand)){
					urlParams.put("pvRoomId", mHandBrandId);
					urlParams.put("pvTyoe", "2");
				}else{
					urlParams.put("pvRoomId", mRoomId);
					urlParams.put("pvTyoe", "1");
				}
				doTaskAsync(C.task.getGratistConsumeByRoomId,
						C.api.base + C.api.getGratistConsuemByRoomId,urlParams);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 获取接待单号
		protected void doTaskReceiveInfo() {
			try {
				LinkedHashMap<String, String> urlParams = AppUtil.getTaskArgsHead(
						CommonCache.server.Host,
						CommonCache.server.Port,
						CommonCache.server.Username,
						CommonCache.server.Password);
				if(mOperatorType.equals(C.system.OperatorType_HandBrand)){
					urlParams.put("pvRoomId", mHandBrandId);
					urlParams.put("pvTyoe", "2");
				}else{
					urlParams.put("pvRoomId", mRoomId);
					urlParams.put("pvTyoe", "1");
				}
				doTaskAsync(C.task.getReceiveInfo,
						C.api.base + C.api.getReceiveInfo,urlParams);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}


		/**
		 * Each reply has three outcomes. "success" casts the named result list into its field, and
		 * "empty" clears the field. Any other message is shown as a toast and also clears the
		 * field. If the cast or getResultList throws, the error is only logged, and the field and
		 * view keep their previous content.
		 */
		@Override
		public void onTaskComplete(int taskId, BaseMessage message) {
			super.onTaskComplete(taskId, message);
			switch (taskId) {
			case C.task.getConsumeByRoomId:   // 获取收费项目
				if(message.getMessage().equals("success")){
					try {
						mConsumeItemList = (ArrayList<ConsumeItem>) message.getResultList("ConsumeItem");
						// A null filter value shows every item, so no receive filtering happens
						// until one is chosen in the dialog.
						changedConsume(mConsumeItemList,null);
					} catch (Exception e) {
						AppLogger.e("SoeForeman-getConsumeByRoomId", e.toString());
					}		
				}else if(message.getMessage().equals("empty")){
					mConsumeItemList = null;
					changedConsume(null,null);
				}else{
					toast(message.getMessage().toString());
					mConsumeItemList = null;
					changedConsume(null,null);
				}
				break;
			case C.task.getGratistConsumeByRoomId: // 获取赠送项目
				if(message.getMessage().equals("success")){
					try {
						mGratistConsumeItemList = (ArrayList<GratistConsumeItem>) message.getResultList("GratistConsumeItem");
						changedGratistConsume(mGratistConsumeItemList,null);
					} catch (Exception e) {
						AppLogger.e("SoeForeman-getGratistConsumeByRoomId", e.toString());
					}		
				}else if(message.getMessage().equals("empty")){
					mGratistConsumeItemList = null;
					changedGratistConsume(null,null);
				}else{
					toast(message.getMessage().toString());
					mGratistConsumeItemList = null;
					changedGratistConsume(null,null);
				}
				break;
			case C.task.getReceiveInfo:  //  获取接待单号
				if(message.getMessage().equals("success")){
					try {
						mReceiveInfoList = (ArrayList<ReceiveInfo>) message.getResultList("ReceiveInfo");
						initReceive(mReceiveInfoList);
					} catch (Exception e) {
						AppLogger.e("SoeForeman-getReceiveInfo", e.toString());
					}		
				}else if(message.getMessage().equals("empty")){
					mReceiveInfoList = null;
					initReceive(mReceiveInfoList);
				}else{
					toast(message.getMessage().toString());
					// Unlike the "empty" case, initReceive is not called here, so the label and
					// mReceiveId keep their previous values.
					mReceiveInfoList = null;
				}
				break;  
			}

		}

		// 修改收费项目显示
		private void changedConsume(ArrayList<ConsumeItem> pvList, String pvValue){
			if((pvList != null) && (pvValue != null) && !(pvValue.equals(""))){
				ArrayList<ConsumeItem> curConsumeItemList = new ArrayList<ConsumeItem>();
				String id = "";
				int listCount = pvList.size();
				for(int i=0;i<listCount;i++){
					id = pvList.get(i).getReceiveid();
					if(pvValue.equals(id)){
						curConsumeItemList.add(pvList.get(i));
					}
				}
				if(curConsumeItemList.size()>0){
					// The header is hidden only when rows exist, and this code never makes it
					// visible again once hidden.
					mLltChargesgoodsHead.setVisibility(View.GONE);
				}
				// The LinkedList constructor copies the items, so the adapter never shares
				// mConsumeItemList, which stays whole for later filtering.
				mConsumeList = new ConsumeList(app,new LinkedList<ConsumeItem>(curConsumeItemList));
				mConsumeList.setOnItemClickListener(new ConsumeList.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int pos) {
						// Marks the tapped row and invalidates the adapter so the highlight
						// redraws, then opens the operation screen for that item.
						mConsumeList.setSelectedPosition(pos);
						mConsumeList.notifyDataSetInvalidated();
						showConsumeOperationUi((ConsumeItem)mConsumeList.getItem(pos));
					}
				});
				mListConsume.setAdapter(mConsumeList);
			}
			else if(pvList==null){//列表为空时，不显示数据
				mListConsume.setAdapter(null);
			}
			else{
				if(pvList.size()>0){
					mLltChargesgoodsHead.setVisibility(View.GONE);
				}
				mConsumeList = new ConsumeList(app,new LinkedList<ConsumeItem>(pvList));
				mConsumeList.setOnItemClickListener(new ConsumeList.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int pos) {
						mConsumeList.setSelectedPosition(pos);
						mConsumeList.notifyDataSetInvalidated();
						showConsumeOperationUi((ConsumeItem)mConsumeList.getItem(pos));
					}
				});
				mListConsume.setAdapter(mConsumeList);
			}			
		}
		
		//修改赠送项目
		private void changedGratistConsume(ArrayList<GratistConsumeItem> pvList, String pvValue){

			if((pvList != null) && (pvValue != null) && !(pvValue.equals(""))){
				ArrayList<GratistConsumeItem> curGratistConsumeList = new ArrayList<GratistConsumeItem>();
				String id = "";
				int listCount = pvList.size();
				for(int i=0;i<listCount;i++){
					id = pvList.get(i).getReceiveid().toString();
					if(pvValue.equals(id)){
						curGratistConsumeList.add(pvList.get(i));
					}
				}
				mGratistConsumeList = new GratistConsumeList(app,new LinkedList<GratistConsumeItem>(curGratistConsumeList));
				mGratistConsumeList.setOnItemClickListener(new GratistConsumeList.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int pos) {
						showTeaOperationUi((GratistConsumeItem)mGratistConsumeList.getItem(pos));
					}
				});
				mListGratistConsume.setAdapter(mGratistConsumeList);
			}
			else if(pvList==null){//列表为空时，不显示数据
				mListGratistConsume.setAdapter(null);
			}
			else{
				mGratistConsumeList = new GratistConsumeList(app,new LinkedList<GratistConsumeItem>(pvList));
				mGratistConsumeList.setOnItemClickListener(new GratistConsumeList.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int pos) {
						showTeaOperationUi((GratistConsumeItem)mGratistConsumeList.getItem(pos));
					}
				});
				mListGratistConsume.setAdapter(mGratistConsumeList);

			}	



		}


		/**
		 * With more than one receive the label shows "全部" and mReceiveId is cleared, so the action
		 * buttons will ask for a choice. With exactly one, that receive is selected automatically.
		 * With null, a new receive is assumed. An empty non-null list changes nothing. No
		 * filtering happens here.
		 */
		private void initReceive(ArrayList<ReceiveInfo> pvList){
			if(pvList != null){
				int listCount = pvList.size();
				if(listCount>1){
					mTvReceive.setText("接待单:全部");
					mReceiveId = null;
				}
				else if(listCount == 1){
					mReceiveId = pvList.get(0).getId();
					String msgReceive = getReceiveStr(pvList.get(0));
					mTvReceive.setText("接待单:"+msgReceive);
				}
			}else{
				mTvReceive.setText("接待单:"+C.system.newReceive);
				mReceiveId = C.system.newReceive;
			}
		}

		/**
		 * Joins the receive id and the shown hand-brand id with "_", replacing an empty hand-brand
		 * id with "空". For example, id R7 with "" gives "R7_空". A null hand-brand id is appended
		 * as the text "null".
		 */
		private String getReceiveStr(ReceiveInfo receiveInfo){
			String receiveId = receiveInfo.getId();
			String handnrandid = receiveInfo.getShowhandbrandid();
			if("".equals(handnrandid)){
				handnrandid = "空";
			}
			return  receiveId +"_"+ handnrandid;			
		}

		// 选择接待单号
		private void selectReceive(ArrayList<ReceiveInfo> pvList){
			if(pvList != null){
				int listCount = pvList.size();
				if(listCount>1){
					String[] receiveList = new String[listCount];
					for(int i=0;i<listCount;i++){
						String msgReceive = getReceiveStr(pvList.get(i));
						receiveList[i] = msgReceive;
					}

					AlertDialog.Builder builder = new AlertDialog.Builder(this);  
					builder.setTitle("请选择接待单号");  
					// -1 starts the dialog with no item checked.
					builder.setSingleChoiceItems(receiveList, -1, new DialogInterface.OnClickListener() {  
						@Override
						public void onClick(DialogInterface dialogInterface, int item) { 
							String msgReceive = getReceiveStr(mReceiveInfoList.get(item));
							mReceiveId = mReceiveInfoList.get(item).getId();
							mTvReceive.setText("接待单:"+msgReceive); 
							// Filters both stored full lists by the chosen receive, replacing
							// whatever each view showed before.
							changedConsume(mConsumeItemList,mReceiveId);
							changedGratistConsume(mGratistConsumeItemList,mReceiveId);
							dialogInterface.cancel();  
						}  
					});  
					builder.show();	     
				}
			}
		}
		
		// 获取接待对象
		private ReceiveInfo getReceiveInfo(String receiveId,ArrayList<ReceiveInfo> pvList){
			ReceiveInfo receiveInfo = null;
			if(pvList != null){
				int listCount = pvList.size();
				for(int i=0; i<listCount;i++){
					if(pvList.get(i).getId().equals(receiveId)){
						receiveInfo = pvList.get(i);
						break;
					}
				}
			}
			return receiveInfo;
		}

		/**
		 * 展开收银台
		 */
		private void showReceiveUi(String pvReceiveId) {
			Bundle args = new Bundle();
			args.putString(C.system.OperatorType, mOperatorType);
			if(mOperatorType.equals(C.system.OperatorType_HandBrand)){
				args.putString("HandBrandId", mHandBrandId);
				args.putString("ShowHandBrandId", mShowHandBrandId);
			}else{
				args.putString("RoomID", mRoomId);
				args.putString("ShowRoomID", mShowRoomId);
			}
			args.putString("ReceiveId", pvReceiveId);
			overlay(CashActivity.class, args);
		}

		/**
		 * 展开收茶水
		 */
		private void showTeaUi(String pvReceiveId) {
			Bundle args = new Bundle();
			args.putString(C.system.OperatorType, mOperatorType);
			if(mOperatorType.equals(C.system.OperatorType_HandBrand)){
				args.putString("HandBrandId", mHandBrandId);
				args.putString("ShowHandBrandId", mShowHandBrandId);
			}else{
				args.putString("RoomID", mRoomId);
				args.putString("ShowRoomID", mShowRoomId);
			}
			args.putString("ReceiveId", pvReceiveId);
			overlay(InputTea.class, args);
		}

		/**
		 * 展开换房、退房
		 */
		private void showChangedRoomUi(String pvReceiveId) {
			Bundle args = new Bundle();
			args.putString(C.system.OperatorType, mOperatorType);
			args.putString("ReceiveId", pvReceiveId);
			args.putString("RoomID", mRoomId);
			args.putString("ShowRoomID", mShowRoomId);
			overlay(ChangedRoomActivity.class, args);
		}


		/**
		 * 收费项目操作
		 */
		private void showConsumeOperationUi(ConsumeItem consumeItem) {
			Bundle args = new Bundle();
			args.putSerializable(C.intent.SerializableKey.Consume, consumeItem);
			overlay(ConsumeOperationActivity.class, args);
		}

		/**
		 * 赠送项目操作
		 */
		private void showTeaOperationUi(GratistConsumeItem gratistConsumeItem){
			Bundle args = new Bundle();
			args.putString("RoomID", mRoomId);
			args.putSerializable(C.intent.SerializableKey.GratistConsume,gratistConsumeItem);
			overlay(TeaOperationActivity.class, args);
		}  

		/**
		 * 展开按姓名派工UI
		 */
		private void showNamedWorkerUi(String pvReceiveId, ReceiveInfo receiveInfo) {
			Bundle args = new Bundle();
			args.putString(C.system.OperatorType, mOperatorType);
			args.putString("RoomID", mRoomId);
			args.putString("ShowRoomID", mShowRoomId);
			if(receiveInfo != null){
				args.putString("HandBrandId", receiveInfo.getHandbrandid());
				args.putString("ShowHandBrandId", receiveInfo.getShowhandbrandid());
			}
			args.putString("ClockType", C.system.ClockType_Named);
			args.putString("ReceiveId", pvReceiveId);
			overlay(NamedWorkerActivity.class, args);
		}


	}
