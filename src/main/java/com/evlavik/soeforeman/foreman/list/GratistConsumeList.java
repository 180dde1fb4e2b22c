/*
 * Binds a linked list of GratistConsumeItem records to rows inflated from
 * soe_foreman_item_receive_gratistconsume, showing goods name, amount, minister id and start and
 * end times. A GratistConsumeListItem holder is built once per inflated row and kept as its tag,
 * so recycled rows skip the view lookups. Rows alternate between two background tints by position
 * parity, and an optional listener receives the clicked row's position.
 */
package com.evlavik.soeforeman.foreman.list;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvolix.base.BaseApp;
import com.telvolix.base.BaseList;
import com.draretor.GratistConsumeItem;
import com.evlavik.R;

import java.util.LinkedList;

public class GratistConsumeList extends BaseList {
	private LayoutInflater inflater;
	private BaseApp app;
	private Context mContext;
	private LinkedList<GratistConsumeItem> mGratistConsumeItemList;
	private OnItemClickListener mItemClickListener = null;

	public GratistConsumeList(BaseApp app,LinkedList<GratistConsumeItem> gratistConsumeItemList) {
		this.app = app;
		this.inflater = LayoutInflater.from(this.app);
		mGratistConsumeItemList = gratistConsumeItemList;
	}
	 
	@Override
	public int getCount() {
		return mGratistConsumeItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return mGratistConsumeItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so it identifies a slot in the list rather than a
		// particular record.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GratistConsumeListItem gratistConsumeListItem = null;
		// The array has length 2, so i is the row's parity: 0 for even positions, 1 for odd; the
		// array's contents are not read.
		int i = position % new int[] { 0x30FF0000, 0x300000FF }.length;
		
		// A null convertView means a fresh row must be inflated and its holder filled; otherwise
		// the holder is taken back from the tag set here earlier.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.soe_foreman_item_receive_gratistconsume, null);
			gratistConsumeListItem = new GratistConsumeListItem();
			
			gratistConsumeListItem.lltMain = (LinearLayout) convertView.findViewById(R.id.soe_foreman_item_receive_gratistconsume_llt_main);
			
			gratistConsumeListItem.tvGoodsname = (TextView) convertView.findViewById(R.id.soe_foreman_item_receive_gratistconsume_tv_goodsName);
			gratistConsumeListItem.tvGoodsAmount = (TextView) convertView.findViewById(R.id.soe_foreman_item_receive_gratistconsume_tv_amount);
			gratistConsumeListItem.tvmMinisterid = (TextView) convertView.findViewById(R.id.soe_foreman_item_receive_gratistconsume_tv_ministerid);
			gratistConsumeListItem.tvStarttime = (TextView) convertView.findViewById(R.id.soe_foreman_item_receive_gratistconsume_tv_starttime);
			gratistConsumeListItem.tvEndtime = (TextView) convertView.findViewById(R.id.soe_foreman_item_receive_gratistconsume_tv_endtime);
			
			convertView.setTag(gratistConsumeListItem);
		} else {
			gratistConsumeListItem = (GratistConsumeListItem) convertView.getTag();
		}
		
		 // Odd positions get the near-white tint and even positions the light blue one, e.g.
		 // position 0 blue, 1 white, 2 blue; one of them is set on every bind so a recycled row
		 // never keeps the other tint.
		 if (i == 1) {
			gratistConsumeListItem.lltMain.setBackgroundColor(Color.argb(250, 255, 255, 255));
		} else {
			gratistConsumeListItem.lltMain.setBackgroundColor(Color.argb(250, 224, 243, 250));
		} 
		
		// getCount reports this list's size, so positions handed out by the list widget index it
		// within range.
		GratistConsumeItem gratistConsumeItem = mGratistConsumeItemList.get(position);
		
		gratistConsumeListItem.tvGoodsname.setText(gratistConsumeItem.getGoodsname());
		gratistConsumeListItem.tvGoodsAmount.setText(gratistConsumeItem.getAmount());
		gratistConsumeListItem.tvmMinisterid.setText(gratistConsumeItem.getMinisterid());
		gratistConsumeListItem.tvStarttime.setText(gratistConsumeItem.getStartdatetime());
		gratistConsumeListItem.tvEndtime.setText(gratistConsumeItem.getEnddatetime());
		
		
		// With no listener set, no click handler is attached; a listener set later reaches each
		// row on its next bind, and pos is a final copy so the handler reports the bound position.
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
	 * Holder for one row's views, filled when the row is first inflated and reused on every later
	 * bind of that view.
	 */
	public final class GratistConsumeListItem {
		public LinearLayout lltMain;
		
		public TextView tvGoodsname;
		public TextView tvGoodsAmount;
		public TextView tvmMinisterid;
		public TextView tvStarttime;
		public TextView tvEndtime;
		
	}
}
