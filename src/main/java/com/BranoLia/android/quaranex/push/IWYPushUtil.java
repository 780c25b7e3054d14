/*
 * Static wrappers that start, stop and ping the push service, each passing
 * IwyApplication.getInstance() as the Context.
 */
package com.BranoLia.android.quaranex.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentenia.application.IwyApplication;
import com.rentenia.push.PushService;

public class IWYPushUtil {

	public static void startPushService() {
		SharedPreferences prefs = IwyApplication.getInstance()
				.getSharedPreferences(PushService.TAG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// No values are put before this commit, so existing preference values stay unchanged.
		editor.commit();
		PushService.actionStart(IwyApplication.getInstance());
	}

	public static void stopPushService() {
		PushService.actionStop(IwyApplication.getInstance());
	}

	/**
	 * 让推送服务发送一次保活心跳
	 */
	public static void keepPushPing() {
		PushService.actionPing(IwyApplication.getInstance());
	}

	public static void reStartService() {
	}
}
