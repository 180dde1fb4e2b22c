/*
 * Shows the workers for one room's order as image pages the user can swipe, and opens a worker
 * screen when a clock button is tapped. onCreate reads the room, order and hand-brand extras, sets
 * up the image loader and starts an async request for worker states. onTaskComplete sorts the
 * returned list, builds one GridView per page in generatePages, then hands those pages to a
 * ViewPager through the inner ViewPagerAdapter. Click callbacks turn the current page and tapped
 * cell back into a list index and pass that worker's id on with the stored room and hand-brand
 * values.
 */
package com.evlavik.soeforeman.foreman.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.telvolix.base.BaseMessage;
import com.telvolix.util.AppLogger;
import com.telvolix.util.AppUtil;
import com.draretor.WorkerStateInfo;
import com.evlavik.R;
import com.evlavik.soeforeman.auth.SoeBaseUi;
import com.evlavik.soeforeman.cache.CommonCache;
import com.evlavik.soeforeman.config.C;
import com.evlavik.soeforeman.foreman.list.ImageWorkerAdpter;
import com.evlavik.soeforeman.foreman.list.WorkerStateList;
import com.evlavik.soeforeman.utils.ComparatorWorker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class OrderTakingSelectWorkerActivity extends SoeBaseUi
{	
	private static final String TAG = "OrderTakingSelectWorkerActivity";
	private String mRoomId;
	private String mReceiveId;	
	/**
	 * Stays null unless the HandBrandId extra is non-empty; showNamedWorkerUi adds the hand-brand
	 * keys only when this is non-null.
	 */
	private String mHandBrandId = null;
	private String mShowHandBrandId = null;
	private String mShowRoomId = null;
	
	private TextView mtvRoomid;
	private TextView mtvReceiveid;
	private TextView mtvHandBrandId;
	
	private List<GridView> mArrayPages = null;	
	/**
	 * True gives nine workers per page in three columns; false gives one worker per page in one
	 * column. The page and index arithmetic in generatePages and the click listener depend on
	 * this.
	 */
	private Boolean mIsSmallImage;
	private ViewPager mViewPager;	

	private WorkerStateList mWorkerStateList = null;
	private LinkedList<WorkerStateInfo> mWorkerStateInfoList = null;	
	
	/**
	 * Passed to ComparatorWorker before each sort; it is never changed from 0 here.
	 */
	private Integer mSortType = 0;
	
	/**
	 * Receives taps from each page's adapter, where position is the cell index within the current
	 * page.
	 */
	ImageWorkerAdpter.OnImageClickListener mOnImageClickListener = new ImageWorkerAdpter.OnImageClickListener() {

		public void onNamedClockClick(View v, int position) 
		{
			if ( mIsSmallImage ) 
			{
				// Small mode holds nine workers per page, so page 2, cell 4 maps to list index 2 *
				// 9 + 4 = 22.
				int allposition = mViewPager.getCurrentItem() * 9 + position;
				showNamedWorkerUi(mReceiveId, C.system.ClockType_Named, mWorkerStateInfoList.get(allposition).getShowworkerid());
			} else 
			{
				// Big mode has one worker per page, so the page index is the list index and
				// position is not used.
				int allposition = mViewPager.getCurrentItem();
				showNamedWorkerUi(mReceiveId, C.system.ClockType_Named, mWorkerStateInfoList.get(allposition).getShowworkerid());
			}
		}

		public void onSelectClockClick(View v, int position) 
		{			
			if ( mIsSmallImage ) 
			{
				int allposition = mViewPager.getCurrentItem() * 9 + position;
				showNamedWorkerUi(mReceiveId, C.system.ClockType_Selected, mWorkerStateInfoList.get(allposition).getShowworkerid());					
			} else 
			{
				int allposition = mViewPager.getCurrentItem();
				showNamedWorkerUi(mReceiveId, C.system.ClockType_Selected, mWorkerStateInfoList.get(allposition).getShowworkerid());	
			}			
		}

		@Override
		public void onGoodsImageClick(View v, int position)
		{			
		}

		@Override
		public void onGobackClick(View v, int position)
		{			
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.soe_foreman_ui_ordertaking_selectworker);

		   	mRoomId = getIntent().getStringExtra("RoomID");    	
		   	mReceiveId = getIntent().getStringExtra("ReceiveId");
		   	mShowRoomId = getIntent().getStringExtra("ShowRoomID");
		   	
	    	String curHandbrandId = getIntent().getStringExtra("HandBrandId");
	    	// A missing extra (null) also passes this test, which leaves mHandBrandId null, so
	    	// only an empty string is excluded here.
	    	if ( !"".equals(curHandbrandId) ) 
	    	{
	    		mHandBrandId = curHandbrandId;	    		
	    		mShowHandBrandId = getIntent().getStringExtra("ShowHandBrandId");
	    	}		    	
	    	
    	mtvRoomid = (TextView) findViewById(R.id.tvRoomId);
    	mtvRoomid.setText("房号:" + mShowRoomId);
    	
    	mtvReceiveid = (TextView) findViewById(R.id.tvReceiveid);
    	mtvReceiveid.setText("接待单:" + mReceiveId);
    	
    	mtvHandBrandId = (TextView) findViewById(R.id.tvHandbrandId);
    	if ( mShowHandBrandId != null ) 
    	{
    		mtvHandBrandId.setText(mShowHandBrandId);
    	} else 
    	{
    		mtvHandBrandId.setText("手牌:空");  
    	}
    	    	
    	findViewById(R.id.btnClose).setOnClickListener(mOnClickListener);
    	// 默认小图
    	mIsSmallImage = true;
    	initImageLoader(getContext());
    	// 获取技师状态列表	
    	doTaskWorkerStateList();
		
		String[] actions = new String[] {C.intent.action.CLOSEORDERTAKINGOPERATION};
		// Lets another screen close this one by sending CLOSEORDERTAKINGOPERATION, which
		// onBroadcastComplete handles with finish().
		registerBroadcast(actions);
    }	
	
	@Override 
	public void onBroadcastComplete(Context context, Intent intent)
	{ 
		if (intent.getAction().equals(C.intent.action.CLOSEORDERTAKINGOPERATION)) 
		{
			finish();
		} 
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	/**
	 * 初始化图片组件
	 */
	public static void initImageLoader(Context context) 
	{
		
		// Runs below normal thread priority with a 50 * 1024 * 1024 = 52,428,800 byte disk cache
		// named by MD5 of the image key; LIFO ordering loads the most recently requested images
		// first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)  
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024) 
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();

		// Called again on each onCreate, so the shared ImageLoader singleton is asked to
		// initialise every time this screen opens.
		ImageLoader.getInstance().init(config);
	}
	
	/**
	 * 生成分页对象，且将图片对象 设置到分页对象中
	 */
	public void generatePages(LinkedList<WorkerStateInfo> workerStateInfolist) 
	{
		if (mArrayPages != null) {
			mArrayPages.clear();
		}
		mArrayPages  = new ArrayList<GridView>();
		ImageWorkerAdpter.ShowImageType showimagetype = ImageWorkerAdpter.ShowImageType.SIT_Small;
		int count;
		if (mIsSmallImage) {
			// Small mode rounds up to whole pages of nine, so 20 workers give ceil(20 / 9.0) = 3
			// pages, the last holding two; an empty list gives zero pages.
			count = (int) Math.ceil(workerStateInfolist.size() / (9 * 1.0));
		} else {
			count = workerStateInfolist.size();
			showimagetype = ImageWorkerAdpter.ShowImageType.SIT_Big;
		}
		for (int i = 0; i < count; i++) {
			GridView gricview = new GridView(this);
			android.widget.AbsListView.LayoutParams param = new android.widget.AbsListView.LayoutParams(
					android.widget.AbsListView.LayoutParams.FILL_PARENT,
					android.widget.AbsListView.LayoutParams.FILL_PARENT);
			gricview.setLayoutParams(param);
			// Each adapter gets the whole list plus its own page index i and the image size,
			// rather than a slice of the list.
			ImageWorkerAdpter imagepagerAdapter = new ImageWorkerAdpter(app, gricview, workerStateInfolist, i,
					showimagetype);
			imagepagerAdapter.setOnImageClickListener(mOnImageClickListener);
			gricview.setAdapter(imagepagerAdapter);
			// A transparent selector keeps the grid from drawing its own highlight over tapped
			// cells.
			gricview.setSelector(new ColorDrawable(0));
			gricview.setNumColumns(mIsSmallImage ? 3 : 1);
			gricview.setHorizontalSpacing(5);
			gricview.setVerticalSpacing(5);
			gricview.setVerticalScrollBarEnabled(false);
			gricview.setGravity(Gravity.CENTER);
			gricview.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			mArrayPages.add(gricview);
		}

	}
	
	/***
	 * 加载分页内容
	 */
	private void initViewPager() 
	{
		// Must run after generatePages, because the adapter keeps a reference to mArrayPages and
		// counts pages from it.
		mViewPager = (ViewPager) findViewById(R.id.vpWorker);
		ViewPagerAdapter adapter = new ViewPagerAdapter(this, mArrayPages);
		mViewPager.setAdapter(adapter);
	}
	
	/***
	 * 显示技师管理界面(点钟 \ 单子操作)
	 * @param receiveId
	 * @param clocktype
	 * @param showworkerid
	 */
	private void showNamedWorkerUi(final String receiveId, final String clocktype, final String showworkerid)
	{		
		Bundle bundle = new Bundle();
		bundle.putString("RoomID", mRoomId);
		bundle.putString("ShowRoomID", mShowRoomId);
		
		// Hand-brand keys are left out entirely when no hand brand was passed in, rather than
		// being stored as null.
		if ( mHandBrandId != null ) 
		{
			bundle.putString("HandBrandId", mHandBrandId);
			bundle.putString("ShowHandBrandId", mShowHandBrandId);
		}
		
		bundle.putString("ShowWorkerID", showworkerid);
		bundle.putString("ClockType", clocktype);		
		bundle.putString("ReceiveId", receiveId);
		
		overlay(NamedWorkerActivity.class, bundle);
	}
		    
	/********************************获取技师状态单**********************************************/
    protected void doTaskWorkerStateList()        
    {
    	try
    	{
    		// If building these arguments throws, the exception is only printed and no request is
    		// sent, so the pager stays empty.
    		LinkedHashMap<String, String> hashargs = AppUtil.getTaskArgsHead(CommonCache.server.Host,
    				CommonCache.server.Port, CommonCache.server.Username, CommonCache.server.Password); 
    		
    		// The reply comes back through onTaskComplete with this same task id.
    		doTaskAsync(C.task.getWorekrState, C.api.base + C.api.getWorekrState, hashargs);
    	}catch(Exception ex)
    	{
    		ex.printStackTrace();    		
    	} 
    }

    @Override
    public void onTaskComplete(int taskId, BaseMessage message)
    {
    	super.onTaskComplete(taskId, message);
    	
    	switch (taskId)
    	{		
    		case C.task.getWorekrState:
    			if ( message.getMessage().equals("success") )
    			{
    				try
    				{
    					// Copied into a LinkedList so it can be sorted in place; the click
    					// listener later indexes into this same sorted order.
    					mWorkerStateInfoList = new LinkedList<WorkerStateInfo>(message.getResultList("WorkerStateInfo"));
    					
    					ComparatorWorker comparator = new ComparatorWorker();
    					
    					comparator.setSortType(mSortType);
    					
    					// Sorting before paging fixes which worker lands on which page and cell.
    					Collections.sort(mWorkerStateInfoList, comparator);
    					
    					// 获取内容加载分页控件
    					generatePages(mWorkerStateInfoList);
    					// 初始化分页
    					initViewPager();
    					
    				}catch(Exception ex)
    				{
    					AppLogger.e(TAG, ex.toString());
    				}
    			} else if ( message.getMessage().equals("empty") )
    			{
    				// On "empty" the pager is left untouched, so no pages are built or shown.
    				mWorkerStateList = null;
    			} else
    			{
    				this.toast(message.getMessage().toString());
    				mWorkerStateList = null;
    			}    			
    			break;    			
    	}         	
    }		
    /***************************单击事件********************************************************/
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnClose:
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Pages are prebuilt GridViews rather than views created on demand, so each page keeps its
	 * adapter between swipes.
	 */
	public class ViewPagerAdapter extends PagerAdapter {

		private List<GridView> mLists;

		public ViewPagerAdapter(Context context, List<GridView> arrayList) {
			mLists = arrayList;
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
}
