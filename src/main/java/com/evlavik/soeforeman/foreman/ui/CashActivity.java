/*
 * Lets the user add consumption items to a reception record and save them to the server. Tab
 * buttons pick one of four goods lists from CommonCache. Tapping a row adds an item to
 * mSelectComsumeList, which backs the selected-items list and is later sent as encrypted JSON. A
 * save goes through a confirm dialog and then saveCash, which may first send a hand-brand check
 * task. onTaskComplete resumes saveCash when that check passes, and when the server answers "ask"
 * it repeats the save with the dispatch check flag "1". The intent's operator type sets whether
 * the screen works by room or by hand brand, and so what the edit box holds.
 */
package com.evlavik.soeforeman.foreman.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.telvolix.base.BaseDialog;
import com.telvolix.base.BaseMessage;
import com.telvolix.util.AppLogger;
import com.telvolix.util.AppUtil;
import com.telvolix.util.extend.Encrypt;
import com.draretor.AlertMessageInfo;
import com.draretor.GoodsItem;
import com.draretor.SelectConsumeItem;
import com.evlavik.R;
import com.evlavik.soeforeman.auth.SoeBaseUi;
import com.evlavik.soeforeman.cache.CommonCache;
import com.evlavik.soeforeman.config.C;
import com.evlavik.soeforeman.foreman.list.SelectComsumeList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class CashActivity extends SoeBaseUi {
	// 对应indicator名称
	private static final int	INDICATOR_BIGGOODS	= 0;
	private static final int	INDICATOR_SMALLGOODS	= 1;
	private static final int	INDICATOR_FREETEA	= 2;
	private static final int	INDICATOR_CHARGETEA	= 3;

	private LinearLayout		mLltMain;
	private LinearLayout		mLltListView;

	private ListView			mListSelectgoods;
	private ListView			mListIsSaleGoods;

	private TextView			mtvRoomid;
	private TextView			mtvReceiveid;
	private EditText			mEdtRemank;
	private EditText			mEdtHandbrandId;
	private TextView			mtvHandBrandId;

	private String				mRoomId				= "";
	private String				mShowRoomId			= "";
	/**
	 * A null mShowHandBrandId tells saveCash that no hand brand has been checked yet, so the edit
	 * box is read and, if not empty, checked on the server first.
	 */
	private String				mHandBrandId		= null;
	private String				mShowHandBrandId	= null;
	/** The dispatch check flag of the save that waits for the hand brand check. */
	private String				mIsCheckDispatchWorker;
	/**
	 * Must arrive as an intent extra: onCreate calls equals on it without a null test.
	 */
	private String				mOperatorType		= "";
	/**
	 * Sent with every save and check, and compared with C.system.newReceive to pick which success
	 * toast to show.
	 */
	private String				mReceiveId;

	/**
	 * Holds the chosen items; its count gates the save dialog and its JSON is the payload of the
	 * save.
	 */
	private SelectComsumeList	mSelectComsumeList	= null;

	/**
	 * The three arrays are parallel and indexed by the INDICATOR_ constants: index 3 pairs the
	 * charge tea button with its tea_select and tea_normal drawables.
	 */
	private Integer []			mIndicatorImageButton;
	private Integer []			mIndicatorImageSelected;
	private Integer []			mIndicatorImageNormal;
	/**
	 * Starts at the big-goods index, so pressing that tab first changes nothing and the unfiltered
	 * list from initGoodsListView stays until another tab is chosen; rows tapped meanwhile are
	 * added as goods.
	 */
	private int					mCurIndicatorIndex;
	private PopupWindow			mPopupwindow;

	public CashActivity() {
		mIndicatorImageButton = new Integer [] { 
        R.id.soe_foreman_ui_cash_imgbtn_biggoods, 
		R.id.soe_foreman_ui_cash_imgbtn_smallgoods,
		R.id.soe_foreman_ui_cash_imgbtn_freetea,
		R.id.soe_foreman_ui_cash_imgbtn_chargetea };

		mIndicatorImageSelected = new Integer [] {
		R.drawable.soe_foreman_ui_cash_imgbtn_biggoods_select,
		R.drawable.soe_foreman_ui_cash_imgbtn_smallgoods_select, 
		R.drawable.soe_foreman_ui_cash_imgbtn_freetea_select,
		R.drawable.soe_foreman_ui_cash_imgbtn_tea_select };
		mIndicatorImageNormal = new Integer [] {
		R.drawable.soe_foreman_ui_cash_imgbtn_biggoods_normal,
		R.drawable.soe_foreman_ui_cash_imgbtn_smallgoods_normal, 
		R.drawable.soe_foreman_ui_cash_imgbtn_freetea_normal,
		R.drawable.soe_foreman_ui_cash_imgbtn_tea_normal };
		mCurIndicatorIndex = 0;
	}

	/**
	 * Tab buttons rebuild the list only when they change the tab. The two clock buttons open
	 * NamedWorkerActivity and close this screen. Save always starts with dispatch flag "0".
	 */
	View.OnClickListener	mOnClickListener	= new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												switch (v.getId()) {
												case R.id.soe_foreman_ui_cash_imgbtn_biggoods:
													if (mCurIndicatorIndex != INDICATOR_BIGGOODS) {
														changedIndicator(INDICATOR_BIGGOODS);
														changedGoodsListView(INDICATOR_BIGGOODS);
													}
													break;
												case R.id.soe_foreman_ui_cash_imgbtn_smallgoods:
													if (mCurIndicatorIndex != INDICATOR_SMALLGOODS) {
														changedIndicator(INDICATOR_SMALLGOODS);
														changedGoodsListView(INDICATOR_SMALLGOODS);
													}
													break;
												case R.id.soe_foreman_ui_cash_imgbtn_freetea:
													if (mCurIndicatorIndex != INDICATOR_FREETEA) {
														changedIndicator(INDICATOR_FREETEA);
														changedGoodsListView(INDICATOR_FREETEA);
													}
													break;
												case R.id.soe_foreman_ui_cash_imgbtn_chargetea:
													if (mCurIndicatorIndex != INDICATOR_CHARGETEA) {
														changedIndicator(INDICATOR_CHARGETEA);
														changedGoodsListView(INDICATOR_CHARGETEA);
													}
													break;
												case R.id.soe_foreman_ui_cash_btn_namedclock:
													// Passes the current room and hand-brand state on,
													// then finish removes this screen so going back does
													// not return to it.
													showNamedWorkerUi(mReceiveId, C.system.ClockType_Named);
													finish();
													break;
												case R.id.soe_foreman_ui_cash_btn_selectclock:
													showNamedWorkerUi(mReceiveId, C.system.ClockType_Selected);
													finish();
													break;
												case R.id.soe_foreman_ui_cash_btn_save:
													// The "0" flag is the first try; if the server
													// replies "ask", onTaskComplete saves again with
													// "1".
													showSaveCashDialog("是否确认保存？","0");
													break;
												case R.id.soe_foreman_ui_cash_btn_exit:
													finish();
													break;
												default:
													break;
												}
											}
										};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before any findViewById below, and the list views must exist
		// before initGoodsListView fills them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soe_foreman_ui_cash);
		// 取得操作类型及房号/手牌
		mOperatorType = getIntent().getStringExtra(C.system.OperatorType);
		// In hand-brand mode the room comes later from the edit box; in room mode the hand brand
		// comes later from the same box.
		if (mOperatorType.equals(C.system.OperatorType_HandBrand)) {
			mHandBrandId = getIntent().getStringExtra("HandBrandId");
			mShowHandBrandId = getIntent().getStringExtra("ShowHandBrandId");
		}
		else {
			mRoomId = getIntent().getStringExtra("RoomID");
			mShowRoomId = getIntent().getStringExtra("ShowRoomID");
		}
		mReceiveId = getIntent().getStringExtra("ReceiveId");
		// 初始化智能布局
		mLltMain = (LinearLayout) findViewById(R.id.soe_foreman_ui_cash_llt_main);
		mLltListView = (LinearLayout) findViewById(R.id.soe_foreman_ui_cash_llt_Listview);

		mListSelectgoods = (ListView) findViewById(R.id.soe_foreman_ui_cash_lst_consume);
		// 物品列表初始化
		mListIsSaleGoods = (ListView) findViewById(R.id.soe_foreman_ui_cash_lst_goods);
		// 初始化选择id列表
		mSelectComsumeList = new SelectComsumeList(app);
		// The adapter is attached before any row click can add items to it.
		mListSelectgoods.setAdapter(mSelectComsumeList);

		// 赋值房间号
		mtvRoomid = (TextView) findViewById(R.id.soe_foreman_ui_cash_tv_roomid);
		mtvRoomid.setText("房号:" + mShowRoomId);
		// 赋值接待单号
		mtvReceiveid = (TextView) findViewById(R.id.soe_foreman_ui_cash_tv_checkoutid);
		mtvReceiveid.setText("接待单:" + mReceiveId);

		// 备注初始化
		mEdtRemank = (EditText) findViewById(R.id.soe_foreman_ui_cash_edt_remark);
		//手牌输入初始化
		mEdtHandbrandId = (EditText) findViewById(R.id.soe_foreman_ui_cash_edt_handbrandid);
		mtvHandBrandId = (TextView) findViewById(R.id.soe_foreman_ui_cash_tv_handbrandid);

		// In hand-brand mode the room label shows the brand and the box caption turns to room, so
		// saveCash treats the box as a room number. In room mode the brand fields are null, so
		// saveCash treats the box as a brand to check.
		if (mOperatorType.equals(C.system.OperatorType_HandBrand)) {
			mtvRoomid.setText("手牌:" + mShowHandBrandId);
			mtvHandBrandId.setText("房间:");
		}
		else {
			mHandBrandId = null;
			mShowHandBrandId = null;
		}
		
		View btnclock = findViewById(R.id.soe_foreman_ui_cash_btn_namedclock);
		btnclock.setOnClickListener(mOnClickListener);
		btnclock = findViewById(R.id.soe_foreman_ui_cash_btn_selectclock);
		btnclock.setOnClickListener(mOnClickListener);

		btnclock = findViewById(R.id.soe_foreman_ui_cash_btn_save);
		btnclock.setOnClickListener(mOnClickListener);

		btnclock = findViewById(R.id.soe_foreman_ui_cash_btn_exit);
		btnclock.setOnClickListener(mOnClickListener);

		// 页签被点击
		int imageCount = mIndicatorImageButton.length;
		// Each tab button shares mOnClickListener, which tells them apart by view id.
		for (int i = 0; i < imageCount; i++) {
			View imgbtn = findViewById(mIndicatorImageButton[i]);
			imgbtn.setOnClickListener(mOnClickListener);
		}

		// 初始化界面
		initView();


		initGoodsListView();

	}

	/**
	 * Stretches the main layout to the full screen size in pixels by changing its LayoutParams
	 * object in place.
	 */
	private void initView() {

		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();

		// 智能布局
		ViewGroup.LayoutParams lpMain = mLltMain.getLayoutParams();
		ViewGroup.LayoutParams lpLstmenuandlist = mLltListView.getLayoutParams();

		lpMain.width = dm.widthPixels;
		lpMain.height = dm.heightPixels;
	}

	/**
	 * 初始化在售商品列表
	 */
	private void initGoodsListView() {
		// Lists every on-sale item with no filter. GoodsId is bound to the id column here, while
		// changedGoodsListView shows ShowId. Both keep GoodsId in the row map for the click
		// listener to read.
		if (CommonCache.cacheList.isSaleGoodsList != null) {
			int listSize = CommonCache.cacheList.isSaleGoodsList.size();

			ArrayList<HashMap<String, Object>> teaItem = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < listSize; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("GoodsId", CommonCache.cacheList.isSaleGoodsList.get(i).getId());
				map.put("GoodsName", CommonCache.cacheList.isSaleGoodsList.get(i).getName());
				map.put("GoodsPrice", CommonCache.cacheList.isSaleGoodsList.get(i).getPrice());
				teaItem.add(map);
			}

			SimpleAdapter saImageItems = new SimpleAdapter(this, teaItem, R.layout.soe_foreman_item_goods_text, new String[] { "GoodsId", "GoodsName",
					"GoodsPrice" }, new int [] { R.id.soe_foreman_item_goodstext_id, R.id.soe_foreman_item_goodstext_name, R.id.soe_foreman_item_goodstext_price });
			mListIsSaleGoods.setAdapter(saImageItems);
			mListIsSaleGoods.setOnItemClickListener(new IsSaleGoodsClickListener());
		}
	}

	/**
	 * 指示器图片改变时
	 * 
	 * @param pvPos
	 */
	private void changedIndicator(int pvPos) {
		// Only indices 0 to 3 match the four button arrays; any other value is ignored and the
		// current tab stays.
		if (pvPos >= 0 && pvPos < 4) {
			ImageButton imgbtn;
			for (int i = 0; i < 4; i++) {
				imgbtn = (ImageButton) findViewById(mIndicatorImageButton[i]);

				if (i == pvPos) {
					imgbtn.setImageResource(mIndicatorImageSelected[i]);
				}
				else {
					imgbtn.setImageResource(mIndicatorImageNormal[i]);
				}
			}

			mCurIndicatorIndex = pvPos;
		}
	}

	/**
	 * 列表改变时
	 * 
	 * @param pvPos
	 */
	private void changedGoodsListView(int pvPos) {
		// Builds the list for a tab. Big and small goods are filtered from isSaleGoodsList by
		// issmall "0" or "1", and the tea tabs use their cached lists as they are. If no item
		// matches, or a tea list is null, goodsItemList stays null and the old adapter keeps
		// showing.
		int listSize;
		ArrayList<GoodsItem> goodsItemList= null;
		
		switch (pvPos) {
		case INDICATOR_BIGGOODS:
			listSize = CommonCache.cacheList.isSaleGoodsList.size();
			for (int i = 0; i < listSize; i++) {
				if (CommonCache.cacheList.isSaleGoodsList.get(i).getIssmall().equals("0")) {
					if(goodsItemList==null) goodsItemList = new ArrayList<GoodsItem>(0);
					goodsItemList.add(CommonCache.cacheList.isSaleGoodsList.get(i));
				}
			}
			break;
		case INDICATOR_SMALLGOODS:
			listSize = CommonCache.cacheList.isSaleGoodsList.size();
			for (int i = 0; i < listSize; i++) {
				if (CommonCache.cacheList.isSaleGoodsList.get(i).getIssmall().equals("1")) {
					if(goodsItemList==null) goodsItemList = new ArrayList<GoodsItem>(0);
					goodsItemList.add(CommonCache.cacheList.isSaleGoodsList.get(i));
				}
			}
			break;
		case INDICATOR_FREETEA:
			goodsItemList=CommonCache.cacheList.freeTeaList;
			break;
		case INDICATOR_CHARGETEA:
			goodsItemList=CommonCache.cacheList.chargeTeaList;
			break;
		default:
			break;
		}
		
		if (goodsItemList != null) {
			listSize = goodsItemList.size();

			ArrayList<HashMap<String, Object>> teaItem = new ArrayList<HashMap<String, Object>>();
			for (int i = 0; i < listSize; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("GoodsId", goodsItemList.get(i).getId());
				map.put("GoodsName", goodsItemList.get(i).getName());
				// Free tea rows get no GoodsPrice key, so SimpleAdapter leaves the price cell
				// empty.
				if(pvPos!=INDICATOR_FREETEA)
					map.put("GoodsPrice", goodsItemList.get(i).getPrice());
				
				// ShowId fills the visible id column, while GoodsId stays in the map for
				// IsSaleGoodsClickListener.
				map.put("ShowId", goodsItemList.get(i).getShowid());

				teaItem.add(map);
			}

			SimpleAdapter saImageItems = new SimpleAdapter(this, teaItem, R.layout.soe_foreman_item_goods_text, new String[] { "ShowId", "GoodsName",
					"GoodsPrice" }, new int [] { R.id.soe_foreman_item_goodstext_id, R.id.soe_foreman_item_goodstext_name, R.id.soe_foreman_item_goodstext_price });
			mListIsSaleGoods.setAdapter(saImageItems);
			mListIsSaleGoods.setOnItemClickListener(new IsSaleGoodsClickListener());
		}

	}

	/**
	 * Stores the flag so a save that must wait for the brand check can resume with it.
	 */
	private void saveCash(String pvIsCheckDispatchWorker) {
		mIsCheckDispatchWorker = pvIsCheckDispatchWorker;
		// Room mode before any check. An empty box saves with an empty brand and leaves
		// mShowHandBrandId as "", so later saves take the else branch. A filled box is checked
		// first. Example: " 88 " is trimmed to "88" and checked; on success onTaskComplete keeps
		// the server's id and calls this again, and "88" now equals mShowHandBrandId, so the save
		// is sent.
		if (mShowHandBrandId == null) {
			mShowHandBrandId = mEdtHandbrandId.getText().toString().trim();
			mHandBrandId = mEdtHandbrandId.getText().toString().trim();
			if(mShowHandBrandId.equals(""))
				doTaskSaveCash(pvIsCheckDispatchWorker);
			else
				doTaskCheckHandBrandId();
		}
		else {
			// Hand-brand mode: the box holds a show room id. An empty box saves with no room. An
			// unknown room clears the box and stops without sending.
			if (mOperatorType.equals(C.system.OperatorType_HandBrand)) {
				mShowRoomId = mEdtHandbrandId.getText().toString().trim();
	
				mRoomId=getRoomId(mShowRoomId);
				if(mRoomId.equals("")&&!mShowRoomId.equals("")){
					toast("请输入正确的房间号");
					mEdtHandbrandId.setText("");
					mEdtHandbrandId.requestFocus();
					mShowRoomId = "";
					return;
				}
				doTaskSaveCash(pvIsCheckDispatchWorker);
			}
			else {
				// Room mode with a checked brand: an unchanged box saves at once, and a changed
				// one is checked again.
				String handBrandId = mEdtHandbrandId.getText().toString().trim();
				if (handBrandId.equals(mShowHandBrandId))
					doTaskSaveCash(pvIsCheckDispatchWorker);
				else
					doTaskCheckHandBrandId();
			}
		}
	}
	
	/**
	 * Finds the room id by a linear search of roomInfoList on the show room id. It returns "" when
	 * the cache is null or nothing matches, and returns the first match if several share a show
	 * id.
	 */
	private String getRoomId(String showRoomId){
		if (CommonCache.cacheList.roomInfoList != null) {
			ArrayList<HashMap<String, Object>> headshipListItem = new ArrayList<HashMap<String, Object>>();

			int listSize = CommonCache.cacheList.roomInfoList.size();
			for (int i = 0; i < listSize; i++) {
				if(showRoomId.equals(CommonCache.cacheList.roomInfoList.get(i).getShowroomid())){
					return CommonCache.cacheList.roomInfoList.get(i).getRoomid();
				}
			}
		}
		return "";
	}

	private void showSaveCashDialog(String message, final String pvIsCheckDispatchWorke) {
		// An empty selection never reaches the server and only shows a toast. The negative button
		// closes the screen, dropping the selection.
		if(mSelectComsumeList.getCount()>0){
			BaseDialog dialogFragment = BaseDialog.newInstance("提示", message, new BaseDialog.DialogClickListener() {

				@Override
				public void doPositiveClick() {
					saveCash(pvIsCheckDispatchWorke);
				}

				@Override
				public void doNegativeClick() {
					finish();
				}

			});
	
			dialogFragment.show(getSupportFragmentManager(), "dialog");
		}else
			toast("请先添加项目再保存");
	}

	/**
	 * Forwards the current state under the same extra keys onCreate reads. The hand brand is added
	 * only when set, so in room mode before any check those extras are left out.
	 */
	private void showNamedWorkerUi(String receiveId, String ClockType) {
		Bundle args = new Bundle();
		args.putString(C.system.OperatorType, mOperatorType);
		args.putString("RoomID", mRoomId);
		args.putString("ShowRoomID", mShowRoomId);
		if (mHandBrandId != null) {
			args.putString("HandBrandId", mHandBrandId);
			args.putString("ShowHandBrandId", mShowHandBrandId);
		}
		args.putString("ClockType", ClockType);
		args.putString("ReceiveId", receiveId);
		overlay(NamedWorkerActivity.class, args);
	}

	// tasks

	/********************************************************************************
	 * task saveCash @function 保存接待单
	 ********************************************************************************/
	protected void doTaskSaveCash(String pvIsCheckDispatchWorker) {
		try {
			// The request head is built from the cached server settings. Any exception is only
			// printed and no request is sent.
			LinkedHashMap<String, String> urlParams = AppUtil.getTaskArgsHead(CommonCache.server.Host, CommonCache.server.Port, CommonCache.server.Username, CommonCache.server.Password );
			
			urlParams.put("pvRoomId", mRoomId);
			urlParams.put("pvHandBrandId", mHandBrandId);
			urlParams.put("pvReceiveId", mReceiveId);
			// The selected items go as encrypted JSON. The reply comes to onTaskComplete under
			// C.task.saveCash.
			urlParams.put("pvMsgData", Encrypt.encrypt(mSelectComsumeList.GetJsonString()));
			urlParams.put("pvUserId", customerinfo.getCustomer_username());
			urlParams.put("pvRemank", mEdtRemank.getText().toString().trim());
			// "0" on the first try, "1" after the user accepts the server's "ask" prompt.
			urlParams.put("pvIsCheckDispatchWorker", pvIsCheckDispatchWorker);

			doTaskAsync(C.task.saveCash, C.api.base + C.api.saveCash, urlParams);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/********************************************************************************
	 * task checkHandBrandId @function 校验手牌
	 ********************************************************************************/
	protected void doTaskCheckHandBrandId() {
		// Sends the box text, not mHandBrandId. On success the server's answer replaces
		// mHandBrandId in onTaskComplete.
		try {
			LinkedHashMap<String, String> urlParams = AppUtil.getTaskArgsHead(CommonCache.server.Host, CommonCache.server.Port, CommonCache.server.Username, CommonCache.server.Password );
			
			urlParams.put("pvHandBrandId", mEdtHandbrandId.getText().toString().trim());
			urlParams.put("pvReceiveId", mReceiveId);

			doTaskAsync(C.task.checkHandBrandId, C.api.base + C.api.checkHandBrandId, urlParams);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 覆盖方法：异步任务完成时
	@Override
	public void onTaskComplete(int taskId, BaseMessage message) {
		// An outer "success" means the request went through. The AlertMessageInfo msgvalue then
		// picks the outcome.
		super.onTaskComplete(taskId, message);
		switch (taskId) {
		case C.task.saveCash:
			if (message.getMessage().equals("success")) {
				try {
					AlertMessageInfo alertMessageInfo = (AlertMessageInfo) message.getResult("AlertMessageInfo");
					// "ask" shows the server's text. Accepting runs saveCash with "1", so the
					// brand and room steps run again before the save. Declining leaves the screen
					// as it is.
					if (alertMessageInfo.getMsgvalue().equals("ask")) {
						BaseDialog dialogFragment = BaseDialog.newInstance("提示", alertMessageInfo.getContenttext(), new BaseDialog.DialogClickListener() {

							@Override
							public void doPositiveClick() {
								saveCash("1");
							}

							@Override
							public void doNegativeClick() {
							}

						});
						dialogFragment.show(getSupportFragmentManager(), "dialog");
					} else if (alertMessageInfo.getMsgvalue().equals("success")) {
						// Other screens get a refresh broadcast before this one closes. The toast
						// tells a new record apart from added items.
						sendBroadcast(C.intent.action.REFRESH);
						if(mReceiveId.equals(C.system.newReceive))
							toast("开单成功");
						else
							toast("加项目成功");
						
						finish();
					} else {
						toast(alertMessageInfo.getContenttext());
					}
				} catch (Exception e) {
					// A missing or wrongly typed result is only logged and the user sees no
					// message.
					AppLogger.e("SoeForeman-saveCash", e.toString());
				}

			} else
				toast(message.getMessage().toString());

			break;
		case C.task.checkHandBrandId:
			if (message.getMessage().equals("success")) {
				try {
					AlertMessageInfo alertMessageInfo = (AlertMessageInfo) message.getResult("AlertMessageInfo");
					if (alertMessageInfo.getMsgvalue().equals("success")) {
						// The server's content text becomes the brand id sent with the save. The
						// box text becomes mShowHandBrandId, so the resumed saveCash sees them
						// match and saves with the stored flag.
						mHandBrandId = alertMessageInfo.getContenttext();
						mShowHandBrandId = mEdtHandbrandId.getText().toString().trim();
						saveCash(mIsCheckDispatchWorker);
					} else {
						// A refused brand is not kept, so the next save checks it again.
						mShowHandBrandId = null;
						toast(alertMessageInfo.getContenttext());
					}
				} catch (Exception e) {
					AppLogger.e("SoeForeman-checkHandBrandId", e.toString());
				}

			} else {
				// A failed request also drops the brand, so the next save checks it again.
				mShowHandBrandId = null;
				toast(message.getMessage().toString());
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 显示或关闭职位选择弹出窗口
	 * 
	 * @param anchor
	 */
	public void initGoodsType1PopupWindowView(View anchor) {

		// Works as a toggle. A showing popup is dismissed but not nulled, so the next call sees it
		// hidden and builds a new one.
		if (mPopupwindow != null && mPopupwindow.isShowing()) {
			mPopupwindow.dismiss();
			return;
		} else {

			// 获取自定义布局文件
			View customView = View.inflate(this, R.layout.soe_foreman_pop_list, null);

			ListView lstHeadShip = (ListView) customView.findViewById(R.id.lstPopwindow);
			if (CommonCache.cacheList.headshipList != null) {
				int headshipListSize = CommonCache.cacheList.headshipList.size();

				ArrayList<HashMap<String, Object>> headshipListItem = new ArrayList<HashMap<String, Object>>();
				HashMap<String, Object> mapAll = new HashMap<String, Object>();
				// Row 0 is the "all" entry, so list position i matches headshipList index i - 1.
				mapAll.put("HeadShipName", "全部");
				headshipListItem.add(mapAll);
				for (int i = 0; i < headshipListSize; i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("HeadShipName", CommonCache.cacheList.headshipList.get(i).getName());
					headshipListItem.add(map);
				}
				SimpleAdapter saImageItems = new SimpleAdapter(getContext(), headshipListItem, R.layout.soe_foreman_item_pop_list, new String[] { "HeadShipName" },
						new int [] { R.id.soe_foreman_item_poplist_value });
				lstHeadShip.setAdapter(saImageItems);
				lstHeadShip.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
						// Only logs the chosen name, then closes the popup and clears the field so
						// the next call builds a fresh one.
						HashMap<String, Object> item = (HashMap<String, Object>) adapterView.getItemAtPosition(i);
						AppLogger.i("d", item.get("HeadShipName").toString());
						mPopupwindow.dismiss();
						mPopupwindow = null;
					}
				});
			}

			float scale = this.getResources().getDisplayMetrics().density;
			// Turns dp into pixels, rounded by adding 0.5. At density 2.0 the size is 150 * 2 +
			// 0.5 = 300 by 280 * 2 + 0.5 = 560 pixels.
			int popupwindowWidth = (int) (150 * scale + 0.5f);
			int popupwindowHeight = (int) (280 * scale + 0.5f);
			// 创建PopupWindow对象，其中：
			// 第一个参数是用于PopupWindow中的View，第二个参数是PopupWindow的宽度，
			// 第三个参数是PopupWindow的高度
			mPopupwindow = new PopupWindow(customView, popupwindowWidth, popupwindowHeight);

			mPopupwindow.showAsDropDown(anchor, 0, 0);
			// 重点，如果不设置，下面的setOutsideTouchable(true);就不会起作用。
			mPopupwindow.setFocusable(true);
			mPopupwindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupwindow.setOutsideTouchable(true);
			// 点击popupWindow外屏幕其它地方消失
			mPopupwindow.setTouchInterceptor(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					// With outside touch turned on, a tap outside arrives as ACTION_OUTSIDE; it is
					// consumed and the popup closed. Other touches go to the popup as usual.
					if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						mPopupwindow.dismiss(); // 让窗口消失
						mPopupwindow = null;
						return true;
					}
					return false; // 不响应点击事件
				}
			});

		}

	}
	
	/**
	 * Adds a tapped row to the selected list. The item type comes from the current tab, not from
	 * the list the row came from.
	 */
	class IsSaleGoodsClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			HashMap<String, Object> item = (HashMap<String, Object>) arg0.getItemAtPosition(arg2);

			SelectConsumeItem Consumeitem = new SelectConsumeItem();
			// An item whose GoodsId is already selected is not added again, so a second tap
			// changes nothing.
			if (!mSelectComsumeList.searchId(item.get("GoodsId").toString())) {

				// Goods start with female amount 1 and the other amounts 0. Tea items start with a
				// total amount of 1.
				if (mCurIndicatorIndex == INDICATOR_BIGGOODS || mCurIndicatorIndex == INDICATOR_SMALLGOODS) {
					Consumeitem.setGoodsid(item.get("GoodsId").toString());
					Consumeitem.setGoodsname(item.get("GoodsName").toString());
					Consumeitem.setFemaleamount("1");
					Consumeitem.setMaleamount("0");
					Consumeitem.setOtheramount("0");
					Consumeitem.setConsumetype(SelectConsumeItem.CONSUMETYPE_GOODS);
				} else if (mCurIndicatorIndex == INDICATOR_FREETEA) {
					Consumeitem.setGoodsid(item.get("GoodsId").toString());
					Consumeitem.setGoodsname(item.get("GoodsName").toString());
					Consumeitem.setTotalamount("1");
					Consumeitem.setConsumetype(SelectConsumeItem.CONSUMETYPE_FREETEA);
				} else {
					Consumeitem.setGoodsid(item.get("GoodsId").toString());
					Consumeitem.setGoodsname(item.get("GoodsName").toString());
					Consumeitem.setTotalamount("1");
					Consumeitem.setConsumetype(SelectConsumeItem.CONSUMETYPE_CHARGETEA);
				}

				mSelectComsumeList.addConsume(Consumeitem);
			}
			
			// Runs on every tap, including duplicates, so the selected list redraws.
			mSelectComsumeList.notifyDataSetChanged();
		}

	}
}
