/*
 * Lets the user change the quantity of one consume item and pick style options from a grid, then
 * sends the edited item back by broadcast. onCreate reads the item from the intent, shows its name
 * and amount, wires four buttons to one shared listener, and fills the grid. The amount lives in
 * the item as a decimal string: the increment and decrement helpers parse it, change it, write it
 * back and copy it into the text field. Save puts the grid's style string into the item's remark,
 * broadcasts UPDATEINPUTTEA with the item, and closes the screen.
 */
package com.evlavik.soeforeman.foreman.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvolix.view.DragGridView;
import com.draretor.GoodsStyleInfo;
import com.draretor.SelectConsumeItem;
import com.evlavik.R;
import com.evlavik.soeforeman.config.C;
import com.evlavik.soeforeman.auth.SoeBaseUi;
import com.evlavik.soeforeman.foreman.list.GoodsStyleList;

import java.util.ArrayList;
import java.util.LinkedList;

public class RestaurantGoodsStyleActivity extends  SoeBaseUi {
	private EditText mEdtAmount;	
	private DragGridView mGrdStyle;
	
	private GoodsStyleList mGoodsStyleList = null;
	
	private TextView mTvCaption;
	private SelectConsumeItem mSelectConsumeItem;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soe_foreman_ui_tea_select);
		
		// Every later step reads or edits this item, so the caller must supply it under this exact
		// key. The same key is used again when the item is broadcast back.
		mSelectConsumeItem = (SelectConsumeItem)getIntent().getSerializableExtra("com.evlavik.foreman.SerializableKey.SelectConsumeItem");
		
		mTvCaption = (TextView)findViewById(R.id.tvCaption);
		mTvCaption.setText(mSelectConsumeItem.getGoodsname());		
		
		mEdtAmount = (EditText) findViewById(R.id.edtAmount);
		// getTotalamount is a string, shown as it is. incAmount and decAmount parse this same
		// value, so it must hold a plain integer.
		mEdtAmount.setText(mSelectConsumeItem.getTotalamount());
		
		mGrdStyle = (DragGridView) findViewById(R.id.grdStyle);
		
		findViewById(R.id.btn_inc).setOnClickListener(mOnClickListener);
		findViewById(R.id.btn_dec).setOnClickListener(mOnClickListener);
		
		findViewById(R.id.btnSave).setOnClickListener(mOnClickListener);
		findViewById(R.id.btnExit).setOnClickListener(mOnClickListener);

		initGridStyle();
	}
	
	/**
	 * Builds eight style entries in code, with ids 001 to 008; each of the four names appears
	 * twice. The list is copied into a LinkedList for the adapter. A tap passes the position to
	 * updateSelect and then redraws the grid.
	 */
	private void initGridStyle()
	{
		ArrayList<GoodsStyleInfo> goodsstyle_list = new ArrayList<GoodsStyleInfo>();
		GoodsStyleInfo g1 = new GoodsStyleInfo();
		g1.setId("001");
		g1.setName("淡一点");
		goodsstyle_list.add(g1);
		
		g1 = new GoodsStyleInfo();
		g1.setId("002");
		g1.setName("不加糖");
		goodsstyle_list.add(g1);
		
		g1 = new GoodsStyleInfo();
		g1.setId("003");
		g1.setName("加糖");
		goodsstyle_list.add(g1);
		
		g1 = new GoodsStyleInfo();
		g1.setId("004");
		g1.setName("咸一点");
		goodsstyle_list.add(g1);
				
		//假数据
		
		g1 = new GoodsStyleInfo();
		g1.setId("005");
		g1.setName("淡一点");
		goodsstyle_list.add(g1);
		
		g1 = new GoodsStyleInfo();
		g1.setId("006");
		g1.setName("不加糖");
		goodsstyle_list.add(g1);
		
		g1 = new GoodsStyleInfo();
		g1.setId("007");
		g1.setName("加糖");
		goodsstyle_list.add(g1);
		
		g1 = new GoodsStyleInfo();
		g1.setId("008");
		g1.setName("咸一点");
		goodsstyle_list.add(g1);
		mGoodsStyleList = new GoodsStyleList(app, new LinkedList<GoodsStyleInfo>(goodsstyle_list));
		
		mGoodsStyleList.setOnItemClickListener(new GoodsStyleList.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				mGoodsStyleList.updateSelect(position);				
				mGoodsStyleList.notifyDataSetChanged();				
			}
		});		
				
		mGrdStyle.setAdapter(mGoodsStyleList);
	}
	
	/**
	 * Parses, adds one and stores the result, for example "3" becomes "4", with no upper limit. A
	 * value that is not an integer makes parseInt throw NumberFormatException.
	 */
	private void incAmount()
	{
		int amount=	Integer.parseInt(mSelectConsumeItem.getTotalamount());
		mSelectConsumeItem.setTotalamount(String.valueOf(++amount));
		mEdtAmount.setText(mSelectConsumeItem.getTotalamount());
	}
	
	private void decAmount()
	{
		int amount=	Integer.parseInt(mSelectConsumeItem.getTotalamount());
		// Sets a floor of 1: "2" becomes "1", while "1" stays "1" and the field is left untouched.
		if(amount > 1)
		{
			mSelectConsumeItem.setTotalamount(String.valueOf(--amount));
			mEdtAmount.setText(mSelectConsumeItem.getTotalamount());
		}		
	}
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			int id = v.getId();
			if (id == R.id.btnSave)
			{
				// Defaults to an empty string, so the remark is cleared when no adapter exists.
				String res="";
				if(mGoodsStyleList != null)
					res =   mGoodsStyleList.getGoodsStyleString();
				
				mSelectConsumeItem.setRemark(res);
				
				// Receivers of UPDATEINPUTTEA read the edited item under the same key it arrived
				// with. The amount sent is the one held in the item, which only the buttons
				// change.
				Intent intent = new Intent(C.intent.action.UPDATEINPUTTEA);
				intent.putExtra("com.evlavik.foreman.SerializableKey.SelectConsumeItem", mSelectConsumeItem);
				sendBroadcast(intent);
								
				finish();
			}
			else if (id == R.id.btnExit)
			{
				finish();
			}
			else if (id == R.id.btn_inc)
			{
				incAmount();
			}
			else if (id == R.id.btn_dec)
			{
				decAmount();
			}
		}
	};	
}
