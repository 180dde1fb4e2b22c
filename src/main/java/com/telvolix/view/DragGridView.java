package com.telvolix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.telvolix.util.AppLogger;

/**
 * Grid whose items can be long-pressed and dragged as a floating bitmap, reporting source and
 * target positions on release.
 */
public class DragGridView extends GridView {
	private static final String TAG = "GragGridView";
	private View myView;
	private int dragSrcPosition;
	private int dragPosition;
	/**
	 * -1 means no drop target has been recorded.
	 */
	private int dropPosition = -1;
	private int dragPointX;
	private int dragPointY;
	private int dragOffsetX;
	private int dragOffsetY;
	private ImageView dragImageView;
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams;
	private OnDropListener onDropListener;

	public DragGridView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	public void setView(View paramView) {
		myView = paramView;
	}

	public void setOnDropListener(OnDropListener paramOnDropListener) {
		onDropListener = paramOnDropListener;
	}

	/**
	 * Re-registers the long-click listener on every ACTION_DOWN so the listener captures that down
	 * event's coordinates, read now: the event is recycled once it has been dispatched.
	 */
	private boolean setOnItemLongClickListener(final MotionEvent ev) {
		final int x = (int) ev.getX();
		final int y = (int) ev.getY();
		final int z = (int) ev.getRawX();
		final int z1 = (int) ev.getRawY();

		setOnItemLongClickListener(new OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> ADView, View ADItemView, int position,
					long id) {
				// Source and current drag positions start equal; they diverge only when the item
				// is dropped elsewhere.
				dragSrcPosition = dragPosition = position;
				if (dragPosition != -1) {
					// Child views are indexed from the first visible row, so the adapter position
					// is offset by getFirstVisiblePosition().
					ViewGroup localViewGroup1 = (ViewGroup) getChildAt(dragPosition
							- getFirstVisiblePosition());
					AppLogger.i(TAG, "[onInterceptTouchEvent] dragSrcPosition:"
							+ dragSrcPosition + ",getFirstVisiblePosition():"
							+ getFirstVisiblePosition());
					// Touch point relative to the pressed cell, e.g. x 150 on a cell at left 100
					// gives 50.
					dragPointX = (x - localViewGroup1.getLeft());
					dragPointY = (y - localViewGroup1.getTop());
					// Difference between screen and view coordinates, used to place the floating
					// image in screen space.
					dragOffsetX = z - x;
					dragOffsetY = z1 - y;
					AppLogger.i(TAG, "[onInterceptTouchEvent] [x:" + x + ",y:" + y + "],[rawX:"
							+ z + ",rawY:" + z1 + "]");
					AppLogger.i(TAG, "[onInterceptTouchEvent] [dragPointX:" + dragPointX
							+ ",dragPointY:" + dragPointY + "],[dragOffsetX:" + dragOffsetX
							+ ",dragOffsetY:" + dragOffsetY + "]");
					// Drops any stale cache so the snapshot reflects the cell's current look.
					localViewGroup1.destroyDrawingCache();
					localViewGroup1.setDrawingCacheEnabled(true);
					Bitmap localObject = localViewGroup1.getDrawingCache();
					// Copies the cache bitmap, which the view may recycle or redraw later.
					localObject = Bitmap.createBitmap(localObject);
					localObject = getScaleBitmap((Bitmap) localObject);
					startDrag((Bitmap) localObject, x, y);
					// Returning false leaves the long click unconsumed.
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

	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		// Drag handling only runs while a floating image exists and a source position was set;
		// otherwise the grid behaves normally.
		if (dragImageView != null && dragPosition != -1) {
			int x = (int) paramMotionEvent.getX();
			int y = (int) paramMotionEvent.getY();
			switch (paramMotionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_UP:
				// The floating image is removed before the drop is reported.
				stopDrag();
				onDrop(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				// Vertical position uses raw screen Y, matching the window coordinates of the
				// floating image.
				onDrag(x, (int) paramMotionEvent.getRawY());
				break;
			}
		}
		return super.onTouchEvent(paramMotionEvent);
	}

	/**
	 * Removes any earlier floating image first so only one overlay is attached at a time.
	 */
	private void startDrag(Bitmap bm, int x, int y) {
		stopDrag();
		windowParams = new WindowManager.LayoutParams();
		// 51 is Gravity.TOP | Gravity.LEFT, making x and y offsets from the top-left corner.
		windowParams.gravity = 51;
		windowParams.x = (x - dragPointX + dragOffsetX);
		windowParams.y = (y - dragPointY + dragOffsetY);
		AppLogger.i(TAG, "[startDrag] [windowParams.x:" + windowParams.x
				+ ",windowParams.y:" + windowParams.y + "]");
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// The overlay never takes focus or touches, so move and up events keep reaching this grid.
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		windowParams.format = PixelFormat.TRANSLUCENT;
		windowParams.windowAnimations = 0;
		ImageView iv = new ImageView(getContext());
		iv.setImageBitmap(bm);
		windowManager = (WindowManager) this.getContext().getSystemService(
				"window");
		windowManager.addView(iv, windowParams);
		dragImageView = iv;
	}

	/**
	 * Safe to call repeatedly; it does nothing when no image is shown.
	 */
	private void stopDrag() {
		if (dragImageView != null) {
			windowManager.removeView(dragImageView);
			dragImageView = null;
		}
	}

	private void onDrag(int x, int y) {
		if (dragImageView != null) {
			// The image turns translucent once it starts moving.
			windowParams.alpha = 0.6f;
			windowParams.x = (x - dragPointX + dragOffsetX);
			windowParams.y = (y - dragPointY);
			windowManager.updateViewLayout(dragImageView, windowParams);
		}
		
	}

	/**
	 * Local dragPosition shadows the field and holds the cell under the release point.
	 */
	private void onDrop(int x, int y) {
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

	/**
	 * Returns a copy enlarged by 10% in both directions, e.g. 100x80 becomes 110x88.
	 */
	private Bitmap getScaleBitmap(Bitmap paramBitmap) {
		Matrix localMatrix = new Matrix();
		localMatrix.postScale(1.1f, 1.1f);
		return Bitmap.createBitmap(paramBitmap, 0, 0, paramBitmap.getWidth(),
				paramBitmap.getHeight(), localMatrix, true);
	}

	/**
	 * True only when the point lies strictly inside the view's window bounds; edges count as
	 * outside and a null view gives false.
	 */
	private boolean isInView(int x, int y, View paramView) {
		boolean bool = false;
		if (paramView != null) {
			int[] arrayOfInt = new int[2];
			paramView.getLocationInWindow(arrayOfInt);
			int i = arrayOfInt[0];
			int j = arrayOfInt[1];
			int k = paramView.getWidth();
			int m = paramView.getHeight();
			if ((i < x) && (x < i + k) && (j < y) && (y < j + m)) {
				bool = true;
			}
		}
		return bool;
	}


	public static abstract interface OnDropListener {
		/**
		 * Receives the source position first, then the target position.
		 */
		public abstract void onDrop(int paramInt1, int paramInt2);
	}
}
