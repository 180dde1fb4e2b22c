/*
 * Orders SelectConsumeItem objects by the compareTo order of their getConsumetype values; passing
 * any other type throws ClassCastException.
 */
package com.evlavik.soeforeman.utils;

import com.draretor.SelectConsumeItem;

import java.util.Comparator;

public class ComparatorSelectConsume implements Comparator<Object>{

	@Override
	public int compare(Object lhs, Object rhs) {
		SelectConsumeItem i0 = (SelectConsumeItem) lhs;
		SelectConsumeItem i1 = (SelectConsumeItem) rhs;
		return i0.getConsumetype().compareTo(i1.getConsumetype());
	}

}
