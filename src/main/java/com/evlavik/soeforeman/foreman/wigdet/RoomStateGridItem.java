/*
 * A grid cell that shows one room's state: room id, amounts, vacancy, remaining time, state and
 * booking texts, plus a background on the room area. The text views are public and also have
 * setters that skip missing views. setRoomCalling makes the room area blink by swapping between
 * two drawables every 500 ms. A Handler runnable does the blinking by posting itself again, and it
 * shares the current frame in mCurStateResId with that runnable.
 */
package com.evlavik.soeforeman.foreman.wigdet;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlavik.R;

import java.util.Timer;
import java.util.TimerTask;

public class RoomStateGridItem extends RelativeLayout {

    private Context mContext;

    public TextView mTvRoomId; //房间号

    public TextView mTvAmount;//消费额

    public TextView mTvDontAmount;//不计入点钟金额

    public TextView mTvVacancy;//空位

    public TextView mTvRemaintime;//剩余时间

    public TextView mTvState;//房间(开房、关房）

    public TextView mTvDestine;//预定(开房、一点钟，关房）

    public ImageView mImgRoom; //房间状态

    public RelativeLayout mRltRoom; //房间区域


    /**
     * Holds the blink frame now shown. Because it starts on room_calling_1, the first blink tick
     * switches to room_calling_2.
     */
    private int mCurStateResId = R.drawable.room_calling_1;
    private Timer mTimer = new Timer(true);

    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            if (mCurStateResId == R.drawable.room_calling_1) {
                mCurStateResId = R.drawable.room_calling_2;
            } else {
                mCurStateResId = R.drawable.room_calling_1;
            }
            mRltRoom.setBackgroundResource(mCurStateResId);
        }
    };

    /**
     * Handler() binds to the Looper of the thread that builds the view, so the runnable changes
     * the background on that thread.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mCurStateResId == R.drawable.room_calling_1) {
                mCurStateResId = R.drawable.room_calling_2;
            } else {
                mCurStateResId = R.drawable.room_calling_1;
            }
            mRltRoom.setBackgroundResource(mCurStateResId);
            // The runnable posts itself again, so the blink continues every 500 ms until
            // removeCallbacks takes it off the queue.
            handler.postDelayed(this, 500);
        }
    };

    public RoomStateGridItem(Context context) {
        this(context, null);
    }

    public RoomStateGridItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every public field is filled from the inflated layout. A field stays null if its id is
     * missing, which is why each setter checks for null.
     */
    public RoomStateGridItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.soe_foreman_item_roomstate, this);

        mRltRoom = (RelativeLayout) this.findViewById(R.id.rlt_foreman_item_roomstate);
        mTvRoomId = (TextView) this.findViewById(R.id.tv_foreman_item_roomstate_roomid);


        mTvAmount = (TextView) this.findViewById(R.id.tv_foreman_item_roomstate_amount);
        mTvDontAmount = (TextView) this.findViewById(R.id.tv_foreman_item_roomstate_dntorder);
        mTvVacancy = (TextView) this.findViewById(R.id.tv_foreman_item_roomstate_vacancy);
        mTvRemaintime = (TextView) this.findViewById(R.id.tv_foreman_item_roomstate_remaintime);
        mTvState = (TextView) this.findViewById(R.id.tv_foreman_item_roomstate_state);
        mTvDestine = (TextView) this.findViewById(R.id.tv_foreman_item_roomstate_destine);
    }

    public void setRoomId(String roomId) {
        if (mTvRoomId != null) {
            mTvRoomId.setText(roomId);

        }
    }

    public void setAmount(String amount) {
        if (mTvAmount != null) {
            mTvAmount.setText(amount);
        }
    }

    public void setDontAmount(String dontAmount) {
        if (mTvDontAmount != null) {
            mTvDontAmount.setText(dontAmount);
        }
    }

    public void setVacancy(String vacancy) {
        if (mTvVacancy != null) {
            mTvVacancy.setText(vacancy);
        }
    }

    public void setRemaintime(String remaintime) {
        if (mTvRemaintime != null) {
            mTvRemaintime.setText(remaintime);
        }
    }

    public void setState(String state) {
        if (mTvState != null) {
            mTvState.setText(state);
        }
    }

    public void setDestine(String destine) {
        if (mTvDestine != null) {
            mTvDestine.setText(destine);
        }
    }

    /**
     * While the room is blinking, the next tick replaces this background. mCurStateResId does not
     * follow resId, so the blink resumes from its own frame.
     */
    public void setRoomResId(int resId) {
        if (mRltRoom != null) {
            mRltRoom.setBackgroundResource(resId);
        }
    }

    /**
     * The id is looked up inside this item only. An id that is not found does nothing. Otherwise
     * the lookup runs twice and sets the visibility on the view found.
     */
    public void setItemVisibility(int itemResId, int visibility) {
        if (this.findViewById(itemResId) != null) {
            this.findViewById(itemResId).setVisibility(visibility);
        }
    }

    /**
     * Calling with true again keeps a single blink running; with false the background stays on
     * whichever frame was showing last.
     */
    public void setRoomCalling(boolean flag) {
        if (flag) {
            handler.removeCallbacks(runnable);
            // The first frame change comes 500 ms after the call, not at once.
            handler.postDelayed(runnable, 500);
        } else {
            handler.removeCallbacks(runnable);
        }
    }





}
