/*
 * Dialog with a title, optional content and two text buttons, themed CyDialog, which closes when
 * touched outside. Its views are looked up in onCreate, which Dialog runs on first show or create,
 * so the setters need the dialog shown first. Single-button mode hides the left button and the
 * divider, leaving only the right one.
 */
package com.rentenia.gameaq;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

/**
 * @Description 接受问题后弹出的对话框
 */
public class AcceptDialog extends Dialog{
	private TextView titleTextView = null;
	private TextView contentTextView = null;
	private TextView leftTextView = null;
	private TextView rightTextView = null;
	/**
	 * The divider between the two buttons, hidden in single-button mode.
	 */
	private TextView vLineTextView = null;
	
	public AcceptDialog(Context context) {
		super(context,R.style.CyDialog);
	}
	public AcceptDialog(Context context, int theme) {
		super(context, theme);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accept_dialog_view);
		// A touch outside the dialog cancels it, which also fires any dismiss listener that was
		// set.
		setCanceledOnTouchOutside(true);
		initViews();
	}
	private void initViews(){
		titleTextView = (TextView)findViewById(R.id.title_textview);
		contentTextView = (TextView)findViewById(R.id.content_textview);
		leftTextView = (TextView)findViewById(R.id.left_textview);
		rightTextView = (TextView)findViewById(R.id.right_textview);
		vLineTextView = (TextView)findViewById(R.id.v_line_textview);
	}
	public void setTitleText(String text){
		titleTextView.setText(text);
	}
	public void setContent(String content){
		// The content view is made visible here, so it appears only once content has been set.
		contentTextView.setVisibility(View.VISIBLE);
		contentTextView.setText(content);
	}
	public void setLeftBtnText(String text){
		leftTextView.setText(text);
	}
	public void setRightBtnText(String text){
		rightTextView.setText(text);
	}
	public void setLeftBtnOnClickListener(android.view.View.OnClickListener onClickListener){
		leftTextView.setOnClickListener(onClickListener);
	}
	public void setRightBtnOnClickListener(android.view.View.OnClickListener onClickListener){
		rightTextView.setOnClickListener(onClickListener);
	}
	public void setOnDialogDissMissListener(DialogInterface.OnDismissListener onDismissListener){
		setOnDismissListener(onDismissListener);
	}
	/**
	 * @Description 设置为单按钮
	 */
	public void setSingleClickBtn(){
		leftTextView.setVisibility(View.GONE);
		vLineTextView.setVisibility(View.GONE);
	}
	/**
	 * @Description 设置单按钮字体
	 * @param text
	 */
	public void setSingleBtnText(String text){
		// Sets only the right button's text. It hides nothing, so pair it with setSingleClickBtn
		// or setSingleBtnOnClickListener.
		rightTextView.setText(text);
	}
	
	/**
	 * @Description 设置为单按钮并设置其点击监听
	 * @param onClickListener
	 */
	public void setSingleBtnOnClickListener(android.view.View.OnClickListener onClickListener){
		// The left button and divider are hidden first, leaving the right button as the only one
		// to click.
		setSingleClickBtn();
		rightTextView.setOnClickListener(onClickListener);
	}
}
