/*
 * Adapts a list of ConsumeItem records into rows, each an AritificerListItem that shows worker id,
 * goods name, start time and end time. A record whose start time is non-empty but end time is
 * empty counts as running: its remaining seconds are passed to the row and the row's timing flag
 * is set. The listener from the three-argument constructor sits in a static field, so every
 * instance shares it, and each row gets it along with its own position.
 */
package com.evlavik.soeforeman.room.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvolix.base.BaseApp;
import com.telvolix.base.BaseList;
import com.telvolix.view.swipelistview.SwipeListView;
import com.draretor.ConsumeItem;
import com.evlavik.soeforeman.room.view.AritificerListItem;

import java.util.LinkedList;

/****
 * 技师计时列表
 */
public class AritificerList extends BaseList {

    private Context mContext;
    private BaseApp app;
    private LayoutInflater inflater;
    private SwipeListView mSwipeListView;
    private LinkedList<ConsumeItem> mConsumeItemList;
    /**
     * Static, so the listener passed to any three-argument constructor is also handed to rows of
     * adapters built with the two-argument constructor, which never reset it.
     */
    private static AritificerListClickListener mAritificerListClickListener = null;

    public AritificerList(BaseApp context, LinkedList<ConsumeItem> mConsumeItemList) {

        this.app = context;
        this.inflater = LayoutInflater.from(this.app);
        this.mConsumeItemList = mConsumeItemList;
    }

    public AritificerList(BaseApp context, LinkedList<ConsumeItem> mConsumeItemList, AritificerListClickListener aritificerListClickListener) {

        this.app = context;
        this.inflater = LayoutInflater.from(this.app);
        this.mConsumeItemList = mConsumeItemList;
        this.mAritificerListClickListener = aritificerListClickListener;
    }

    @Override
    public int getCount() {
        return this.mConsumeItemList.size();
    }

    @Override
    public Object getItem(int i) {
        return this.mConsumeItemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        AritificerListItem alItem;
        // A recycled view is cast directly, so this adapter's rows must only ever be
        // AritificerListItem instances.
        if (view == null) {
            alItem = new AritificerListItem(this.app);
        } else {
            alItem = (AritificerListItem) view;
        }
        ConsumeItem contactItem = this.mConsumeItemList.get(position);
        alItem.setWorkerId(contactItem.getShowworkerid());
        alItem.setGoodsName(contactItem.getGoodsname());
        alItem.setStartTime(contactItem.getStartdatetime());
        alItem.setEndTime(contactItem.getEnddatetime());
        alItem.setBakcWorkerInfo(contactItem.getShowworkerid() + "-" + contactItem.getGoodsname());

        // Example: start "10:00" with end "" is running; Integer.valueOf then throws
        // NumberFormatException if the remaining seconds are not a decimal integer.
        if (!"".equals(contactItem.getStartdatetime()) && "".equals(contactItem.getEnddatetime())) {
            alItem.setRemainScornd(Integer.valueOf(contactItem.getRemainsecond()));
            alItem.setIsUsingTime(true);
        }
        // The row keeps its position so the clock callbacks it fires can report which record was
        // tapped.
        alItem.setPostion(position);
        alItem.setAritificerListClickListener(mAritificerListClickListener);
        return alItem;
    }
}
