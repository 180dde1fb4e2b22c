/*
 * A selectable list row that shows a goods style text. The layout is inflated into this
 * RelativeLayout. setChecked shows a highlight background and a check image when the row is
 * selected, and removes both when it is not.
 */
package com.evlavik.soeforeman.foreman.wigdet;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlavik.R;

public class GoodsStyleItem extends RelativeLayout {

    private Context mContext;

    private TextView mEdtStyle = null;

    private ImageView mSecletView = null;

    private boolean mChecked;

    public GoodsStyleItem(Context context) {
        this(context, null);
    }

    public GoodsStyleItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsStyleItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;
        // Passing this as the root attaches the inflated children directly under this layout, so
        // the two findViewById lookups below search them.
        LayoutInflater.from(mContext).inflate(R.layout.soe_foreman_item_goodsstyle, this);

        mEdtStyle = (TextView) this.findViewById(R.id.edtStyle);
        mSecletView = (ImageView) findViewById(R.id.select);
    }

    public void setChecked(boolean checked) {
        this.mChecked = checked;

        Drawable bg = null;
        if (checked) {
            bg = getResources().getDrawable(R.drawable.foreman_rectangle_choice);
        }
        // A null drawable removes any background, including one set from the layout or attributes,
        // so an unchecked row shows no background.
        setBackgroundDrawable(bg);

        mSecletView.setVisibility(checked ? VISIBLE : GONE);
    }


    /**
     * mEdtStyle is null if the layout has no edtStyle view; in that case the text is dropped.
     */
    public void setGoodsStyle(String style) {
        if (mEdtStyle != null) {
            mEdtStyle.setText(style);
        }
    }


}
