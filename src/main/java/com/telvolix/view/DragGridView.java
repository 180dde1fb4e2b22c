/*
 * Lets a grid item be dragged as a floating, enlarged snapshot and reports which cell it was
 * dropped on. Each ACTION_DOWN installs a long-click listener; on long press it records the grab
 * point, copies the item's drawing cache, scales it by 1.1 and adds it as an overlay window. While
 * that overlay exists, onTouchEvent moves it on ACTION_MOVE, and on ACTION_UP removes it and maps
 * the lift point to a cell for OnDropListener. The grab offsets, source position and windowParams
 * are shared across these steps, so a long click must precede any move or drop.
 */
package com.telvolix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.telvolix.util.AppLogger;

public class DragGridView extends GridView {
	private static final String TAG = "DragGridView";
	private View myView;
	private int dragSrcPosition;
	/**
	 * Set with dragSrcPosition on long click and never reset, so after the first drag only
	 * dragImageView gates drag handling in onTouchEvent.
	 */
	private int dragPosition;
	private int dropPosition = -1;
	/**
	 * Finger offset inside the grabbed item, in grid coordinates: touch x minus the item's left
	 * edge.
	 */
	private int dragPointX;
	private int dragPointY;
	/**
	 * Shift from grid to screen coordinates, rawX minus x, used to place the overlay window.
	 */
	private int dragOffsetX;
	private int dragOffsetY;
	private ImageView dragImageView;
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;
	private OnDropListener onDropListener;

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setView(View view) {
		myView = view;
	}

	public void setOnDropListener(OnDropListener listener) {
		onDropListener = listener;
	}

	/**
	 * Re-registers the long-click listener on every ACTION_DOWN so the listener captures that down
	 * event's coordinates, read now: the event is recycled once it has been dispatched.
	 */
	private boolean setOnItemLongClickListener(final MotionEvent ev) {
		final int x = (int) ev.getX();
		final int y = (int) ev.getY();
		final int rawX = (int) ev.getRawX();
		final int rawY = (int) ev.getRawY();

		// Replaces any long-click listener set from outside, since the grid keeps only one.
		setOnItemLongClickListener(new OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
					long id) {
				dragSrcPosition = dragPosition = position;
				if (dragPosition != -1) {
					// getChildAt indexes visible children only, so the adapter position is
					// shifted: position 12 with first visible 8 gives child 4.
					ViewGroup itemView = (ViewGroup) getChildAt(dragPosition
							- getFirstVisiblePosition());
					AppLogger.i(TAG, "[onInterceptTouchEvent] dragSrcPosition:"
							+ dragSrcPosition + ",getFirstVisiblePosition():"
							+ getFirstVisiblePosition());
					// E.g. touch x=150 in an item whose left is 100 gives dragPointX 50; rawX 170
					// then gives dragOffsetX 20.
					dragPointX = (x - itemView.getLeft());
					dragPointY = (y - itemView.getTop());
					dragOffsetX = rawX - x;
					dragOffsetY = rawY - y;
					AppLogger.i(TAG, "[onInterceptTouchEvent] [x:" + x + ",y:" + y + "],[rawX:"
							+ rawX + ",rawY:" + rawY + "]");
					AppLogger.i(TAG, "[onInterceptTouchEvent] [dragPointX:" + dragPointX
							+ ",dragPointY:" + dragPointY + "],[dragOffsetX:" + dragOffsetX
							+ ",dragOffsetY:" + dragOffsetY + "]");
					// Dropping the old cache first makes the snapshot show the item as it is now;
					// the copy below stays valid after later cache resets.
					itemView.destroyDrawingCache();
					itemView.setDrawingCacheEnabled(true);
					Bitmap bitmap = itemView.getDrawingCache();
					bitmap = Bitmap.createBitmap(bitmap);
					bitmap = getScaleBitmap(bitmap);
					startDrag(bitmap, x, y);
					return false;
				}
				return false;
			}
		});
		return super.onInterceptTouchEvent(ev);
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			return setOnItemLongClickListener(ev);
		}
		return super.onInterceptTouchEvent(ev);
	}

	public boolean onTouchEvent(MotionEvent ev) {
		// Drag handling runs only while the overlay exists; otherwise events go straight to
		// GridView.
		if (dragImageView != null && dragPosition != -1) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_UP:
				// stopDrag clears dragImageView, so later events skip this block until the next
				// long click.
				stopDrag();
				onDrop(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				// Passes grid x but raw screen y; onDrag adds dragOffsetX only to x, so both end
				// in screen coordinates: x=150, dragPointX=50, dragOffsetX=20 gives 120.
				onDrag(x, (int) ev.getRawY());
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void startDrag(Bitmap bm, int x, int y) {
		// Removes any leftover overlay first so two never coexist.
		stopDrag();
		windowParams = new WindowManager.LayoutParams();
		// x and y are offsets from the top-left corner.
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		windowParams.x = (x - dragPointX + dragOffsetX);
		// Keeps the grab point under the finger: y=80, dragPointY=30, dragOffsetY=60 gives 110.
		windowParams.y = (y - dragPointY + dragOffsetY);
		AppLogger.i(TAG, "[startDrag] [windowParams.x:" + windowParams.x
				+ ",windowParams.y:" + windowParams.y + "]");
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// NOT_TOUCHABLE lets touches fall through the overlay so the grid keeps receiving move and
		// up events.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		windowParams.format = PixelFormat.TRANSLUCENT;
		windowParams.windowAnimations = 0;
		ImageView iv = new ImageView(getContext());
		iv.setImageBitmap(bm);
		windowManager = (WindowManager) this.getContext().getSystemService(
				Context.WINDOW_SERVICE);
		windowManager.addView(iv, windowParams);
		dragImageView = iv;
	}

	private void stopDrag() {
		if (dragImageView != null) {
			windowManager.removeView(dragImageView);
			dragImageView = null;
		}
	}

	private void onDrag(int x, int y) {
		if (dragImageView != null) {
			// Alpha 0.6 applies from the first move; the overlay is opaque until then.
			windowParams.alpha = 0.6f;
			windowParams.x = (x - dragPointX + dragOffsetX);
			windowParams.y = (y - dragPointY);
			windowManager.updateViewLayout(dragImageView, windowParams);
		}
		
	}

	private void onDrop(int x, int y) {
		// This local shadows the field, leaving the field holding the source position.
		int dragPosition = pointToPosition(x, y);
		AppLogger.i(TAG, "[dragSrcPosition] " + dragSrcPosition
				+ "[dragPosition] " + dragPosition);
		// Fires only when the target differs from the source and is a cell, so the invalid -1 never
		// receives a drop.
		if (onDropListener != null && dragSrcPosition != dragPosition
				&& dragPosition >= 0) {
			onDropListener.onDrop(dragSrcPosition, dragPosition);
		}
	}

	private Bitmap getScaleBitmap(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		// Scales both axes by 1.1 with filtering: a 100x80 snapshot becomes 110x88.
		matrix.postScale(1.1f, 1.1f);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	/**
	 * Compares against the view's window coordinates with strict inequalities, so points exactly
	 * on an edge count as outside.
	 */
	private boolean isInView(int x, int y, View view) {
		boolean inView = false;
		if (view != null) {
			int[] location = new int[2];
			view.getLocationInWindow(location);
			int left = location[0];
			int top = location[1];
			int width = view.getWidth();
			int height = view.getHeight();
			if ((left < x) && (x < left + width) && (top < y) && (y < top + height)) {
				inView = true;
			}
		}
		return inView;
	}


	public interface OnDropListener {
		void onDrop(int srcPosition, int dropPosition);
	}
}
