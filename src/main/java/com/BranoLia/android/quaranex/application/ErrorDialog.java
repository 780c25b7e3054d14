/*
 * Dialog showing a tip and a confirm label from error_dialog_view. The views are looked up in
 * onCreate, so the setters work only after show() has run onCreate.
 */
package com.BranoLia.android.quaranex.application;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

/**
 * 错误提示对话框
 */
public class ErrorDialog extends Dialog {
	private TextView tipTextView = null;
	private TextView sureTextView = null;

	public ErrorDialog(Context context) {
		super(context);
	}

	public ErrorDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.error_dialog_view);
		initViews();
	}

	private void initViews() {
		tipTextView = (TextView) findViewById(R.id.tip_textview);
		sureTextView = (TextView) findViewById(R.id.sure_textview);
	}

	/**
	 * Like the other setters, this hits a null view if it is called before the dialog's first
	 * show.
	 */
	public void setTipText(String tipMsg) {
		tipTextView.setText(tipMsg);
	}

	public void setSureListener(View.OnClickListener onClickListener) {
		sureTextView.setOnClickListener(onClickListener);
	}

	public void setSureBtnText(String sure) {
		sureTextView.setText(sure);
	}
}
