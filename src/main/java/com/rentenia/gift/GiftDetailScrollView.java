/*
 * A ScrollView that reports its vertical offset to an optional listener on every touch event.
 * After the finger lifts, it keeps reporting while fling momentum moves the view. ACTION_UP starts
 * a handler loop that polls getScrollY every 5 ms. The loop stops once a poll matches lastScrollY,
 * which the touch path also refreshes.
 */
package com.rentenia.gift;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class GiftDetailScrollView extends ScrollView {

	public interface OnScrollListener {
		void onScroll(int scrollY);
	}

	private OnScrollListener onScrollListener;
	/**
	 * 主要是用在用户手指离开GiftDetailScrollView，GiftDetailScrollView还在继续滑动，我们用来保存Y的距离，然后做比较
	 */
	private int lastScrollY;

	public GiftDetailScrollView(Context context) {
		this(context, null);
	}

	public GiftDetailScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GiftDetailScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	/**
	 * 手指抬起后每隔5毫秒检查一次滚动距离，直到滑动停止，因为滑动停止时无事件触发
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int scrollY = GiftDetailScrollView.this.getScrollY();
			// The loop ends when the offset stops changing, yet the listener is still called once
			// more with the resting offset.
			if (lastScrollY != scrollY) {
				lastScrollY = scrollY;
				handler.sendMessageDelayed(handler.obtainMessage(), 5);
			}
			if (onScrollListener != null) {
				onScrollListener.onScroll(scrollY);
			}

		}

	};

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (onScrollListener != null) {
			lastScrollY = this.getScrollY();
			onScrollListener.onScroll(lastScrollY);
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			handler.sendMessageDelayed(handler.obtainMessage(), 5);
			break;
		}
		return super.onTouchEvent(ev);
	}
}
