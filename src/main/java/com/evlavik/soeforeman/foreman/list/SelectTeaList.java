/*
 * Backs a list of selected tea items, all shown with one single-count row layout. getView binds
 * each row and tags its delete, increment and decrement buttons with the row position. The click
 * listener reads that tag and calls delete, IncCount or decCount, and each of these calls
 * notifyDataSetChanged itself when the list is non-empty. Amounts are decimal strings parsed on
 * each change. GetJsonString builds the JSON for submission, with Base64 remarks and a consume
 * type picked from the charge flag.
 */
package com.evlavik.soeforeman.foreman.list;

import android.content.Context;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telvolix.base.BaseApp;
import com.telvolix.base.BaseList;
import com.draretor.SelectTeaItem;
import com.evlavik.R;

import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已选商品区域的自定义列表项
 */
public class SelectTeaList extends BaseList 
{
	private List<SelectTeaItem> mSelectItemList = null;	//已选商品列表数据源
	
	private Context mContext = null;
	private LayoutInflater inflater = null;
	private BaseApp app = null;

	public SelectTeaList(BaseApp app) {
		this.app = app;
		inflater = LayoutInflater.from(this.app);
		mSelectItemList = new Vector<SelectTeaItem>(0);
	}

	@Override
	public int getCount() {
		return mSelectItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return mSelectItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		SelectItemListItem oSelectItemListItem = null;

		// The holder is built only when a view is first inflated and is kept in its tag for reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.soe_foreman_item_goods_select, null);
			oSelectItemListItem = new SelectItemListItem();
			oSelectItemListItem.tvTeaId = (TextView) 	 convertView.findViewById(R.id.soe_foreman_item_goodsselect_tv_id);
			oSelectItemListItem.tvTeaName = (TextView) 	 convertView.findViewById(R.id.soe_foreman_item_goodsselect_tv_name);
			oSelectItemListItem.tvIscharge = (TextView) 	 convertView.findViewById(R.id.soe_foreman_item_goodsselect_tv_ischarge);
			oSelectItemListItem.edtCount = (EditText) 	 convertView.findViewById(R.id.soe_foreman_item_goodsselect_edt_count);
			oSelectItemListItem.btnDelete = (Button) 	 convertView.findViewById(R.id.soe_foreman_item_goodsselect_btn_delete);
			oSelectItemListItem.btnInc = (Button) 	 convertView.findViewById(R.id.soe_foreman_item_goodsselect_btn_inc);
			oSelectItemListItem.btnDec = (Button) 		 convertView.findViewById(R.id.soe_foreman_item_goodsselect_btn_dec);
			convertView.setTag(oSelectItemListItem);
		} else {
			oSelectItemListItem = (SelectItemListItem) convertView.getTag();
		}
		
		// Listeners and position tags are rebound on every call because a recycled view may now
		// show another position.
		oSelectItemListItem.btnDelete.setOnClickListener(mOnClickListener);
		oSelectItemListItem.btnInc.setOnClickListener(mOnClickListener);
		oSelectItemListItem.btnDec.setOnClickListener(mOnClickListener);
		
		oSelectItemListItem.btnDelete.setTag(position);
		oSelectItemListItem.btnInc.setTag(position);
		oSelectItemListItem.btnDec.setTag(position);
		
		SelectTeaItem oItem = mSelectItemList.get(position);
		oSelectItemListItem.tvTeaId.setText(oItem.getShowgoodsid());
		oSelectItemListItem.tvTeaName.setText(oItem.getName());
		oSelectItemListItem.tvIscharge.setText("");
		oSelectItemListItem.edtCount.setText(oItem.getAmount());
		oSelectItemListItem.btnDec.setText("-");
		oSelectItemListItem.btnInc.setText("+");
        
		return convertView;
	}
	
	/**
	 * 单击事件监听
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Unlike SelectComsumeList, no refresh happens here; each called method refreshes on
			// its own.
			int pos = (Integer)v.getTag();
			switch (v.getId()) {
			case R.id.soe_foreman_item_goodsselect_btn_delete:
				delete(pos);
				break;
			case R.id.soe_foreman_item_goodsselect_btn_inc:
				IncCount(pos);
				break;
			case R.id.soe_foreman_item_goodsselect_btn_dec:
				decCount(pos);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 已选列表项的扩展布局
	 */
	public final class SelectItemListItem {
		public TextView tvTeaId;		//商品编号
		public TextView tvTeaName;		//商品名称
		public TextView tvIscharge;		//是否收费
		public EditText edtCount;		//招待数量
		public Button btnDelete;		//删除
		public Button btnInc;			//增加
		public Button btnDec;			//减少
	}
	
	/**
	 * 增加一个条目
	 * @param item
	 */
	public void Add(SelectTeaItem item){
		// Appends at the end without sorting or notifying observers, so the row shows up after the
		// next notifyDataSetChanged.
		mSelectItemList.add(item);
	}
	
	/**
	 * 删除列表项
	 * @param pos
	 */
	public void delete(int pos){
		if(mSelectItemList.size() > 0){
			mSelectItemList.remove(pos);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 增加茶位数
	 * @param pos
	 */
	public void IncCount(int pos){
		if(mSelectItemList.size() > 0){
			SelectTeaItem oItem = mSelectItemList.get(pos);
			int a = Integer.parseInt(oItem.getAmount());
			oItem.setAmount(String.valueOf(a+1));
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 查找商品编号是否在列表中，如果存在则将对应的茶位数+1
	 * @param id
	 * @return 该商品编号在列表中时为true
	 */
	public Boolean SecrhId(String id){
		Boolean IsHave = false;
		for(int i=0; i < mSelectItemList.size();i++){
			SelectTeaItem oItem = mSelectItemList.get(i);
			// The first item whose getId equals id has its amount raised by one, e.g. "2" to "3",
			// without calling notifyDataSetChanged. When nothing matches, it returns false and the
			// list is unchanged.
			if(oItem.getId().equals(id)){
				int a = Integer.parseInt(oItem.getAmount());
				oItem.setAmount(String.valueOf(a+1));
				IsHave = true;
				break;
			}
		}
		return IsHave;
	}
	
	/**
	 * 减少招待数量，数量为1时删除该项
	 * @param pos
	 */
	public void decCount(int pos){
		if(mSelectItemList.size() > 0){
			SelectTeaItem oItem = mSelectItemList.get(pos);
			int a = Integer.parseInt(oItem.getAmount());
			// Example: an amount of 2 becomes 1, while an amount of 1 removes the row through
			// delete, which notifies before the refresh below.
			if(a > 1){
				oItem.setAmount(String.valueOf(a-1));
			}else{
				delete(pos);
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 创建JSON串用来向服务器提交参数
	 * @return List<SelectTeaItem>的JSON串
	 */
	public String GetJsonString(){
		// Stays an empty string if a JSONException is thrown.
		String retString = "";
		JSONObject object = new JSONObject();
		JSONArray array = new JSONArray();
		JSONObject temp;
		
        try {
			for(SelectTeaItem item : mSelectItemList){
				temp = new JSONObject();
				temp.put("F_GOODSID", item.getId());
				temp.put("F_TOTALAMOUNT", item.getAmount());
				// Remark bytes use the platform default charset and are Base64-encoded with
				// NO_WRAP, so the value has no line breaks.
				String c = new String(Base64.encodeToString(item.getRemark().getBytes(), Base64.NO_WRAP));
				temp.put("F_REMARK", c);
				// Only an exact "收" yields ct_chargetea; any other value, null included, yields
				// ct_freetea.
				if("收".equals(item.getIscharge())){
					temp.put("F_CONSUMETYPE", "ct_chargetea");
				}else {
					temp.put("F_CONSUMETYPE", "ct_freetea");
				}
				array.put(temp);
			}
			object.put("result", array);
			retString = object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return retString;
	}
}
