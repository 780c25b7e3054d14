/*
 * One-button message dialog built from single_btn_dialog. Its message and button text setters
 * return this for chaining, and tapping the button calls onSure on the SureOnClickListener.
 */
package com.BranoLia.android.quaranex.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

/**
 * 自定义单选按钮弹窗提示
 */
public class SingleBtnDialog extends Dialog{
	
	private TextView mMsgTv;
	private TextView mSureTv;
	private SureOnClickListener mSureOnClickListener;
	
	public SingleBtnDialog(Context context) {
		super(context,R.style.CyDialog);
		
		// Inflated without a parent and installed later with setContentView, so the views are
		// found on the returned view rather than through the dialog.
		View view = View.inflate(context, R.layout.single_btn_dialog, null);
		mMsgTv = (TextView) view.findViewById(R.id.msg_tv);
		mSureTv = (TextView) view.findViewById(R.id.sure_tv);
		mSureTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog does not close itself here, and the listener has to be set through
				// setSureOnClickListener before the button is tapped.
				mSureOnClickListener.onSure();
			}
		});
		
		setContentView(view);
	}
	
	public SingleBtnDialog setMessageTip(String text){
		mMsgTv.setText(text);
		return this;
	}
	
	public SingleBtnDialog setMessageTip(int textId){
		mMsgTv.setText(textId);
		return this;
	}
	
	public SingleBtnDialog setSureTip(String text){
		mSureTv.setText(text);
		return this;
	}
	
	public SingleBtnDialog setSureTip(int textId){
		mSureTv.setText(textId);
		return this;
	}
	
	public SureOnClickListener getmSureOnClickListener() {
		return mSureOnClickListener;
	}



	public void setSureOnClickListener(SureOnClickListener mSureOnClickListener) {
		this.mSureOnClickListener = mSureOnClickListener;
	}



	public interface SureOnClickListener{
		void onSure();
	}

}
