/*
 * Empty-state panel built from a layout with a message text and a text acting as a button; callers
 * set both texts, the button's listener, and whether the button is shown.
 */
package com.BranoLia.android.quaranex.tipview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

public class ImageCharAndBtnEmptyView extends RelativeLayout {

	private Context context = null;
	private TextView textView = null;
	private TextView btnTextView = null;
	
	public ImageCharAndBtnEmptyView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public ImageCharAndBtnEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public ImageCharAndBtnEmptyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		initViews();
	}
	
	private void initViews() {
		// Inflating with this as root attaches the layout and returns this view, so the panel
		// itself is made non-clickable while the button text receives the listener from
		// setBtnClickListener.
		LayoutInflater.from(context).inflate(R.layout.image_char_and_btn_empty_view, this).setClickable(false);
		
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
	
	/**
	 * View.INVISIBLE, View.GONE
	 * @param visibility
	 */
	public void setBtnVisible(int visibility) {
		// Any View visibility constant is passed straight through, so View.VISIBLE brings back a
		// button hidden earlier.
		btnTextView.setVisibility(visibility);
	}
	
	public void setBtnClickListener(View.OnClickListener onClickListener) {
		btnTextView.setOnClickListener(onClickListener);
	}
	
}
