package com.BranoLia.android.quaranex.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.BranoLia.android.quaranex.application.IWYApplication;
import com.rentenia.push.PushService;

public class IWYPushUtil {

	public static void startPushService() {
		SharedPreferences prefs = IWYApplication.getInstance()
				.getSharedPreferences(PushService.TAG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.commit();
		PushService.actionStart(IWYApplication.getInstance());
	}

	public static void stopPushService() {
		PushService.actionStop(IWYApplication.getInstance());
	}

	/**
	 * 让推送服务发送一次保活心跳
	 */
	public static void keepPushPing() {
		PushService.actionPing(IWYApplication.getInstance());
	}

	public static void reStartService() {
	}
}
