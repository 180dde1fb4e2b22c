/*
 * Orders ConsumeItem objects by the compareTo order of their getReceiveid values; any other type
 * throws ClassCastException.
 */
package com.evlavik.soeforeman.utils;

import com.draretor.ConsumeItem;

import java.util.Comparator;

public class ComparatorConsume implements Comparator<Object> {

	@Override
	public int compare(Object lhs, Object rhs) {
		ConsumeItem i0 = (ConsumeItem) lhs;
		ConsumeItem i1 = (ConsumeItem) rhs;
		return i0.getReceiveid().compareTo(i1.getReceiveid());
	}

}
