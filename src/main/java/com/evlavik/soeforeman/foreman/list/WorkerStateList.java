/*
 * Binds a list of worker state records to list view rows, one row per record, and reuses row views
 * through a holder of their child views. getView turns the numeric worker state into a row
 * background, shows remaining time only for state 2, and copies the other text fields straight
 * from the record.
 */
package com.evlavik.soeforeman.foreman.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvolix.base.BaseApp;
import com.telvolix.base.BaseList;
import com.draretor.WorkerStateInfo;
import com.evlavik.R;

import java.util.LinkedList;

/**
 * 员工状态监控列表，适配器
 */
public class WorkerStateList extends BaseList {
	private BaseApp app;
	private Context mContext;
	private LayoutInflater inflater; // 解析构造器
	/**
	 * The caller's own list, not a copy, so the row count and row contents follow later changes
	 * made to it.
	 */
	private LinkedList<WorkerStateInfo> workStateInfoList;

	/**
	 * Only the inflater is derived from the app context; the list is stored by reference and must
	 * not be null, because getCount reads its size.
	 */
	public WorkerStateList(BaseApp context, LinkedList<WorkerStateInfo> workStateInfoList) {
		this.app = context;
		this.inflater = LayoutInflater.from(this.app);
		this.workStateInfoList = workStateInfoList;
	}

	@Override
	public int getCount() {
		return workStateInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the WorkerStateInfo at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WorkerStateListItem workerStatListItem;
		// A fresh row is inflated and its child views are looked up once; the holder is stored as
		// the view's tag so recycled rows skip these lookups.
		if (convertView == null) {
			// 获得想要扩展的布局
			convertView = inflater.inflate(R.layout.soe_foreman_item_workerstate, null);
			workerStatListItem = new WorkerStateListItem();
			workerStatListItem.lltWorkerState = (LinearLayout) convertView
					.findViewById(R.id.llt_foreman_item_workerstate);
			workerStatListItem.tvWorkerId = (TextView) convertView.findViewById(R.id.edt_foreman_item_id);
			workerStatListItem.tvStarttime = (TextView) convertView.findViewById(R.id.edt_foreman_item_starttime);
			workerStatListItem.tvRemainsecond = (TextView) convertView
					.findViewById(R.id.edt_foreman_item_remainsecond);
			workerStatListItem.tvEndtime = (TextView) convertView.findViewById(R.id.edt_foreman_item_endtime);
			workerStatListItem.tvSchedule = (TextView) convertView.findViewById(R.id.edt_foreman_item_schedule);
			workerStatListItem.tvWaitroom = (TextView) convertView.findViewById(R.id.edt_foreman_item_waitroom);
			workerStatListItem.tvDestine = (TextView) convertView.findViewById(R.id.edt_foreman_item_destine);
			workerStatListItem.tvHeadshipname = (TextView) convertView
					.findViewById(R.id.edt_foreman_item_headshipname);
			workerStatListItem.tvSex = (TextView) convertView.findViewById(R.id.edt_foreman_item_sex);
			convertView.setTag(workerStatListItem);
		} else {
			// A recycled row brings its holder back, and every field below is set again because
			// the row may still show another worker's data.
			workerStatListItem = (WorkerStateListItem) convertView.getTag();
		}
		int workerState;
		Integer resId_state;
		String workerId;
		// The state arrives as a string; a non-numeric or null value makes parseInt throw, and the
		// row is not built.
		workerState = Integer.parseInt(workStateInfoList.get(position).getWorkerstate());
		// States outside 1 to 6 fall through the default branch and keep this free background.
		resId_state = R.drawable.soeforeman_workerstate_free;
		workerId = workStateInfoList.get(position).getShowworkerid();
		switch (workerState) {
		case 1:
			// 空闲
			resId_state = R.drawable.soeforeman_workerstate_free;
			// 锁钟与否者时间为空
			workerStatListItem.tvRemainsecond.setText("");
			break;
		case 2:
			// 服务中
			resId_state = R.drawable.soeforeman_workerstate_worked;
			workerStatListItem.tvRemainsecond.setText(workStateInfoList.get(position).getRemainsecond());
			break;
		case 3:
			// 休息
			resId_state = R.drawable.soeforeman_workerstate_suspend;
			workerStatListItem.tvRemainsecond.setText("");
			break;
		case 4:
			// 停钟
			resId_state = R.drawable.soeforeman_workerstate_stop;
			workerStatListItem.tvRemainsecond.setText("");
			break;
		case 5:
			// 超钟
			resId_state = R.drawable.soeforeman_workerstate_overtime;
			workerStatListItem.tvRemainsecond.setText("");
			break;
		case 6:
			// 预订中
			resId_state = R.drawable.soeforeman_workerstate_destine;
			workerStatListItem.tvRemainsecond.setText("");
			break;
		default:
			break;
		}
		// Set on every bind so a recycled row never keeps the previous worker's background.
		workerStatListItem.lltWorkerState.setBackgroundResource(resId_state);
		workerStatListItem.tvWorkerId.setText(workerId);
		workerStatListItem.tvStarttime.setText(workStateInfoList.get(position).getStartdatetime());
		// This overrides whatever the switch wrote: remaining seconds appear only for state 2 with
		// a value other than "0". For example, state 2 with "0" and state 5 with "120" both leave
		// the cell blank, while state 2 with "300" shows 300.
		if ("0".equals(workStateInfoList.get(position).getRemainsecond()) || workerState != 2) {
			workerStatListItem.tvRemainsecond.setText("");
		} else {
			workerStatListItem.tvRemainsecond.setText(workStateInfoList.get(position).getRemainsecond());
		}
		workerStatListItem.tvEndtime.setText(workStateInfoList.get(position).getEnddatetime());
		workerStatListItem.tvSchedule.setText(workStateInfoList.get(position).getSchedulename());
		workerStatListItem.tvWaitroom.setText(workStateInfoList.get(position).getWaitroomid());
		workerStatListItem.tvDestine.setText(workStateInfoList.get(position).getDestineinfo());
		workerStatListItem.tvHeadshipname.setText(workStateInfoList.get(position).getHeadshipname());
		// Only a sex value equal to this exact literal is shown; any other value, null included,
		// leaves the cell blank.
		if ("男".equals(workStateInfoList.get(position).getSex())) {
			workerStatListItem.tvSex.setText(workStateInfoList.get(position).getSex());
		} else {
			workerStatListItem.tvSex.setText("");
		}
		return convertView;
	}

	/**
	 * Holds a row's child views so getView can fill a recycled row without searching its view tree
	 * again.
	 */
	public final class WorkerStateListItem {
		public LinearLayout lltWorkerState;
		public TextView tvWorkerId;
		public TextView tvEndtime;
		public TextView tvStarttime;
		public TextView tvRemainsecond;
		public TextView tvSchedule;
		public TextView tvWaitroom;
		public TextView tvDestine;
		public TextView tvHeadshipname;
		public TextView tvSex;

	}

}
