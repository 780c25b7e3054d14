package com.BranoLia.android.quaranex.homeinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 首页活动的提醒：开始前5分钟响起(AlarmReceiver 提示并振动)
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

	private static String at(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	/** 订阅一个10分钟后开始的活动：5分钟后 AlarmReceiver 提示并振动 */
	@Test
	public void subscribedActivityRingsFiveMinutesBefore() {
		Application app = RuntimeEnvironment.getApplication();
		long start = System.currentTimeMillis() + 10 * 60 * 1000L;
		HomeDateUtil.setWarn(app, at(start));
		assertEquals("时间已设定", ShadowToast.getTextOfLatestToast());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(start / 60000 * 60000 - 5 * 60 * 1000L, alarm.getTriggerAtMs());
		Intent ring = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AlarmReceiver.class.getName(), ring.getComponent().getClassName());

		new AlarmReceiver().onReceive(app, ring);
		assertEquals("您订阅的活动5分钟后开始", ShadowToast.getTextOfLatestToast());
		assertEquals(5000, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	/** 订阅两个活动：两个提醒都在 */
	@Test
	public void twoSubscribedActivitiesBothRing() {
		Application app = RuntimeEnvironment.getApplication();
		long start = System.currentTimeMillis() + 10 * 60 * 1000L;
		HomeDateUtil.setWarn(app, at(start));
		HomeDateUtil.setWarn(app, at(start + 60 * 60 * 1000L));
		assertEquals(2, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
	}
}
