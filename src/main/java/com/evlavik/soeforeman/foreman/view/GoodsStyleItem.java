/*
 * A grid cell for one style choice: it inflates its own layout, shows the style text, and marks
 * the selection. Checking a cell adds a highlight background and shows a selection icon.
 * Unchecking removes both.
 */
package com.evlavik.soeforeman.foreman.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlavik.R;

public class GoodsStyleItem extends RelativeLayout {

	private Context mContext;
	private boolean mChecked;

	private TextView mEdtStyle = null;
	private ImageView mSecletView = null;

	public GoodsStyleItem(final Context context) {
		this(context, null);
	}

	public GoodsStyleItem(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GoodsStyleItem(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		LayoutInflater.from(this.mContext).inflate(
				R.layout.soe_foreman_item_goodsstyle, this);
		this.mEdtStyle = (TextView) findViewById(R.id.edtStyle);
		this.mSecletView = (ImageView) findViewById(R.id.select);
	}

	/**
	 * An unchecked cell gets no background and a GONE icon, so the icon takes no space. Only a
	 * checked cell shows the choice drawable.
	 */
	public void setChecked(final boolean checked) {
		this.mChecked = checked;
		setBackgroundDrawable(checked ? getResources().getDrawable(
				R.drawable.foreman_rectangle_choice) : null);
		this.mSecletView.setVisibility(checked ? View.VISIBLE : View.GONE);
	}

	/**
	 * The null guard covers a layout that lacks the edtStyle view.
	 */
	public void setGoodsStyle(final String goodsStyle) {
		if (this.mEdtStyle != null) {
			this.mEdtStyle.setText(goodsStyle);
		}
	}
}
