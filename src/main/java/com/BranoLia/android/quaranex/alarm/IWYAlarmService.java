package com.BranoLia.android.quaranex.alarm;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.Map;

/**
 * 按存着的开服提醒定闹钟(已过开服时间的提醒删掉)，定完即停
 */
public class IWYAlarmService extends Service {

	public static void startAlarmService(Context context) {
		context.startService(new Intent(context, IWYAlarmService.class));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		long now = System.currentTimeMillis();
		IWYAlarmUtil util = IWYAlarmUtil.getInstance();
		for (Map.Entry<String, String> alarm : util.getAlarms().entrySet()) {
			long time;
			try {
				time = Long.parseLong(alarm.getValue()) * 1000;
			} catch (NumberFormatException e) {
				time = 0;
			}
			if (time > now) {
				alarmManager.set(AlarmManager.RTC_WAKEUP, time, IWYAlarmUtil.pendingIntent(this, alarm.getKey()));
			} else {
				util.deletAlarm(alarm.getKey());
			}
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
