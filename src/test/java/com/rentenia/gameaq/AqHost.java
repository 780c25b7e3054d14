package com.rentenia.gameaq;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.rentenia.AppTests;
import com.stub.server.Store;
import com.stub.server.StubServer;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/** 问答测试共用：如新装的应用重新开始并取得游戏库，打开页面，等待，服务器上的问题与积分。 */
public class AqHost {

	public AqHost() throws Exception {
		AppTests.fresh();
		AppTests.loadGames();
	}

	public <T extends Activity> T start(Class<T> cls, Intent intent) throws Exception {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		AppTests.settle(600);
		return activity;
	}

	public void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			AppTests.settle(50);
		}
		assertTrue("timed out", condition.call());
	}

	public int points(String uid) {
		return Integer.parseInt(Store.str(StubServer.shared().store().user(uid), "integral"));
	}

	public JsonObject question(String qid) {
		return Store.find(StubServer.shared().store().list("questions", "questions"), "id", qid);
	}
}
