package com.rentenia.statistics;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.rentenia.pendent.FApp;
import com.rentenia.pendent.RunningCheck;
import com.rentenia.util.BroadcastUtil;
import com.rentenia.util.PkgUtil;

import java.util.List;

public class APPService extends Service {
	private volatile boolean isStop = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static void start(Context context) {
		if (isWorked(context))
			return;
		Intent it = new Intent(context, APPService.class);
		context.startService(it);
	}

	public static void stop(Context context) {
		if (!isWorked(context))
			return;
		Intent it = new Intent(context, APPService.class);
		context.stopService(it);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread() {
			@Override
			public void run() {
				try {
					while (!isStop) {
						Thread.sleep(2000);
						if (isAppOnForeground()) {
							String time = AppTimeDbHepler.getEnterTime();
							if (time != null) {
								AppTimeDbHepler.clear();
								// 返回到app
								BroadcastUtil.sendBroadcast(
										getApplicationContext(),
										"backToApp");
								IwyDataStatistics.returnToApp();
							}
						} else {
							String time = AppTimeDbHepler.getEnterTime();
							if (time == null) {
								AppTimeDbHepler.updateEnterTime();
								// 离开app
								BroadcastUtil.sendBroadcast(
										getApplicationContext(),
										"backToHome");
								IwyDataStatistics.backToHome(AppTimeDbHepler.getEnterTime(), "130");
							}
						}
						checkRunningApp();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 把前台应用的包名交给悬浮窗检查（RunningCheck），出错时不停止轮询
	 */
	private void checkRunningApp() {
		try {
			ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			Intent intent = new Intent();
			intent.putExtra("value", FApp.getRunningAppPkg(manager));
			RunningCheck.check(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isAppOnForeground() {
		boolean isHome = PkgUtil.isHome(getApplicationContext());
		return !isHome;

	}

	/**
	 * 判断某个服务是否正在运行的方法
	 * 
	 * @param context
	 * @return true表示正在运行，false表示没有运行
	 */
	public static boolean isWorked(Context context) {

		ActivityManager myManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningServiceInfo> runningService = myManager
				.getRunningServices(200);
		for (int i = 0; i < runningService.size(); i++) {
			if (runningService.get(i).service.getClassName().toString()
					.equals("com.rentenia.statistics.APPService")) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isStop = true;

	}
}
