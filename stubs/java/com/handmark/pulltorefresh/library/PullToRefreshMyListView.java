/*
 * Part of the stand-in for what this app's maker added to the PullToRefresh library: a
 * PullToRefreshListView whose list is a MyListView, as the maker's list was. Layouts use it where
 * the code casts the refreshable view to MyListView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshMyListView extends PullToRefreshListView {

	public PullToRefreshMyListView(Context context) {
		super(context);
	}

	public PullToRefreshMyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createListView(Context context, AttributeSet attrs) {
		return new MyListView(context, attrs);
	}
}
