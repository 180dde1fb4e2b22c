/*
 * Renders a flat list of BillItem records as a sectioned bill, choosing one of four row layouts
 * from each item's type string: "item" for a consumed-goods line, "title" for a group heading,
 * "head" for a row with the same four text fields as an item, and any other value for a footer
 * with the total money. getItemViewType and getViewTypeCount make the ListView recycle a view only
 * into a row of the same type, which is what lets getView cast a recycled view's tag to that
 * type's holder class. Only "item" rows can be enabled.
 */
package com.evlavik.soeforeman.room.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvolix.base.BaseApp;
import com.telvolix.base.BaseList;
import com.draretor.BillItem;
import com.evlavik.R;

import java.util.LinkedList;

/****
 * 记录列表
 */
public class BillList extends BaseList {
    private Context mContext;
    private BaseApp app;
    private LayoutInflater inflater;
    private LinkedList<BillItem> mBillItemList;

    public BillList(BaseApp context, LinkedList<BillItem> mItems) {

        this.app = context;
        this.inflater = LayoutInflater.from(this.app);
        this.mBillItemList = mItems;
    }

    @Override
    public int getCount() {
        return this.mBillItemList.size();
    }

    @Override
    public Object getItem(int i) {
        return this.mBillItemList.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Title, head and footer rows return false, so they ignore clicks; a null type string
        // throws NullPointerException here and in the methods below.
        if (this.mBillItemList.get(position).getItemType().equals("item")) {
            return super.isEnabled(position);
        } else {
            return false;
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Example: "item" gives 0, "title" 1, "head" 2, and any other string, such as "footer",
        // falls through to 3; every value must stay below getViewTypeCount().
        return this.mBillItemList.get(position).getItemType().equals("item") ? 0 : this.mBillItemList.get(position).getItemType().equals("title") ? 1 : this.mBillItemList.get(position).getItemType().equals("head") ? 2 : 3;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return, or recycling across
        // types breaks.
        return 4;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ConsumeListItem consumeListItem = null;
        TitleItem headGroupItem = null;
        HeadItem headListItem = null;
        FooterItem footGroupItem = null;

        BillItem contactItem = this.mBillItemList.get(position);
        // The branches follow the same type tests and order as getItemViewType, so a recycled view
        // here always carries the matching holder.
        if (contactItem.getItemType().equals("item")) {

            if (view == null) {
                view = inflater.inflate(R.layout.soe_room_item_bill_content, null);
                consumeListItem = new ConsumeListItem();

                consumeListItem.tvGoodsName = view.findViewById(R.id.tvGoodsName);
                consumeListItem.tvGoodsAmount = view.findViewById(R.id.tvGoodsAmount);
                consumeListItem.tvGoodsPrice = view.findViewById(R.id.tvGoodsPrice);
                consumeListItem.tvGoodsWorker = view.findViewById(R.id.tvWorkerId);
                // The holder is stored as the tag so later reuse of this view skips the
                // findViewById lookups.
                view.setTag(consumeListItem);
            } else {
                // The cast holds because the ListView only passes back a view that was built for
                // the same view type.
                consumeListItem = (ConsumeListItem) view.getTag();
            }

            consumeListItem.tvGoodsName.setText(contactItem.getGoodsName());
            consumeListItem.tvGoodsPrice.setText(contactItem.getGoodsPrice());
            consumeListItem.tvGoodsAmount.setText(contactItem.getGoodsAmount());
            consumeListItem.tvGoodsWorker.setText(contactItem.getGoodsworker());

        } else if (contactItem.getItemType().equals("title")) {
            if (view == null) {
                headGroupItem = new TitleItem();
                view = inflater.inflate(R.layout.soe_room_item_bill_title, null);
                headGroupItem.tvHeadTitle = view.findViewById(R.id.tvHeadTitle);
                view.setTag(headGroupItem);
            } else {
                headGroupItem = (TitleItem) view.getTag();
            }
            headGroupItem.tvHeadTitle.setText(contactItem.getHeadTitle());

        } else if (contactItem.getItemType().equals("head")) {

            if (view == null) {
                view = inflater.inflate(R.layout.soe_room_item_bill_head, null);
                headListItem = new HeadItem();
                headListItem.tvGoodsName = view.findViewById(R.id.tvGoodsName);
                headListItem.tvGoodsAmount = view.findViewById(R.id.tvGoodsAmount);
                headListItem.tvGoodsPrice = view.findViewById(R.id.tvGoodsPrice);
                headListItem.tvGoodsWorker = view.findViewById(R.id.tvWorkerId);
                view.setTag(headListItem);
            } else {
                headListItem = (HeadItem) view.getTag();
            }

            headListItem.tvGoodsName.setText(contactItem.getGoodsName());
            headListItem.tvGoodsPrice.setText(contactItem.getGoodsPrice());
            headListItem.tvGoodsAmount.setText(contactItem.getGoodsAmount());
            headListItem.tvGoodsWorker.setText(contactItem.getGoodsworker());

        } else {
            if (view == null) {
                footGroupItem = new FooterItem();
                view = inflater.inflate(R.layout.soe_room_item_bill_footer, null);
                footGroupItem.tvFootTotlaMoney = view.findViewById(R.id.tvFootTotlaMoney);
                view.setTag(footGroupItem);
            } else {
                footGroupItem = (FooterItem) view.getTag();
            }

            // Example: a total of "128" shows as "总消费:128元".
            footGroupItem.tvFootTotlaMoney.setText("总消费:" + contactItem.getTotalMoney() + "元");
        }

        return view;
    }

    /**
     * Holder for "item" rows, caching the four TextViews of the content layout.
     */
    public final class ConsumeListItem {
        public TextView tvGoodsPrice;
        public TextView tvGoodsName;
        public TextView tvGoodsAmount;
        public TextView tvGoodsWorker;
    }

    public final class FooterItem {
        public TextView tvFootTotlaMoney;
    }

    /**
     * Same fields as ConsumeListItem but a separate class, so the tag cast in the head branch
     * matches only views built there.
     */
    public final class HeadItem {
        public TextView tvGoodsPrice;
        public TextView tvGoodsName;
        public TextView tvGoodsAmount;
        public TextView tvGoodsWorker;
    }

    public final class TitleItem {
        public TextView tvHeadTitle;
    }
}
