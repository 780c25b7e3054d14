/*
 * Stand-in for the scroll callback that this app's maker added to the PullToRefresh library
 * (com.handmark.pulltorefresh.library.ObservableScrollViewCallbacks): MyListView reports to it how
 * far its content has scrolled.
 */
package com.handmark.pulltorefresh.library;

public interface ObservableScrollViewCallbacks {
	/**
	 * @param scrollY how far the content has scrolled, in pixels from its top
	 * @param firstScroll whether this is the first report since the finger went down
	 * @param dragging whether a finger is on the list
	 */
	void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging, MyListView.ScrollState scrollState);
}
