package com.rentenia.news;

import android.content.Context;
import android.util.AttributeSet;

import com.rentenia.view.GridViewExtend;

/**
 * 放在列表条目中的网格，按全部内容的高度测量，不自己滚动。
 */
public class VideoGridView extends GridViewExtend {

	public VideoGridView(Context context) {
		super(context);
	}

	public VideoGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
