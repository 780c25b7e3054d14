/*
 * Dialog whose whole content is a BaseAlertDialogView, with texts and the click listener passed
 * through to that view. builder and setOnClicklistener return this, so calls can be chained before
 * show.
 */
package com.BranoLia.android.quaranex.view;

import android.app.Dialog;
import android.content.Context;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.infer.OnClicklistener;

/**
 * 自定义弹窗组件封装
 */
public class CommonDialog extends Dialog{
	private BaseAlertDialogView mBaseAlertDialogView;
	
	public CommonDialog(Context context) {
		super(context, R.style.CyDialog);
		mBaseAlertDialogView = new BaseAlertDialogView(context);
		setContentView(mBaseAlertDialogView);
	}
	
	/**
	 * A null argument keeps the current text, because each setter on the view ignores null.
	 */
	public CommonDialog builder(String title, String tip, String leftText, String rightText) {
		mBaseAlertDialogView.setTitle(title);
		mBaseAlertDialogView.setTip(tip);
		mBaseAlertDialogView.setLeftBtnText(leftText);
		mBaseAlertDialogView.setRightBtnText(rightText);
		return this;
	}
	
	public void show() {
		super.show();
	}

	public CommonDialog setOnClicklistener(OnClicklistener onClicklistener) {
		mBaseAlertDialogView.setOnClicklistener(onClicklistener);
		return this;
	}
}
