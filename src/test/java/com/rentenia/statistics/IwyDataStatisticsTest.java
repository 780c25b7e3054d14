package com.rentenia.statistics;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import com.BranoLia.android.quaranex.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rentenia.AppTests;
import com.rentenia.start.StartAppActivity;
import com.stub.server.StubServer;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class IwyDataStatisticsTest {

	static {
		StubServer.shared();
	}

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
	}

	/** 页面的进入、离开和点击事件发到服务器，服务器记下页面id和事件id */
	@Test
	public void pageVisitsAndEventsReachTheServer() throws Exception {
		ActivityController<StartAppActivity> start = Robolectric.buildActivity(StartAppActivity.class).setup();
		start.get().findViewById(R.id.rigster_textview).performClick();
		start.pause();
		assertTrue(recorded("2", "0", "enterTime"));
		assertTrue(recorded("2", "0", "outTime"));
		assertTrue(recorded("2", "1083", "touchTime"));
	}

	/** 统计服务：离开应用和回到应用各发一次 */
	@Test
	public void leavingAndReturningToTheAppAreSent() throws Exception {
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo(
				RuntimeEnvironment.getApplication().getPackageName(), 1, null);
		app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf(am).setProcesses(Collections.singletonList(app));
		ServiceController<APPService> service = Robolectric.buildService(APPService.class).create().startCommand(0, 1);
		try {
			assertTrue(recorded("0", "1002", "outTime"));
			app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			assertTrue(recorded("130", "1001", "touchTime"));
		} finally {
			service.destroy();
		}
	}

	/** Waits (up to 6 s) for the server to hold a record of this page and event whose given time is set */
	private static boolean recorded(final String pageId, final String eventId, final String time) throws Exception {
		for (int i = 0; i < 120; i++) {
			synchronized (StubServer.shared().store()) { // the server adds records on its own thread
				for (JsonElement e : StubServer.shared().store().list("stats", "records")) {
					JsonObject r = e.getAsJsonObject();
					if (pageId.equals(r.get("pageId").getAsString()) && eventId.equals(r.get("eventId").getAsString())
							&& !"0".equals(r.get(time).getAsString())) {
						return true;
					}
				}
			}
			Thread.sleep(50);
		}
		return false;
	}
}
