package com.rentenia.pendent;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.rentenia.gamecenter.GameHelper;
import com.rentenia.gamecenter.GameMatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The host of the pendant tests: the stand-in server, a game and a launcher installed, the running
 * task, and an activity manager that runs the services the app starts and stops.
 */
public class PendantHost {

	static final String GAME_PKG = "com.example.starsea";
	static final String HOME_PKG = "com.example.launcher";

	public final Application app = RuntimeEnvironment.getApplication();
	final Map<String, ServiceController<? extends Service>> running = new HashMap<String, ServiceController<? extends Service>>();

	/** 如新装的应用，装好游戏和桌面，本应用在前台，游戏库由应用自己从服务器取得 */
	public PendantHost() throws Exception {
		AppTests.fresh();
		AppTests.install(GAME_PKG, "星海远征");
		AppTests.install(HOME_PKG, "桌面");
		ResolveInfo home = new ResolveInfo();
		home.activityInfo = new ActivityInfo();
		home.activityInfo.packageName = HOME_PKG;
		home.activityInfo.name = HOME_PKG + ".Home";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
		toFront(app.getPackageName());
		GameMatch.startMatch();
		waitFor("the game library", new Callable<Boolean>() {
			public Boolean call() {
				return GameHelper.getInstance().checkIsOffical(GAME_PKG) != null;
			}
		});
	}

	void toFront(String pkg) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(pkg, pkg + ".Main");
		List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<ActivityManager.RunningTaskInfo>();
		tasks.add(task);
		activityManager().setTasks(tasks);
	}

	ShadowActivityManager activityManager() {
		return shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
	}

	/** 运行应用启动的服务，停掉应用停止的服务，并在活动管理器中报告正在运行的服务 */
	@SuppressWarnings("unchecked")
	void serveServices() throws Exception {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			ServiceController<? extends Service> c = running.get(name);
			if (c == null) {
				c = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
				running.put(name, c);
			}
			c.withIntent(intent).startCommand(0, 1);
		}
		while ((intent = shadowOf(app).getNextStoppedService()) != null) {
			ServiceController<? extends Service> c = running.remove(intent.getComponent().getClassName());
			if (c != null) {
				c.destroy();
			}
		}
		List<ActivityManager.RunningServiceInfo> infos = new ArrayList<ActivityManager.RunningServiceInfo>();
		for (String name : running.keySet()) {
			ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
			info.service = new ComponentName(app, name);
			infos.add(info);
		}
		activityManager().setServices(infos);
	}

	void stopAll() {
		for (ServiceController<? extends Service> c : running.values()) {
			c.destroy();
		}
		running.clear();
	}

	public void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			serveServices();
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	/** 宿主窗口管理器中的窗口 */
	List<View> windows() {
		return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	View find(int id) {
		for (View v : windows()) {
			View found = v.findViewById(id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	String text(int id) {
		View v = find(id);
		return v == null ? null : ((TextView) v).getText().toString();
	}

	FloatView floatView() {
		return (FloatView) find(R.id.float_main_layout);
	}
}
