/*
 * Keeps one progress dialog in a static field for showing and dismissing a loading indicator. Both
 * showProgress overloads discard the current dialog first. An IwyApplication context is refused,
 * and a warning toast is posted to the main-looper handler instead. Any other context gets a new
 * cancelable IWUProgressDialog, which is shown; dismissProgress hides and clears it.
 */
package com.BranoLia.android.quaranex.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rentenia.application.IwyApplication;
import com.BranoLia.android.quaranex.view.IWUProgressDialog;
import com.utils.lib.ss.common.ToastHelper;

public class IWYProgress {
	private static IWUProgressDialog iwuProgressDialog = null;
	private static IWYProgress iwyProgress = null;
	private static final int TIP_WARN_MSG = 0x01;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIP_WARN_MSG:
				ToastHelper.makeText(IwyApplication.getInstance(), "IwyApplication as context not allowed here");
				break;

			default:
				break;
			}
		}
	} ; 
	private IWYProgress(){}
	
	public static IWYProgress getInstance(){
		if(iwyProgress == null){
			synchronized (IWYProgress.class) {
				if(iwyProgress== null){
					iwyProgress = new IWYProgress();
				}
			}
		}
		return iwyProgress;
	}
	
	/**
	 * 进度条显示
	 * @param context
	 * @param tipMsg
	 */
	public void showProgress(Context context,String tipMsg){
		// Because the old dialog is always cleared here, each call creates a new dialog bound to
		// the given context.
		if (iwuProgressDialog != null) {
			iwuProgressDialog.cancel();
			iwuProgressDialog.dismiss();
			iwuProgressDialog = null;
		}
		if (iwuProgressDialog == null) {
			if (context instanceof IwyApplication) {
				handler.sendEmptyMessage(TIP_WARN_MSG);
				return;
			}

			iwuProgressDialog = new IWUProgressDialog(context);
		}
		if (!iwuProgressDialog.isShowing()) {
			// A null tipMsg falls back to the default loading text.
			String msg = tipMsg == null ? "正在加载数据...":tipMsg ;
			iwuProgressDialog.setMessage(msg);
			iwuProgressDialog.setCancelable(true);
			iwuProgressDialog.show();
		}
	}
	
	/**
	 * 进度条显示
	 * @param context
	 * @param resid
	 */
	public void showProgress(Context context, int resid) {

		if (iwuProgressDialog != null) {
			iwuProgressDialog.cancel();
			iwuProgressDialog.dismiss();
			iwuProgressDialog = null;
		}
		// Application as Context是不允许的
		if (iwuProgressDialog == null) {
			if (context instanceof IwyApplication) {
				handler.sendEmptyMessage(TIP_WARN_MSG);
				return;
			}

			iwuProgressDialog = new IWUProgressDialog(context);
		}
		if (!iwuProgressDialog.isShowing()) {

			iwuProgressDialog.setMessage(resid);
			iwuProgressDialog.setCancelable(true);
			iwuProgressDialog.show();
		}
	}
	
	/**
	 * 隐藏进度条
	 */
	public void dismissProgress() {
		// A dialog that exists but is not showing is kept until the next showProgress replaces it.
		if (iwuProgressDialog != null && iwuProgressDialog.isShowing()) {
			iwuProgressDialog.dismiss();
			iwuProgressDialog = null;
		}
	}
}
