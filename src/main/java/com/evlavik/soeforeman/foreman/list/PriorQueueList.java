/*
 * Turns a caller-supplied linked list of PriorQueueItem records into list rows, one row per
 * element, inflated from a single row layout. getView reuses a recycled row when it gets one and
 * recovers the cached view holder from the row's tag; otherwise it inflates a new row and binds
 * the holder once. Each call then resets the background, the top block's visibility and every text
 * field from the item at that position, so nothing from a previously shown row carries over. The
 * list is held by reference, and both the count and the rows read it directly.
 */
package com.evlavik.soeforeman.foreman.list;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvolix.base.BaseApp;
import com.telvolix.base.BaseList;
import com.draretor.PriorQueueItem;
import com.evlavik.R;

import java.util.LinkedList;

/**
 * 客务排位列表
 */

public class PriorQueueList extends BaseList {
	private Context mContext;
	private LayoutInflater inflater;

	/**
	 * Holds one row's child views, found once when the row is inflated and kept in the row's tag
	 * so that reused rows skip the findViewById lookups.
	 */
	public final class PriorQueueListItem {
		public LinearLayout lltPreproone;
		public TextView tvHandbrandId;
		public TextView tvRoomId;
		public TextView tvGoodsname;
		public TextView tvHeadshipname;
		public TextView tvworkerid;
		public TextView tvEnterdatetime;
		public TextView tvPriorworkerid;
		public TextView tvPriorcosttime;
		public TextView tvSequenceindex;
		public TextView tvIsstopwalkthrough;
		public TextView tvWalkthroughindex;
		public TextView tvAlreadyCostTime;
		public Button btnProir;
		public Button btnSuspend;
	}

	/**
	 * This is the same list object the constructor received, so changes the caller makes to it are
	 * read the next time rows are requested.
	 */
	private LinkedList<PriorQueueItem> mPriorQueueItemList;

	private BaseApp app;

	public PriorQueueList(BaseApp app,
                          LinkedList<PriorQueueItem> priorQueueItemList) {
		super();
		this.app = app;
		// The inflater is built from the application object, so rows are inflated with the
		// application context.
		inflater = LayoutInflater.from(this.app);

		mPriorQueueItemList = priorQueueItemList;
	}

	@Override
	public int getCount() {

		// The row count is the list size, so an empty list produces no rows.
		return mPriorQueueItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PriorQueueListItem priorQueueListItem = null;
		int color[] = { 0x30ff0000, 0x300000ff, };
		// The array has two entries, so colorPos alternates between 0 and 1; for example, position
		// 3 gives 3 % 2 = 1.
		int colorPos = position % color.length;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.soe_foreman_item_proirqueue, null);
			priorQueueListItem = new PriorQueueListItem();
			priorQueueListItem.lltPreproone = (LinearLayout) convertView
					.findViewById(R.id.soe_foreman_item_llt_preproone);
			priorQueueListItem.tvHandbrandId = (TextView) convertView
					.findViewById(R.id.soe_foreman_item_tv_handbrandId);
			priorQueueListItem.tvRoomId = (TextView) convertView
					.findViewById(R.id.soe_foreman_item_tv_roomId);
			priorQueueListItem.tvGoodsname = (TextView) convertView
					.findViewById(R.id.soe_foreman_item_tv_goodsname);
			priorQueueListItem.tvHeadshipname = (TextView) convertView
					.findViewById(R.id.soe_foreman_item_tv_headshipname);
			priorQueueListItem.tvworkerid = (TextView) convertView
					.findViewById(R.id.soe_foreman_item_tv_workerid);
			priorQueueListItem.tvEnterdatetime = (TextView) convertView
					.findViewById(R.id.soe_foreman_item_tv_enterdatetime);
			priorQueueListItem.tvPriorworkerid = (TextView) convertView
					.findViewById(R.id.soe_foreman_item_tv_priorworkerid);
			priorQueueListItem.tvPriorcosttime = (TextView) convertView
					.findViewById(R.id.soe_foreman_item_tv_priorCostTime);
			priorQueueListItem.tvSequenceindex = (TextView) convertView
					.findViewById(R.id.soe_foreman_item_tv_index);
			priorQueueListItem.tvIsstopwalkthrough = (TextView) convertView
					.findViewById(R.id.soe_foreman_item_tv_isStopWalkThrough);
			priorQueueListItem.tvAlreadyCostTime = (TextView) convertView
					.findViewById(R.id.soe_foreman_item_tv_alreadyCostTime);
			priorQueueListItem.btnProir = (Button) convertView
					.findViewById(R.id.soe_foreman_item_btn_prior);
			priorQueueListItem.btnSuspend = (Button) convertView
					.findViewById(R.id.soe_foreman_item_btn_suspend);
			// The tag stores the holder so that the else branch can recover it when Android passes
			// this row back for reuse.
			convertView.setTag(priorQueueListItem);

		} else {
			priorQueueListItem = (PriorQueueListItem) convertView.getTag();
		}
		// Odd positions get near-opaque white and even positions a pale blue. Both branches set a
		// colour, so a reused row never keeps its old shade.
		if (colorPos == 1) {
			convertView.setBackgroundColor(Color.argb(250, 255, 255, 255));
		} else {
			convertView.setBackgroundColor(Color.argb(250, 224, 243, 250));
		}
		// Only the first row shows this block; a recycled row hides it again.
		if (position == 0) {
			priorQueueListItem.lltPreproone.setVisibility(View.VISIBLE);
		} else {
			priorQueueListItem.lltPreproone.setVisibility(View.GONE);
		}
		PriorQueueItem prPriorQueueItem = mPriorQueueItemList.get(position);
		// An empty id is replaced by placeholder text, but the view is hidden on the next line for
		// every row, so neither value is seen.
		if (prPriorQueueItem.getHandbrandid().equals("")) {
			priorQueueListItem.tvHandbrandId.setText("空");
		} else {
			priorQueueListItem.tvHandbrandId.setText(prPriorQueueItem
					.getHandbrandid());
		}
		priorQueueListItem.tvHandbrandId.setVisibility(View.GONE);
		priorQueueListItem.tvRoomId.setText(prPriorQueueItem.getRoomid());
		priorQueueListItem.tvGoodsname.setText(prPriorQueueItem.getGoodsname());
		priorQueueListItem.tvHeadshipname.setText(prPriorQueueItem
				.getHeadshipname());
		priorQueueListItem.tvworkerid.setText(prPriorQueueItem.getWorkerid());
		priorQueueListItem.tvEnterdatetime.setText(prPriorQueueItem
				.getEnterdatetime());
		priorQueueListItem.tvAlreadyCostTime.setText(prPriorQueueItem
				.getAlreadycosttime());
		// A missing value comes through as the literal string "null" and is swapped for the
		// placeholder. Putting the constant first keeps the comparison from throwing when the
		// getter returns a null reference.
		if ("null".equals(prPriorQueueItem.getPriorshowworkerid())) {
			priorQueueListItem.tvPriorworkerid.setText("空");
		} else {
			priorQueueListItem.tvPriorworkerid.setText(prPriorQueueItem
					.getPriorshowworkerid());
		}
		if ("null".equals(prPriorQueueItem.getPriorcosttime())) {
			priorQueueListItem.tvPriorcosttime.setText("空");
		} else {
			priorQueueListItem.tvPriorcosttime.setText(prPriorQueueItem
					.getPriorcosttime());
		}
		priorQueueListItem.tvSequenceindex.setText(prPriorQueueItem
				.getSequenceindex());
		// The value "1" marks the item as stopped: the status shows the yes text and the button
		// offers to cancel the pause. Any other value shows no and offers pause. Both branches set
		// the button label, so a reused row's old label is overwritten.
		if (prPriorQueueItem.getIsstopwalkthrough().equals("1")) {
			priorQueueListItem.tvIsstopwalkthrough.setText("是");
			priorQueueListItem.btnSuspend.setText("取消暂停");
		} else {
			priorQueueListItem.tvIsstopwalkthrough.setText("否");
			priorQueueListItem.btnSuspend.setText("暂停");
		}

		return convertView;

	}

}
