/*
 * Shows and hides one reusable progress dialog. hideLoading cancels the dialog and drops the
 * reference, so the next showLoading builds a new dialog with the context given then. Any
 * exception in either method is swallowed.
 */
package com.BranoLia.android.quaranex.gamehome;

import android.content.Context;

import com.BranoLia.android.quaranex.view.IWUProgressDialog;

public class DialogUtil {
	private IWUProgressDialog mProgressDialog;
	/**
	 * 显示进度条
	 * 
	 * @param context
	 */
	public void showLoading(Context context, String string) {
		try {
			if (mProgressDialog == null) {
				mProgressDialog = new IWUProgressDialog(context);

			}
			if (!mProgressDialog.isShowing()) {
				// A null or empty argument keeps the default message; a dialog that is already
				// showing keeps its old message.
				String message = "正在加载数据,请等待...";
				if (string != null && string.length() != 0) {
					message = string;
				}
				mProgressDialog.setMessage(message);
				mProgressDialog.setCancelable(true);
				mProgressDialog.show();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 隐藏进度条
	 */
	public void hideLoading() {
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.cancel();
				mProgressDialog = null;
			}

		} catch (Exception e) {
		}
	}
}
