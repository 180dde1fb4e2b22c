package com.telvolix.view.swipelistview;

/**
 * Callbacks for swipe, click, choice and dismiss events of list items, keyed by item position.
 */
public interface SwipeListViewListener {

	public void onOpened(int position, boolean toRight);
	public void onClosed(int position, boolean fromRight);
	public void onListChanged();
	public void onMove(int position, float x);
	public void onStartOpen(int position, int action, boolean right);
	public void onStartClose(int position, boolean right);
	public void onClickFrontView(int position);
	public void onClickBackView(int position);
	/**
	 * Positions arrive sorted in descending order, as the parameter name states.
	 */
	public void onDismiss(int[] reverseSortedPositions);

	/**
	 * Returns the swipe mode to use for the given position.
	 */
	public int onChangeSwipeMode(int position);

	public void onChoiceStarted();
	public void onChoiceEnded();

	/**
	 * Called when the first list item is reached.
	 */
	public void onFirstListItem();
	/**
	 * Called when the last list item is reached.
	 */
	public void onLastListItem();

	/**
	 * Called when the user selects or deselects an item
	 * @param position position that selected/deselected
	 * @param selected true if the item is selected, false if the item is deselected
	 */
	public void onChoiceChanged(int position, boolean selected);
}
