/*
 * Adapts a linked list of ConsumeItem records into list rows inflated from
 * soe_foreman_item_receive_consume, binding eight text fields per row. Rows are recycled: the
 * first bind finds each child view once and stores them in a ConsumeListItem kept as the row's
 * tag, and later binds reuse that tag. Each bind picks a background from the selected position or
 * the row's parity, shows the head block only on the first row, colours the texts by the named
 * flag, and wires the optional click listener to the row's position. The list is held by
 * reference, so changes to it show on the next bind.
 */
package com.evlavik.soeforeman.foreman.list;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvolix.base.BaseApp;
import com.telvolix.base.BaseList;
import com.draretor.ConsumeItem;
import com.evlavik.R;

import java.util.LinkedList;

public class ConsumeList extends BaseList {
	private LayoutInflater inflater;
	private BaseApp app;
	private Context mContext;
	private LinkedList<ConsumeItem> mConsumeListItemList;
	private OnItemClickListener mItemClickListener = null;

	/**
	 * Position of the highlighted row; the starting -1 matches no position because getView
	 * positions start at 0, so nothing is highlighted until setSelectedPosition is called.
	 */
	private  int mSelectedPosition = -1;

	public ConsumeList(BaseApp app,LinkedList<ConsumeItem> consumeItemList) {
		this.app = app;
		this.inflater = LayoutInflater.from(this.app);

		mConsumeListItemList = consumeItemList;
	}
	
	/**
	 * Only stores the position; the highlight appears when rows are next bound through getView.
	 */
	public void setSelectedPosition(int pos){
		mSelectedPosition = pos;
	}
	 
	@Override
	public int getCount() {
		return mConsumeListItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return mConsumeListItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConsumeListItem consumeListItem = null;
		// The array always has length 2, so i is the row's parity and its element values are never
		// read; for example position 4 gives 0 and position 5 gives 1.
		int i = position % new int[] { 0x30FF0000, 0x300000FF }.length;
		
		// Every visual property is set again below on each bind, because a recycled row still
		// carries the colours and visibilities of whatever row it showed before.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.soe_foreman_item_receive_consume, null);
			consumeListItem = new ConsumeListItem();
			
			consumeListItem.llthead = (LinearLayout) convertView.findViewById(R.id.soe_foreman_item_receive_consume_llt_head);
			
			consumeListItem.lltMain = (LinearLayout) convertView.findViewById(R.id.soe_foreman_item_receive_consume_llt_main);
			
			consumeListItem.tvGoodsname = (TextView) convertView.findViewById(R.id.soe_foreman_item_receive_consume_tv_goodsname);
			consumeListItem.tvShowWorkerid = (TextView) convertView.findViewById(R.id.soe_foreman_item_receive_consume_tv_showworkerid);
			consumeListItem.tvGoodsPrice = (TextView) convertView.findViewById(R.id.soe_foreman_item_receive_consume_tv_price);
			consumeListItem.tvGoodsAmount = (TextView) convertView.findViewById(R.id.soe_foreman_item_receive_consume_tv_amount);
			consumeListItem.tvHandbrandId = (TextView) convertView.findViewById(R.id.soe_foreman_item_receive_consume_tv_handbrandid);
			consumeListItem.tvmMinisterid = (TextView) convertView.findViewById(R.id.soe_foreman_item_receive_consume_tv_ministerid);
			consumeListItem.tvStarttime = (TextView) convertView.findViewById(R.id.soe_foreman_item_receive_consume_tv_starttime);
			consumeListItem.tvEndTime = (TextView) convertView.findViewById(R.id.soe_foreman_item_receive_consume_tv_endtime);

			consumeListItem.imgDian = (ImageView) convertView.findViewById(R.id.soe_foreman_item_receive_consume_img_dian);
			consumeListItem.imgWei = (ImageView) convertView.findViewById(R.id.soe_foreman_item_receive_consume_img_wei);
			
			convertView.setTag(consumeListItem);
		} else {
			consumeListItem = (ConsumeListItem) convertView.getTag();
		}
		
		// The selected colour wins over the stripes: with mSelectedPosition 5, row 5 gets the
		// purple tint, row 4 (i = 0) stays light blue and row 3 (i = 1) stays near-white.
		if (mSelectedPosition == position){
			consumeListItem.lltMain.setBackgroundColor(Color.rgb(220, 174, 255));
		} else if (i == 1) {
			consumeListItem.lltMain.setBackgroundColor(Color.argb(250, 255, 255, 255));
		} else {
			consumeListItem.lltMain.setBackgroundColor(Color.argb(250, 224, 243, 250));
		} 
		
		// The head block appears once, in row 0, and is hidden again on any recycled row that
		// lands at another position.
		if(position == 0){
			consumeListItem.llthead.setVisibility(View.VISIBLE);
		}else{
			consumeListItem.llthead.setVisibility(View.GONE);
		}
		ConsumeItem consumeItem = mConsumeListItemList.get(position);
		
		consumeListItem.tvGoodsname.setText(consumeItem.getGoodsname());
		consumeListItem.tvShowWorkerid.setText(consumeItem.getShowworkerid());
		consumeListItem.tvGoodsPrice.setText(consumeItem.getPrice());
		consumeListItem.tvGoodsAmount.setText(consumeItem.getAmount());
		consumeListItem.tvHandbrandId.setText(consumeItem.getHandbrandid());
		consumeListItem.tvmMinisterid.setText(consumeItem.getMinisterid());
		consumeListItem.tvStarttime.setText(consumeItem.getStartdatetime());
		consumeListItem.tvEndTime.setText(consumeItem.getEnddatetime());
		
		// getIsnamed() must not be null here, because equals is called on it directly. The value
		// "1" turns on imgDian and red text for this row; any other value turns them off.
		if(consumeItem.getIsnamed().equals("1")){
			consumeListItem.imgDian.setVisibility(View.VISIBLE);
			consumeListItem.tvGoodsname.setTextColor(Color.RED);
			consumeListItem.tvShowWorkerid.setTextColor(Color.RED);
			consumeListItem.tvGoodsPrice.setTextColor(Color.RED);
			consumeListItem.tvGoodsAmount.setTextColor(Color.RED);
			consumeListItem.tvHandbrandId.setTextColor(Color.RED);
			consumeListItem.tvmMinisterid.setTextColor(Color.RED);
			consumeListItem.tvStarttime.setTextColor(Color.RED);
			consumeListItem.tvEndTime.setTextColor(Color.RED);
		} else {
			consumeListItem.imgDian.setVisibility(View.GONE);
			consumeListItem.tvGoodsname.setTextColor(Color.BLACK);
			consumeListItem.tvShowWorkerid.setTextColor(Color.BLACK);
			consumeListItem.tvGoodsPrice.setTextColor(Color.BLACK);
			consumeListItem.tvGoodsAmount.setTextColor(Color.BLACK);
			consumeListItem.tvHandbrandId.setTextColor(Color.BLACK);
			consumeListItem.tvmMinisterid.setTextColor(Color.BLACK);
			consumeListItem.tvStarttime.setTextColor(Color.BLACK);
			consumeListItem.tvEndTime.setTextColor(Color.BLACK);
		}
		
		// imgWei is shown when the start time is missing, treating null and the empty string
		// alike; the null check comes first so equals is never called on null.
		if(consumeItem.getStartdatetime()==null||consumeItem.getStartdatetime().equals("")){
			consumeListItem.imgWei.setVisibility(View.VISIBLE);
		} else {
			consumeListItem.imgWei.setVisibility(View.GONE);
		}
		
		
		
		// The listener is read at bind time, so a listener set after rows are shown reaches them
		// only on their next bind; pos is copied to a final local so the anonymous class can
		// capture it.
		if (mItemClickListener != null) {
			final int pos = position;
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mItemClickListener.onItemClick(v, pos);
				}
			});
		}
		return convertView;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mItemClickListener = listener;
	}

	public static interface OnItemClickListener {
		public void onItemClick(View v, int position);
	}

	/**
	 * Holder for the child views of one inflated row, kept as the row's tag so findViewById runs
	 * once per inflated view rather than on every bind.
	 */
	public final class ConsumeListItem {
		public LinearLayout llthead;
		public LinearLayout lltMain;
		
		public TextView tvGoodsname;
		public TextView tvShowWorkerid;
		public TextView tvGoodsPrice;
		public TextView tvGoodsAmount;
		public TextView tvHandbrandId;
		public TextView tvmMinisterid;
		public TextView tvStarttime;
		public TextView tvEndTime;
	
		public ImageView imgDian;
		public ImageView imgWei;
		
	}
}
