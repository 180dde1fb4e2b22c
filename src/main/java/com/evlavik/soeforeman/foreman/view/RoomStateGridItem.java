/*
 * A grid tile for one room's status. It holds public text fields that callers fill through the
 * setters. While a room is calling, a Handler runnable swaps the tile background between two
 * drawables every 500 ms and re-posts itself. setRoomCalling starts or stops that loop. The
 * current drawable id is the only state the timer keeps between ticks.
 */
package com.evlavik.soeforeman.foreman.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlavik.R;

public class RoomStateGridItem extends RelativeLayout {

	private Context mContext;
	public RelativeLayout mRltRoom;
	public TextView mTvRoomId;
	public TextView mTvAmount;
	public TextView mTvDontAmount;
	public TextView mTvVacancy;
	public TextView mTvRemaintime;
	public TextView mTvState;
	public TextView mTvDestine;
	public ImageView mImgRoom;

	/**
	 * Starts at the first calling drawable, so the first tick switches to the second one.
	 */
	private int mCurStateResId = R.drawable.room_calling_1;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the view. Runnables
	 * posted to it run there and can change views.
	 */
	Handler handler = new Handler();
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			changeRoomBackgroud();
			// Re-posting itself is what makes the blink repeat. Only removeCallbacks stops it.
			handler.postDelayed(this, 500);// 打开定时器，执行操作
		}
	};

	public RoomStateGridItem(final Context context) {
		this(context, null);
	}

	public RoomStateGridItem(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoomStateGridItem(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		LayoutInflater.from(this.mContext).inflate(
				R.layout.soe_foreman_item_roomstate, this);
		this.mRltRoom = (RelativeLayout) findViewById(R.id.rlt_foreman_item_roomstate);
		this.mTvRoomId = (TextView) findViewById(R.id.tv_foreman_item_roomstate_roomid);
		this.mTvAmount = (TextView) findViewById(R.id.tv_foreman_item_roomstate_amount);
		this.mTvDontAmount = (TextView) findViewById(R.id.tv_foreman_item_roomstate_dntorder);
		this.mTvVacancy = (TextView) findViewById(R.id.tv_foreman_item_roomstate_vacancy);
		this.mTvRemaintime = (TextView) findViewById(R.id.tv_foreman_item_roomstate_remaintime);
		this.mTvState = (TextView) findViewById(R.id.tv_foreman_item_roomstate_state);
		this.mTvDestine = (TextView) findViewById(R.id.tv_foreman_item_roomstate_destine);
	}

	/**
	 * Flips between the two drawables on each call. For example, calling_1 goes to calling_2, then
	 * back to calling_1. Any other value resets to calling_1.
	 */
	private void changeRoomBackgroud() {
		if (mCurStateResId == R.drawable.room_calling_1) {
			mCurStateResId = R.drawable.room_calling_2;
		} else {
			mCurStateResId = R.drawable.room_calling_1;
		}
		mRltRoom.setBackgroundResource(mCurStateResId);
	}

	@Override
	protected void onVisibilityChanged(final View changedView,
			final int visibility) {
		super.onVisibilityChanged(changedView, visibility);
	}

	public void setRoomId(final String roomId) {
		if (this.mTvRoomId != null) {
			this.mTvRoomId.setText(roomId);
		}
	}

	public void setAmount(final String amount) {
		if (this.mTvAmount != null) {
			this.mTvAmount.setText(amount);
		}
	}

	public void setDontAmount(final String dontAmount) {
		if (this.mTvDontAmount != null) {
			this.mTvDontAmount.setText(dontAmount);
		}
	}

	public void setVacancy(final String vacancy) {
		if (this.mTvVacancy != null) {
			this.mTvVacancy.setText(vacancy);
		}
	}

	public void setRemaintime(final String remaintime) {
		if (this.mTvRemaintime != null) {
			this.mTvRemaintime.setText(remaintime);
		}
	}

	public void setState(final String state) {
		if (this.mTvState != null) {
			this.mTvState.setText(state);
		}
	}

	public void setDestine(final String destine) {
		if (this.mTvDestine != null) {
			this.mTvDestine.setText(destine);
		}
	}

	/**
	 * Sets the background directly without updating mCurStateResId. While blinking is active, the
	 * next tick overwrites it.
	 */
	public void setRoomResId(final int resId) {
		if (this.mRltRoom != null) {
			this.mRltRoom.setBackgroundResource(resId);
		}
	}

	/**
	 * Looks up any descendant by view id. Ids not found in this tile are ignored.
	 */
	public void setItemVisibility(final int resId, final int visibility) {
		if (findViewById(resId) != null) {
			findViewById(resId).setVisibility(visibility);
		}
	}

	public void setRoomCalling(final boolean isCalling) {
		if (isCalling) {
			// keep a single blinking timer running
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 500);// 开始Timer
		} else {
			// Stopping only cancels the pending tick. The background stays on whichever drawable
			// was shown last.
			handler.removeCallbacks(runnable);
		}
	}
}
