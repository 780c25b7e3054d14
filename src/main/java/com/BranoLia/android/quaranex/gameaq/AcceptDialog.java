/*
 * Confirmation dialog with a title, optional content text, and left and right buttons separated by
 * a vertical line. All child views are looked up in onCreate, so every setter needs the dialog to
 * have been created first, for example by show(); called earlier, the setters hit null fields.
 * Callers set the texts and click listeners. The single-button helpers hide the left button and
 * the divider and reuse the right button.
 */
package com.BranoLia.android.quaranex.gameaq;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

public class AcceptDialog extends Dialog {

	private TextView titleTextView = null;
	private TextView contentTextView = null;
	private TextView leftTextView = null;
	private TextView rightTextView = null;
	private TextView vLineTextView = null;

	public AcceptDialog(Context context) {
		// Defaults to the CyDialog style; the second constructor lets callers pick another theme.
		super(context, R.style.CyDialog);
	}

	public AcceptDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accept_dialog_view);

		// Touching outside the dialog dismisses it, which also fires any listener given to
		// setOnDialogDissMissListener.
		setCanceledOnTouchOutside(true);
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
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setTitleText(String title) {
		titleTextView.setText(title);
	}

	public void setContent(String content) {
		// Visibility is forced on with each call, so the content shows even if the layout starts
		// with it hidden.
		contentTextView.setVisibility(View.VISIBLE);
		contentTextView.setText(content);
	}

	public void setLeftBtnText(String leftText) {
		leftTextView.setText(leftText);
	}

	public void setRightBtnText(String rightText) {
		rightTextView.setText(rightText);
	}

	public void setLeftBtnOnClickListener(View.OnClickListener onClickListener) {
		leftTextView.setOnClickListener(onClickListener);
	}

	public void setRightBtnOnClickListener(View.OnClickListener onClickListener) {
		rightTextView.setOnClickListener(onClickListener);
	}

	public void setOnDialogDissMissListener(DialogInterface.OnDismissListener onDismissListener) {
		setOnDismissListener(onDismissListener);
	}

	/**
	 * 隐藏左侧按钮和分隔线，只显示单个按钮。
	 */
	public void setSingleClickBtn() {
		leftTextView.setVisibility(View.GONE);
		vLineTextView.setVisibility(View.GONE);
	}

	/**
	 * 设置单个按钮文字
	 * 
	 * @param buttonText
	 */
	public void setSingleBtnText(String buttonText) {
		rightTextView.setText(buttonText);
	}

	/**
	 * 设置单个按钮的点击事件
	 * 
	 * @param onClickListener
	 */
	public void setSingleBtnOnClickListener(View.OnClickListener onClickListener) {
		// Switches to single-button mode first, so the right button stands alone with this
		// listener.
		setSingleClickBtn();
		rightTextView.setOnClickListener(onClickListener);
	}
}
