package com.BranoLia.android.quaranex.pendant;

/**
 * view
 * 监听器
 * */
public interface ViewListener {
	/**
	 * 当view被点击
	 * @param viewId view的id
	 * */
	void onClick(int viewId);
}
