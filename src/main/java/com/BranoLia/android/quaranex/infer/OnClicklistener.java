package com.BranoLia.android.quaranex.infer;

import android.view.View;

/**
 * 
 * 功能:按钮点击回调接口
 *
 */
public interface OnClicklistener {
	//左侧按钮被点击
	public void leftBtnOnClick(View v);

	//右侧被点击
	public void rightBtnOnClick(View v);

}
