/*
 * RelativeLayout counterpart of the linear base. Timing starts at construction and again on each
 * attach, and detaching reports the page id with that start time.
 */
package com.BranoLia.android.quaranex.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;

public abstract class BaseRelativeLayout extends RelativeLayout {
	protected Context context = null;
	protected String enterTime = null;
	protected String pageId = null;

	public BaseRelativeLayout(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public BaseRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public BaseRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	/**
	 * Called from every constructor before a subclass constructor body runs, so getPageId must
	 * work without subclass fields.
	 */
	private void init() {
		pageId = getPageId();
		enterTime = "" + System.currentTimeMillis() / 1000;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Reset on attach so the reported span covers only the latest stay in a window.
		enterTime = "" + System.currentTimeMillis() / 1000;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		IWUDataStatistics.onPageOut(getPageId(), enterTime);
	}

	protected abstract String getPageId();
}
