/*
 * Builds one row of a worker list from an inflated layout: five buttons report clicks, tagged with
 * this row's position, to a listener the list supplies, and text views show id, goods name, start
 * and end times, remaining time and a note. A Handler-driven countdown rewrites the remaining-time
 * view once per second while the row is attached. setRemainScornd and setIsUsingTime(true) must be
 * called before the row is attached, because the countdown is started only in onAttachedToWindow.
 * Detaching stops the ticks but keeps the seconds count, so a later attach resumes from where it
 * stopped.
 */
package com.evlavik.soeforeman.room.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvolix.util.AppLogger;
import com.evlavik.R;
import com.evlavik.soeforeman.room.list.AritificerListClickListener;

public class AritificerListItem extends RelativeLayout {

	private static final String TAG = "AritificerListItem";
	private Context mContext;
	/**
	 * Each item keeps the listener its list gave it.
	 */
	private AritificerListClickListener mAritificerListClickListener = null;
	
	private Button mBtnStartClock; // 上钟
	private Button mBtnEndClock; // 下钟
	private Button mBtnApendBigClock; // 上大钟
	private Button mBtnApendSmallClock; // 上小钟
	private Button mBtnChangedGoods;
	
	private TextView mTvWorkerId; // 工号 
	private TextView mTvGoodsName; // 项目名称 
	private TextView mTvStartTime; // 开始时间 
	private TextView mTvEndTime; // 结束时间
	private TextView mTvRemainMinute; // 剩余时间 
	private TextView mTvBakcWorkerInfo; // 计时备注
	/**
	 * Seconds left; the runnable shows it and then decrements it, so it can go below zero.
	 */
	private int mRemainScornd = 0;
	/**
	 * Read only in onAttachedToWindow, so changing it while attached has no effect until the next
	 * attach.
	 */
	private boolean mIsUsingTime = false;
	/**
	 * Row index passed unchanged to every listener callback.
	 */
	private int mPostion = 0;
	/**
	 * Tick counter used only for the debug log.
	 */
	private int count = 0;
	
	/**
	 * Created without a Looper argument, so it posts to the looper of the thread that constructs
	 * the view.
	 */
	Handler handler = new Handler();
	/**
	 * Shows the current count and then reposts itself every second, so it runs until
	 * onDetachedFromWindow removes it.
	 */
	Runnable runnable = new Runnable(){
		@Override
		public void run() {
			AppLogger.d(TAG, String.valueOf(count));
			count ++;
			
			// Integer division truncates toward zero, so for -30 seconds remainM is 0 and the sign
			// is lost; the branch below restores it, giving "-0.30", while -90 gives remainM -1
			// and "-1.30" without the extra sign.
			int remainM = mRemainScornd/ 60 ;
			int remainS =  mRemainScornd % 60;
			remainS = Math.abs(remainS);
			String remainMinute = "";
			if(mRemainScornd < 0 && 0 == remainM) {
				remainMinute ="-" + String.valueOf(remainM) + "." + String.valueOf(remainS);
			} else {
				// Seconds are not zero-padded: 125 shows as "2.5" and 130 as "2.10".
				remainMinute = String.valueOf(remainM) + "." + String.valueOf(remainS);
			}
			
			mTvRemainMinute.setText(remainMinute);
			// Decrementing after display means the first tick shows exactly the value given to
			// setRemainScornd.
			mRemainScornd --;
			
			//每秒钟执行一次
			handler.postDelayed(this, 1000); 
		}
	};
	
	public AritificerListItem(Context context) {
		this(context, null, 0);
	}
	
	public AritificerListItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AritificerListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		
		// Inflating with this row as root adds the layout's views to it, which the findViewById
		// calls below rely on.
		LayoutInflater.from(mContext).inflate(R.layout.soe_room_item_artificer, this);
		
		mBtnStartClock = (Button) findViewById(R.id.btnStartClock);
		mBtnEndClock = (Button) findViewById(R.id.btnEndClock);
		mBtnApendBigClock = (Button) findViewById(R.id.btnAppendBigClock);
		mBtnApendSmallClock = (Button) findViewById(R.id.btnAppendSmallClock);
		mBtnChangedGoods = (Button) findViewById(R.id.btnChangedGoods);
		
		// All five buttons share one listener that dispatches on the clicked view's id.
		mBtnStartClock.setOnClickListener(mOnClickListener);
		mBtnEndClock.setOnClickListener(mOnClickListener);
		mBtnApendBigClock.setOnClickListener(mOnClickListener);
		mBtnApendSmallClock.setOnClickListener(mOnClickListener);
		mBtnChangedGoods.setOnClickListener(mOnClickListener);
		
		mTvWorkerId = (TextView) findViewById(R.id.tvWorkerId);
		mTvGoodsName = (TextView) findViewById(R.id.tvGoodsName);
		mTvStartTime = (TextView) findViewById(R.id.tvStartTime);
		mTvEndTime = (TextView) findViewById(R.id.tvEndTime);
		mTvRemainMinute = (TextView) findViewById(R.id.tvRemainMinute);
		mTvBakcWorkerInfo = (TextView) findViewById(R.id.tvBakcWorkerInfo);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The first tick comes one second after attach; until then the view keeps whatever
		// setRemainMinute set.
		if (mIsUsingTime) {
			handler.postDelayed(runnable, 1000);//一秒后执行runnable.
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Removing the pending runnable breaks the self-reposting loop; otherwise ticks would keep
		// coming after the row leaves the window.
		handler.removeCallbacks(runnable);
		super.onDetachedFromWindow();
	}
	
	/**
	 * Clicks are dropped while no list listener has been set.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnStartClock:
				if (mAritificerListClickListener != null) {
					mAritificerListClickListener.doStartClockClick(mPostion);
				}
				break;
			case R.id.btnEndClock:
				if (mAritificerListClickListener != null) {
					mAritificerListClickListener.doEndClockClick(mPostion);
				}
				break;
			case R.id.btnAppendBigClock:
				if (mAritificerListClickListener != null) {
					mAritificerListClickListener.doAppendBigClockClick(mPostion);
				}
				break;
			case R.id.btnAppendSmallClock:
				if (mAritificerListClickListener != null) {
					mAritificerListClickListener.doAppendSmallClockClick(mPostion);
				}
				break;
			case R.id.btnChangedGoods:
				if (mAritificerListClickListener != null) {
					mAritificerListClickListener.doChangedGoodsClick(mPostion);
				}
				break;
			default:
				break;
			}
		}
	};

	public void setAritificerListClickListener(AritificerListClickListener aritificerListClickListener) {
		// A null argument is ignored, so a listener, once set, cannot be cleared through this
		// method.
		if (aritificerListClickListener != null) {
			mAritificerListClickListener = aritificerListClickListener;
		}
	}
	
	public void setWorkerId(String workerId) {
		if (mTvWorkerId != null) {
			mTvWorkerId.setText(workerId);
		}
	}
	
	public void setGoodsName(String goodsName) {
		if (mTvGoodsName != null) {
			mTvGoodsName.setText(goodsName);
		}
	}
	
	public void setBakcWorkerInfo(String bakcWorkerInfo) {
		if (mTvBakcWorkerInfo != null) {
			mTvBakcWorkerInfo.setText(bakcWorkerInfo);
		}
	}
	
	public void setStartTime(String startTime) {
		if (mTvStartTime != null) {
			mTvStartTime.setText(startTime);
		}
	}
	
	public void setEndTime(String endTime) {
		if (mTvEndTime != null) {
			mTvEndTime.setText(endTime);
		}
	}
	
	/**
	 * When the countdown runs, its next tick overwrites this text.
	 */
	public void setRemainMinute(String remainMinute) {
		if (mTvRemainMinute != null) {
			mTvRemainMinute.setText(remainMinute);
		}
	}
	
	/**
	 * Takes effect on the next tick; it neither starts nor restarts the countdown.
	 */
	public void setRemainScornd(int remainScornd) {
		this.mRemainScornd = remainScornd;
	}
	
	public void setIsUsingTime (boolean pvIsUsingTime) {
		this.mIsUsingTime = pvIsUsingTime;
	}
	
	public void setPostion(int position) {
		this.mPostion = position;
	}
	
}
