/*
 * Lets the user pick charge-tea goods for a room's reception and saves the picks to the server.
 * onCreate reads the room, reception and hand-brand ids from the launching intent and copies the
 * cached charge-tea goods. The first window focus builds the pages, either grids of mPerPageSize
 * items or one item per page, and hands them to a ViewPager; a ListView shows the same goods or
 * the picked items instead. The picks are read from the shared CommonCache selection list, which
 * is cleared on entry. Saving sends that list as encrypted JSON through an async task, and
 * onTaskComplete finishes, asks for confirmation and resends with flag "1", or shows the server's
 * text.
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
import com.evlavik.soeforeman.foreman.list.ListGoodsAdpter;
import com.evlavik.soeforeman.foreman.list.RestaurantGoodsAdpter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class RestaurantOrderGoodsActivity extends SoeBaseUi {
	private static final String TAG = "OrderTakingSelectGoodsActivity";

	private TextView mtvRoomid ;
	private TextView mtvHandBrandId ;
	private TextView mtvReceiveid ;
	/**
	 * Sent as pvHandBrandId on save, or an empty string while null; the checkHandBrandId result
	 * can replace it.
	 */
	private String mHandBrandId = null ;
	private String mShowHandBrandId = null ;
	private String mRoomId;
	private String mShowRoomId;
	private String mReceiveId;
	private String mConsumeType = null ;
	/**
	 * A copy of the cached chargeTeaList, so later changes to the cache reach the pages only after
	 * generateGoodslist runs again.
	 */
	private LinkedList<GoodsItem> mGoodslist;
	private LinearLayout mlltGoodsViewPager;
	private ViewPager mViewPager;
	private Button mBtnSelectConsume;
	/**
	 * Stays null until the first window focus; onWindowFocusChanged takes null to mean the pages
	 * are not built yet.
	 */
	private List<GridView> mArrayPages = null ;
	/**
	 * True for grid mode (mPerPageSize items per page in three columns), false for one item per
	 * page in one column.
	 */
	private Boolean mIsSmallImage;
	private ListView mListView;
	/**
	 * Compared in changedGoodsIndicator; no code here assigns it, so it stays 0.
	 */
	private int mCurIndicatorIndex = 0;

	private  Button mBtnShowMode ;
	/**
	 * Holds the adapter of the last page that generatePages built; onBroadcastComplete calls
	 * updateItem on it.
	 */
	private  RestaurantGoodsAdpter mRstaurantGoodsList ;
	/**
	 * Items per grid page; it also converts between item positions and page positions when the
	 * mode switches.
	 */
	private Integer mPerPageSize = 6;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(
			R.layout.soe_foreman_ui_restaurant_order_goods);
		mRoomId = this.getIntent().getStringExtra("RoomID");
		mReceiveId = this.getIntent().getStringExtra("ReceiveId");
		mShowRoomId = this.getIntent().getStringExtra("ShowRoomID");
		String _tempHandBrandId  = this.getIntent().getStringExtra("HandBrandId");
		// A missing extra (null) also passes this check, so mHandBrandId is null both for a
		// missing id and for an empty one, but only the missing case reads ShowHandBrandId.
		if (!"".equals(_tempHandBrandId)) {
			mHandBrandId = _tempHandBrandId  ;
			mShowHandBrandId = this.getIntent().getStringExtra("ShowHandBrandId");
		}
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
		mConsumeType = SelectConsumeItem.CONSUMETYPE_CHARGETEA;
		this.findViewById(R.id.btnClose).setOnClickListener(mOnClickListener);;
		this.findViewById(R.id.btnSelectConsume).setOnClickListener(mOnClickListener);
		this.findViewById(R.id.btnShowMode).setOnClickListener(mOnClickListener);
		this.findViewById(R.id.btnSave).setOnClickListener(mOnClickListener);

		mlltGoodsViewPager = (LinearLayout) findViewById(R.id.lltGoodsViewPager);
		mViewPager = (ViewPager)findViewById(R.id.vpGoods);
		mBtnShowMode = (Button) findViewById(R.id.btnShowMode);
		mBtnSelectConsume = (Button) findViewById(R.id.btnSelectConsume);
		mListView = (ListView) findViewById(R.id.lstGoods);

		// Clears the shared selection so the close prompt and getJsonString see only items picked
		// on this screen.
		CommonCache.cacheList.selectConsumeItemList = null;
		mIsSmallImage = true;
		initImageLoader(getContext());
		// The pages are not built here; the views are not laid out yet and the pager is filled on
		// the first window focus.
		initGoodsList();
		this.registerBroadcast(new String[] { C.intent.action.CLOSEORDERTAKINGOPERATION ,C.intent.action.UPDATEINPUTTEA});
	}

	/**
	 * Configures the shared ImageLoader singleton: lower thread priority, one cached size per
	 * image in memory, MD5-named disk files up to 50 MB, and LIFO order so the most recently
	 * requested images load first.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				// 50 Mb
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(configuration);
	}


	private void initGoodsList() {
		mGoodslist = new LinkedList<GoodsItem>(CommonCache.cacheList.chargeTeaList);
		// With index 0 and mCurIndicatorIndex at 0, this call returns at the index check and
		// builds nothing.
		changedGoodsIndicator(0);
	}

	private void generateGoodslist() {
		mGoodslist = new LinkedList<GoodsItem>(CommonCache.cacheList.chargeTeaList);
	}

	/**
	 * Rebuilds every page from goodsList for the current mode. Each page gets its own adapter
	 * given the whole list, its page index and the page size, so the adapter picks its own slice.
	 */
	private void generatePages(LinkedList<GoodsItem> goodsList) {
		if(mArrayPages != null){
			mArrayPages.clear();
		}
		mArrayPages = new ArrayList<GridView>();
		RestaurantGoodsAdpter.ShowImageType mShowImageType = RestaurantGoodsAdpter.ShowImageType.SIT_Small;
		int _PageCount = 0 ;
		if(mIsSmallImage){
			mShowImageType = RestaurantGoodsAdpter.ShowImageType.SIT_Small;
			// For example, 14 goods in grid mode give ceil(14 / 6) = 3 pages, and 0 goods give no
			// pages.
			_PageCount = (int)Math.ceil((double)goodsList.size() / (double)mPerPageSize);
		}else{
			mShowImageType = RestaurantGoodsAdpter.ShowImageType.SIT_Big;
			// Big mode has one page per item, so a pager page index equals an item index.
			_PageCount =goodsList.size();
		}
		for (int i = 0; i < _PageCount; i++) {
			GridView gv = new GridView(this);
			gv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
			mRstaurantGoodsList = new RestaurantGoodsAdpter(app ,gv, goodsList, i,mShowImageType, mPerPageSize);
			mRstaurantGoodsList.setOnImageClickListener(mOnImageClickListener);
			gv.setAdapter(mRstaurantGoodsList);
			gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
			int _NumColumns = 1;
			if(mIsSmallImage){
				_NumColumns = 3;
			}
			gv.setNumColumns(_NumColumns);
			gv.setHorizontalSpacing(10);
			gv.setVerticalSpacing(10);
			gv.setVerticalScrollBarEnabled(false);
			gv.setGravity(Gravity.CENTER);
			gv.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			mArrayPages.add(gv);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Builds the pages only once, on the first time the window gains focus; later focus
		// changes keep the existing pages.
		if (hasFocus && (mArrayPages == null)) {
			generatePages(mGoodslist);
			initViewPager();
		}
	}

	private void initViewPager() {
		mViewPager.setAdapter(new ViewPagerAdapter(this, mArrayPages));
	}

	private void showGoodsView() {
		// Button text "列表" means the pager is the current view, so the pager gets the rebuilt
		// pages; otherwise the list shows the goods.
		if (mBtnShowMode.getText().equals("列表")) {
			mListView.setVisibility(View.GONE);
			mViewPager.setVisibility(View.VISIBLE);
			mViewPager.setAdapter(new ViewPagerAdapter(getContext(), mArrayPages));
		} else {
			mViewPager.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mListView.setAdapter(new ListGoodsAdpter(app, mGoodslist,mConsumeType));
		}
	}

	private void changedGoodsIndicator(int index) {
		// Does nothing while the picked-items list ("项目") is shown or when the index has not
		// changed.
		if (mBtnSelectConsume.getText().equals("项目")) {
			return;
		}
		if (index == mCurIndicatorIndex) {
			return;
		}
		mConsumeType = SelectConsumeItem.CONSUMETYPE_CHARGETEA;
		generateGoodslist();
		generatePages(mGoodslist);
		showGoodsView();
	}

	/**
	 * Serves the prebuilt GridViews as pager pages; each page view is also its own key object.
	 */
	public class ViewPagerAdapter extends PagerAdapter {
        private List<GridView> mLists;
        public ViewPagerAdapter(Context context, List<GridView> lists) {
        	this.mLists = lists;
        }
        @Override
        public int getCount() {
            return mLists.size() ;
        }
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mLists.get(position));
            return mLists.get(position);
        }
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }


	/**
	 * Builds {"result":[...]} with one object per picked item carrying its consume type, goods id
	 * and name, female/male/other/total amounts and remark. If a JSONException occurs, the initial
	 * value is returned.
	 */
	public String  getJsonString(){
		String _Result = "" ;
		org.json.JSONObject _objResult = new org.json.JSONObject();
		org.json.JSONArray _arrayResult = new org.json.JSONArray() ;
		try {
			// The selection list must be non-null here; only JSONException is caught.
			for(SelectConsumeItem temp:CommonCache.cacheList.selectConsumeItemList){
				org.json.JSONObject _obj = new org.json.JSONObject() ;
				_obj.put("F_CONSUMETYPE",temp.getConsumetype());
				_obj.put("F_GOODSID",temp.getGoodsid());
				_obj.put("F_GOODSNAME",temp.getGoodsname());
				_obj.put("F_FEMALEAMOUNT",temp.getFemaleamount());
				_obj.put("F_MALEAMOUNT",temp.getMaleamount());
				_obj.put("F_OTHERAMOUNT",temp.getOtheramount());
				_obj.put("F_TOTALAMOUNT",temp.getTotalamount());
				_obj.put("F_REMARK",temp.getRemark());
				_arrayResult.put(_obj);
			}
			_objResult.put("result", _arrayResult);
			_Result = _objResult.toString();
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
		return _Result ;
	}

	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btnClose:
					// When there are unsaved picks, the dialog lets the user leave without saving,
					// stay, or save with flag "0"; with no picks the screen closes at once.
					if (CommonCache.cacheList.selectConsumeItemList != null && CommonCache.cacheList.selectConsumeItemList.size() > 0) {
						new AlertDialog.Builder(RestaurantOrderGoodsActivity.this).setTitle("提示").setMessage("您有项目未保存!现在保存吗?")
								.setNegativeButton("返回", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										finish();
									}
								}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
									}
								}).setPositiveButton("保存", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										doTaskSaveCash("0");
									}
								}).show();
					} else {
						finish();
					}
					break;
				case R.id.btnSelectConsume:
					// The button toggles between two views: going to "已选" rebuilds the goods pages
					// and shows them in the current display mode, and going to "项目" lists a copy
					// of the picked items.
					if (!mBtnSelectConsume.getText().equals("已选")) {
						mBtnSelectConsume.setText("已选");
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
					} else {
						// While nothing has been picked, the button text stays "已选" and the user
						// only gets a toast.
						if (CommonCache.cacheList.selectConsumeItemList != null) {
							mBtnSelectConsume.setText("项目");
							mViewPager.setVisibility(View.GONE);
							mListView.setVisibility(View.VISIBLE);
							LinkedList<SelectConsumeItem> temp = new LinkedList<SelectConsumeItem>(CommonCache.cacheList.selectConsumeItemList);
							mListView.setAdapter(new ListGoodsAdpter(app, temp));
						} else {
							toast("您还未选择项目");
						}
					}
					break;
				case R.id.btnShowMode:
					// Switching the display mode is ignored while the picked-items list is shown.
					if (mBtnSelectConsume.getText().equals("项目")) {
						return;
					}
					// The button text names the mode the next click selects: "列表" while the pager
					// shows, "平铺" while the list shows.
					if(mBtnShowMode.getText().equals("列表")){
						mBtnShowMode.setText("平铺");
						mViewPager.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
						mListView.setAdapter(new ListGoodsAdpter(app, mGoodslist,mConsumeType));
					}else{
						mBtnShowMode.setText("列表");
						mListView.setVisibility(View.GONE);
						mViewPager.setVisibility(View.VISIBLE);
						mViewPager.setAdapter(new ViewPagerAdapter(getContext(), mArrayPages));
					}

					break;
				case R.id.btnSave:
					doTaskSaveCash("0");
					break;
			}
		}
	};

	/**
	 * Clicking a grid image zooms to that single item, and the back action returns to the grid
	 * page that holds it.
	 */
	RestaurantGoodsAdpter.OnImageClickListener mOnImageClickListener= new RestaurantGoodsAdpter.OnImageClickListener(){
		@Override
		public void onGoodsImageClick(View v, int position) {

			if(mIsSmallImage){
				// Turns a position on a grid page into an item index, e.g. page 2, position 4
				// gives 6 * 2 + 4 = 16, which is also the page index in big mode.
				int pageindex = mPerPageSize * mViewPager.getCurrentItem() + position;
				mIsSmallImage = !mIsSmallImage;
				generatePages(mGoodslist);
				mViewPager.setAdapter(new ViewPagerAdapter(getContext(), mArrayPages));
				mViewPager.setCurrentItem(pageindex,true);
			}
		}

		@Override
		public void onGobackClick(View v, int pageindex) {
			if(!mIsSmallImage){
				// Maps the single-item page back to its grid page, e.g. item 16 gives floor(16 /
				// 6) = 2.
				int index = new Double(Math.floor(mViewPager.getCurrentItem() / (double)mPerPageSize)).intValue();
				mIsSmallImage = !mIsSmallImage;
				generatePages(mGoodslist);
				mViewPager.setAdapter(new ViewPagerAdapter(getContext(), mArrayPages));
				mViewPager.setCurrentItem(index,true);
			}
		}

		@Override
		public void onGoodsStyleClick(View v, SelectConsumeItem selectItem) {
			showRestaurantGoodsStyleUi(selectItem);
		}
	};

	private void showRestaurantGoodsStyleUi(SelectConsumeItem selectItem){
		Bundle _Bundle = new Bundle() ;
		// The same key carries the item back in the UPDATEINPUTTEA broadcast handled in
		// onBroadcastComplete.
		_Bundle.putSerializable("com.evlavik.foreman.SerializableKey.SelectConsumeItem", selectItem);
		overlay(RestaurantGoodsStyleActivity.class,_Bundle);
	}

	@Override
	public void onBroadcastComplete(Context context, Intent intent) {
		// The CLOSEORDERTAKINGOPERATION broadcast closes this screen; UPDATEINPUTTEA is handled
		// only once pages exist.
		if (intent.getAction().equals(C.intent.action.CLOSEORDERTAKINGOPERATION)) {
			finish();
		}else if (intent.getAction().equals(C.intent.action.UPDATEINPUTTEA) && mRstaurantGoodsList != null) {
			SelectConsumeItem item = (SelectConsumeItem) intent.getSerializableExtra("com.evlavik.foreman.SerializableKey.SelectConsumeItem");
			mRstaurantGoodsList.updateItem(item);
			// The item may be on any page, so every page is drawn again.
			for (GridView page : mArrayPages)
				((RestaurantGoodsAdpter) page.getAdapter()).notifyDataSetChanged();
		}
	}
	/**
	 * Posts the current picks to the saveCash API as an async task; the result arrives in
	 * onTaskComplete. The flag is "0" on a user save and "1" on a confirmed retry, and any
	 * exception while building the arguments is only printed.
	 */
	protected void doTaskSaveCash(String pvIsCheckDispatchWorker){
		try{
			LinkedHashMap<String,String> args  = AppUtil.getTaskArgsHead(CommonCache.server.Host,CommonCache.server.Port,CommonCache.server.Username,CommonCache.server.Password);
			args.put("pvRoomId",mRoomId);
			if(mHandBrandId == null){
				args.put("pvHandBrandId","") ;
			}else{
				args.put("pvHandBrandId",mHandBrandId);
			}
			args.put("pvReceiveId",mReceiveId);
			// The JSON from getJsonString is encrypted before sending, so the picks list must be
			// set by this point.
			args.put("pvMsgData",Encrypt.encrypt(getJsonString()));
			args.put("pvUserId",customerinfo.getCustomer_username());
			args.put("pvRemank","");
			args.put("pvIsCheckDispatchWorker",pvIsCheckDispatchWorker);
			doTaskAsync(C.task.saveCash, C.api.base + C.api.saveCash, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTaskComplete(int taskId,BaseMessage message) {
		super.onTaskComplete(taskId, message);
		switch(taskId){
			case  C.task.saveCash:
				// There are two levels of result: the message reports the call itself, and
				// AlertMessageInfo reports the server's decision.
				if(message.getMessage().equals("success")) {
					try {
						AlertMessageInfo AlertMessageResult = (AlertMessageInfo)message.getResult("AlertMessageInfo");
						if(AlertMessageResult.getMsgvalue().equals("success")){
							// On success, the picks are cleared, other screens are told to
							// refresh, and the toast text depends on whether the reception id is
							// the new-reception marker; then the screen closes.
							CommonCache.cacheList.selectConsumeItemList = null;
							mViewPager = null ;
							mGoodslist = null;
							sendBroadcast(C.intent.action.REFRESH);
							if (mReceiveId.equals(C.system.newReceive)  )
								toast("开单成功");
							else
								toast("加项目成功");
							finish();
						}else if (AlertMessageResult.getMsgvalue().equals("ask")){
							BaseDialog.newInstance("提示", AlertMessageResult.getContenttext(),
									new BaseDialog.DialogClickListener() {
								@Override
								public void doPositiveClick(){
									doTaskSaveCash("1");
								}
								@Override
								public void doNegativeClick(){

								}
							}).show(getSupportFragmentManager(),"dialog");
						}else{
							toast(AlertMessageResult.getContenttext());
						}
					}catch (Exception e) {
						AppLogger.e("SoeForeman-saveCash", e.toString());
					}
				} else {
					toast(message.getMessage().toString());
				}
				break;
			// A successful hand-brand check stores the returned id and saves at once with flag
			// "1".
			case  C.task.checkHandBrandId:
				if(message.getMessage().equals("success")) {
					try {
						AlertMessageInfo AlertMessageResult = (AlertMessageInfo)message.getResult("AlertMessageInfo");
						if(AlertMessageResult.getMsgvalue().equals("success")){
							mHandBrandId = AlertMessageResult.getContenttext()  ;
							doTaskSaveCash("1");
						}else{
							toast(AlertMessageResult.getContenttext());
						}
					}catch (Exception e) {
						AppLogger.e("SoeForeman-checkHandBrandId", e.toString());
					}
				}else{
					toast(message.getMessage().toString());
				}
		}
	}
}
