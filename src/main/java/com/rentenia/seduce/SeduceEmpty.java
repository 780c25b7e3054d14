/*
 * Inflates seduce_empty_tips into itself and offers setters for its tip text, its button text, the
 * button's visibility and the button's click listener. Both constructors inflate and find the
 * views the same way, so the setters work however the view is built.
 */
package com.rentenia.seduce;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

public class SeduceEmpty  extends RelativeLayout {
	

	private Context mContext;
	private String pageName;
	private TextView tv ;
	private Button btn ;
	
	/**
	 * Inflating before initView is required, since tv and btn are found among the inflated
	 * children.
	 */
	public SeduceEmpty(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.seduce_empty_tips, this);
		mContext = context;
		initView();
	}
	
	public SeduceEmpty(Context context){
		super(context) ;
		View.inflate(context, R.layout.seduce_empty_tips, this) ;
		mContext = context ;
		initView() ;
	}
	
	private void initView(){
		tv = (TextView)findViewById(R.id.empty_tv) ;
		btn = (Button)findViewById(R.id.empty_btn_) ;
	}
	
	public void setPageName(String pageName) {
		this.pageName = pageName;
	}
	
	/**
	 * Takes a string resource id rather than text, as does setEmptyBtnText; setEmptyBtnVisible
	 * takes View.VISIBLE, INVISIBLE or GONE.
	 */
	public void setEmptyTipsText(int stringId){
		tv.setText(stringId) ;
	}
	
	public void setEmptyBtnText(int btnTxt){
		btn.setText(btnTxt) ;
	}

	public void setEmptyBtnVisible(int visible){
		btn.setVisibility(visible) ;
	}
	
	public void setBtnOnClickListener(OnClickListener l){
		btn.setOnClickListener(l) ;
	}
	
}
