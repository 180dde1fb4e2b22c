/*
 * Backs a list of selected consumption items that uses two row layouts. Items whose consume type
 * equals CONSUMETYPE_GOODS get the cash-consume row, with separate female, male and other
 * counters; every other type gets the goods-select row, with one total count. getView binds each
 * row and stores its position in every button's tag. The shared click listener reads that tag,
 * dispatches by button id to a delete, increment or decrement method, then calls
 * notifyDataSetChanged so the rows rebind. Counts live on the items as decimal strings and are
 * parsed on each change, addConsume keeps the list sorted, and GetJsonString serializes the whole
 * list.
 */
package com.evlavik.soeforeman.foreman.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telvolix.base.BaseApp;
import com.telvolix.base.BaseList;
import com.draretor.SelectConsumeItem;
import com.evlavik.R;
import com.evlavik.soeforeman.utils.ComparatorSelectConsume;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已选商品区域的自定义列表项
 * 
 */
public class SelectComsumeList extends BaseList 
{
	/**
	 * View type for rows whose consume type is CONSUMETYPE_GOODS; these use the cash-consume
	 * layout, not the goods-select one.
	 */
	private static final int TYPE_GOODS = 0;		//消费列表项
	private static final int TYPE_TEA = 1;			//下单列表项
	/**
	 * Returned by getViewTypeCount so the list keeps a separate pool of recycled views for each of
	 * the two layouts.
	 */
	private static final int TYPE_MAX_COUNT = TYPE_TEA + 1;		//列表项类型数
	
	/**
	 * Backing data, empty at construction; indexes here are the row positions used by getView and
	 * written into the button tags.
	 */
	private List<SelectConsumeItem> mSelectComsumeList = null;
	
	private Context mContext = null;
	private LayoutInflater inflater = null;
	private BaseApp app = null;

	public SelectComsumeList(BaseApp app) {
		this.app = app;
		inflater = LayoutInflater.from(this.app);
		mSelectComsumeList = new Vector<SelectConsumeItem>(0);
	}

	public int getCount() {
		return mSelectComsumeList.size();
	}

	public Object getItem(int position) {
		return mSelectComsumeList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Any consume type other than CONSUMETYPE_GOODS falls into TYPE_TEA, the same split
		// getView tests. If the two disagreed, a recycled view could hold the other holder class
		// and the getTag cast would fail.
		return mSelectComsumeList.get(position).getConsumetype().equals(SelectConsumeItem.CONSUMETYPE_GOODS) ? TYPE_GOODS : TYPE_TEA;
    }
  
	@Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }
    
    @Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ConsumeListItem ConsumeItemListItem = null;
		TeaItemListItem teaItemListItem = null;

		SelectConsumeItem teaItem = mSelectComsumeList.get(position);
		
		getItemViewType(position);
		// Non-goods items bind the single-count layout. The holder is built once per inflated view
		// and kept in its tag, so a reused view skips the findViewById lookups.
		if(!teaItem.getConsumetype().equals(SelectConsumeItem.CONSUMETYPE_GOODS)){
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.soe_foreman_item_goods_select, null);
				teaItemListItem = new TeaItemListItem();
				teaItemListItem.tvTeaId = (TextView) 	 convertView.findViewById(R.id.soe_foreman_item_goodsselect_tv_id);
				teaItemListItem.tvTeaName = (TextView) 	 convertView.findViewById(R.id.soe_foreman_item_goodsselect_tv_name);
				teaItemListItem.tvIscharge = (TextView) 	 convertView.findViewById(R.id.soe_foreman_item_goodsselect_tv_ischarge);
				teaItemListItem.edtCount = (EditText) 	 convertView.findViewById(R.id.soe_foreman_item_goodsselect_edt_count);
				teaItemListItem.btnDelete = (Button) 	 convertView.findViewById(R.id.soe_foreman_item_goodsselect_btn_delete);
				teaItemListItem.btnInc = (Button) 	 convertView.findViewById(R.id.soe_foreman_item_goodsselect_btn_inc);
				teaItemListItem.btnDec = (Button) 		 convertView.findViewById(R.id.soe_foreman_item_goodsselect_btn_dec);
				convertView.setTag(teaItemListItem);
			} else {
				teaItemListItem = (TeaItemListItem) convertView.getTag();
			}
			
			// Listeners and position tags are set on every bind, not only on inflate, because a
			// recycled view may now be showing a different position.
			teaItemListItem.btnDelete.setOnClickListener(mOnClickListener);
			teaItemListItem.btnInc.setOnClickListener(mOnClickListener);
			teaItemListItem.btnDec.setOnClickListener(mOnClickListener);
			
			teaItemListItem.btnDelete.setTag(position);
			teaItemListItem.btnInc.setTag(position);
			teaItemListItem.btnDec.setTag(position);
			
			teaItemListItem.tvTeaId.setText(teaItem.getShowgoodsid());
			teaItemListItem.tvTeaName.setText(teaItem.getGoodsname());
			// The charge column is always blanked in this layout.
			teaItemListItem.tvIscharge.setText("");
			teaItemListItem.edtCount.setText(teaItem.getTotalamount());
			teaItemListItem.btnDec.setText("-");
			teaItemListItem.btnInc.setText("+");
		}else{
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.soe_foreman_item_cash_consume, null);
				ConsumeItemListItem = new ConsumeListItem();
				ConsumeItemListItem.tvGoodsId = (TextView) 			 convertView.findViewById(R.id.soe_foreman_item_cash_tv_goodsid);
				ConsumeItemListItem.tvGoodsName = (TextView) 		 convertView.findViewById(R.id.soe_foreman_item_cash_tv_goodsname);
				ConsumeItemListItem.btnDelete = (Button) 		 convertView.findViewById(R.id.soe_foreman_item_cash_btn_delete);
				
				ConsumeItemListItem.edtFemaleCount= (EditText) 			 convertView.findViewById(R.id.soe_foreman_item_cash_edt_femalecount);
				ConsumeItemListItem.btnIncFemale = (Button) 			 convertView.findViewById(R.id.soe_foreman_item_cash_btn_incFemale);
				ConsumeItemListItem.btnDecFemale = (Button) 		 convertView.findViewById(R.id.soe_foreman_item_cash_btn_decFemale);
				
				ConsumeItemListItem.edtMaleCount = (EditText) 			 convertView.findViewById(R.id.soe_foreman_item_cash_edt_malecount);
				ConsumeItemListItem.btnIncMale = (Button) 	 convertView.findViewById(R.id.soe_foreman_item_cash_btn_incmale);
				ConsumeItemListItem.btnDecMale = (Button) 		 convertView.findViewById(R.id.soe_foreman_item_cash_btn_decmale);
				
				ConsumeItemListItem.edtOtherCount = (EditText) 		 convertView.findViewById(R.id.soe_foreman_item_cash_btn_othercount);
				ConsumeItemListItem.btnIncOther = (Button) 		 convertView.findViewById(R.id.soe_foreman_item_cash_btn_incother);
				ConsumeItemListItem.btnDecOther = (Button) 		 convertView.findViewById(R.id.soe_foreman_item_cash_btn_decother);
				convertView.setTag(ConsumeItemListItem);
			} else {
				ConsumeItemListItem = (ConsumeListItem) convertView.getTag();
			}
			
			ConsumeItemListItem.btnDelete.setOnClickListener(mOnClickListener);
			ConsumeItemListItem.btnIncFemale.setOnClickListener(mOnClickListener);
			ConsumeItemListItem.btnDecFemale.setOnClickListener(mOnClickListener);
			ConsumeItemListItem.btnIncMale.setOnClickListener(mOnClickListener);
			ConsumeItemListItem.btnDecMale.setOnClickListener(mOnClickListener);
			ConsumeItemListItem.btnIncOther.setOnClickListener(mOnClickListener);
			ConsumeItemListItem.btnDecOther.setOnClickListener(mOnClickListener);
			
			ConsumeItemListItem.btnDelete.setTag(position);
			ConsumeItemListItem.btnIncFemale.setTag(position);
			ConsumeItemListItem.btnDecFemale.setTag(position);
			ConsumeItemListItem.btnIncMale.setTag(position);
			ConsumeItemListItem.btnDecMale.setTag(position);
			ConsumeItemListItem.btnIncOther.setTag(position);
			ConsumeItemListItem.btnDecOther.setTag(position);
			
			ConsumeItemListItem.tvGoodsId.setText(teaItem.getShowgoodsid());
			ConsumeItemListItem.tvGoodsName.setText(teaItem.getGoodsname());
			// Each counter field shows its stored string as is; no total is computed here.
			ConsumeItemListItem.edtMaleCount.setText(teaItem.getMaleamount());
			ConsumeItemListItem.edtOtherCount.setText(teaItem.getOtheramount());
			ConsumeItemListItem.edtFemaleCount.setText(teaItem.getFemaleamount());
		}
        
		return convertView;
	}
	
	/**
	 * 单击事件监听
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The tag is the row position written in getView and is unboxed as an Integer, so
			// every button routed to this listener must carry one.
			int pos = (Integer)v.getTag();
			switch (v.getId()) {
			case R.id.soe_foreman_item_cash_btn_delete:	//删除
				deleteConsume(pos);
				break;
			case R.id.soe_foreman_item_cash_btn_decFemale:	//女客 
				decFemale(pos);
				break;
			case R.id.soe_foreman_item_cash_btn_incFemale:	//女客 
				incFemale(pos);
				break;
			case R.id.soe_foreman_item_cash_btn_decmale:		//男客
				decMale(pos);
				break;
			case R.id.soe_foreman_item_cash_btn_incmale:		//男客
				incMale(pos);
				break;
			case R.id.soe_foreman_item_cash_btn_decother:		//其他
				decOther(pos);
				break;
			case R.id.soe_foreman_item_cash_btn_incother:		//其他
				incOther(pos);
				break;
			// The delete buttons of both layouts lead to the same removal.
			case R.id.soe_foreman_item_goodsselect_btn_delete:
				deleteConsume(pos);
				break;
			case R.id.soe_foreman_item_goodsselect_btn_inc:
				IncTeaCount(pos);
				break;
			case R.id.soe_foreman_item_goodsselect_btn_dec:
				decTeaCount(pos);
				break;
			default:
				break;
			}
			// One refresh after any branch rebinds the rows, which also rewrites the position tags
			// that a deletion shifted.
			notifyDataSetChanged();
		}
	};
	
	//减少茶位，数量为1时删除该项
	protected void decTeaCount(int pos) {
		if(mSelectComsumeList.size() > 0){
			SelectConsumeItem item = (SelectConsumeItem) getItem(pos);
			// Integer.parseInt throws NumberFormatException if the stored amount is not a plain
			// decimal integer.
			int a = Integer.parseInt(item.getTotalamount());
			// Example: a total of 3 becomes 2, while a total of 1 removes the whole row instead of
			// reaching 0.
			if(a > 1){
				item.setTotalamount(String.valueOf(a-1));
			}else{
				deleteConsume(pos);
			}
		}
	}

	//增加茶位数
	protected void IncTeaCount(int pos) {
		if(mSelectComsumeList.size() > 0){
			SelectConsumeItem item = (SelectConsumeItem) getItem(pos);
			int a = Integer.parseInt(item.getTotalamount());
			item.setTotalamount(String.valueOf(a + 1));
		}
	}

	/**
	 * 已选列表项的扩展布局
	 */
	public final class TeaItemListItem {
		public TextView tvTeaId;		//商品编号
		public TextView tvTeaName;		//商品名称
		public TextView tvIscharge;		//是否收费
		public EditText edtCount;		//招待数量
		public Button btnDelete;		//删除
		public Button btnInc;			//增加
		public Button btnDec;			//减少
	}
	
	/**
	 * 已选列表项的消费布局
	 */
	public final class ConsumeListItem {
		public TextView tvGoodsId;		//商品编号
		public TextView tvGoodsName;	//商品名称
		
		public EditText edtFemaleCount;
		public Button btnIncFemale;		//增加
		public Button btnDecFemale;		//减少

		public EditText edtMaleCount;
		public Button btnIncMale;		//增加
		public Button btnDecMale;		//减少
		
		public EditText edtOtherCount;
		public Button btnIncOther;		//增加
		public Button btnDecOther;		//减少
		
		public Button btnDelete;		//删除
	}
	
	/**
	 * 添加一个列表项并重新排序
	 * @param inputConsume
	 */
	public void addConsume(SelectConsumeItem inputConsume) {
		mSelectComsumeList.add(inputConsume);
		ComparatorSelectConsume comp = new ComparatorSelectConsume();
		// The list is re-sorted after every add, so the new item's position comes from
		// ComparatorSelectConsume, not from insertion order. Observers are not notified here.
		Collections.sort(mSelectComsumeList, comp);
	}
	
	/**
	 * 删除列表项
	 * @param pos
	 */
	public void deleteConsume(int pos){
		// On an empty list nothing is removed; otherwise the item at pos goes and every later item
		// shifts up by one position.
		if(mSelectComsumeList.size() > 0){
			mSelectComsumeList.remove(pos);
		}
	}
	
	/**
	 * 女客增加人数
	 * @param pos
	 */
	public void incFemale(int pos){
		if(mSelectComsumeList.size() > 0){
			SelectConsumeItem item = (SelectConsumeItem) getItem(pos);
			int a = Integer.parseInt(item.getFemaleamount());
			item.setFemaleamount(String.valueOf(a+1));
		}
	}
	
	/**
	 * 女客减少人数
	 * @param pos
	 */
	public void decFemale(int pos){
		if(mSelectComsumeList.size() > 0){
			SelectConsumeItem item = (SelectConsumeItem) getItem(pos);
			int a = Integer.parseInt(item.getFemaleamount());
			// Clamps at zero: a count of 2 becomes 1, and a count of 0 stays 0.
			if(a - 1 >= 0){
				item.setFemaleamount(String.valueOf(a-1));
			}
		}
	}
	
	/**
	 * 男客增加人数
	 * @param pos
	 */
	public void incMale(int pos){
		if(mSelectComsumeList.size() > 0){
			SelectConsumeItem item = (SelectConsumeItem) getItem(pos);
			int a = Integer.parseInt(item.getMaleamount());
			item.setMaleamount(String.valueOf(a+1));
		}
	}
	
	/**
	 * 男客减少人数
	 * @param pos
	 */
	public void decMale(int pos){
		if(mSelectComsumeList.size() > 0){
			SelectConsumeItem item = (SelectConsumeItem) getItem(pos);
			int a = Integer.parseInt(item.getMaleamount());
			// Same zero floor as decFemale, applied to the male count.
			if(a - 1 >= 0){
				item.setMaleamount(String.valueOf(a-1));
			}
		}
	}
	
	/**
	 * 其他增加人数
	 * @param pos
	 */
	public void incOther(int pos){
		if(mSelectComsumeList.size() > 0){
			SelectConsumeItem item = (SelectConsumeItem) getItem(pos);
			int a = Integer.parseInt(item.getOtheramount());
			item.setOtheramount(String.valueOf(a+1));
		}
	}
	
	/**
	 * 其他减少人数
	 * @param pos
	 */
	public void decOther(int pos){
		if(mSelectComsumeList.size() > 0){
			SelectConsumeItem item = (SelectConsumeItem) getItem(pos);
			int a = Integer.parseInt(item.getOtheramount());
			// Same zero floor, applied to the other count.
			if(a - 1 >= 0){
				item.setOtheramount(String.valueOf(a-1));
			}
		}
	}
	
	/**
	 * 查找商品编号是否在列表中
	 * @param id
	 * @return 该商品编号在列表中时为true
	 */
	public Boolean searchId(String id){
		// Matches on getGoodsid, not on the displayed showgoodsid, and stops at the first match.
		Boolean IsHave = false;
		SelectConsumeItem item;
		for(int i=0; i < mSelectComsumeList.size();i++){
			item = (SelectConsumeItem) getItem(i);
			if(item.getGoodsid().equals(id)){
				IsHave = true;
				break;
			}
		}
		return IsHave;
	}
	
	/**
	 * 创建JSON串用来向服务器提交参数
	 * @return List<SelectConsumeItem>的JSON串
	 */
	public String GetJsonString(){
		// Stays an empty string if a JSONException is thrown.
		String retString = "";
		JSONObject object = new JSONObject();
		JSONArray array = new JSONArray();
		JSONObject temp;
		
        try {
			for(SelectConsumeItem item : mSelectComsumeList){
				temp = new JSONObject();
				// Every item gets all eight keys whatever its type, so goods rows still carry
				// F_TOTALAMOUNT and other rows still carry the three per-person counts.
				temp.put("F_CONSUMETYPE", item.getConsumetype());
				temp.put("F_GOODSID", item.getGoodsid());
				temp.put("F_GOODSNAME", item.getGoodsname());
				temp.put("F_FEMALEAMOUNT", item.getFemaleamount());
				temp.put("F_MALEAMOUNT", item.getMaleamount());
				temp.put("F_OTHERAMOUNT", item.getOtheramount());
				temp.put("F_TOTALAMOUNT", item.getTotalamount());
				temp.put("F_REMARK", item.getRemark());
				
				array.put(temp);
			}
			
			// Output shape is {"result":[{...},{...}]}, with one object per item in the current
			// sorted order.
			object.put("result", array);
			retString = object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return retString;
	}
}
