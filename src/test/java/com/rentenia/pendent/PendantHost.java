package com.rentenia.pendent;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.rentenia.gamecenter.GameHelper;
import com.rentenia.gamecenter.GameMatch;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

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
		AppTests.installHome(HOME_PKG);
		toFront(app.getPackageName());
		GameMatch.startMatch();
		waitFor("the game library", new Callable<Boolean>() {
			public Boolean call() {
				return GameHelper.getInstance().checkIsOffical(GAME_PKG) != null;
			}
		});
	}

	void toFront(String pkg) {
		AppTests.toFront(pkg);
	}

	/** 运行应用启动的服务，停掉应用停止的服务，并在活动管理器中报告正在运行的服务 */
	void serveServices() throws Exception {
		AppTests.serveServices(running);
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

	View find(int id) {
		for (View v : AppTests.windows()) {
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
