/*
 * Message dialog with one confirm button that is built entirely in its constructor, so its setters
 * work right away without waiting for onCreate. The text setters return this so calls can be
 * chained. Each tap on the button calls the SureOnClickListener, so one must be set before the
 * dialog is shown; the dialog does not dismiss itself, so onSure has to do that.
 */
package com.rentenia.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

/**
 * 提示框 只有唯一按钮
 * 
 */
public class SingleBtnDialog extends Dialog {

	public interface SureOnClickListener {
		void onSure();
	}

	private TextView mMsgTv;
	private TextView mSureTv;
	
	private SureOnClickListener mSureOnClickListener;

	public SingleBtnDialog(Context context) {
		super(context, R.style.CyDialog);
		// Inflated without a parent because setContentView below attaches it to the dialog's
		// window.
		View view = View.inflate(context, R.layout.single_btn_dialog, null);
		mMsgTv = (TextView) view.findViewById(R.id.msg_tv);
		mSureTv = (TextView) view.findViewById(R.id.sure_tv);
		mSureTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Called on every tap; the dialog stays open unless onSure dismisses it.
				mSureOnClickListener.onSure();

			}
		});
		this.setContentView(view);
	}

	/**
	 * Returns this so the message and button texts can be set in one chain.
	 */
	public SingleBtnDialog setMessageTip(String msg) {
		this.mMsgTv.setText(msg);
		return this;
	}

	public SingleBtnDialog setMessageTip(int msgId) {
		this.mMsgTv.setText(msgId);
		return this;
	}

	public SingleBtnDialog setSureTip(String msg) {
		this.mSureTv.setText(msg);
		return this;
	}

	public SingleBtnDialog setSureTip(int msgId) {
		this.mSureTv.setText(msgId);
		return this;
	}

	public SureOnClickListener getmSureOnClickListener() {
		return mSureOnClickListener;
	}

	public void setSureOnClickListener(
			SureOnClickListener mSureOnClickListener) {
		this.mSureOnClickListener = mSureOnClickListener;
	}
}
