package com.rentenia.game;

import android.content.Context;
import android.util.AttributeSet;

import com.rentenia.view.GridViewExtend;

/**
 * 展开全部行的 GridView：放在滚动的页面或列表里时按全部内容的高度测量，自身不滚动。
 */
public class ItemExpandGridView extends GridViewExtend {

	public ItemExpandGridView(Context context) {
		super(context);
	}

	public ItemExpandGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
