/*
 * Lets the operator pick consumable items for one room's receipt and send them to the server. It
 * shows one of three cached goods categories, either as paged image grids in a ViewPager or as a
 * plain list. Intent extras supply the room, receipt, hand brand and starting category.
 * initGoodsList copies the matching cached list into mGoodslist, and the category buttons, mode
 * button and image clicks rebuild mGoodslist and mArrayPages and swap adapters. The labels on
 * mBtnShowMode and mBtnSelectConsume double as the view state. doTaskSaveCash serializes and
 * encrypts the shared selectConsumeItemList and posts it; onTaskComplete handles the reply,
 * resubmitting with flag "1" when the server asks for confirmation.
 */
package com.evlavik.soeforeman.foreman.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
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
import com.evlavik.soeforeman.foreman.list.ImageGoodsAdpter;
import com.evlavik.soeforeman.foreman.list.ListGoodsAdpter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderTakingSelectGoodsActivity extends SoeBaseUi {
	private static final String TAG = "OrderTakingSelectGoodsActivity";

	/**
	 * Category indices; each one is a position in the three parallel arrays below and also a value
	 * of mCurIndicatorIndex.
	 */
	private static final int INDICATOR_GOODS = 0;
	private static final int INDICATOR_FREETEA = 1;
	private static final int INDICATOR_CHARGETEA = 2;

	private TextView mtvRoomid;
	private TextView mtvReceiveid;
	private TextView mtvHandBrandId;

	private String mRoomId;
	private String mReceiveId;
	/**
	 * Stays null when no hand brand was passed; null is later sent to the server as an empty
	 * string and keeps the hand-brand extras out of the technician screen.
	 */
	private String mHandBrandId = null;// 手牌的注意和下面的显示的区别,这是实原的id
	private String mShowRoomId;
	private String mShowHandBrandId = null;
	private String mConsumeType = null;
	private Button mBtnSelectConsume;
	private Button mBtnShowMode;
	private ViewPager mViewPager;
	private ListView mListView;
	private LinkedList<GoodsItem> mGoodslist;
	/**
	 * Null until pages are first built; onWindowFocusChanged treats null as "not yet built".
	 */
	private List<GridView> mArrayPages = null;
	/**
	 * True shows 4 goods per page in 2 columns; false shows one good per page in one column, so in
	 * that mode the page index equals the list index.
	 */
	private Boolean mIsSmallImage;
	private LinearLayout mlltGoodsViewPager;

	/**
	 * Indexed by INDICATOR_GOODS, INDICATOR_FREETEA and INDICATOR_CHARGETEA; the button ids and
	 * both image arrays must keep the same order.
	 */
	private Integer[] mIndicatorImageButton = { R.id.imgbtnGoods, R.id.imgbtnFreetea, R.id.imgbtnChargetea };
	private Integer[] mIndicatorImageSelected = { R.drawable.soe_foreman_ui_cash_imgbtn_biggoods_select,
			R.drawable.soe_foreman_ui_cash_imgbtn_freetea_select, R.drawable.soe_foreman_ui_cash_imgbtn_tea_select };
	private Integer[] mIndicatorImageNormal = { R.drawable.soe_foreman_ui_cash_imgbtn_biggoods_normal,
			R.drawable.soe_foreman_ui_cash_imgbtn_freetea_normal, R.drawable.soe_foreman_ui_cash_imgbtn_tea_normal };

	private int mCurIndicatorIndex = 0; // 从0开始

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soe_foreman_ui_ordertaking_selectgoods);
		//这里是上一个页面传送过来
		mRoomId = getIntent().getStringExtra("RoomID");
		mReceiveId = getIntent().getStringExtra("ReceiveId");
		mConsumeType = getIntent().getStringExtra("GoodsType");
		mShowRoomId = getIntent().getStringExtra("ShowRoomID");
		String curHandbrandId = getIntent().getStringExtra("HandBrandId");
		// An empty extra leaves both hand-brand fields null; a missing extra makes curHandbrandId
		// null, which is assigned and so also leaves mHandBrandId null.
		if (!"".equals(curHandbrandId)) {
			mHandBrandId = curHandbrandId;
			mShowHandBrandId = getIntent().getStringExtra("ShowHandBrandId");
		}
		//功能描述:根据上下文参数读取界面信息.
		mtvRoomid = (TextView) findViewById(R.id.tvRoomId);
		mtvRoomid.setText("房号:" + mShowRoomId);

		mtvReceiveid = (TextView) findViewById(R.id.tvReceiveid);
		mtvReceiveid.setText("接待单:" + mReceiveId);

		mtvHandBrandId = (TextView) findViewById(R.id.tvHandbrandId);
		if (mShowHandBrandId != null) {
			mtvHandBrandId.setText(mShowHandBrandId);
		} else {
			mtvHandBrandId.setText("手牌:空");
		}
		//设定按钮事件
		findViewById(R.id.btnClose).setOnClickListener(mOnClickListener);
		findViewById(R.id.btnSelectConsume).setOnClickListener(mOnClickListener);
		findViewById(R.id.btnShowMode).setOnClickListener(mOnClickListener);
		findViewById(R.id.btnSave).setOnClickListener(mOnClickListener);

		//初始化控件
		mlltGoodsViewPager = (LinearLayout) findViewById(R.id.lltGoodsViewPager);
		mViewPager = (ViewPager) findViewById(R.id.vpGoods);
		mBtnShowMode = (Button) findViewById(R.id.btnShowMode);
		mBtnSelectConsume = (Button) findViewById(R.id.btnSelectConsume);
		mListView = (ListView) findViewById(R.id.lstGoods);
		//设定底部分类按钮事件
		int imageCount = mIndicatorImageButton.length;
		for (int i = 0; i < imageCount; i++) {
			findViewById(mIndicatorImageButton[i]).setOnClickListener(mOnClickListener);
		}

		// Picks left in the shared cache by an earlier screen are dropped, so the close prompt and
		// the save only cover this visit.
		CommonCache.cacheList.selectConsumeItemList = null;
		mIsSmallImage = true;

		//功能描述:初始化universalImageLoader并读取当前商品.
		initImageLoader(getContext());
		// Must run after mBtnSelectConsume and the indicator buttons are looked up, because
		// changedGoodsIndicator reads the button text and swaps their images.
		initGoodsList();

		String[] actions = { C.intent.action.CLOSEORDERTAKINGOPERATION };
		// Another screen can end this one by broadcasting this action, handled in
		// onBroadcastComplete.
		registerBroadcast(actions);
	}

	// 功能描述:收到关闭广播后结束页面.
	@Override
	public void onBroadcastComplete(Context context, Intent intent) {
		if (intent.getAction().equals(C.intent.action.CLOSEORDERTAKINGOPERATION)) {
			finish();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	// 功能描述:读取窗体完成之后.
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Pages are built only once here. If initGoodsList already built them through a category
		// change, mArrayPages is non-null and this is skipped; later focus changes are skipped
		// too.
		if (hasFocus && mArrayPages == null) {
			generatePages(mGoodslist);
			initViewPager();
		}
	}
	//功能描述:初始化图片加载器.
	public static void initImageLoader(Context context) {
		// Lowered thread priority, MD5-named disk files, a 50 MB disk cache and LIFO order, so the
		// most recently requested images load first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}
	
	//初始化需要显示的商品列表.
	private void initGoodsList() {
		// An unrecognized GoodsType leaves mGoodslist null.
		if (SelectConsumeItem.CONSUMETYPE_GOODS.equals(mConsumeType)) {
			// A copy, so the pages and adapters hold their own list rather than the cached one.
			mGoodslist = new LinkedList<GoodsItem>(CommonCache.cacheList.isSaleGoodsList);
			changedGoodsIndicator(INDICATOR_GOODS);
		} else if (SelectConsumeItem.CONSUMETYPE_FREETEA.equals(mConsumeType)) {
			mGoodslist = new LinkedList<GoodsItem>(CommonCache.cacheList.freeTeaList);
			changedGoodsIndicator(INDICATOR_FREETEA);
		} else if (SelectConsumeItem.CONSUMETYPE_CHARGETEA.equals(mConsumeType)) {
			mGoodslist = new LinkedList<GoodsItem>(CommonCache.cacheList.chargeTeaList);
			changedGoodsIndicator(INDICATOR_CHARGETEA);
		}
	}

	/**
	 * Same selection as initGoodsList but without touching the indicator; called after
	 * changedGoodsIndicator has already set mConsumeType.
	 */
	private void generateGoodslist() {

		if (SelectConsumeItem.CONSUMETYPE_GOODS.equals(mConsumeType)) {
			mGoodslist = new LinkedList<GoodsItem>(CommonCache.cacheList.isSaleGoodsList);

		} else if (SelectConsumeItem.CONSUMETYPE_FREETEA.equals(mConsumeType)) {
			mGoodslist = new LinkedList<GoodsItem>(CommonCache.cacheList.freeTeaList);

		} else if (SelectConsumeItem.CONSUMETYPE_CHARGETEA.equals(mConsumeType)) {
			mGoodslist = new LinkedList<GoodsItem>(CommonCache.cacheList.chargeTeaList);
		}
	}

	// 功能描述:根据显示模式生成商品页面.
	private void generatePages(LinkedList<GoodsItem> goodsItemlist) {
		if (mArrayPages != null) {
			mArrayPages.clear();
		}

		mArrayPages = new ArrayList<GridView>();

		int pageCount = 0;

		ImageGoodsAdpter.ShowImageType showType = ImageGoodsAdpter.ShowImageType.SIT_GoodsSmall;

		if (mIsSmallImage) {

			if (SelectConsumeItem.CONSUMETYPE_GOODS.equals(mConsumeType)) {
				showType = ImageGoodsAdpter.ShowImageType.SIT_GoodsSmall;

			} else if (SelectConsumeItem.CONSUMETYPE_FREETEA.equals(mConsumeType)) {
				showType = ImageGoodsAdpter.ShowImageType.SIT_FreeTeaSmall;

			} else if (SelectConsumeItem.CONSUMETYPE_CHARGETEA.equals(mConsumeType)) {
				showType = ImageGoodsAdpter.ShowImageType.SIT_ChargeTeaSmall;
			}
			// Four goods per page rounded up: 9 goods give ceil(2.25) = 3 pages, and an empty list
			// gives 0 pages.
			pageCount = (int) Math.ceil(goodsItemlist.size() / 4.0);
		} else {

			if (SelectConsumeItem.CONSUMETYPE_GOODS.equals(mConsumeType)) {
				showType = ImageGoodsAdpter.ShowImageType.SIT_GoodsBig;

			} else if (SelectConsumeItem.CONSUMETYPE_FREETEA.equals(mConsumeType)) {
				showType = ImageGoodsAdpter.ShowImageType.SIT_FreeTeaBig;

			} else if (SelectConsumeItem.CONSUMETYPE_CHARGETEA.equals(mConsumeType)) {
				showType = ImageGoodsAdpter.ShowImageType.SIT_FreeTeaBig;
			}
			// One page per good, which the image click handlers rely on to map a page index
			// straight to a list index.
			pageCount = goodsItemlist.size();
		}
		for (int i = 0; i < pageCount; i++) {
			GridView gv = new GridView(this);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.MATCH_PARENT);
			gv.setLayoutParams(params);

			// Each grid adapter receives the whole list plus its page index i and the show type.
			ImageGoodsAdpter goodsList = new ImageGoodsAdpter(app, gv, goodsItemlist, i, showType);
			goodsList.setOnImageClickListener(mOnImageClickListener);
			gv.setAdapter(goodsList);

			gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gv.setNumColumns(mIsSmallImage ? 2 : 1);
			gv.setHorizontalSpacing(10);
			gv.setVerticalSpacing(10);
			gv.setVerticalScrollBarEnabled(false);
			gv.setGravity(Gravity.CENTER);
			gv.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			mArrayPages.add(gv);
		}
	}

	private void initViewPager() {
		mViewPager.setAdapter(new ViewPagerAdapter(this, mArrayPages));
	}

	/**
	 * The mode button reads "列表" while the image pages are shown, so that label selects the
	 * ViewPager and any other label selects the list.
	 */
	private void showGoodsView() {
		if (mBtnShowMode.getText().equals("列表")) {
			mListView.setVisibility(View.GONE);
			mViewPager.setVisibility(View.VISIBLE);
			mViewPager.setAdapter(new ViewPagerAdapter(getContext(), mArrayPages));
		} else {
			mViewPager.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mListView.setAdapter(new ListGoodsAdpter(app, mGoodslist, mConsumeType));

		}
	}

	/**
	 * Switches category only when pvPos differs from the current index, then rebuilds the list,
	 * the pages and the visible view in that order, since each step uses the previous one's
	 * result.
	 */
	private void changedGoodsIndicator(int pvPos) {
		// While the button reads "项目" the picked-items list is on screen, so category clicks are
		// ignored.
		if (mBtnSelectConsume.getText().equals("项目")) {
			return;
		}
		if (pvPos != mCurIndicatorIndex) {
			// An out-of-range pvPos leaves the index and images as they are, but the list is still
			// rebuilt for the current category.
			if (pvPos >= 0 && pvPos < 3) {
				for (int i = 0; i < 3; i++) {
					ImageButton imgbtn = (ImageButton) findViewById(mIndicatorImageButton[i]);
					if (i == pvPos) {
						imgbtn.setImageResource(mIndicatorImageSelected[i]);
					} else {
						imgbtn.setImageResource(mIndicatorImageNormal[i]);
					}
				}
				mCurIndicatorIndex = pvPos;
			}

			if (mCurIndicatorIndex == 0) {
				mConsumeType = SelectConsumeItem.CONSUMETYPE_GOODS;

			} else if (mCurIndicatorIndex == 1) {
				mConsumeType = SelectConsumeItem.CONSUMETYPE_FREETEA;

			} else if (mCurIndicatorIndex == 2) {
				mConsumeType = SelectConsumeItem.CONSUMETYPE_CHARGETEA;
			}

			generateGoodslist();
			generatePages(mGoodslist);
			showGoodsView();
		}
	}

	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imgbtnGoods:
				changedGoodsIndicator(INDICATOR_GOODS);
				break;
			case R.id.imgbtnFreetea:
				changedGoodsIndicator(INDICATOR_FREETEA);
				break;
			case R.id.imgbtnChargetea:
				changedGoodsIndicator(INDICATOR_CHARGETEA);
				break;
			// 功能描述:退出
			case R.id.btnClose:
				// Prompts only when picks exist: "返回" closes the screen and drops them, "取消" just
				// dismisses the dialog, and "保存" submits with flag "0".
				if (CommonCache.cacheList.selectConsumeItemList != null
						&& CommonCache.cacheList.selectConsumeItemList.size() > 0) {
					new AlertDialog.Builder(OrderTakingSelectGoodsActivity.this).setTitle("提示")
							.setMessage("您有项目未保存!现在保存吗?")
							.setNegativeButton("返回", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0, int arg1) {
									finish();
								}
							}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							}).setPositiveButton("保存", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									doTaskSaveCash("0");
								}
							}).show();
				} else {
					finish();
				}
				break;
			// 功能描述:选择需要消费的项目.
			case R.id.btnSelectConsume:
				// The button toggles between two states: "已选" switches to the list of picked items
				// and relabels it "项目"; any other label returns to the goods in the current
				// display mode.
				if (mBtnSelectConsume.getText().equals("已选")) {

					if (CommonCache.cacheList.selectConsumeItemList != null) {
						mBtnSelectConsume.setText("项目");
						mViewPager.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
						// The adapter gets a copy of the shared picks, taken at the moment of the
						// click.
						mListView.setAdapter(new ListGoodsAdpter(app,
								new LinkedList<SelectConsumeItem>(CommonCache.cacheList.selectConsumeItemList)));
					} else {
						toast("您还未选择项目");
					}
				} else {

					mBtnSelectConsume.setText("已选");
					// The pages are rebuilt before being reattached, using the current
					// mIsSmallImage and category.
					generatePages(mGoodslist);
					if (mBtnShowMode.getText().equals("列表")) {
						mListView.setVisibility(View.GONE);
						mViewPager.setVisibility(View.VISIBLE);
						mViewPager.setAdapter(new ViewPagerAdapter(getContext(), mArrayPages));
					} else {
						mViewPager.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
						mListView.setAdapter(new ListGoodsAdpter(app, mGoodslist, mConsumeType));
					}
				}
				break;

			case R.id.btnShowMode:
				// Display mode can't change while the picked-items list is shown.
				if (mBtnSelectConsume.getText().equals("项目")) {
					break;
				}
				// The label names the mode the next click will switch to: "列表" is shown while the
				// pages are visible and "平铺" while the list is visible.
				if (mBtnShowMode.getText().equals("列表")) {
					mBtnShowMode.setText("平铺");
					mViewPager.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					mListView.setAdapter(new ListGoodsAdpter(app, mGoodslist, mConsumeType));
				} else {
					mBtnShowMode.setText("列表");
					mListView.setVisibility(View.GONE);
					mViewPager.setVisibility(View.VISIBLE);
					mViewPager.setAdapter(new ViewPagerAdapter(getContext(), mArrayPages));
				}
				break;
			// 功能描述:保存消费的项目
			case R.id.btnSave:
				// 保存
				doTaskSaveCash("0");
				break;

			default:
				break;
			}
		}
	};

	ImageGoodsAdpter.OnImageClickListener mOnImageClickListener = new ImageGoodsAdpter.OnImageClickListener() {
		@Override
		public void onGoodsImageClick(View view, int pos) {
			if (mIsSmallImage) {
				// Converts a small-grid cell to a list index (page 2, cell 3 gives 2*4+3 = 11). In
				// big mode each good has its own page, so jumping to page 11 shows that same good.
				int curPos = mViewPager.getCurrentItem() * 4 + pos;
				mIsSmallImage = !mIsSmallImage;
				generatePages(mGoodslist);
				mViewPager.setAdapter(new ViewPagerAdapter(getContext(), mArrayPages));
				mViewPager.setCurrentItem(curPos, true);
			}
		}
		// 页面返回上一页
		@Override
		public void onGobackClick(View view, int pos) {
			if (!mIsSmallImage) {
				// Converts back from big mode: page 11 gives floor(11/4.0) = 2, the small page
				// that holds that good.
				int curPos = (int) Math.floor(mViewPager.getCurrentItem() / 4.0);
				mIsSmallImage = !mIsSmallImage;
				generatePages(mGoodslist);
				mViewPager.setAdapter(new ViewPagerAdapter(getContext(), mArrayPages));
				mViewPager.setCurrentItem(curPos, true);
			}
		}

		@Override
		public void onNamedClockClick(View view, int pos) {

			if (mIsSmallImage) {
				int curPos = mViewPager.getCurrentItem() * 4 + pos;
				// Uses the same page-to-index mapping as onGoodsImageClick to find the good whose
				// id is passed on.
				showNamedWorkerUi(mReceiveId, C.system.ClockType_Named, mGoodslist.get(curPos).getId());
			} else {
				int curPos = mViewPager.getCurrentItem();
				showNamedWorkerUi(mReceiveId, C.system.ClockType_Named, mGoodslist.get(curPos).getId());
			}
		}

		@Override
		public void onSelectClockClick(View view, int pos) {
			if (mIsSmallImage) {
				int curPos = mViewPager.getCurrentItem() * 4 + pos;
				// Same as onNamedClockClick, but passes the selected clock type instead of the
				// named one.
				showNamedWorkerUi(mReceiveId, C.system.ClockType_Selected, mGoodslist.get(curPos).getId());
			} else {
				int curPos = mViewPager.getCurrentItem();
				showNamedWorkerUi(mReceiveId, C.system.ClockType_Selected, mGoodslist.get(curPos).getId());
			}
		}

	};

	/**
	 * Pages the pre-built GridViews. Each view is its own key, so isViewFromObject is an identity
	 * check, and destroyItem removes the view without discarding it. It reads the list passed in,
	 * so the adapter must be replaced after generatePages creates a new list.
	 */
	public class ViewPagerAdapter extends PagerAdapter {
		private List<GridView> mLists;

		public ViewPagerAdapter(Context context, List<GridView> array) {
			mLists = array;
		}

		@Override
		public int getCount() {
			return mLists.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mLists.get(arg1));
			return mLists.get(arg1);
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View) arg2);
		}

	}

	// 功能描述:把已选的消费项目生成JSON字符串.
	public String getJsonString() {
		JSONObject result = new JSONObject();
		JSONArray list = new JSONArray();
		String s = "";
		try {

			for (SelectConsumeItem item : CommonCache.cacheList.selectConsumeItemList) {
				JSONObject Jsonitem = new JSONObject();
				Jsonitem.put("F_CONSUMETYPE", item.getConsumetype());
				Jsonitem.put("F_GOODSID", item.getGoodsid());
				Jsonitem.put("F_GOODSNAME", item.getGoodsname());
				Jsonitem.put("F_FEMALEAMOUNT", item.getFemaleamount());
				Jsonitem.put("F_MALEAMOUNT", item.getMaleamount());
				Jsonitem.put("F_OTHERAMOUNT", item.getOtheramount());
				Jsonitem.put("F_TOTALAMOUNT", item.getTotalamount());
				Jsonitem.put("F_REMARK", item.getRemark());
				list.put(Jsonitem);
			}

			result.put("result", list);
			s = result.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return s;
	}

	// 打开选择技师的界面
	private void showNamedWorkerUi(String receiveId, String clockType, String goodsId) {
		Bundle args = new Bundle();
		args.putString("RoomID", mRoomId);
		args.putString("ShowRoomID", mShowRoomId);
		if (!(mHandBrandId == null)) {
			args.putString("HandBrandId", mHandBrandId);
			args.putString("ShowHandBrandId", mShowHandBrandId);
		}
		args.putString("GoodsId", goodsId);
		args.putString("ClockType", clockType);
		args.putString("ReceiveId", receiveId);
		overlay(NamedWorkerActivity.class, args);
	}

	// 功能描述:提交保存消费的项目.
	protected void doTaskSaveCash(String pvIsCheckDispatchWorker) {
		try {
			LinkedHashMap<String, String> urlParams = AppUtil
					.getTaskArgsHead(CommonCache.server.Host, CommonCache.server.Port, CommonCache.server.Username,
							CommonCache.server.Password);
			urlParams.put("pvRoomId", mRoomId);
			if (mHandBrandId == null) {
				urlParams.put("pvHandBrandId", "");
			} else {
				urlParams.put("pvHandBrandId", mHandBrandId);
			}
			urlParams.put("pvReceiveId", mReceiveId);
			urlParams.put("pvMsgData", Encrypt.encrypt(getJsonString()));
			urlParams.put("pvUserId", customerinfo.getCustomer_username());
			urlParams.put("pvRemank", "");
			urlParams.put("pvIsCheckDispatchWorker", pvIsCheckDispatchWorker);
			doTaskAsync(C.task.saveCash, C.api.base + C.api.saveCash, urlParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTaskComplete(int taskId, BaseMessage message) {
		super.onTaskComplete(taskId, message);
		switch (taskId) {
		case C.task.saveCash:
			// The outer message reports whether the call itself succeeded; the AlertMessageInfo
			// msgvalue then decides the outcome: "ask" opens a confirm dialog, "success" finishes
			// the order, and anything else toasts the server's text.
			if (message.getMessage().equals("success")) {
				try {
					AlertMessageInfo alertMessageInfo = (AlertMessageInfo) message.getResult("AlertMessageInfo");
					if (alertMessageInfo.getMsgvalue().equals("ask")) {
						BaseDialog.DialogClickListener listener = new BaseDialog.DialogClickListener() {

							@Override
							public void doPositiveClick() {
								// Confirming resubmits the same picks with flag "1"; cancelling
								// does nothing and keeps the screen open.
								doTaskSaveCash("1");
							}

							@Override
							public void doNegativeClick() {

							}
						};
						//确认是否要提交
						BaseDialog dialogFragment = BaseDialog.newInstance("提示", alertMessageInfo.getContenttext(),
								listener);
						dialogFragment.show(getSupportFragmentManager(), "dialog");

					} else if (alertMessageInfo.getMsgvalue().equals("success")) {
						// Clears the shared picks so the next order starts empty, and broadcasts
						// REFRESH before the screen closes.
						CommonCache.cacheList.selectConsumeItemList = null;
						mViewPager = null;
						mGoodslist = null;
						sendBroadcast(C.intent.action.REFRESH);
						//这里可以盘点是开单还是加项目
						if (mReceiveId.equals(C.system.newReceive)) {
							toast("开单成功");
						} else {
							toast("加项目成功");
						}

						finish();
					} else {
						toast(alertMessageInfo.getContenttext());
					}

				} catch (Exception e) {
					AppLogger.e("SoeForeman-saveCash", e.toString());
				}

			} else {
				toast(message.getMessage().toString());
			}
			break;
		// On success, the returned text becomes the hand-brand id and the order is resubmitted
		// with flag "1"; otherwise the server's text is shown.
		case C.task.checkHandBrandId:

			if (message.getMessage().equals("success")) {
				try {
					AlertMessageInfo alertMessageInfo = (AlertMessageInfo) message.getResult("AlertMessageInfo");
					if (alertMessageInfo.getMsgvalue().equals("success")) {
						mHandBrandId = alertMessageInfo.getContenttext();
						doTaskSaveCash("1");
					} else {
						toast(alertMessageInfo.getContenttext());
					}
				} catch (Exception e) {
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

}
