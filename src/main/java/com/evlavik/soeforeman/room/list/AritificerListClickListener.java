/*
 * Callbacks a technician row fires for its clock and goods actions, each given the row's position
 * in the adapter's list.
 */
package com.evlavik.soeforeman.room.list;

/***
 * 技师列表事件监听器
 */

public interface AritificerListClickListener {
    void doStartClockClick(int position);
    void doEndClockClick(int position);
    void doAppendOneClockClick(int position);
    void doAppendSmallClockClick(int position);
    void doAppendBigClockClick(int position);
    void doChangedGoodsClick(int position);
}
