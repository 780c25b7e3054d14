/*
 * Shows one line of tip text, inflating f_tip_view into itself and exposing setText.
 */
package com.rentenia.pendent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

public class FTipView extends FBaseView {
	
	private TextView tipTextView = null;
	
	public FTipView(Context context) {
		super(context);
		initViews();
	}
	
	public FTipView(Context context,AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	/**
	 * Both constructors call this, so tipTextView is bound before setText can run.
	 */
	private void initViews(){
		LayoutInflater.from(context).inflate(R.layout.f_tip_view, this);
		tipTextView = (TextView)findViewById(R.id.f_tip_textview);
	}
	
	public void setText(String text){
		tipTextView.setText(text);
	}

	/**
	 * Nothing to redraw here; the text changes only through setText.
	 */
	@Override
	public void refreshView() {
	}
}
