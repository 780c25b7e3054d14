/*
 * Part of the Weibo SDK stand-in (com.sina.weibo.sdk.openapi.*): the Weibo service cannot be
 * reached from here, so every API request answers that, on the main thread, through the
 * listener that the app gives.
 */
package com.sina.weibo.sdk.net;

import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboUnreachable {
	public static void answer(final RequestListener listener) {
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onWeiboException(new WeiboException("Weibo is not reachable"));
			}
		});
	}
}
