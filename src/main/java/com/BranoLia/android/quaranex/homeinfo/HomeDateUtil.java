package com.BranoLia.android.quaranex.homeinfo;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.utils.lib.ss.common.ToastHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 首页活动、新服的时间：提前5分钟的提醒时间，是否已到时间，设置提醒
 */
public class HomeDateUtil {
	/**
	 * 服务器给出的时间格式
	 */
	private static final String FORMAT = "yyyy-MM-dd HH:mm";

	private static final long FIVE_MINUTE = 5 * 60 * 1000L;

	private static Date parse(String date) {
		if (date == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(FORMAT).parse(date.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 提前5分钟的时间，格式不对时原样返回
	 */
	public static String before5Minute(String date) {
		Date d = parse(date);
		if (d == null) {
			return date;
		}
		return new SimpleDateFormat(FORMAT).format(new Date(d.getTime() - FIVE_MINUTE));
	}

	/**
	 * 是否已到该时间，格式不对时为未到
	 */
	public static boolean arrivalSetTime(String date) {
		Date d = parse(date);
		return d != null && System.currentTimeMillis() >= d.getTime();
	}

	/**
	 * 活动开始前5分钟提醒（AlarmReceiver）
	 */
	public static void setWarn(Context context, String startDate) {
		Date d = parse(startDate);
		if (d == null) {
			return;
		}
		Intent intent = new Intent(context, AlarmReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) (d.getTime() / 60000L), intent,
				PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, d.getTime() - FIVE_MINUTE, pendingIntent);
		ToastHelper.makeText(context, "时间已设定");
	}
}
