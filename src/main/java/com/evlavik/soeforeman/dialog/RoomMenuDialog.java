/*
 * Builds a grid menu dialog for either a RoomInfo or a HandbrandInfo. Its header shows the chosen
 * object's display id, and each of its six cells forwards a tap to one method of a caller-supplied
 * listener. A newInstance factory packs the menu type and the info object into the arguments
 * Bundle and stores the listener. onCreateDialog later reads the type back to decide which object
 * to unpack and which label to show. A tap calls at most one listener method and then dismisses
 * the dialog.
 */
package com.evlavik.soeforeman.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.telvolix.base.BaseDialog;
import com.draretor.HandbrandInfo;
import com.draretor.RoomInfo;
import com.evlavik.R;

import java.util.ArrayList;
import java.util.HashMap;

public class RoomMenuDialog extends BaseDialog {
	/**房间**/
	public final static String MENUTYPE_ROOM = "房间";
	/**手牌**/
	public final static String MENUTYPE_HANDBRAND = "手牌";
	/**
	 * Grid positions of the menu cells. Each value must equal the index of the matching entry in
	 * menu_name_array and menu_image_array, because onItemClick switches on the tapped position;
	 * for example, tapping the fourth cell gives position 3, which is ITEM_TEA.
	 */
	public final static int ITEM_CASH = 0;
	public final static int ITEM_LOOK = 1;
	public final static int ITEM_CHANGEROOM = 2;
	public final static int ITEM_TEA = 3;
	public final static int ITEM_APPEND = 4;
	public final static int ITEM_NAMEDCLOCK = 5;

	/**
	 * 显示菜单的点击事件
	 */
	public interface RoomMenuDialogClickListener {
		/**开新单**/
		public void doCashClick();
		/**查看**/
		public void doLookClick();
		/**换房**/
		public void doChangedRoomClick();
		/**茶水**/
		public void doTeaClick();
		/**加项目**/
		public void doAppendClick();
		/**点钟**/
		public void doNamedClockClick();
	}

	/**
	 * Each dialog keeps the listener its newInstance call was given, and lets it go with the dialog.
	 */
	private RoomMenuDialogClickListener mRoomMenuDialogListener;
	/**当前房间信息**/
	private RoomInfo mRoomInfo;
	/**当前手牌信息**/
	private HandbrandInfo mHandbrandInfo;

	/**
	 * Root of the inflated layout: the header TextView and the grid are found inside it, and it
	 * becomes the dialog's content view.
	 */
	private View mMenuView;
	/**房间/手牌号**/
	private TextView mRoomId;
	/**菜单grid**/
	private GridView mMenuGrid;

	/**
	 * Room variant: tags the arguments with MENUTYPE_ROOM and stores the RoomInfo under the
	 * "RoomInfo" key, which onCreateDialog reads back with the same spelling.
	 */
	public static RoomMenuDialog newInstance(RoomInfo roomInfo,RoomMenuDialogClickListener listener) {
		RoomMenuDialog roomMenuDialog = new RoomMenuDialog();
		
		Bundle args = new Bundle();
		args.putString("MenuType", MENUTYPE_ROOM);
		args.putSerializable("RoomInfo", roomInfo);
		roomMenuDialog.setArguments(args);
		roomMenuDialog.mRoomMenuDialogListener = listener;
		return roomMenuDialog;
	}
	
	/**
	 * Hand-brand variant: works like the room factory but uses MENUTYPE_HANDBRAND and the
	 * "HandBrandInfo" key, which must match the key onCreateDialog reads.
	 */
	public static RoomMenuDialog newInstance(HandbrandInfo handbrandInfo,
			RoomMenuDialogClickListener listener) {
		RoomMenuDialog roomMenuDialog = new RoomMenuDialog();
		
		Bundle args = new Bundle();
		args.putString("MenuType", MENUTYPE_HANDBRAND);
		args.putSerializable("HandBrandInfo", handbrandInfo);
		roomMenuDialog.setArguments(args);
		roomMenuDialog.mRoomMenuDialogListener = listener;
		return roomMenuDialog;
	}

	// 菜单文本数组
	String[] menu_name_array = { "开新单", "查看", "换房", "茶水","加项目",	"点钟" };
	// 菜单图标数组
	int[] menu_image_array = { R.drawable.foreman_roommenu_cash,
			R.drawable.foreman_roommenu_look,
			R.drawable.foreman_roommenu_changeroom,
			R.drawable.foreman_roommenu_tea,
			R.drawable.foreman_roommenu_append,
			R.drawable.foreman_roommenu_order };

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog menuDialog = new Dialog(getActivity(), R.style.BaseDialog);
		
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Any type other than MENUTYPE_ROOM is treated as hand-brand, so only one of mRoomInfo and
		// mHandbrandInfo gets set. The header branch below tests the same condition, so it never
		// reads the unset one.
		String menuType = getArguments().getString("MenuType");
		if (menuType.equals(MENUTYPE_ROOM)) {
			mRoomInfo = (RoomInfo) getArguments().getSerializable("RoomInfo");
		} else {
			mHandbrandInfo = (HandbrandInfo) getArguments()
					.getSerializable("HandBrandInfo");
		}

		// Inflated without a parent; the Dialog becomes its parent through setContentView below.
		mMenuView = inflater.inflate(R.layout.soe_foreman_dialog_roommenu,
				null, false);
		mRoomId = (TextView) mMenuView
				.findViewById(R.id.tv_foreman_roommenu_roomid);
		if (menuType.equals(MENUTYPE_ROOM)) {
			mRoomId.setText("房号:" + mRoomInfo.getShowroomid());
		} else {
			mRoomId.setText("手牌:" + mHandbrandInfo.getHandbrandshowid());
		}

		mMenuGrid = (GridView) mMenuView.findViewById(R.id.grid_foreman_roommenu);
		mMenuGrid.setAdapter(getMenuAdapter());
		mMenuGrid.setOnItemClickListener(new MenuClickListener());
		menuDialog.setContentView(mMenuView);
		return menuDialog;
	}

	/**
	 * 生成menuGrid的对象
	 * 
	 * @return menuAdapter
	 */
	private SimpleAdapter getMenuAdapter() {
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		// Builds one map per menu entry, pairing the image and text at the same index. The loop
		// bound comes from the name array, so the image array needs at least as many entries.
		for (int i = 0; i < menu_name_array.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", menu_image_array[i]);
			map.put("itemText", menu_name_array[i]);
			data.add(map);
		}
		// Binds "itemImage" to the icon view and "itemText" to the label view. SimpleAdapter
		// treats an Integer bound to an ImageView as a drawable resource id.
		SimpleAdapter simperAdapter = new SimpleAdapter(getActivity(),
				data,
				R.layout.soe_foreman_dialog_roommenu_item,
				new String[] { "itemImage", "itemText" },
				new int[] { R.id.img_foreman_roommenu, R.id.tv_foreman_roommenu });
		return simperAdapter;
	}

	/**
	 * grid的点击事件
	 */
	class MenuClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// arg2 is the tapped cell's position, which is its index in the adapter data and so
			// its index in the two arrays.
			switch (arg2) {
			case ITEM_CASH:
				if (mRoomMenuDialogListener != null) {
					mRoomMenuDialogListener.doCashClick();
				}
				break;
			case ITEM_LOOK:
				if (mRoomMenuDialogListener != null) {
					mRoomMenuDialogListener.doLookClick();
				}
				break;
			case ITEM_CHANGEROOM:
				if (mRoomMenuDialogListener != null) {
					mRoomMenuDialogListener.doChangedRoomClick();
				}
				break;
			case ITEM_TEA:
				if (mRoomMenuDialogListener != null) {
					mRoomMenuDialogListener.doTeaClick();
				}
				break;
			case ITEM_APPEND:
				if (mRoomMenuDialogListener != null) {
					mRoomMenuDialogListener.doAppendClick();
				}
				break;
			case ITEM_NAMEDCLOCK:
				if (mRoomMenuDialogListener != null) {
					mRoomMenuDialogListener.doNamedClockClick();
				}
				break;
			}
			// Runs after any tap once the callback returns, including when no listener is set or
			// the position has no case.
			dismiss();
		}
	}
}
