/*
 * Shows a network-error panel. Each constructor inflates the layout into this RelativeLayout and
 * looks up the tip text and the clickable text. Because this happens during construction,
 * setNetExceptionText and setClickLister work as soon as the view exists.
 */
package com.BranoLia.android.quaranex.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

public class NetExceptionView extends RelativeLayout{

	private Context context = null;
		
	private TextView netExceptionTextView = null;
	private TextView clickTextView = null;
	
	public NetExceptionView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public NetExceptionView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public NetExceptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init(){
		initViews();
	}
	
	private void initViews(){
		// Inflating with this as the root attaches the layout's views as children, which is why
		// findViewById on this finds them on the next lines.
		LayoutInflater.from(context).inflate(R.layout.net_exceptionl_view, this);
		netExceptionTextView = (TextView) findViewById(R.id.net_exception_tip_textview);
		clickTextView = (TextView) findViewById(R.id.click_textview);
	}
	
	public void setClickLister(View.OnClickListener listener){
		
		// Passing null removes any earlier listener from the clickable text.
		clickTextView.setOnClickListener(listener);
		
	}
	
	public void setNetExceptionText(String tip){
		netExceptionTextView.setText(tip);
	}
}
