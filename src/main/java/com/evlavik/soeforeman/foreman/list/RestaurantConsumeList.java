/*
 * Binds a caller-supplied LinkedList of ConsumeItem entries to list rows, one row per entry.
 * getView inflates the row layout only when no recycled view is given, keeps its child views in a
 * ConsumeListItem holder stored as the view's tag, and then fills text, markers and background on
 * every call. The background depends on the position given to setSelectedPosition, which is only
 * read while a row is rendered. A listener set through setOnItemClickListener receives taps
 * together with the row position.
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

public class RestaurantConsumeList extends BaseList {
	private BaseApp app;
	private LayoutInflater inflater;
	private LinkedList<ConsumeItem> mConsumeListItemList;
	private Context mContext;

	/**
	 * Holder for one row's child views, so findViewById runs once per inflated row and recycled
	 * rows reuse the lookups through the view tag.
	 */
	public final class ConsumeListItem {
		public ImageView imgDian;
		public ImageView imgWei;
		public TextView tvGoodsname;
		public LinearLayout llthead;
		public TextView tvGoodsPrice;
		public TextView tvGoodsAmount;
		public TextView tvGoodsStyle;
		public TextView tvmMinisterid;
		public TextView tvIsArrived;
		public LinearLayout lltMain;
	}

	// 选中颜色的位置
	private int mSelectedPosition = -1;

	/**
	 * The default of -1 matches no position, because positions start at 0, so no row is
	 * highlighted until a real position is set.
	 */
	public void setSelectedPosition(int selectedPosition) {
		mSelectedPosition = selectedPosition;
	}

	/**
	 * Keeps the given list itself rather than a copy, so count, items and rows always reflect its
	 * current contents.
	 */
	public RestaurantConsumeList(BaseApp app,
			LinkedList<ConsumeItem> mConsumeListItemList) {
		this.app = app;
		this.inflater = LayoutInflater.from(this.app);
		this.mConsumeListItemList = mConsumeListItemList;
	}

	public int getCount() {
		return mConsumeListItemList.size();
	}

	public Object getItem(int position) {
		return mConsumeListItemList.get(position);
	}

	/**
	 * The id is the position, so ids are not stable across changes to the list.
	 */
	public long getItemId(int position) {
		return position;
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int pos);
	}

	/**
	 * While null, rows are drawn without a click handler.
	 */
	private OnItemClickListener mItemClickListener = null;

	public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
		this.mItemClickListener = mItemClickListener;
	}

	public View getView(final int pos, View convertView, ViewGroup parent) {
		int[] colors = { 0x30FF0000, 0x300000FF }; // RGB颜色
		// colorPos is 0 on even rows and 1 on odd rows; for example pos 5 gives 1. Only the
		// array's length is used.
		final int colorPos = pos % colors.length;
		ConsumeListItem viewHolder = null;
		// A recycled convertView already carries its holder as the tag, so inflation and lookups
		// happen only for new rows.
		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.soe_foreman_item_restaurant_consume, null);
			viewHolder = new ConsumeListItem();
			viewHolder.llthead = (LinearLayout) convertView
					.findViewById(R.id.soe_foreman_item_receive_consume_llt_head);
			viewHolder.lltMain = (LinearLayout) convertView
					.findViewById(R.id.soe_foreman_item_receive_consume_llt_main);
			viewHolder.tvGoodsname = (TextView) convertView
					.findViewById(R.id.soe_foreman_item_receive_consume_tv_goodsname);
			viewHolder.tvGoodsPrice = (TextView) convertView
					.findViewById(R.id.soe_foreman_item_receive_consume_tv_price);
			viewHolder.tvGoodsAmount = (TextView) convertView
					.findViewById(R.id.soe_foreman_item_receive_consume_tv_amount);
			viewHolder.tvGoodsStyle = (TextView) convertView
					.findViewById(R.id.soe_foreman_item_receive_consume_tv_goodsStyle);
			viewHolder.tvmMinisterid = (TextView) convertView
					.findViewById(R.id.soe_foreman_item_receive_consume_tv_ministerid);
			viewHolder.tvIsArrived = (TextView) convertView
					.findViewById(R.id.soe_foreman_item_receive_consume_tv_isArrived);
			viewHolder.imgDian = (ImageView) convertView
					.findViewById(R.id.soe_foreman_item_receive_consume_img_dian);
			viewHolder.imgWei = (ImageView) convertView
					.findViewById(R.id.soe_foreman_item_receive_consume_img_wei);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ConsumeListItem) convertView.getTag();
		}

		// The selected row overrides the stripe; with position 3 selected, row 3 gets the
		// selection color instead of the odd-row one.
		if (mSelectedPosition == pos) {
			viewHolder.lltMain.setBackgroundColor(Color.rgb(220, 174, 255));// 选中项背景
		} else {
			// 其他项颜色
			if (colorPos == 1) {
				viewHolder.lltMain.setBackgroundColor(Color.argb(250, 255, 255,
						255));
			} else {
				viewHolder.lltMain.setBackgroundColor(Color.argb(250, 224, 243,
						250));
			}
		}

		// The header shows only above the first row; GONE must be set explicitly, because a
		// recycled view may have been row 0.
		if (pos == 0) {
			viewHolder.llthead.setVisibility(View.VISIBLE);
		} else {
			viewHolder.llthead.setVisibility(View.GONE);
		}
		ConsumeItem consumeItem = mConsumeListItemList.get(pos);
		viewHolder.tvGoodsname.setText(consumeItem.getGoodsname());
		viewHolder.tvGoodsPrice.setText(consumeItem.getPrice());
		viewHolder.tvGoodsAmount.setText(consumeItem.getAmount());
		viewHolder.tvmMinisterid.setText(consumeItem.getMinisterid());
		// The marker shows on items without a start time and is hidden on the others.
		if (consumeItem.getStartdatetime() == null
				|| consumeItem.getStartdatetime().equals("")) {
			viewHolder.imgWei.setVisibility(View.VISIBLE);
		} else {
			viewHolder.imgWei.setVisibility(View.GONE);
		}
		// getEnddatetime must not return null, because isEmpty is called on it directly; any
		// non-empty end time shows the check mark.
		if (consumeItem.getEnddatetime().isEmpty()) {
			viewHolder.tvIsArrived.setText("");
		} else {
			if (consumeItem.getEnddatetime().equals("")) {
				viewHolder.tvIsArrived.setText("");
			} else {
				viewHolder.tvIsArrived.setText("√");
			}
		}
		// The style text is always cleared, so a recycled row never keeps earlier text.
		viewHolder.tvGoodsStyle.setText("");
		final int viewPos = pos;
		// The listener is read at render time, so rows drawn before a listener is set stay without
		// a click handler until they are drawn again. viewPos fixes the position for the click
		// callback.
		if (this.mItemClickListener != null) {
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					RestaurantConsumeList.this.mItemClickListener.onItemClick(
							view, viewPos);
				}
			});
		}
		return convertView;
	}
}
