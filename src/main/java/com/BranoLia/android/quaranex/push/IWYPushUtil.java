package com.BranoLia.android.quaranex.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.BranoLia.android.quaranex.application.IWYApplication;

public class IWYPushUtil {

	public static void startPushService() {
		SharedPreferences prefs = IWYApplication.getInstance()
				.getSharedPreferences(IWYPushService.TAG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.commit();
		IWYPushService.actionStart(IWYApplication.getInstance());
	}

	public static void stopPushService() {
		IWYPushService.actionStop(IWYApplication.getInstance());
	}

	/**
	 * 让推送服务发送一次保活心跳
	 */
	public static void keepPushPing() {
		IWYPushService.actionPing(IWYApplication.getInstance());
	}

	public static void reStartService() {
	}
}
