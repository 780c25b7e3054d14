/*
 * Loading dialog built from myprogressdialog, with an optional message line. show records when it
 * was shown, and dismiss uses that time to keep the dialog up for at least about 500 ms. When
 * asked to close sooner, dismiss posts a retry on the dialog's own Handler.
 */
package com.BranoLia.android.quaranex.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.pchat.ChatHelper;

/**
 * 异步加载Dialog 封装
 *
 */
public class IWUProgressDialog extends Dialog {
	/**
	 * Zero until show runs, so a dismiss before any show closes at once.
	 */
	private long mTimeStamp = 0;
	private Handler mHandler;

	public IWUProgressDialog(Context context) {
		super(context, R.style.iwu_dialog);
		setContentView(R.layout.myprogressdialog);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		setCancelable(true);
		mHandler=new Handler();
	}

	/**
	 * Takes the given theme; the layout is the same, so setMessage finds its text view.
	 */
	public IWUProgressDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.myprogressdialog);
		mHandler=new Handler();
	}

	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
	}

	@Override
	public void show() {
		try {
			mTimeStamp=System.currentTimeMillis();
			super.show();
		} catch (Exception e) {

		}
	}

	/**
	 * 显示不足500ms时延迟关闭
	 */
	@Override
	public void dismiss() {
		try {
			if((System.currentTimeMillis()-mTimeStamp)>500){
				super.dismiss();
			}else{
				 // Retries after 500 ms. For example, if the dialog is shown at t=0 and dismissed
				 // at t=200, the retry runs at t=700, sees 700 > 500 and closes.
				 mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						dismiss();
					}
				}, 500);
			}
		} catch (Exception e) {
		}
	}
	/**
	 * 显示的提示信息
	 * 
	 * @param msg
	 * @return
	 */
	public IWUProgressDialog setMessage(String msg) {
		TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
		if(ChatHelper.isNotNull(msg)){
			tvMsg.setText(msg);
			tvMsg.setVisibility(View.VISIBLE);
		}else{
			tvMsg.setVisibility(View.GONE);
		}
		return this;
	}

	/**
	 * Sets text from a resource id but leaves visibility as it is, so a view hidden by an earlier
	 * setMessage(String) stays hidden.
	 */
	public IWUProgressDialog setMessage(int msgId) {
		TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
		tvMsg.setText(msgId);
		return this;
	}
}
