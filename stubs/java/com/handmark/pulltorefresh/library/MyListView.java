/*
 * Stand-in for the list view that this app's maker added to the PullToRefresh library
 * (com.handmark.pulltorefresh.library.MyListView): a ListView that reports how far its content has
 * scrolled, to ObservableScrollViewCallbacks and OnScrollChanged, and that, inside a
 * pull-to-refresh view, gives its empty view to that view, as the library's own list does.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

public class MyListView extends ListView implements EmptyViewMethodAccessor {

	/** UP while the content moves up (scrollY grows), DOWN while it moves down. */
	public enum ScrollState {
		STOP, UP, DOWN
	}

	/** Told the content's scroll position (pixels scrolled from the top) whenever it changes. */
	public interface OnScrollChanged {
		void scrollChanged(int top);
	}

	private ObservableScrollViewCallbacks scrollViewCallbacks = null;
	private OnScrollChanged onScrollChanged = null;
	/** Views (in the rows) that keep a touch that starts on them: the list does not take it over to scroll. */
	private int[] touchableIds = null;
	private boolean touchOnTouchable = false;
	private OnScrollListener onScrollListener = null;
	/** Heights of the rows seen so far, by position, to tell how far the rows above reach. */
	private final SparseIntArray rowHeights = new SparseIntArray();
	private int scrollY = 0;
	private boolean dragging = false;
	private boolean firstScroll = false;

	private final OnScrollListener innerScrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (onScrollListener != null) {
				onScrollListener.onScrollStateChanged(view, scrollState);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			updateScrollY();
			if (onScrollListener != null) {
				onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		}
	};

	public MyListView(Context context) {
		super(context);
		super.setOnScrollListener(innerScrollListener);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(innerScrollListener);
	}

	public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
		scrollViewCallbacks = callbacks;
	}

	public void setOnScrollChangedListener(OnScrollChanged listener) {
		onScrollChanged = listener;
	}

	/** The list keeps its own scroll listener and hands every event on to this one. */
	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		onScrollListener = listener;
	}

	public void setTouchableIds(int[] ids) {
		touchableIds = ids;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			touchOnTouchable = false;
			Rect rect = new Rect();
			for (int i = 0; touchableIds != null && i < touchableIds.length; i++) {
				View v = findViewById(touchableIds[i]);
				if (v != null && v.isShown() && v.getGlobalVisibleRect(rect) && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
					touchOnTouchable = true;
				}
			}
		}
		return !touchOnTouchable && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			dragging = true;
			firstScroll = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void updateScrollY() {
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		int first = getFirstVisiblePosition();
		for (int i = 0; i < count; i++) {
			rowHeights.put(first + i, getChildAt(i).getHeight());
		}
		int defaultHeight = getChildAt(0).getHeight();
		int y = getPaddingTop() - getChildAt(0).getTop();
		for (int i = 0; i < first; i++) {
			y += rowHeights.get(i, defaultHeight) + getDividerHeight();
		}
		if (y == scrollY) {
			return;
		}
		ScrollState state = y > scrollY ? ScrollState.UP : ScrollState.DOWN;
		scrollY = y;
		if (scrollViewCallbacks != null) {
			scrollViewCallbacks.onScrollChanged(y, firstScroll, dragging, state);
		}
		if (onScrollChanged != null) {
			onScrollChanged.scrollChanged(y);
		}
		firstScroll = false;
	}

	@Override
	public void setEmptyView(View emptyView) {
		ViewParent wrapper = getParent();
		if (wrapper != null && wrapper.getParent() instanceof PullToRefreshAdapterViewBase) {
			((PullToRefreshAdapterViewBase<?>) wrapper.getParent()).setEmptyView(emptyView);
		} else {
			super.setEmptyView(emptyView);
		}
	}

	@Override
	public void setEmptyViewInternal(View emptyView) {
		super.setEmptyView(emptyView);
	}
}
