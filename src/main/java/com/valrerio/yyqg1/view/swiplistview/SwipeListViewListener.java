/*
 * Callbacks for a swipeable list. They report items opening or closing on either side, movement,
 * clicks on the front or back view, and dismissals of positions given in reverse order. They also
 * cover choice-mode changes, reaching the first or last item, and a per-position swipe mode.
 */
package com.valrerio.yyqg1.view.swiplistview;

public interface SwipeListViewListener {
	void onOpened(int position, boolean toRight);

	void onClosed(int position, boolean fromRight);

	void onListChanged();

	void onMove(int position, float x);

	void onStartOpen(int position, int action, boolean right);

	void onStartClose(int position, boolean right);

	void onClickFrontView(int position);

	void onClickBackView(int position);

	void onDismiss(int[] reverseSortedPositions);

	void onChoiceChanged(int position, boolean selected);

	void onChoiceStarted();

	void onChoiceEnded();

	void onFirstListItem();

	void onLastListItem();
	
	int onChangeSwipeMode(int position);
}
