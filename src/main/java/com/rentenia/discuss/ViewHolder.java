package com.rentenia.discuss;

import android.util.SparseArray;
import android.view.View;

/**
 * 适配器里缓存子 View 的工具：每个 item 的 View 在 tag 里存一个 id 到子 View 的表，第一次查找后复用。
 */
public class ViewHolder {

	/**
	 * The item view's tag must be left to this holder: a tag of another type is replaced.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T getView(View view, int id) {
		SparseArray<View> viewHolder;
		Object tag = view.getTag();
		if (tag instanceof SparseArray) {
			viewHolder = (SparseArray<View>) tag;
		} else {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
