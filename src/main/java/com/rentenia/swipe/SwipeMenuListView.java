package com.rentenia.swipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * 可左滑出菜单的列表：每行的菜单由 SwipeMenuCreator 创建，向左滑过菜单一半宽度即展开，
 * 点击菜单项回调 OnMenuItemClickListener。同一时间只展开一行。
 */
public class SwipeMenuListView extends ListView {

	/**
	 * 菜单项点击监听
	 */
	public interface OnMenuItemClickListener {
		/**
		 * @param position
		 *            行在适配器中的位置
		 * @param menu
		 *            该行的菜单
		 * @param index
		 *            菜单项序号，从 0 开始
		 */
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator menuCreator = null;
	private OnMenuItemClickListener onMenuItemClickListener = null;

	private int touchSlop = 0;
	private float downX = 0;
	private float downY = 0;
	private int startScroll = 0;
	private boolean swiping = false;
	/** 正在拖动的行 */
	private MenuLayout touchLayout = null;
	/** 已展开的行 */
	private MenuLayout openLayout = null;

	public SwipeMenuListView(Context context) {
		super(context);
		init();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		this.onMenuItemClickListener = onMenuItemClickListener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			onDown(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchLayout != null && isHorizontalDrag(ev)) {
				swiping = true;
				return true;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_MOVE && touchLayout != null) {
			if (!swiping && isHorizontalDrag(ev)) {
				swiping = true;
				// 横向拖动时列表本身不再处理这次触摸（不滚动、不点击）
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (swiping) {
				touchLayout.swipeTo(startScroll + (int) (downX - ev.getX()));
				return true;
			}
		} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && swiping) {
			swiping = false;
			if (touchLayout != null) {
				if (touchLayout.getScrollX() > touchLayout.getMenuWidth() / 2) {
					touchLayout.open();
					openLayout = touchLayout;
				} else {
					touchLayout.close();
				}
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void onDown(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		swiping = false;
		int position = pointToPosition((int) downX, (int) downY);
		View view = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
		touchLayout = view instanceof MenuLayout ? (MenuLayout) view : null;
		// 按下其他行时收起已展开的行
		if (openLayout != null && openLayout != touchLayout) {
			openLayout.close();
			openLayout = null;
		}
		startScroll = touchLayout == null ? 0 : touchLayout.getScrollX();
	}

	private boolean isHorizontalDrag(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		float dy = Math.abs(ev.getY() - downY);
		return dx > touchSlop && dx > dy;
	}

	/**
	 * 把外部适配器的每一行包进 MenuLayout
	 */
	class MenuAdapter implements WrapperListAdapter {

		private ListAdapter adapter = null;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuLayout layout = null;
			if (convertView instanceof MenuLayout) {
				layout = (MenuLayout) convertView;
				View content = adapter.getView(position, layout.getContentView(), parent);
				if (content != layout.getContentView()) {
					layout.setContentView(content);
				}
			} else {
				View content = adapter.getView(position, null, parent);
				SwipeMenu menu = new SwipeMenu();
				if (menuCreator != null) {
					menuCreator.create(menu);
				}
				layout = new MenuLayout(getContext(), content, menu);
			}
			layout.position = position;
			// 重新绑定的行一律收起
			layout.close();
			if (openLayout == layout) {
				openLayout = null;
			}
			return layout;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}
	}

	/**
	 * 一行：左边是内容，右边紧接着菜单；向左滚动即露出菜单
	 */
	class MenuLayout extends ViewGroup {

		private View contentView = null;
		private LinearLayout menuView = null;
		private int menuWidth = 0;
		private int position = 0;

		MenuLayout(Context context, View content, final SwipeMenu menu) {
			super(context);
			setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			setContentView(content);
			menuView = new LinearLayout(context);
			menuView.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < menu.getMenuItems().size(); i++) {
				SwipeMenuItem item = menu.getMenuItems().get(i);
				LinearLayout itemView = new LinearLayout(context);
				itemView.setGravity(Gravity.CENTER);
				itemView.setBackgroundDrawable(item.getBackground());
				ImageView iconView = new ImageView(context);
				iconView.setImageDrawable(item.getIcon());
				itemView.addView(iconView);
				menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(),
						LinearLayout.LayoutParams.MATCH_PARENT));
				menuWidth += item.getWidth();
				final int index = i;
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						close();
						if (openLayout == MenuLayout.this) {
							openLayout = null;
						}
						if (onMenuItemClickListener != null) {
							onMenuItemClickListener.onMenuItemClick(position, menu, index);
						}
					}
				});
			}
			addView(menuView);
		}

		View getContentView() {
			return contentView;
		}

		void setContentView(View content) {
			if (contentView != null) {
				removeView(contentView);
			}
			contentView = content;
			addView(content, 0);
		}

		int getMenuWidth() {
			return menuWidth;
		}

		void swipeTo(int x) {
			scrollTo(Math.max(0, Math.min(x, menuWidth)), 0);
		}

		void open() {
			scrollTo(menuWidth, 0);
		}

		void close() {
			scrollTo(0, 0);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			ViewGroup.LayoutParams lp = contentView.getLayoutParams();
			int lpHeight = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height;
			contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					getChildMeasureSpec(heightMeasureSpec, 0, lpHeight));
			int height = contentView.getMeasuredHeight();
			menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = getMeasuredWidth();
			int height = getMeasuredHeight();
			contentView.layout(0, 0, width, height);
			menuView.layout(width, 0, width + menuWidth, height);
		}
	}
}
