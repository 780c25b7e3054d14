/*
 * Shows a toast saying the subscribed activity starts in 5 minutes and vibrates the device for
 * 5000 milliseconds each time this broadcast is received.
 */
package com.BranoLia.android.quaranex.homeinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.utils.lib.ss.common.ToastHelper;

public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		ToastHelper.makeText(context, "您订阅的活动5分钟后开始");
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);   
		vibrator.vibrate(5000);
	}
}
