package com.rentenia.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.rentenia.statistics.IwyDataStatistics;

/**
 * 页面（主界面各栏目）的基类，保存创建它的 context。
 * 给出页面 id(getPageId) 的页面在离开窗口时统计停留时长。
 */
public class BaseRelativeLayout extends RelativeLayout {
	protected Context context = null;
	protected String enterTime = null;

	public BaseRelativeLayout(Context context) {
		super(context);
		this.context = context;
	}

	public BaseRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public BaseRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/** 统计用的页面 id，没有的页面不统计 */
	protected String getPageId() {
		return null;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		enterTime = "" + System.currentTimeMillis() / 1000;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (getPageId() != null) {
			IwyDataStatistics.onPageOut(getPageId(), enterTime);
		}
	}
}
