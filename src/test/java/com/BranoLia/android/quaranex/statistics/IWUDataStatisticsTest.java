package com.BranoLia.android.quaranex.statistics;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rentenia.AppTests;
import com.rentenia.statistics.AppTimeDbHepler;
import com.rentenia.util.PrefUtil;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IWUDataStatisticsTest {

	static {
		StubServer.shared();
	}

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		// 本机地址已知，不去外网查
		PrefUtil.instance().setPref("ip", "127.0.0.1");
	}

	/** 退到桌面、回到程序：各一条记录交到服务器(带离开时的进入时间) */
	@Test
	public void leavingAndReturningArePosted() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppTimeDbHepler.updateEnterTime();
		String enterTime = AppTimeDbHepler.getEnterTime();
		app.sendBroadcast(new Intent("back"));
		assertTrue(recorded("0", "1002", "enterTime", enterTime));
		app.sendBroadcast(new Intent("return_app"));
		assertTrue(recorded("130", "1001", "pageId", "130"));
	}

	/** Waits (up to 6 s) for the server to hold a record of this page and event whose field has this value */
	private static boolean recorded(String pageId, String eventId, String field, String value) throws Exception {
		for (int i = 0; i < 120; i++) {
			AppTests.settle(0);
			synchronized (StubServer.shared().store()) { // the server adds records on its own thread
				for (JsonElement e : StubServer.shared().store().list("stats", "records")) {
					JsonObject r = e.getAsJsonObject();
					if (pageId.equals(r.get("pageId").getAsString()) && eventId.equals(r.get("eventId").getAsString())
							&& value.equals(r.get(field).getAsString())) {
						return true;
					}
				}
			}
			Thread.sleep(50);
		}
		return false;
	}
}
