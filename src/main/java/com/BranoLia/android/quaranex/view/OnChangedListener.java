/*
 * Callback interface that reports a boolean check state through OnChanged.
 */
package com.BranoLia.android.quaranex.view;

/**
 * 自定义ToggleButton 中间状态回调listener
 */
public interface OnChangedListener {
	public abstract void OnChanged(boolean CheckState);
}
