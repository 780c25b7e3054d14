/*
 * Polls once a second on a background thread whether this app's process is in the foreground, and
 * broadcasts "return_app" or "back" when that state changes, with the change tracked through
 * IWYTime's enter time. start() and stop() are the static entry points, and stop() clears the
 * "isonhome" pref. onDestroy sets isStop so the polling loop ends on its next pass, and clears the
 * static isStarted flag so a later start() in the same process starts the service again.
 */
package com.BranoLia.android.quaranex.statistics;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.BranoLia.android.quaranex.alarm.IWYTime;
import com.BranoLia.android.quaranex.util.PrefUtil;

import java.util.List;

public class APPService extends Service {
	private ActivityManager activityManager;
	private String packageName;
	/**
	 * Set only in onDestroy; volatile so the polling thread sees the change and leaves its loop
	 * after its current sleep.
	 */
	private volatile boolean isStop = false;
	private static volatile boolean isStarted = false;

	public APPService() {

	}

	public static void stop(Context context) {
		PrefUtil.instance().setIntPref("isonhome", 0);
		Intent intent = new Intent(context, APPService.class);
		context.stopService(intent);
	}

	/**
	 * The "isonhome" flag stops a second start: the service starts while the flag is 0 or none
	 * runs in this process, then sets it to 1. stop() resets it to 0.
	 */
	public static void start(Context context) {
		int isConnectStatus = PrefUtil.instance().getIntPref("isonhome", 0);
		if (isConnectStatus == 0 || !isStarted) {
			Intent intent = new Intent(context, APPService.class);
			context.startService(intent);
			PrefUtil.instance().setIntPref("isonhome", 1);
			isStarted = true;
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		activityManager = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		packageName = this.getPackageName();
		// In the foreground, a null enter time with firstEnter non-zero means the app came back
		// after a "back" broadcast, so "return_app" goes out once; the enter time is then
		// refreshed on every tick. In the background, a non-null enter time means the app just
		// left, so "back" is sent, and after a 500 ms pause the enter time is cleared and
		// firstEnter is set to 1, which allows the next "return_app".
		new Thread() {

			@Override
			public void run() {
				try {
					while (!isStop) {
						Thread.sleep(1000);
						if (isAppOnForeground()) {
							String sandBox = IWYTime.getEnterTime();
							int isFirstEnter = PrefUtil.instance().getIntPref(
									"firstEnter", 0);
							if (sandBox == null && isFirstEnter != 0) {
								Intent intent = new Intent("return_app");
								sendBroadcast(intent);
							}
							IWYTime.updateEnterTime();
						} else {
							String sandBox = IWYTime.getEnterTime();
							if (sandBox != null) {
								Intent intent = new Intent("back");
								sendBroadcast(intent);
								Thread.sleep(500);
								IWYTime.clearEnterTime();
								PrefUtil.instance().setIntPref("firstEnter", 1);
							}

						}
					}

				} catch (Exception e) {
					// Any exception, including an interrupt during a sleep, ends the polling loop,
					// and nothing in this method restarts it.
					e.printStackTrace();
				}

			};

		}.start();
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Compares the process name with the package name, so only the process named exactly after the
	 * package counts, not one named with a ":suffix". Returns false when the system gives no
	 * process list.
	 */
	public boolean isAppOnForeground() {
		boolean isOnForeground = false;
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				isOnForeground = true;
				break;
			}
		}
		return isOnForeground;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isStop = true;
		isStarted = false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
