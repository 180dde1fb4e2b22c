/*
 * Implements the SwipeListViewListener callbacks as no-ops, so a subclass overrides only the
 * events it handles, such as SwipeListView's front and back clicks and its open and close reports.
 */
package com.telvolix.view.swipelistview;

/**
 * A SwipeListViewListener that does nothing, so a caller overrides only what it needs.
 */
public class BaseSwipeListViewListener implements SwipeListViewListener {

	public void onOpened(int position, boolean toRight) {
	}

	public void onClosed(int position, boolean fromRight) {
	}

	public void onListChanged() {
	}

	public void onMove(int position, float x) {
	}

	public void onStartOpen(int position, int action, boolean right) {
	}

	public void onStartClose(int position, boolean right) {
	}

	public void onClickFrontView(int position) {
	}

	public void onClickBackView(int position) {
	}

	public void onDismiss(int[] reverseSortedPositions) {
	}

	/**
	 * Gives -1 for each position; it is the only callback here that returns a value.
	 */
	public int onChangeSwipeMode(int position) {
		return -1;
	}

	public void onChoiceStarted() {
	}

	public void onChoiceEnded() {
	}

	public void onFirstListItem() {
	}

	public void onLastListItem() {
	}

	public void onChoiceChanged(int position, boolean selected) {
	}
}
