package com.BranoLia.android.quaranex.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.utils.lib.ss.common.ToastHelper;

/**
 * 开服提醒的闹钟到了：提示 popmsg 并振动
 */
public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		ToastHelper.makeText(context, intent.getStringExtra("popmsg"));
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(3000);
	}
}
