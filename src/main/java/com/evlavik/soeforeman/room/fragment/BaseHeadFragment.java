/*
 * Shows the room header: the room id and system title from CommonCache, plus two image buttons
 * that toggle the stop-sound and stop-twinkle flags. Each toggle writes the flag into
 * CommonCache.system, persists it under "SysSound" or "SysTwinkle" and swaps the button's icon.
 * The views are cached in onCreateView and used by the update helpers that onActivityCreated
 * calls, so that order matters. A timer task polls once a second and sends REFRESH_DATA at most
 * once per minute. onTaskComplete restamps the shared static refresh time when that message
 * completes.
 */
package com.evlavik.soeforeman.room.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telvolix.base.BaseFragment;
import com.telvolix.util.AppLogger;
import com.evlavik.R;
import com.evlavik.soeforeman.cache.CommonCache;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 头部模块
 *
 */
public class BaseHeadFragment extends BaseFragment {
	private static final String TAG = "BaseHeadFragment";
	private static final int REFRESH_DATA = 0;
	
	/**
	 * Minimum gap in milliseconds between two REFRESH_DATA messages from the timer task, so one
	 * minute.
	 */
	private static final int REFRESH_TIME = 60000;
	/**
	 * count and lastRefershTime are static, so every instance of this fragment shares them;
	 * stopTimer resets only count.
	 */
	private static int count = 0;
    /**
     * The timer task first runs after delay, then repeats every period.
     */
    private static int delay = 1000;  //  milliseconds    1000=1s
    private static int period = 1000;  //  milliseconds   1000=1s
    private Timer mTimer=null;
    private TimerTask mTimerTask=null; 
    /**
     * While true, each timer run keeps sleeping in one-second steps before checking whether to
     * refresh.
     */
    private boolean isPause = false;
    private boolean isStop = true;
    
    private static long lastRefershTime = 0;
	
	private TextView mTvHeadTitle;
	private TextView mTvSysTitle;
	private ImageButton mImgSound;
	private ImageButton mImgTwinkle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		System.out.println("BaseHeadFragment onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		System.out.println("BaseHeadFragment onCreateView");
		View view = inflater.inflate(R.layout.soe_room_base_head, container,
				false);
		
		// These fields must be set before onActivityCreated runs, because the update helpers write
		// the button backgrounds through them.
		mTvHeadTitle = (TextView) view.findViewById(R.id.tvHeadTitle);
		mTvSysTitle = (TextView) view.findViewById(R.id.tvSysTitle);
		mImgSound = (ImageButton) view.findViewById(R.id.btnSound);
		mImgTwinkle = (ImageButton) view.findViewById(R.id.btnTwinkle);
		
		view.findViewById(R.id.btnSound).setOnClickListener(mOnClickListener);
		view.findViewById(R.id.btnTwinkle).setOnClickListener(mOnClickListener);
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        //初始化Sound、Twinkle
        upadteSysSound(CommonCache.system.IsStopSound);
        upadteSysTwinkle(CommonCache.system.IsStopTwinkle);
    }
	
	@Override
	public void onResume() {
		super.onResume();
		System.out.println("BaseHeadFragment onResume");
		mTvHeadTitle.setText("房间：" + CommonCache.system.sysRoomId);
		// The title is replaced only when non-null and non-empty, so otherwise the layout's own
		// text stays.
		if (CommonCache.system.sysTitle != null && !CommonCache.system.sysTitle.equals("")) {
			mTvSysTitle.setText(CommonCache.system.sysTitle);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		System.out.println("BaseHeadFragment onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		System.out.println("BaseHeadFragment onStop");
	}
	
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			// 声音
			case R.id.btnSound:
				// A click negates the cached flag; for example, IsStopSound false becomes true,
				// shows the stop icon and saves true.
				upadteSysSound(! CommonCache.system.IsStopSound);
				break;
			case R.id.btnTwinkle:
				upadteSysTwinkle(! CommonCache.system.IsStopTwinkle);
				break;
			default:
				break;
			}
		}
	};
	
	private void upadteSysSound(Boolean pvIsStopSound) {
		// The cache is updated first, so the next click negates the new value rather than the old
		// one.
		CommonCache.system.IsStopSound = pvIsStopSound;
		app.getPropertiesConfig().setBoolean("SysSound", pvIsStopSound);
		if (pvIsStopSound) {
			mImgSound.setBackgroundResource(R.drawable.soeroom_sound_stop);
		} else {
			mImgSound.setBackgroundResource(R.drawable.soeroom_sound_normal);
		}
	}
	
	private void upadteSysTwinkle(Boolean pvIsStopTwinkle) {
		CommonCache.system.IsStopTwinkle = pvIsStopTwinkle;
		app.getPropertiesConfig().setBoolean("SysTwinkle", pvIsStopTwinkle);
		if (pvIsStopTwinkle) {
			mImgTwinkle.setBackgroundResource(R.drawable.soeroom_twinkle_stop);
		} else {
			mImgTwinkle.setBackgroundResource(R.drawable.soeroom_twinkle_normal);
		}
	}
	
	// 多线程
	private void startTimer(){
        // The Timer and task are created lazily and reused while they are non-null.
        if(mTimer == null){
            mTimer = new Timer();
        }
        if(mTimerTask == null){        
            mTimerTask = new TimerTask(){
                public void run() {              
                	// The do-while always sleeps at least one second per run, then keeps sleeping
                	// as long as isPause is true.
                	do { 
                        try { 
                            Thread.sleep(1000); 
                        } catch (InterruptedException e) { 
                        } 
                    } while (isPause); 
                	
                	long t = System.currentTimeMillis();
            		// With lastRefershTime still 0, the first check passes at once; after that, a
            		// refresh needs more than 60000 ms since the last stamp.
            		if ((t - lastRefershTime) > REFRESH_TIME) {
            			AppLogger.i(TAG, "count: " + String.valueOf(count));
            			if (CommonCache.system.IsCacheAll) {
                    		// The time is stamped before sending, so later runs within the minute
                    		// skip; if IsCacheAll is false, nothing is stamped and the check
                    		// repeats next second.
                    		lastRefershTime = t;
                    		sendMessage(REFRESH_DATA);
            			}
            		}
            		
                	count++;
                }
            };  
        }
        
        // A TimerTask can be scheduled only once, so stopTimer must run before startTimer is
        // called again.
        if(mTimer != null && mTimerTask != null )
            mTimer.schedule(mTimerTask, delay, period);
    }
    
    private void stopTimer(){
        
        if (mTimer != null) {
            // A cancelled Timer cannot schedule again, so both objects are nulled to make
            // startTimer build fresh ones.
            mTimer.cancel();
            mTimer = null;
        }
 
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }              
        count = 0; 
    }
    
    @Override
	public void onTaskComplete(int taskId) {
		super.onTaskComplete(taskId);

		switch (taskId) {
		case REFRESH_DATA:
			// Completion restamps the time, so the next refresh is counted from when this one
			// finished.
			updateLastRefershTime();
			break;

		default:
			break;
		}
	}
    
    private void updateLastRefershTime() {
		
		lastRefershTime = System.currentTimeMillis();
	}

}
