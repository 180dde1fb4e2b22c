/*
 * Orders WorkerStateInfo objects by a key chosen with setSortType: 0 uses getShowworkerid, 1 uses
 * the remaining seconds parsed as integers, and 2 uses getHeadshipid with ties broken by the
 * parsed current index.
 */
package com.evlavik.soeforeman.utils;

import com.draretor.WorkerStateInfo;

import java.util.Comparator;

public class ComparatorWorker implements Comparator<Object> {
	/**
	 * Defaults to 0; any value other than 0, 1 or 2 makes every pair compare equal.
	 */
	private int sortType;
	@Override
	public int compare(Object lhs, Object rhs) {
		int i = 0;
		WorkerStateInfo i0 = (WorkerStateInfo) lhs;
		WorkerStateInfo i1 = (WorkerStateInfo) rhs;
		if (sortType == 0) {
			// 工号排序
			i = i0.getShowworkerid().compareTo(i1.getShowworkerid());
		} else if (sortType == 1) {
			// 剩余时间先后排序
			int j0 = Integer.parseInt(i0.getRemainsecond());
			int j1 = Integer.parseInt(i1.getRemainsecond());
			// Ascending: 30 against 90 gives -60, so fewer seconds sort first; a non-numeric
			// string makes parseInt throw NumberFormatException.
			i = j0 - j1;
		} else if (sortType == 2) {
			// 职位排序
			if (i0.getHeadshipid().compareTo(i1.getHeadshipid()) == 0) {
				// 职位相同时按当前序号比较
				int s0 = Integer.parseInt(i0.getCurrentindex());
				int s1 = Integer.parseInt(i1.getCurrentindex());
				i = s0 - s1;
			} else {
				i = i0.getHeadshipid().compareTo(i1.getHeadshipid());
			}
		}
		return i;
	}
	public void setSortType(int sortType) {
		this.sortType = sortType;
	}
}
