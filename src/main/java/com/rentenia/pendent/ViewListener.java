/*
 * Callback interface that reports a click by an integer view id.
 */
package com.rentenia.pendent;

/**
 * view的点击回调
 */
public interface ViewListener {
	public void onClick(int viewId);
}
