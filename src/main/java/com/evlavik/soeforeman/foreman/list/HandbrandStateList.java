/*
 * Shows hand brand records as tiles whose background reflects each record's state, and lets the
 * user tick several tiles at once. Ticks live in a map from position to flag: updateSelect toggles
 * one, cleanSelect drops all, getView draws the tick mark and highlight, and the two
 * getCombination methods join the ids or display ids of ticked tiles with commas. update swaps in
 * a new list but leaves the ticks keyed by position, so they stay attached to positions, not
 * records, until cleanSelect runs.
 */
package com.evlavik.soeforeman.foreman.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvolix.base.BaseApp;
import com.telvolix.base.BaseList;
import com.draretor.HandbrandInfo;
import com.evlavik.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class HandbrandStateList extends BaseList {
	private LayoutInflater inflater;
	private BaseApp app;
	private LinkedList<HandbrandInfo> mHandbrandInfoList;
	private Context mContext;
	private OnItemClickListener mItemClickListener = null;
	/**
	 * Keys are positions; an absent key and a false value both render as unticked.
	 */
	private Map<Integer, Boolean> mSelectMap = new HashMap<Integer, Boolean>();

	public HandbrandStateList(BaseApp app,LinkedList<HandbrandInfo> handbrandInfoList) {
		this.app = app;
		this.inflater = LayoutInflater.from(this.app);

		mHandbrandInfoList = handbrandInfoList;
	}

	@Override
	public int getCount() {
		return mHandbrandInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mHandbrandInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		HandBrandStateListItem handbrandStatListItem = null;
		// A fresh row is inflated and its views looked up once, then the holder is kept as the tag
		// for reuse when the view is recycled.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.soe_foreman_item_handbrandstate, null);
			handbrandStatListItem = new HandBrandStateListItem();
			handbrandStatListItem.rltHandbrandState = (RelativeLayout) convertView.findViewById(R.id.llt_foreman_item_handbrandstate);
			handbrandStatListItem.tvHandBrandId = (TextView) convertView.findViewById(R.id.edt_foreman_item_id);
			handbrandStatListItem.tvState = (TextView) convertView.findViewById(R.id.edt_foreman_item_state);
		
			handbrandStatListItem.tvCostTime = (TextView) convertView.findViewById(R.id.edt_foreman_item_costtime);
			handbrandStatListItem.tvRoomId = (TextView) convertView.findViewById(R.id.edt_foreman_item_roomid);
			handbrandStatListItem.tvMindatetime = (TextView) convertView.findViewById(R.id.edt_foreman_item_mindatetime);
			handbrandStatListItem.tvVancacy = (TextView) convertView.findViewById(R.id.edt_foreman_item_vancacy);
			handbrandStatListItem.mSecletView = (ImageView) convertView.findViewById(R.id.img_select);
			
			convertView.setTag(handbrandStatListItem);
		} else {
			handbrandStatListItem = (HandBrandStateListItem) convertView.getTag();
		}
		
		// Only "空闲" picks the free drawable; "使用中" and every other state, including null, get the
		// used drawable.
		Integer resId_state;
		String state = mHandbrandInfoList.get(position).getState();
		if("空闲".equals(state)){
			resId_state = R.drawable.soeforeman_handbrand_free;
		}else if("使用中".equals(state)){
			resId_state = R.drawable.soeforeman_handbrand_used;
		}else{
			resId_state = R.drawable.soeforeman_handbrand_used;
		}
		handbrandStatListItem.rltHandbrandState.setBackgroundResource(resId_state);
		
		handbrandStatListItem.tvHandBrandId.setText(mHandbrandInfoList.get(position).getHandbrandshowid());
		handbrandStatListItem.tvState.setText(state);
		
		handbrandStatListItem.tvMindatetime.setText(mHandbrandInfoList.get(position).getMinreceivedateinfo());
		// A cost time of exactly "0" shows as blank; any other value is shown as it comes.
		if("0".equals(mHandbrandInfoList.get(position).getCosttime())){
			handbrandStatListItem.tvCostTime.setText("");
		}else{
			handbrandStatListItem.tvCostTime.setText(mHandbrandInfoList.get(position).getCosttime());
		}
		
		handbrandStatListItem.tvVancacy.setText(mHandbrandInfoList.get(position).getVancacy());
		
		// The room id is shown only for rows whose displayed state is "使用中". Comparing against the
		// TextView text works because that text was set from the state just above.
		if("使用中".equals(handbrandStatListItem.tvState.getText())){
			handbrandStatListItem.tvRoomId.setText(mHandbrandInfoList.get(position).getShowroomid());
			
		} else {
			handbrandStatListItem.tvRoomId.setText("");
		}
		
		if (mItemClickListener != null) {
			final int pos = position;
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mItemClickListener.onItemClick(v, pos);
				}
			});
		}
		
		// Runs after the state background was set, so a ticked row swaps it for
		// foreman_rectangle_choice while an unticked row keeps the state drawable; the tick mark
		// is hidden both for false entries and absent keys.
		if(mSelectMap.containsKey(position)){
			boolean isChecked = mSelectMap.get(position);
			if(isChecked){
				Drawable dw = inflater.getContext().getResources().getDrawable(R.drawable.foreman_rectangle_choice);
				handbrandStatListItem.rltHandbrandState.setBackgroundDrawable(dw);
				}
			handbrandStatListItem.mSecletView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		} else {
			handbrandStatListItem.mSecletView.setVisibility(View.GONE);
		}
		return convertView;	
	}
	
	/**
	 * 更改勾选状态
	 */
	public void updateSelect(int position) {
		// The first call on a position stores true; each later call flips the stored value.
		if(mSelectMap.containsKey(position)){
			mSelectMap.put(position, !mSelectMap.get(position));
		} else {
			mSelectMap.put(position, true);
		}
	}
	
	/**
	 * 清除选择
	 */
	public void cleanSelect() {
		// Removes every tick, so every row renders unticked on its next bind.
		mSelectMap.clear();
	}
	
	/**
	 * 选中手牌的显示号，以逗号连接
	 */
	public String getCombinationShowHandbrandString() {
		String combinationeShowHandbrandStr = "";
		// Joins in the map's key-set order, skipping false flags; with positions 0 and 2 ticked
		// and display ids 7 and 9 the result is "7,9", with none ticked the empty string. Each key
		// must still index the current list.
		for (Integer key : mSelectMap.keySet()) {
			if (mSelectMap.get(key)) {// 如果选中
				String value = mHandbrandInfoList.get(key).getHandbrandshowid();
				if ("".equals(combinationeShowHandbrandStr)) {
					combinationeShowHandbrandStr += value;
				} else {
					combinationeShowHandbrandStr += "," + value;
				}
			} 
		}
		return combinationeShowHandbrandStr;
	}
	
	/**
	 * 选中手牌号，以逗号连接组成字符串
	 */
	public String getCombinationHandbrandString() {
		String combinationeHandBrandStr = "";
		// Same join as above but over getHandbrandid, so both strings list the ticked rows in the
		// same order when run on an unchanged map.
		for (Integer key : mSelectMap.keySet()) {
			if (mSelectMap.get(key)) {// 如果选中
				String value = mHandbrandInfoList.get(key).getHandbrandid();
				if ("".equals(combinationeHandBrandStr)) {
					combinationeHandBrandStr += value;
				} else {
					combinationeHandBrandStr += "," + value;
				}
			} 
		}
		return combinationeHandBrandStr;
	}
	
	/**
	 * Replaces the list reference only; the tick map is untouched.
	 */
	public void update(LinkedList<HandbrandInfo> handbrandInfoList){
		mHandbrandInfoList = handbrandInfoList;
	}
	
	public void setOnItemClickListener(OnItemClickListener listener) {
		mItemClickListener = listener;
	}

	public static interface OnItemClickListener {
		public void onItemClick(View v, int position);
	}
	
	/**
	 * Holder stored as each inflated row's tag so its views are looked up once per inflation.
	 */
	public final class HandBrandStateListItem {
		public RelativeLayout rltHandbrandState;
		public TextView tvHandBrandId;
		public TextView tvState;
		public TextView tvCostTime;
		public TextView tvRoomId;
		public TextView tvjoinId;
		public TextView tvMindatetime;
		public TextView tvVancacy;
		public ImageView mSecletView;
	}
}
