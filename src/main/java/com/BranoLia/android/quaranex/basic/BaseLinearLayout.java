/*
 * LinearLayout base that reports a page-out event with its page id and start time when it is
 * removed from a window. The start time is set at construction and reset on each attach.
 */
package com.BranoLia.android.quaranex.basic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;

public abstract class BaseLinearLayout extends LinearLayout {
	protected Context context = null;
	protected String enterTime = null;
	protected String pageId = null;

	public BaseLinearLayout(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public BaseLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	@SuppressLint("NewApi")
	public BaseLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	/**
	 * Runs inside the superclass constructor chain, before the subclass constructor body, so
	 * getPageId implementations must not rely on subclass instance fields.
	 */
	private void init() {
		pageId = getPageId();
		enterTime = "" + System.currentTimeMillis() / 1000;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		enterTime = "" + System.currentTimeMillis() / 1000;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// enterTime is whole epoch seconds as text, taken from the most recent attach or from
		// construction.
		IWUDataStatistics.onPageOut(getPageId(), enterTime);
	}

	protected abstract String getPageId();
}
