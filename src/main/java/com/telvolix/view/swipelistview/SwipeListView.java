/*
 * Wraps any adapter set on it, so each row from the inner adapter gets click handlers on its front
 * and back views, and the front view of an opened row is hidden. The opened set of positions is
 * the shared state: openAnimate and closeAnimate change it, update a row already on screen and
 * tell the listener, while rows bound later read it in getView. Nothing is animated; the front
 * view only turns invisible or visible.
 */
package com.telvolix.view.swipelistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evlavik.R;

import java.util.HashSet;
import java.util.Set;

/**
 * A list whose rows have a front view over a back view (the swipeFrontView and swipeBackView
 * attributes name them). A click on either is reported to the listener; an opened row shows its
 * back view until it is closed.
 */
public class SwipeListView extends ListView {
	/**
	 * Each row the inner adapter returns must contain a view with this id, because getView uses
	 * the lookup result directly.
	 */
	private final int frontViewId;
	private final int backViewId;
	private final Set<Integer> opened = new HashSet<Integer>();
	private SwipeListViewListener listener;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray styled = context.obtainStyledAttributes(attrs, R.styleable.SwipeListView);
		frontViewId = styled.getResourceId(R.styleable.SwipeListView_swipeFrontView, 0);
		backViewId = styled.getResourceId(R.styleable.SwipeListView_swipeBackView, 0);
		styled.recycle();
	}

	public void setSwipeListViewListener(SwipeListViewListener listener) {
		this.listener = listener;
	}

	@Override
	public void setAdapter(final ListAdapter adapter) {
		// Positions from a previous adapter mean nothing for the new one, so the opened set starts
		// empty.
		opened.clear();
		super.setAdapter(adapter == null ? null : new BaseAdapter() {
			public int getCount() {
				return adapter.getCount();
			}

			public Object getItem(int position) {
				return adapter.getItem(position);
			}

			public long getItemId(int position) {
				return adapter.getItemId(position);
			}

			public View getView(final int position, View convertView, ViewGroup parent) {
				final View row = adapter.getView(position, convertView, parent);
				View front = row.findViewById(frontViewId);
				// Listeners are set again on every getView, so a recycled convertView gets
				// handlers bound to its new position.
				front.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (listener != null)
							listener.onClickFrontView(position);
					}
				});
				front.setOnLongClickListener(new OnLongClickListener() {
					public boolean onLongClick(View v) {
						// The front view's own handlers take its touches, so the list's item
						// long-click listener is called from here; with no listener set, the press
						// is not consumed.
						return getOnItemLongClickListener() != null && getOnItemLongClickListener()
								.onItemLongClick(SwipeListView.this, row, position, getItemId(position));
					}
				});
				row.findViewById(backViewId).setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (listener != null)
							listener.onClickBackView(position);
					}
				});
				// Set on every bind, because a recycled row may carry the visibility of the
				// position it showed before.
				front.setVisibility(opened.contains(position) ? View.INVISIBLE : View.VISIBLE);
				return row;
			}
		});
	}

	public void openAnimate(int position) {
		show(position, true);
	}

	public void closeAnimate(int position) {
		show(position, false);
	}

	public void closeOpenedItems() {
		// Iterates over a copy, because closeAnimate removes from opened and changing the set
		// during its own iteration would throw ConcurrentModificationException.
		for (Integer position : new HashSet<Integer>(opened))
			closeAnimate(position);
	}

	private void show(int position, boolean open) {
		// Set add and remove report whether anything changed, so opening an opened row or closing
		// a closed one returns without touching views or the listener.
		if (open ? !opened.add(position) : !opened.remove(position))
			return;
		// Child indexes count from the first visible row: for position 12 with first visible 10,
		// the row is child 2; an offscreen row gives null and is fixed when getView next binds it.
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row != null)
			row.findViewById(frontViewId).setVisibility(open ? View.INVISIBLE : View.VISIBLE);
		// This method always gives the listener false as the direction flag.
		if (listener != null) {
			if (open)
				listener.onOpened(position, false);
			else
				listener.onClosed(position, false);
		}
	}
}
