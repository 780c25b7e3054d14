package com.utils.lib.ss.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 短时提示。可在任何线程调用，提示总在主线程显示。
 */
public class ToastHelper {

	public static void makeText(Context context, int resId) {
		makeText(context, context.getString(resId));
	}

	public static void makeText(final Context context, final String text) {
		Runnable show = new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			new Handler(Looper.getMainLooper()).post(show);
		}
	}

	/**
	 * 获得经验的提示（推送来的经验文字）
	 */
	public static void showExper(Context context, String exper) {
		makeText(context, exper);
	}
}
