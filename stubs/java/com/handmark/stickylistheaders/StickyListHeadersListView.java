/*
 * Stand-in for the sticky-headers list that this app's maker added beside the PullToRefresh
 * library (com.handmark.stickylistheaders.StickyListHeadersListView). Given a
 * StickyListHeadersAdapter, it shows each section's header above the section's first row and keeps
 * the header of the top row drawn at the top of the list while it scrolls, pushed up by the next
 * section's header. A tap on a header goes to the OnHeaderClickListener. Rows keep the adapter's
 * positions.
 */
package com.handmark.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.MyListView;

public class StickyListHeadersListView extends MyListView {

	public interface OnHeaderClickListener {
		void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId,
				boolean currentlySticky);
	}

	private StickyListHeadersAdapter stickyAdapter = null;
	private OnHeaderClickListener onHeaderClickListener = null;
	/** The header drawn at the top, its row's position and how far down it reaches (0: none). */
	private View stickyHeader = null;
	private int stickyPosition = -1;
	private int stickyBottom = 0;
	private boolean stickyPressed = false;

	public StickyListHeadersListView(Context context) {
		super(context);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnHeaderClickListener(OnHeaderClickListener listener) {
		onHeaderClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		stickyHeader = null;
		stickyBottom = 0;
		if (adapter instanceof StickyListHeadersAdapter) {
			stickyAdapter = (StickyListHeadersAdapter) adapter;
			super.setAdapter(new SectionAdapter(stickyAdapter));
		} else {
			stickyAdapter = null;
			super.setAdapter(adapter);
		}
	}

	private boolean startsSection(int position) {
		return position == 0 || stickyAdapter.getHeaderId(position) != stickyAdapter.getHeaderId(position - 1);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		stickyBottom = 0;
		int first = getFirstVisiblePosition() - getHeaderViewsCount();
		if (stickyAdapter == null || getChildCount() == 0 || first < 0 || first >= stickyAdapter.getCount()) {
			return;
		}
		// A section's first row that is wholly in view shows its own header.
		if (startsSection(first) && getChildAt(0).getTop() >= getPaddingTop()) {
			return;
		}
		stickyPosition = first;
		stickyHeader = stickyAdapter.getHeaderView(first, stickyHeader, this);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		stickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int height = stickyHeader.getMeasuredHeight();
		stickyHeader.layout(0, 0, width, height);
		int top = getPaddingTop();
		for (int i = 1; i < getChildCount() && first + i < stickyAdapter.getCount(); i++) {
			if (startsSection(first + i)) {
				top = Math.min(top, getChildAt(i).getTop() - height);
				break;
			}
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), top);
		stickyHeader.draw(canvas);
		canvas.restore();
		stickyBottom = top + height;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean onSticky = stickyBottom > 0 && ev.getY() < stickyBottom;
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			stickyPressed = onSticky && onHeaderClickListener != null;
		}
		if (!stickyPressed) {
			return super.dispatchTouchEvent(ev);
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			stickyPressed = false;
			if (ev.getActionMasked() == MotionEvent.ACTION_UP && onSticky) {
				onHeaderClickListener.onHeaderClick(this, stickyHeader, stickyPosition,
						stickyAdapter.getHeaderId(stickyPosition), true);
			}
		}
		return true;
	}

	/** A row: the section's header when the row starts a section, then the adapter's row. */
	private static class Section extends LinearLayout {
		View header = null;
		View item = null;

		Section(Context context) {
			super(context);
			setOrientation(VERTICAL);
		}

		void set(View newHeader, View newItem) {
			removeAllViews();
			if (newHeader != null) {
				header = newHeader;
				addChild(newHeader);
			}
			item = newItem;
			addChild(newItem);
		}

		private void addChild(View child) {
			ViewParent parent = child.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(child);
			}
			addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	private class SectionAdapter extends BaseAdapter {
		private final StickyListHeadersAdapter delegate;

		SectionAdapter(StickyListHeadersAdapter delegate) {
			this.delegate = delegate;
			delegate.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			return delegate.getCount();
		}

		@Override
		public Object getItem(int position) {
			return delegate.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return delegate.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return delegate.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return delegate.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return delegate.isEnabled(position);
		}

		@Override
		public int getItemViewType(int position) {
			return delegate.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return delegate.getViewTypeCount();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Section section = convertView instanceof Section ? (Section) convertView : new Section(getContext());
			View item = delegate.getView(position, section.item, parent);
			View header = null;
			if (startsSection(position)) {
				header = delegate.getHeaderView(position, section.header, parent);
				// A tap on a header is never a tap on the row below it.
				header.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onHeaderClickListener != null) {
							onHeaderClickListener.onHeaderClick(StickyListHeadersListView.this, v, position,
									delegate.getHeaderId(position), false);
						}
					}
				});
			}
			section.set(header, item);
			return section;
		}
	}
}
