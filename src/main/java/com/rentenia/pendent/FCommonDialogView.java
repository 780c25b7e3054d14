/*
 * Content view of the overlay popup: inflates f_common_dialog_view into itself and exposes setters
 * for the two tip texts and the two button labels and click listeners, each text setter taking a
 * String or a string resource id. While attached to a window it listens for the "closeAllPopView"
 * broadcast and answers it by removing the popup through FCommonDialog.closePopView.
 */
package com.rentenia.pendent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

public class FCommonDialogView extends FBaseView {
	
	private TextView mainTipTextView = null;
	private TextView subTipTextView = null;
	private TextView leftTextView = null;
	private TextView rightTextView = null;
	private FDialogReceiver receiver = null;

	public FCommonDialogView(Context context) {
		super(context);
		init();
	}

	public FCommonDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Passing this as root attaches the inflated children directly to this LinearLayout, which
		// is why the findViewById calls below find them.
		inflater.inflate(R.layout.f_common_dialog_view, this);
		mainTipTextView = (TextView) findViewById(R.id.main_tip_textview);
		subTipTextView = (TextView) findViewById(R.id.sub_tip_textview);
		leftTextView = (TextView) findViewById(R.id.f_dialog_left_textview);
		rightTextView = (TextView) findViewById(R.id.f_dialog_right_textview);
	}
	
	public void setMainTipText(String text){
		mainTipTextView.setText(text);
	}
	
	/**
	 * The int overloads take a string resource id and let TextView resolve it.
	 */
	public void setMainTipText(int resid){
		mainTipTextView.setText(resid);
	}
	
	public void setSubTipText(String text){
		subTipTextView.setText(text);
	}
	
	public void setSubTipText(int resid){
		subTipTextView.setText(resid);
	}
	
	public void setLeftBtnText(String text){
		leftTextView.setText(text);
	}
	
	public void setLeftBtnText(int resid){
		leftTextView.setText(resid);
	}
	
	public void setRightBtnText(String text){
		rightTextView.setText(text);
	}
	
	public void setRightBtnText(int resid){
		rightTextView.setText(resid);
	}
	
	public void setLeftBtnOnClickListener(View.OnClickListener onClickListener){
		leftTextView.setOnClickListener(onClickListener);
	}
	
	public void setRightOnClickListener(View.OnClickListener onClickListener){
		rightTextView.setOnClickListener(onClickListener);
	}

	/**
	 * Nothing to rebuild here; the texts are pushed in through the setters instead.
	 */
	@Override
	public void refreshView() {
		
	}

	private void register() {
		// Created once and reused, so detaching and reattaching the view registers the same
		// receiver object again.
		if (null == receiver) {
			receiver = new FDialogReceiver();
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction("closeAllPopView");

		// Registered on the Context the view was built with; unRegister must use that same
		// Context.
		context.registerReceiver(receiver, filter);
	}

	private void unRegister() {
		if (null != receiver) {
			// Only reached after a matching register from onAttachedToWindow, since
			// unregisterReceiver throws for a receiver that is not registered.
			context.unregisterReceiver(receiver);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		register();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unRegister();
	}

	public class FDialogReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Closes whichever popup FCommonDialog currently holds, because closePopView works on
			// its static fields, not on this view.
			if ("closeAllPopView".equals(action)) {
				FCommonDialog.closePopView();
			}
		}

	}

}
