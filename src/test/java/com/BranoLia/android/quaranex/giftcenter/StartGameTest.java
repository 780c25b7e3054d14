package com.BranoLia.android.quaranex.giftcenter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.BranoLia.android.quaranex.gamehome.GameDetailBean;
import com.jallemex.providers.entry.DownLoadCallBack;
import com.rentenia.AppTests;
import com.google.gson.JsonObject;
import com.rentenia.util.Constant;
import com.stub.server.StubServer;
import com.utils.lib.ss.net.HttpHelper;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 旧版的"开始游戏"：有了游戏的信息(服务器的 getGameBase)，装了的游戏启动，没装的加入下载，别的平台的游戏不开
 */
@RunWith(RobolectricTestRunner.class)
public class StartGameTest {

	private final List<String> events = new ArrayList<String>();
	private final DownLoadCallBack callBack = new DownLoadCallBack() {
		public void onLoadWaiting(String gameid) {
		}

		public void onLoadSucess(String gameid) {
			events.add("start");
		}

		public void onLoadProgress(String gameid, int staus, long loadedBytes, long totalBytes) {
		}

		public void onLoadPauseByUser(String gameid) {
		}

		public void onLoadPauseByNet(String gameid) {
		}

		public void onLoadFail(String gameid, int reasonCode) {
			events.add("fail " + reasonCode);
		}
	};

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
	}

	/** 服务器给的游戏信息，driverOS 可换 */
	private static GameDetailBean game(Activity a, String gameId, String driverOS) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "game");
		params.put("operation", "getGameBase");
		params.put("game_id", gameId);
		JSONObject base = new JSONObject(HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params)).getJSONObject("gameBase");
		if (driverOS != null) {
			base.put("driverOS", driverOS);
		}
		return GameDetailBean.parseJSONObject(a, base);
	}

	/** 等到(至多 6 秒)服务器记下了各游戏的启动或下载(应用在自己的线程上报) */
	private static void counted(String... gameIds) throws Exception {
		for (int i = 0; i < 120; i++) {
			AppTests.settle(0);
			synchronized (StubServer.shared().store()) {
				JsonObject games = StubServer.shared().store().data("games");
				int n = 0;
				for (String id : gameIds) {
					n += games.has("clicks") && games.getAsJsonObject("clicks").has("clickDoo:" + id) ? 1 : 0;
				}
				if (n == gameIds.length) {
					return;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("not counted: " + Arrays.toString(gameIds));
	}

	/** 装了的游戏启动；没装的加入下载 */
	@Test
	public void installedGameStartsAndAnotherIsDownloaded() throws Exception {
		AppTests.install("com.example.starsea", "星海远征");
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		StartGame.getInstance().startGame(a, "10001", game(a, "10001", null), callBack, true, "58");
		assertEquals("[start]", events.toString());

		StartGame.getInstance().startGame(a, "10003", game(a, "10003", null), callBack, true, "58");
		assertEquals("已加入下载列表", ShadowToast.getTextOfLatestToast());
		counted("10001", "10003");
	}

	/** 没有游戏的信息时向服务器要：装了的启动；服务器没有这款游戏时提示打不开 */
	@Test
	public void gameInfoComesFromTheServer() throws Exception {
		AppTests.install("com.example.starsea", "星海远征");
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		StartGame.getInstance().startGame(a, "10001", null, callBack, true, "58");
		counted("10001");
		assertEquals("[start]", events.toString());

		StartGame.getInstance().startGame(a, "99999", null, callBack, true, "58");
		assertEquals("打开游戏败,请先安装游戏或检查网络", AppTests.waitForToast("打开游戏败"));
	}

	/** 只有 iOS 版的游戏：提示打不开 */
	@Test
	public void anIosGameDoesNotStart() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		StartGame.getInstance().startGame(a, "10001", game(a, "10001", "iOS"), callBack, true, "58");
		assertEquals("打开失败,该游戏为ios版", ShadowToast.getTextOfLatestToast());
		assertEquals("[fail 1]", events.toString());
	}
}
