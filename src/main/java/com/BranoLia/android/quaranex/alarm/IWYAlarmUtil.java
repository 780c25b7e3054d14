package com.BranoLia.android.quaranex.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.rentenia.application.IwyApplication;

import java.util.Map;

/**
 * 开服提醒：以服务器名为键存下开服时间(秒)，IWYAlarmService 据此定闹钟
 */
public class IWYAlarmUtil {
	private static final String PREF_NAME = "iwy_alarm";
	private static IWYAlarmUtil instance = null;

	public static synchronized IWYAlarmUtil getInstance() {
		if (instance == null) {
			instance = new IWYAlarmUtil();
		}
		return instance;
	}

	private SharedPreferences prefs() {
		return IwyApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/** 存下一个开服提醒 */
	public void saveAlarm(String serverName, String time) {
		prefs().edit().putString(serverName, time.trim()).commit();
	}

	/** 删掉开服提醒，已定的闹钟一并取消 */
	public void deletAlarm(String serverName) {
		prefs().edit().remove(serverName).commit();
		Context context = IwyApplication.getInstance();
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent(context, serverName));
	}

	/** 存着的开服提醒：服务器名到开服时间(秒) */
	@SuppressWarnings("unchecked")
	public Map<String, String> getAlarms() {
		return (Map<String, String>) prefs().getAll();
	}

	/** 到时发给 AlarmReceiver 的广播，每个服务器一个 */
	static PendingIntent pendingIntent(Context context, String serverName) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra("popmsg", serverName + " 即将开服");
		return PendingIntent.getBroadcast(context, serverName.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
