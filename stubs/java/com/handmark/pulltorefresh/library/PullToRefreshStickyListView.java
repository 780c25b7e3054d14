/*
 * Stand-in for the pull-to-refresh sticky-headers list that this app's maker added to the
 * PullToRefresh library (com.handmark.pulltorefresh.library.PullToRefreshStickyListView): the
 * library's pull-to-refresh frame around a StickyListHeadersListView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.handmark.stickylistheaders.StickyListHeadersListView;

public class PullToRefreshStickyListView extends PullToRefreshAdapterViewBase<StickyListHeadersListView> {

	public PullToRefreshStickyListView(Context context) {
		super(context);
	}

	public PullToRefreshStickyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected StickyListHeadersListView createRefreshableView(Context context, AttributeSet attrs) {
		StickyListHeadersListView listView = new StickyListHeadersListView(context, attrs);
		listView.setId(android.R.id.list);
		return listView;
	}

	/**
	 * As the library's PullToRefreshListView: the list's row 0 is the frame that holds the pull-down
	 * indicator, so the screens' rows start at position 1.
	 */
	@Override
	protected void handleStyledAttributes(TypedArray a) {
		super.handleStyledAttributes(a);
		mRefreshableView.addHeaderView(new FrameLayout(getContext()), null, false);
	}

	/**
	 * For screens that listen as to a plain list (the sticky list is one). The type bound starting
	 * with Object keeps this apart from the inherited setOnRefreshListener after erasure.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public <L extends Object & OnRefreshListener2<ListView>> void setOnRefreshListener(final L listener) {
		final PullToRefreshBase self = this;
		setOnRefreshListener(new OnRefreshListener2<StickyListHeadersListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<StickyListHeadersListView> refreshView) {
				listener.onPullDownToRefresh(self);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<StickyListHeadersListView> refreshView) {
				listener.onPullUpToRefresh(self);
			}
		});
	}
}
