/*
 * Lets the user pick free and charged tea items for a room or a hand brand and submit them against
 * a reception record. onCreate reads the operator type and IDs from the intent and builds the
 * selected list and the two catalogue lists from CommonCache. It then asks the server for
 * reception records; the reply in onTaskComplete sets mReceiveInfoList and the label. A tap adds a
 * catalogue item with amount 1 unless its ID is already selected, while a long press opens
 * TeaSelectActivity. Save sends the selection as encrypted JSON and, on success, broadcasts a
 * refresh and closes.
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.telvolix.base.BaseMessage;
import com.telvolix.util.AppLogger;
import com.telvolix.util.AppUtil;
import com.telvolix.util.extend.Encrypt;
import com.draretor.AlertMessageInfo;
import com.draretor.ReceiveInfo;
import com.draretor.SelectTeaItem;
import com.evlavik.R;
import com.evlavik.soeforeman.auth.SoeBaseUi;
import com.evlavik.soeforeman.cache.CommonCache;
import com.evlavik.soeforeman.config.C;
import com.evlavik.soeforeman.foreman.list.SelectTeaList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 文件名: InputTea.java
 * 功  能: 输入茶类
 */
public class InputTea extends SoeBaseUi {

	// 布局文件
	private LinearLayout mLltMain;
	private LinearLayout mLltListView;

	// 列表视图
	private ListView mListSelectTea; //所选茶水
	private ListView mListFreeTea;   //免费茶水
	private ListView mListChargeTea; //收费茶水

	// 适配器
	private SelectTeaList mSelectTeaList = null; //点选茶品列表

	/**
	 * Reception records from the last getReceiveInfo reply; null after an empty or failed reply.
	 */
	private ArrayList<ReceiveInfo> mReceiveInfoList = null;

	private TextView mtvReceiveid;
	private TextView mtvRoomid;

	private String mReceiveId = null;
	private String mOperatorType = "";
	/**
	 * Empty defaults; only the pair that matches the operator type is overwritten from the intent.
	 */
	private String mHandBrandId = "";
	private String mShowHandBrandId = "";
	private String mRoomId = "";
	private String mShowRoomId = "";

	/**
	 * 函数名称 : onCreate
	 * 函数功能 : 类初始化
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 加载布局文件
		setContentView(R.layout.soe_foreman_ui_tea);

		// OperatorType decides the mode: hand-brand mode reads HandBrandId and ShowHandBrandId,
		// and any other value reads RoomID and ShowRoomID. The extra must be present, since equals
		// is called on it.
		mOperatorType = this.getIntent().getStringExtra(C.system.OperatorType); // 任务类型
		if (mOperatorType.equals(C.system.OperatorType_HandBrand)) {
			mHandBrandId = this.getIntent().getStringExtra("HandBrandId");
			mShowHandBrandId = this.getIntent().getStringExtra("ShowHandBrandId");
		} else {
			mRoomId = this.getIntent().getStringExtra("RoomID");
			mShowRoomId = this.getIntent().getStringExtra("ShowRoomID");
		}
		// Reception ID from the intent; a pick in selectReceive replaces it, and doTaskSaveCash
		// sends whatever value it holds.
		mReceiveId = this.getIntent().getStringExtra("ReceiveId");

		//两个主要的布局文件
		mLltMain = (LinearLayout) findViewById(R.id.soe_foreman_tea_llt_main);
		mLltListView = (LinearLayout) findViewById(R.id.soe_foreman_tea_llt_listview);

		//取得所有的列表视图
		mListSelectTea  = (ListView) findViewById(R.id.soe_foreman_tea_lst_selectTea); //所选的列表
		mListFreeTea    = (ListView) findViewById(R.id.soe_foreman_tea_lst_freeTea);   //免费列表
		mListChargeTea  = (ListView) findViewById(R.id.soe_foreman_tea_lst_chargeTea); //收费列表

		//创建点选茶水列表
		mSelectTeaList = new SelectTeaList(app);
		// mSelectTeaList holds what will be saved; taps and the broadcast both add to it.
		mListSelectTea.setAdapter(mSelectTeaList);

		//两个标题
		mtvRoomid = (TextView) findViewById(R.id.soe_foreman_tea_tv_roomid);
		mtvRoomid.setText("房号:" + mShowRoomId);
		mtvReceiveid = (TextView) findViewById(R.id.soe_foreman_tea_tv_receiveid);
		mtvReceiveid.setText("接待单:" + mReceiveId);
		// In hand-brand mode the first label shows the hand brand instead, overwriting the room
		// text set just above.
		if (mOperatorType.equals(C.system.OperatorType_HandBrand)) {
			mtvRoomid.setText("手牌:" + mShowHandBrandId);
		}

		//两个按钮
		findViewById(R.id.soe_foreman_tea_btn_save).setOnClickListener(mOnClickListener);
		findViewById(R.id.soe_foreman_tea_btn_exit).setOnClickListener(mOnClickListener);

		// Tapping the reception label opens the reception chooser.
		findViewById(R.id.soe_foreman_tea_tv_receiveid).setOnClickListener(mOnClickListener);

		//初始化界面
		this.initView();

		this.initTeaListView();

		//初始化数据
		this.initData();

		//注册广播函数
		String[] actions = new String[]{C.intent.action.UPDATEINPUTTEA};
		// Registering UPDATEINPUTTEA lets onBroadcastComplete receive SelectTeaItem extras sent
		// with that action.
		this.registerBroadcast(actions);
	}

	@Override
	public void onBroadcastComplete(Context context, Intent intent) {
		if (intent.getAction().equals(C.intent.action.UPDATEINPUTTEA)) {

			// Items from this broadcast are added without the duplicate check that the tap
			// listeners apply.
			SelectTeaItem selectTeaItem = (SelectTeaItem) intent.getSerializableExtra(
					C.intent.SerializableKey.SelectTeaItem);

			//更新列表
			this.addListView(selectTeaItem);
		}
	}

	/**
	 * 函数名称 : initData
	 * 函数功能 : 初始化数据
	 */
	private void initData() {
		doTaskReceiveInfo();
	}

	/**
	 * More than one record shows 全部 (all), and exactly one shows its ID_handbrand string. Null
	 * shows C.system.newReceive, while an empty list leaves the label unchanged.
	 */
	private void initReceive(ArrayList<ReceiveInfo> pvList) {
		if (pvList != null) {
			int listCount = pvList.size();
			if (listCount > 1) {
				mtvReceiveid.setText("接待单:全部");
			} else if (listCount == 1) {
				String msgReceive = getReceiveStr(pvList.get(0));
				mtvReceiveid.setText("接待单:" + msgReceive);
			}
		} else {
			mtvReceiveid.setText("接待单:" + C.system.newReceive);
		}
	}

	/**
	 * Builds the ID_handbrand string for labels and the chooser; an ID R01 with an empty hand
	 * brand gives R01_空.
	 */
	private String getReceiveStr(ReceiveInfo receiveInfo) {
		String receiveId = receiveInfo.getId();
		String handnrandid = receiveInfo.getShowhandbrandid();
		if ("".equals(handnrandid)) {
			handnrandid = "空";
		}
		return receiveId + "_" + handnrandid;
	}

	//打开其它的接待单
	private void selectReceive(ArrayList<ReceiveInfo> pvList) {
		if (pvList != null) {

			int listCount = pvList.size();
			// The chooser opens only when there is more than one record; with one or none the tap
			// does nothing.
			if (listCount > 1) {
				String[] receiveList = new String[listCount];
				for (int i = 0; i < listCount; i++) {
					String msgReceive = getReceiveStr(pvList.get(i));
					receiveList[i] = msgReceive;
				}

				new AlertDialog.Builder(InputTea.this).setTitle("请选择接待单号")
						.setSingleChoiceItems(receiveList, -1, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface, int i) {
								// Index i follows pvList, which is mReceiveInfoList when called
								// from the click listener. The pick sets mReceiveId for the next
								// save.
								String msgReceive = getReceiveStr(mReceiveInfoList.get(i));
								mReceiveId = mReceiveInfoList.get(i).getId();
								mtvReceiveid.setText("接待单:" + msgReceive);

								// Closes the dialog right after the first pick, so no confirm
								// button is needed.
								dialogInterface.cancel();
							}
						}).show();
			}
		}
	}

	/**
	 * 函数名称 : initView
	 * 函数功能 : 初始化界面
	 */
	private void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		//取得第一布局文件对象
		android.view.ViewGroup.LayoutParams lpMain = mLltMain.getLayoutParams();
		android.view.ViewGroup.LayoutParams lpListView = mLltListView.getLayoutParams();

		// Stretches the main layout to the full screen size in pixels.
		lpMain.width = screenWidth;
		lpMain.height = screenHeight;
	}

	private void initTeaListView() {
		// Each catalogue list is built only if its cache list is not null. Rows are maps keyed
		// TeaId, TeaName, TeaPrice and ShowId, and the click listeners read these keys back.
		if (CommonCache.cacheList.freeTeaList != null) {
			int listSize = CommonCache.cacheList.freeTeaList.size();
			ArrayList<HashMap<String, Object>> teaItem = new ArrayList<HashMap<String, Object>>();

			for (int i = 0; i < listSize; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("TeaId", CommonCache.cacheList.freeTeaList.get(i).getId());
				map.put("TeaName", CommonCache.cacheList.freeTeaList.get(i).getName());
				// Free teas carry an empty price, and their rows show only ShowId and name.
				map.put("TeaPrice", "");
				map.put("ShowId", CommonCache.cacheList.freeTeaList.get(i).getShowid());
				teaItem.add(map);
			}

			SimpleAdapter saImageItems = new SimpleAdapter(
					this,
					teaItem,
					R.layout.soe_foreman_item_goods_text,
					new String[]{"ShowId", "TeaName"},
					new int[]{R.id.soe_foreman_item_goodstext_id, R.id.soe_foreman_item_goodstext_name});
			mListFreeTea.setAdapter(saImageItems);
			mListFreeTea.setOnItemClickListener(new FreeTeaClickListener());
		}

		if (CommonCache.cacheList.chargeTeaList != null) {
			int chargelistSize = CommonCache.cacheList.chargeTeaList.size();
			ArrayList<HashMap<String, Object>> chargeTeaItem = new ArrayList<HashMap<String, Object>>();

			for (int i = 0; i < chargelistSize; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("TeaId", CommonCache.cacheList.chargeTeaList.get(i).getId());
				map.put("TeaName", CommonCache.cacheList.chargeTeaList.get(i).getName());
				map.put("TeaPrice", CommonCache.cacheList.chargeTeaList.get(i).getPrice());
				map.put("ShowId", CommonCache.cacheList.chargeTeaList.get(i).getShowid());
				chargeTeaItem.add(map);
			}

			SimpleAdapter saImageItems = new SimpleAdapter(
					this,
					chargeTeaItem,
					R.layout.soe_foreman_item_goods_text,
					new String[]{"ShowId", "TeaName", "TeaPrice"},
					new int[]{R.id.soe_foreman_item_goodstext_id, R.id.soe_foreman_item_goodstext_name,
							R.id.soe_foreman_item_goodstext_price});
			mListChargeTea.setAdapter(saImageItems);
			mListChargeTea.setOnItemClickListener(new ChargeTeaClickListener());
		}
		// Long-press listeners are set even when a cache list is null; the argument becomes the
		// item's charge flag (免 free, 收 charged).
		mListFreeTea.setOnItemLongClickListener(new TeaStyleClickListener("免"));
		mListChargeTea.setOnItemLongClickListener(new TeaStyleClickListener("收"));
	}

	//更新列表
	private void addListView(SelectTeaItem item) {

		// notifyDataSetChanged after Add makes the selected ListView redraw with the new row.
		mSelectTeaList.Add(item);
		mSelectTeaList.notifyDataSetChanged();
	}

	//显示茶品的选择界面
	private void showTeaSelectUi(SelectTeaItem selectTeaItem) {

		Bundle args = new Bundle();
		args.putSerializable(C.intent.SerializableKey.SelectTeaItem, selectTeaItem);
		// overlay opens TeaSelectActivity with the item in a Bundle under the SelectTeaItem key.
		this.overlay(TeaSelectActivity.class, args);
	}

	/**
	 * 处理用户的事件处理
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.soe_foreman_tea_btn_save:
				// An empty selection is not sent, and no message is shown.
				if (mSelectTeaList.getCount() > 0) {
					doTaskSaveCash(); //点茶水
				}
				break;
			case R.id.soe_foreman_tea_btn_exit:
				finish();
				break;
			case R.id.soe_foreman_tea_tv_receiveid:
				selectReceive(mReceiveInfoList);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 处理点击收费茶水之后的事件
	 */
	class ChargeTeaClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);

			SelectTeaItem selectTeaItem = new SelectTeaItem();
			// A TeaId already in the selection is not added again, so repeated taps keep a single
			// row with amount 1.
			if (!mSelectTeaList.SecrhId(item.get("TeaId").toString())) {
				selectTeaItem.setId(item.get("TeaId").toString());
				selectTeaItem.setName(item.get("TeaName").toString());
				selectTeaItem.setShowgoodsid(item.get("ShowId").toString());
				selectTeaItem.setIscharge("收");
				selectTeaItem.setAmount("1");

				//更新列表
				addListView(selectTeaItem);
			}

			mSelectTeaList.notifyDataSetChanged();
		}
	}

	/**
	 * 长按茶水时先选择做法和数量，选好后由广播加入所选列表
	 */
	class TeaStyleClickListener implements AdapterView.OnItemLongClickListener {
		private final String mIscharge;

		TeaStyleClickListener(String ischarge) {
			mIscharge = ischarge;
		}

		/**
		 * Builds the same item as a tap, but hands it to the selection screen instead of the list.
		 * It returns true, so the long press is consumed and no click follows.
		 */
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);
			SelectTeaItem selectTeaItem = new SelectTeaItem();
			selectTeaItem.setId(item.get("TeaId").toString());
			selectTeaItem.setName(item.get("TeaName").toString());
			selectTeaItem.setShowgoodsid(item.get("ShowId").toString());
			selectTeaItem.setIscharge(mIscharge);
			selectTeaItem.setAmount("1");
			showTeaSelectUi(selectTeaItem);
			return true;
		}
	}

	/**
	 * 处理点击免费茶水之后的事件
	 */
	class FreeTeaClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);

			SelectTeaItem selectTeaItem = new SelectTeaItem();
			if (!mSelectTeaList.SecrhId(item.get("TeaId").toString())) {
				selectTeaItem.setId(item.get("TeaId").toString());
				selectTeaItem.setName(item.get("TeaName").toString());
				selectTeaItem.setShowgoodsid(item.get("ShowId").toString());
				selectTeaItem.setIscharge("免");
				selectTeaItem.setAmount("1");

				//更新列表
				addListView(selectTeaItem);
			}

			mSelectTeaList.notifyDataSetChanged();
		}
	}

	/**
	 * 执行任务
	 */
	protected void doTaskSaveCash() {
		// Any exception while building or sending is only printed, so the screen stays open with
		// no message.
		try {
			// getTaskArgsHead supplies the connection arguments from CommonCache.server; the
			// LinkedHashMap keeps the keys below in insertion order after them.
			LinkedHashMap<String, String> urlParams = AppUtil.getTaskArgsHead(
					CommonCache.server.Host,
					CommonCache.server.Port,
					CommonCache.server.Username,
					CommonCache.server.Password);

			// Room and hand brand IDs are both sent; the one the mode does not use keeps its empty
			// default.
			urlParams.put("pvRoomId", mRoomId);
			urlParams.put("pvHandBrandId", mHandBrandId);
			urlParams.put("pvReceiveId", mReceiveId);
			// The selection is sent as its JSON string, passed through Encrypt.encrypt.
			urlParams.put("pvMsgData", Encrypt.encrypt(mSelectTeaList.GetJsonString()));
			urlParams.put("pvUserId", customerinfo.getCustomer_username());
			urlParams.put("pvRemank", "");
			urlParams.put("pvIsCheckDispatchWorker", "0");

			doTaskAsync(
					C.task.saveCash,
					C.api.base + C.api.saveCash,
					urlParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void doTaskReceiveInfo() {
		try {
			LinkedHashMap<String, String> urlParams = AppUtil.getTaskArgsHead(
					CommonCache.server.Host,
					CommonCache.server.Port,
					CommonCache.server.Username,
					CommonCache.server.Password);

			if (mOperatorType.equals(C.system.OperatorType_HandBrand)) {
				// In hand-brand mode the hand brand ID travels under pvRoomId with pvTyoe 2; room
				// mode sends the room ID with 1.
				urlParams.put("pvRoomId", mHandBrandId);
				urlParams.put("pvTyoe", "2");
			} else {
				urlParams.put("pvRoomId", mRoomId);
				urlParams.put("pvTyoe", "1");
			}

			doTaskAsync(
					C.task.getReceiveInfo,
					C.api.base + C.api.getReceiveInfo,
					urlParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 任务执行完毕后将执行此方法
	 *
	 * @param taskId  : 任务ID
	 * @param message : 服务器返回消息实例
	 */
	@Override
	public void onTaskComplete(int taskId, BaseMessage message) {
		super.onTaskComplete(taskId, message);

		switch (taskId) {
		case C.task.saveCash:

			// Two levels of result: the message must be success, then AlertMessageInfo.msgvalue
			// picks the branch. ask does nothing, success broadcasts a refresh, toasts and closes,
			// and anything else toasts its content text.
			if (message.getMessage().equals("success")) {
				try {

					AlertMessageInfo alertMessageInfo = (AlertMessageInfo) message.getResult("AlertMessageInfo");

					if (alertMessageInfo.getMsgvalue().equals("ask")) {

					} else if (alertMessageInfo.getMsgvalue().equals("success")) {
						//点茶水成功之后发送刷新广播
						sendBroadcast(C.intent.action.REFRESH);

						toast("点茶水成功");
						finish();
					} else {
						toast(alertMessageInfo.getContenttext());
					}
				} catch (Exception ex) {
					// Errors reading the result are only logged under this tag.
					AppLogger.e("SoeForeman-checkHandBrandId", ex.toString());
				}
			} else {
				toast(message.getMessage().toString());
			}

			break;

		case C.task.getReceiveInfo:

			if (message.getMessage().equals("success")) {
				try {

					// Kept for the reception chooser as well as the label.
					mReceiveInfoList = (ArrayList<ReceiveInfo>) message.getResultList("ReceiveInfo");

					initReceive(mReceiveInfoList);
				} catch (Exception ex) {
					AppLogger.e("SoeForeman-getReceiveInfo", ex.toString());
				}
			} else if (message.getMessage().equals("empty")) {
				// empty means no record: the list is cleared and the label falls back to
				// C.system.newReceive.
				mReceiveInfoList = null;
				initReceive(mReceiveInfoList);
			} else {
				// On any other reply the list is cleared but the label keeps its previous text.
				mReceiveInfoList = null;
				toast(message.getMessage().toString());
			}

			break;
		}
	}
}
