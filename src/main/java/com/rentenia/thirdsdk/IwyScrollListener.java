package com.rentenia.thirdsdk;

import android.widget.AbsListView;

/**
 * 列表快速滑动时暂停加载图片，停下后继续
 */
public class IwyScrollListener implements AbsListView.OnScrollListener {

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		UniversalImageLoadTool.onScrollStateChanged(scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
