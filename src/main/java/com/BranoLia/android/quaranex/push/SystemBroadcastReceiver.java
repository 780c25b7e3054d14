/*
 * Handles three broadcast actions. After boot it starts the push service, on "back" it records
 * leaving to the home screen with the stored enter time, and on "return_app" it records the return
 * to the app.
 */
package com.BranoLia.android.quaranex.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rentenia.statistics.AppTimeDbHepler;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;

/***
 * 检测开机启动 注册
 * 
 */
public class SystemBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// A broadcast without an action is ignored, and any other action string matches none of
		// the three checks.
		if (null != action) {
			if (action.equals("android.intent.action.BOOT_COMPLETED")) {
				Log.i("开机", "---------------------开机启动成功----------------------");
				// 开机启动推送服务
				IWYPushUtil.startPushService();
			}
			if (action.equals("back")) {
				 IWUDataStatistics.backToHome(AppTimeDbHepler.getEnterTime(),"130");
				 Log.e("onEvent_home", "---------------------退到桌面----------------------");
			}
			if (action.equals("return_app")) {
				Log.e("onEvent_return", "---------------------回到应用----------------------");
				IWUDataStatistics.returnToApp();				
			}
		}
	}

}
