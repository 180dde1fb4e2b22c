/*
 * Presents a linked list of GoodsStyleInfo entries as GoodsStyleItem views and tracks which
 * positions are ticked in a map from position to checked flag. updateSelect toggles a position,
 * getView renders the tick from the map, and getGoodsStyleString joins the names of ticked entries
 * with spaces.
 */
package com.evlavik.soeforeman.foreman.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvolix.base.BaseApp;
import com.telvolix.base.BaseList;
import com.draretor.GoodsStyleInfo;
import com.evlavik.soeforeman.foreman.view.GoodsStyleItem;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class GoodsStyleList extends BaseList {
	private LayoutInflater inflater;
	private BaseApp app;
	/**
	 * Keys are row positions; a missing key counts as unchecked.
	 */
	private Map<Integer, Boolean> mSelectMap = new HashMap<Integer, Boolean>();
	private Context mContext;
	private LinkedList<GoodsStyleInfo> mGoodsStyleInfoList;

	private OnItemClickListener mItemClickListener = null;

	public GoodsStyleList(BaseApp app, LinkedList<GoodsStyleInfo> goodsStyleInfoList) {
		this.app = app;
		this.inflater = LayoutInflater.from(this.app);
		mGoodsStyleInfoList = goodsStyleInfoList;
	}

	@Override
	public int getCount() {
		return mGoodsStyleInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mGoodsStyleInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsStyleItem goodsStyleItem = null;

		if (convertView == null) {
			goodsStyleItem = new GoodsStyleItem(app);
		} else {
			// The cast relies on recycled views being GoodsStyleItem instances this adapter
			// returned earlier.
			goodsStyleItem = (GoodsStyleItem) convertView;
		}
		goodsStyleItem.setGoodsStyle(mGoodsStyleInfoList.get(position).getName());
		// Reads the map per bind so a recycled item never keeps another row's tick; an absent key
		// gives false.
		goodsStyleItem.setChecked(mSelectMap.get(position)==null?false:mSelectMap.get(position));
		
		if (mItemClickListener != null) {
			final int pos = position;
			goodsStyleItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mItemClickListener.onItemClick(v, pos);
				}

			});
		}

		return goodsStyleItem;
	}

	/**
	 * 更改勾选状态
	 */
	public void updateSelect(int position) {
		// Toggles: the first call stores true, a second stores false, a third true again; a
		// position set back to false stays in the map.
		if(mSelectMap.containsKey(position)){
			mSelectMap.put(position, !mSelectMap.get(position));
		} else {
			mSelectMap.put(position, true);
		}
	}
	
	public String getGoodsStyleString() {
		String goodsStyleStr = "";
		// Names come out in the map's key-set order, not the order they were ticked, and false
		// entries are skipped; with positions 1 and 3 ticked and names A and B the result is "A
		// B", with none ticked the empty string.
		for (Integer key : mSelectMap.keySet()) {
			if (mSelectMap.get(key)) {// 如果选中
				String value = mGoodsStyleInfoList.get(key).getName();
				if ("".equals(goodsStyleStr)) {
					goodsStyleStr += value;
				} else {
					goodsStyleStr += " " + value;
				}
			} 
		}
		return goodsStyleStr;
	}
	
	public void setOnItemClickListener(OnItemClickListener listener) {
		mItemClickListener = listener;
	}

	public static interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}
}
