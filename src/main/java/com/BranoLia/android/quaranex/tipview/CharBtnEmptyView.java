/*
 * Empty-state panel that inflates a layout holding a message text and a text used as a button,
 * with setters for both texts and for the button's click listener.
 */
package com.BranoLia.android.quaranex.tipview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

public class CharBtnEmptyView extends RelativeLayout {

	private Context context = null;
	private TextView textView = null;
	private TextView btnTextView = null;
	
	public CharBtnEmptyView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public CharBtnEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public CharBtnEmptyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		initViews();
	}
	
	private void initViews() {
		// Inflating with this as root attaches the layout and returns this view, so the panel
		// itself is made non-clickable while the button text takes the listener from
		// setBtnClickListener.
		LayoutInflater.from(context).inflate(R.layout.char_btn_empty_view, this).setClickable(false);
		
		// Both lookups return null if the layout lacks these ids, and the matching setters would
		// then throw.
		textView = (TextView) findViewById(R.id.empty_txtview);
		btnTextView = (TextView) findViewById(R.id.empty_click_textview);
		
	}
	
	public void setText(String text) {
		textView.setText(text);
	}
	
	public void setText(int resid) {
		textView.setText(resid);
	}
	
	public void setBtnText(String text) {
		btnTextView.setText(text);
	}
	
	public void setBtnText(int resid) {
		btnTextView.setText(resid);
	}
	
	public void setBtnClickListener(View.OnClickListener onClickListener) {
		btnTextView.setOnClickListener(onClickListener);
	}
	
}
