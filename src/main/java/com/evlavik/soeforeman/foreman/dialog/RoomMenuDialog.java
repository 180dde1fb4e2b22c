/*
 * Builds a grid menu dialog for either a RoomInfo or a HandbrandInfo, whose header shows the
 * chosen object's display id and whose cells each forward a tap to one method of a caller-supplied
 * listener. The factories store the menu type and info object in the arguments Bundle, and
 * onCreateDialog reads them into fields. getMenuAdapter then uses those fields to append an eighth
 * cell, for rooms only, chosen by the room's occupy flag. The click handler re-reads that flag, so
 * the cell calls the callback that matches its label. getMenuAdapter relies on onCreateDialog
 * having set mMenuType and mRoomInfo first.
 */
package com.evlavik.soeforeman.foreman.dialog;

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
	 * Grid positions. Values 0 to 6 match the indexes in menu_name_array and menu_image_array.
	 * ITEM_TAKED is the position of the extra cell that getMenuAdapter adds after those seven for
	 * rooms only, so a hand-brand menu has no position 7.
	 */
	public final static int ITEM_CASH = 0;//开新单
	public final static int ITEM_LOOK = 1;//查看
	public final static int ITEM_CHANGEROOM = 2;//换房
	public final static int ITEM_TEA = 3;//茶水
	public final static int ITEM_APPEND = 4;//加项目
	public final static int ITEM_NAMEDCLOCK = 5;//点钟
	public final static int ITEM_ORDERTAKING = 6;//点单
	public final static int ITEM_TAKED= 7;//占用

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
		/**点单**/
		public void doOrderTakingClick();
		/**点击占用**/
		public void doTakedClick();
		/**取消占用**/
		public void doCanelTakedClick();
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
	 * Menu type read back from the arguments in onCreateDialog. getMenuAdapter reads it, so it
	 * must be set before the adapter is built.
	 */
	private String mMenuType;

	private View mMenuView;
	/**房间/手牌号**/
	private TextView mRoomId;
	/**菜单grid**/
	private GridView mMenuGrid;

	/**
	 * Room factory: returns null when isVisible() on the new instance reports true. Otherwise it
	 * tags the arguments with MENUTYPE_ROOM, stores the RoomInfo under "RoomInfo" and keeps the
	 * listener.
	 */
	public static RoomMenuDialog newInstance(RoomInfo roomInfo,RoomMenuDialogClickListener listener) {
		RoomMenuDialog roomMenuDialog = new RoomMenuDialog();
        if(roomMenuDialog.isVisible()){
            roomMenuDialog=null;
        }else{
		Bundle args = new Bundle();
		args.putString("MenuType", MENUTYPE_ROOM);
		args.putSerializable("RoomInfo", roomInfo);
		roomMenuDialog.setArguments(args);
		roomMenuDialog.mRoomMenuDialogListener = listener;
		}
		
		return roomMenuDialog;
	}
	
	/**
	 * Hand-brand factory, with the same visibility check as the room factory but using
	 * MENUTYPE_HANDBRAND and the "HandBrandInfo" key that onCreateDialog reads.
	 */
	public static RoomMenuDialog newInstance(HandbrandInfo handbrandInfo,
			RoomMenuDialogClickListener listener) {
		RoomMenuDialog roomMenuDialog = new RoomMenuDialog();
        if(roomMenuDialog.isVisible()){
            roomMenuDialog=null;
        }else {
            Bundle args = new Bundle();
            args.putString("MenuType", MENUTYPE_HANDBRAND);
            args.putSerializable("HandBrandInfo", handbrandInfo);
            roomMenuDialog.setArguments(args);
            roomMenuDialog.mRoomMenuDialogListener = listener;
        }
		return roomMenuDialog;
	}

	// 菜单文本数组
	String[] menu_name_array = { "开新单", "查看", "换房", "茶水","加项目",	"点钟","点单" };
	// 菜单图标数组
	int[] menu_image_array = { R.drawable.foreman_roommenu_cash,
			R.drawable.foreman_roommenu_look,
			R.drawable.foreman_roommenu_changeroom,
			R.drawable.foreman_roommenu_tea,
			R.drawable.foreman_roommenu_append,
			R.drawable.foreman_roommenu_order,
			R.drawable.foreman_roommenu_order};

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog menuDialog = new Dialog(getActivity(), R.style.BaseDialog);
		
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


			// Any type but MENUTYPE_ROOM is handled as hand-brand, which leaves mRoomInfo null.
			// Each later read of mRoomInfo is either behind this same type test or in the position
			// 7 click, and that cell exists only for rooms.
			mMenuType = getArguments().getString("MenuType");
			if (mMenuType.equals(MENUTYPE_ROOM)) {
				mRoomInfo = (RoomInfo) getArguments().getSerializable("RoomInfo");
			} else {
				mHandbrandInfo = (HandbrandInfo) getArguments()
						.getSerializable("HandBrandInfo");
			}

			mMenuView = inflater.inflate(R.layout.soe_foreman_dialog_roommenu,
					null, false);
			mRoomId = (TextView) mMenuView
					.findViewById(R.id.tv_foreman_roommenu_roomid);
			if (mMenuType.equals(MENUTYPE_ROOM)) {
				mRoomId.setText("房号:" + mRoomInfo.getShowroomid());
			} else {
				mRoomId.setText("手牌:" + mHandbrandInfo.getHandbrandshowid());
			}

			mMenuGrid = (GridView) mMenuView.findViewById(R.id.grid_foreman_roommenu);
			// Must follow the assignments above, because getMenuAdapter reads mMenuType and
			// mRoomInfo.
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
		// Seven fixed cells at positions 0 to 6, each pairing the name and image at the same
		// index; the last two entries share one image.
		for (int i = 0; i < menu_name_array.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", menu_image_array[i]);
			map.put("itemText", menu_name_array[i]);
			data.add(map);
		}
		//如果Grid类型是房间，则需要添加占用和取消占用事件
		if(mMenuType.equals(MENUTYPE_ROOM)) {
			// The occupy flag picks the eighth cell, which always lands at position 7: "1" shows
			// the cancel-occupy entry and icon, while any other value, such as "0", shows the
			// occupy entry.
			if(mRoomInfo.getIsoccupy().equals("1")){
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("itemImage",  R.drawable.foreman_roommenu_canceltaked);
				map.put("itemText", "取消占用");
				data.add(map);
			}
			else{
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("itemImage",  R.drawable.foreman_roommenu_taked);
				map.put("itemText", "占用");
				data.add(map);}
		}
		// Binds each entry's image to the icon view and its text to the label view; SimpleAdapter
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
			// arg2 is the tapped cell's position, the index it had in the adapter data built by
			// getMenuAdapter.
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
			case ITEM_ORDERTAKING:
				if (mRoomMenuDialogListener != null) {
					mRoomMenuDialogListener.doOrderTakingClick();
				}
				break;
			case ITEM_TAKED:
				if (mRoomMenuDialogListener != null) {
					// Re-tests the same flag getMenuAdapter used, on the same mRoomInfo object, so
					// the callback matches the label. With "1" the cell reads cancel-occupy and
					// doCanelTakedClick runs; otherwise doTakedClick runs.
					if(mRoomInfo.getIsoccupy().equals("1"))
						mRoomMenuDialogListener.doCanelTakedClick();
					else
						mRoomMenuDialogListener.doTakedClick();
				}
				break;
			}
			// Runs after any tap once the callback returns, including when no listener is set.
			dismiss();
		}
	}


}
