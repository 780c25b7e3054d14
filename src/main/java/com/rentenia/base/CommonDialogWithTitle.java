/*
 * Two-button message dialog with a title line above the message, with a fixed theme and layout.
 * Its setters only change text, visibility and click listeners of views looked up in onCreate, so
 * they work only after the dialog has been created. Button listeners go straight onto the
 * TextViews and the dialog never dismisses on a click, so each listener must call dismiss itself.
 * It does not call setCanceledOnTouchOutside, so outside taps follow the theme and Dialog
 * defaults.
 */
package com.rentenia.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

public class CommonDialogWithTitle extends Dialog {

	// 对话框标题内容
	private TextView titleTextView = null;

	// 对话框中间内容
	private TextView contentTextView = null;

	// 左边按钮内容
	private TextView leftTextView = null;

	// 右边按钮内容
	private TextView rightTextView = null;

	/**
	 * Divider between the two buttons; hidden together with the left button in single-button mode.
	 */
	private TextView vLineTextView = null;

	public CommonDialogWithTitle(Context context) {
		super(context, R.style.CyDialog);
	}

	public CommonDialogWithTitle(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All five views are looked up right after the layout is set, so every setter depends on
		// onCreate having run.
		setContentView(R.layout.common_dialog_with_title_view);
		initViews();
	}

	private void initViews() {
		titleTextView = (TextView) findViewById(R.id.title_textview);
		contentTextView = (TextView) findViewById(R.id.content_textview);
		leftTextView = (TextView) findViewById(R.id.left_textview);
		rightTextView = (TextView) findViewById(R.id.right_textview);
		vLineTextView = (TextView) findViewById(R.id.v_line_textview);
	}

	/**
	 * 设置标题内容
	 * 
	 * @param title
	 */
	public void setTitleText(String title) {
		titleTextView.setText(title);
	}

	/**
	 * 设置中间内容
	 * 
	 * @param content
	 */
	public void setContent(String content) {
		contentTextView.setText(content);
	}

	/**
	 * 设置左边按钮
	 * 
	 * @param text
	 */
	public void setLeftBtnText(String text) {
		leftTextView.setText(text);
	}

	/**
	 * 设置右边按钮
	 * 
	 * @param text
	 */
	public void setRightBtnText(String text) {
		rightTextView.setText(text);
	}

	/**
	 * 设置左边按钮点击事件
	 * 
	 * @param onClickListener
	 */
	public void setLeftBtnOnClickListener(View.OnClickListener onClickListener) {
		leftTextView.setOnClickListener(onClickListener);
	}

	/**
	 * 设置右边按钮点击事件
	 * 
	 * @param onClickListener
	 */
	public void setRightBtnOnClickListener(View.OnClickListener onClickListener) {
		rightTextView.setOnClickListener(onClickListener);
	}

	/**
	 * Delegates to setOnDismissListener; it fires on every dismissal, whether by button code or
	 * back key.
	 */
	public void setOnDialogDissMissListener(DialogInterface.OnDismissListener onDismissListener) {
		setOnDismissListener(onDismissListener);
	}

	/**
	 * 设置单个按钮
	 * 
	 */
	public void setSingleClickBtn() {
		// Nothing in this class makes these views visible again, so the dialog stays in
		// single-button mode.
		leftTextView.setVisibility(View.GONE);
		vLineTextView.setVisibility(View.GONE);
	}

	/**
	 * 设置当前唯一按钮文字
	 * 
	 * @param text
	 */
	public void setSingleBtnText(String text) {
		// Writes to the same view as setRightBtnText, since the right button is the one that
		// remains.
		rightTextView.setText(text);
	}

	/**
	 * 唯一按钮点击事件
	 * 
	 * @param onClickListener
	 */
	public void setSingleBtnOnClickListener(View.OnClickListener onClickListener) {
		// Switching to single-button mode here means setting this listener alone is enough to hide
		// the left button.
		setSingleClickBtn();
		rightTextView.setOnClickListener(onClickListener);
	}

}
