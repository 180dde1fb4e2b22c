/*
 * Turns a list of RoomInfo records into RoomStateGridItem tiles. getView maps each room's state
 * text to a drawable, copies the display fields onto the tile and, when a listener has been set,
 * routes clicks back to it with the position. update only swaps the list reference; nothing in
 * this class redraws rows.
 */
package com.evlavik.soeforeman.foreman.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvolix.base.BaseApp;
import com.telvolix.base.BaseList;
import com.draretor.RoomInfo;
import com.evlavik.R;
import com.evlavik.soeforeman.foreman.view.RoomStateGridItem;

import java.util.LinkedList;

/**
 * 营业主界面房间列表
 */

public class RoomList extends BaseList {
	private Context mContext;
	private LayoutInflater inflater;
	private LinkedList<RoomInfo> roomInfoList;
	private BaseApp app;
	private OnItemClickListener itemClickListener = null;

	public RoomList(BaseApp app, LinkedList<RoomInfo> roomInfoList) {
		super();
		this.app = app;
		inflater = LayoutInflater.from(this.app);
		this.roomInfoList = roomInfoList;
	}

	@Override
	public int getCount() {
		return roomInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return roomInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RoomStateGridItem roomListItem;

		if (convertView == null) {
			roomListItem = new RoomStateGridItem(app);
		} else {
			// A reused view is cast straight to a tile, which holds because getView only ever
			// returns RoomStateGridItem instances.
			roomListItem = (RoomStateGridItem) convertView;
		}

		int resId_state;

		String state = roomInfoList.get(position).getState();
		// State texts are matched exactly. Any other value, including null, falls through to the
		// checkout drawable.
		if ("空闲".equals(state)) {
			resId_state = R.drawable.soeboss_room_free;
		}
		else if ("使用中".equals(state)) {
			resId_state = R.drawable.soeboss_room_used;
		}
		else if ("已满".equals(state)) {
			resId_state = R.drawable.soeboss_room_full;
		}
		else if ("已完成".equals(state)) {
			resId_state = R.drawable.soeboss_room_finished;
		}
		else if ("未点单".equals(state)) {
			resId_state = R.drawable.soeboss_room_dont;
		}
		else if ("占用".equals(state)) {
			resId_state = R.drawable.soeboss_room_occupy;
		}
		else  {
			resId_state = R.drawable.soeboss_room_checkout;
		}

		roomListItem.setRoomResId(resId_state);
		roomListItem.setState(state);
		roomListItem.setRoomId(roomInfoList.get(position).getShowroomid());
		roomListItem.setAmount(roomInfoList.get(position).getAmount());
		roomListItem.setVacancy(roomInfoList.get(position).getVancacy());
		roomListItem.setDontAmount("");
		// When booking info is non-empty it is shown with a prefix; otherwise the minimum
		// receive-date text fills the same field.
		if(!"".equals(roomInfoList.get(position).getDestineinfo())){
			roomListItem.setDestine("约:" + roomInfoList.get(position).getDestineinfo());
		}
		else {
			roomListItem.setDestine(roomInfoList.get(position).getMinreceivedateinfo());
		}
		// A cost time of exactly "0" clears the remaining-time text; any other string is shown
		// unchanged.
		if("0".equals(roomInfoList.get(position).getCosttime())) {
			roomListItem.setRemaintime("");
		} else{
			roomListItem.setRemaintime(roomInfoList.get(position).getCosttime());
		}
		// An active room call (flag "1") replaces the state text set above, but only when the call
		// info is non-empty.
		if("1".equals(roomInfoList.get(position).getIsroomcall())){
			roomListItem.setRoomCalling(true);
			if(!"".equals(roomInfoList.get(position).getRoomcallinfo())) {
				roomListItem.setState(roomInfoList.get(position).getRoomcallinfo());
			}
		} else {
			roomListItem.setRoomCalling(false);
		}

		// A click handler is attached only when a listener is already set. A reused tile bound
		// with no listener keeps whatever handler it had before. The value of pos is copied into a
		// final local so the anonymous class can capture it.
		if( itemClickListener != null ){
			final int pos = position;
			roomListItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					itemClickListener.onItemClick(v, pos);
				}
			});
		}

		return roomListItem;

	}

	/**
	 * 外部修改数据list
	 * @param roomInfoList
	 */
	public void update( LinkedList<RoomInfo> roomInfoList ){
		this.roomInfoList = roomInfoList;
	}

	/**
	 * Receives the clicked tile and its position in the list.
	 */
	public interface OnItemClickListener{
		void onItemClick( View view, int position );
	}

	public void setOnItemClickListener( OnItemClickListener listener ){
		itemClickListener = listener;
	}

}
