/*
 * Edits the quantity and preparation style of one selected tea item. The item comes in through the
 * intent, and its amount is kept as a numeric string. The plus and minus buttons change the amount
 * on the item itself and then mirror it into the text field. The style grid is filled from eight
 * fixed entries, and a tap marks a position through GoodsStyleList. Save writes the list's
 * combined style string into the item's remark. It then broadcasts the item under UPDATEINPUTTEA
 * and closes, so the amount sent is whatever the buttons last stored on the item.
 */
package com.evlavik.soeforeman.foreman.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvolix.view.DragGridView;
import com.draretor.GoodsStyleInfo;
import com.draretor.SelectTeaItem;
import com.evlavik.R;
import com.evlavik.soeforeman.config.C;
import com.evlavik.soeforeman.auth.SoeBaseUi;
import com.evlavik.soeforeman.foreman.list.GoodsStyleList;

import java.util.ArrayList;
import java.util.LinkedList;

public class TeaSelectActivity extends SoeBaseUi {

	private TextView mTvCaption;
	private EditText mEdtAmount;
	private DragGridView mGrdStyle;
	private SelectTeaItem mSelectTeaItem;
	/**
	 * Stays null until initGridStyle runs at the end of onCreate, which is why save checks it.
	 */
	private GoodsStyleList mGoodsStyleList = null;

	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {

			switch (v.getId()) {
			case R.id.btnSave:
				// If the style list was never built, the remark falls back to an empty string.
				String goodsStyleStr = "";
				if (mGoodsStyleList != null) {
					goodsStyleStr = mGoodsStyleList.getGoodsStyleString();
				}
				mSelectTeaItem.setRemark(goodsStyleStr);

				// The result goes out as a broadcast instead of an activity result, so only
				// receivers registered for UPDATEINPUTTEA get the edited item.
				final Intent intent = new Intent(
						C.intent.action.UPDATEINPUTTEA);
				intent.putExtra(
						C.intent.SerializableKey.SelectTeaItem,
						mSelectTeaItem);
				TeaSelectActivity.this.sendBroadcast(intent);
				TeaSelectActivity.this.finish(); // 退出方法
				break;
			case R.id.btnExit:
				TeaSelectActivity.this.finish();
				break;
			case R.id.btn_inc:
				incAmount();
				break;
			case R.id.btn_dec:
				decAmount();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soe_foreman_ui_tea_select);

		// This extra is required, because the caption, the amount field and both amount buttons
		// use it without a null check.
		mSelectTeaItem = (SelectTeaItem) this.getIntent()
				.getSerializableExtra(
						C.intent.SerializableKey.SelectTeaItem);

		mTvCaption = (TextView) findViewById(R.id.tvCaption);
		mTvCaption.setText(mSelectTeaItem.getId() + "-"
				+ mSelectTeaItem.getName());
		mEdtAmount = (EditText) findViewById(R.id.edtAmount);
		// getAmount returns a String, so this is the CharSequence overload of setText and not a
		// resource-id lookup.
		mEdtAmount.setText(mSelectTeaItem.getAmount());
		mGrdStyle = (DragGridView) findViewById(R.id.grdStyle);

		findViewById(R.id.btn_inc).setOnClickListener(mOnClickListener);
		findViewById(R.id.btn_dec).setOnClickListener(mOnClickListener);
		findViewById(R.id.btnSave).setOnClickListener(mOnClickListener);
		findViewById(R.id.btnExit).setOnClickListener(mOnClickListener);

		initGridStyle();
	}

	private void initGridStyle() {
		// Fixed style choices with ids "001" to "008", built in the order they appear in the grid.
		final ArrayList<GoodsStyleInfo> arrGoodsStyleInfo = new ArrayList<>();
		GoodsStyleInfo goodsStyleInfo = new GoodsStyleInfo();
		goodsStyleInfo.setId("001");
		goodsStyleInfo.setName("淡一点");
		arrGoodsStyleInfo.add(goodsStyleInfo);

		goodsStyleInfo = new GoodsStyleInfo();
		goodsStyleInfo.setId("002");
		goodsStyleInfo.setName("不加糖");
		arrGoodsStyleInfo.add(goodsStyleInfo);

		goodsStyleInfo = new GoodsStyleInfo();
		goodsStyleInfo.setId("003");
		goodsStyleInfo.setName("加糖");
		arrGoodsStyleInfo.add(goodsStyleInfo);

		goodsStyleInfo = new GoodsStyleInfo();
		goodsStyleInfo.setId("004");
		goodsStyleInfo.setName("咸一点");
		arrGoodsStyleInfo.add(goodsStyleInfo);

		goodsStyleInfo = new GoodsStyleInfo();
		goodsStyleInfo.setId("005");
		goodsStyleInfo.setName("淡一点");
		arrGoodsStyleInfo.add(goodsStyleInfo);

		goodsStyleInfo = new GoodsStyleInfo();
		goodsStyleInfo.setId("006");
		goodsStyleInfo.setName("不加糖");
		arrGoodsStyleInfo.add(goodsStyleInfo);

		goodsStyleInfo = new GoodsStyleInfo();
		goodsStyleInfo.setId("007");
		goodsStyleInfo.setName("加糖");
		arrGoodsStyleInfo.add(goodsStyleInfo);

		goodsStyleInfo = new GoodsStyleInfo();
		goodsStyleInfo.setId("008");
		goodsStyleInfo.setName("咸一点");
		arrGoodsStyleInfo.add(goodsStyleInfo);

		// Copies the entries into a LinkedList for the adapter. app is the application reference
		// taken from the base class.
		this.mGoodsStyleList = new GoodsStyleList(app, new LinkedList<>(arrGoodsStyleInfo));
		this.mGoodsStyleList
				.setOnItemClickListener(new GoodsStyleList.OnItemClickListener() {

					@Override
					public void onItemClick(final View view, final int pos) {
						// Redrawing after updateSelect is needed so the grid shows the new
						// selection state at once.
						TeaSelectActivity.this.mGoodsStyleList.updateSelect(pos);
						TeaSelectActivity.this.mGoodsStyleList.notifyDataSetChanged();
					}

				});
		this.mGrdStyle.setAdapter(this.mGoodsStyleList);
	}

	/**
	 * Parses the stored amount, adds one and stores it back as text. For example, "3" becomes "4".
	 * The stored amount must be a decimal integer string, or parseInt throws.
	 */
	private void incAmount() {
		final int amount = Integer.parseInt(mSelectTeaItem.getAmount());
		mSelectTeaItem.setAmount(String.valueOf(amount + 1));
		this.mEdtAmount.setText(mSelectTeaItem.getAmount());
	}

	/**
	 * Keeps a floor of 1. "2" becomes "1", and "1" stays "1" with no change to the field.
	 */
	private void decAmount() {
		final int amount = Integer.parseInt(mSelectTeaItem.getAmount());
		if (amount > 1) {
			mSelectTeaItem.setAmount(String.valueOf(amount - 1));
			this.mEdtAmount.setText(mSelectTeaItem.getAmount());
		}
	}
}
