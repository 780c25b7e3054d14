/*
 * Empty-state view that inflates the tips layout into itself and lets callers set the tip text and
 * the button's text, visibility and click handler. When a page name has been set, attaching to and
 * detaching from a window report that page's start and end to TalkingData.
 */
package com.BranoLia.android.quaranex.seduce;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;

public class SeduceEmpty extends RelativeLayout {

	private TextView tv;
	private Button btn;
	private String pageName;
	
	private Context mContext;
	
	public SeduceEmpty(Context context) {
		super(context);
		// Inflating with this as root puts the layout's children directly in this view, so
		// initView can find them.
		View.inflate(context,R.layout.seduce_empty_tips,this);
		mContext = context;
		initView();
	}
	
	public SeduceEmpty(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context,R.layout.seduce_empty_tips,this);
		mContext = context;
		initView();
	}
	
	private void initView() {
		tv = (TextView)findViewById(R.id.empty_tv);
		btn = (Button)findViewById(R.id.empty_btn_);
	}
	
	/**
	 * Must be called before the view is attached for the start to be reported; if it is set
	 * afterwards, only the end is reported on detach.
	 */
	public void setPageName(String pageName) {
		this.pageName = pageName;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(!TextUtils.isEmpty(pageName))
			TalkingData.onPageStart(mContext,pageName);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(!TextUtils.isEmpty(pageName))
			TalkingData.onPageEnd(mContext,pageName);
	}
	
	public void setEmptyTipsText(int resId) {
		tv.setText(resId);
	}
	
	public void setEmptyBtnText(int resId) {
		btn.setText(resId);
	}
	
	public void setEmptyBtnVisible(int visible) {
		btn.setVisibility(visible);
	}
	
	public void setBtnOnClickListener(View.OnClickListener listener) {
		btn.setOnClickListener(listener);
	}

}
