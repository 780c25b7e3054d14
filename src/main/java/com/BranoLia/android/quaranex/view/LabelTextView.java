/*
 * LinearLayout that wraps one TextView created in code and forwards text, size, color, padding,
 * gravity and background calls to it.
 */
package com.BranoLia.android.quaranex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LabelTextView extends LinearLayout {

	private TextView mLableTextView;

	public LabelTextView(Context context) {
		super(context);
		// Only this constructor adds a 1 px padding around the inner text view.
		this.setPadding(1, 1, 1, 1);
		mLableTextView = new TextView(context);
		addView(mLableTextView);
	}

	/**
	 * This constructor also creates the inner TextView.
	 */
	public LabelTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLableTextView = new TextView(context);
		addView(mLableTextView);
	}

	public void setTextSize(float textSize) {
		mLableTextView.setTextSize(textSize);
	}
	
	public void setChildPadding(int left, int top, int right, int bottom){
		mLableTextView.setPadding(left, top, right, bottom);
	}

	/**
	 * Overrides LinearLayout.setGravity so that it aligns the text inside the child. The layout's
	 * own gravity is not changed here.
	 */
	public void setGravity(int gravity) {
		Log.i("", "setGravity-");
		mLableTextView.setGravity(gravity);
	}
	
	public void setTextColor(int color){
		mLableTextView.setTextColor(color);
	}

    public void setText(CharSequence s){
        mLableTextView.setText(s);
    }

    public String getText(){
       return mLableTextView.getText().toString();
    }

	/**
	 * Colors the inner TextView, not this layout, so any padding area keeps the layout's own
	 * background.
	 */
	public void setBackgroundColor(int color) {
		mLableTextView.setBackgroundColor(color);
	}

}
