package com.BranoLia.android.quaranex.gamehome;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.BranoLia.android.quaranex.gamematch.MatchTableBean;
import com.rentenia.AppTests;
import com.rentenia.seduce.PlayMates;
import com.rentenia.util.Constant;
import com.stub.server.StubServer;
import com.utils.lib.ss.net.HttpHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

/** 领了礼包的玩家：每人带着他的游戏(按性别筛选见 GiftBagActivitiesTest) */
@RunWith(RobolectricTestRunner.class)
public class GiftUserNetTest {
	static {
		StubServer.shared();
	}

	private String answer = null;
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			answer = String.valueOf(msg.obj);
		}
	};

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "game");
		params.put("operation", "getGameMatchList");
		MatchTableBean.updateGameInfoFromJSON(HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params), false);
	}

	private ArrayList<PlayMates> players(String sex) throws Exception {
		answer = null;
		GiftUserNet net = new GiftUserNet(handler);
		net.getGiftUser("5", "10002", sex, "0", 0);
		for (int i = 0; i < 100 && answer == null; i++) {
			AppTests.settle(50);
		}
		ArrayList<PlayMates> players = new ArrayList<PlayMates>();
		net.praseJson(players, answer);
		return players;
	}

	@Test
	public void playersWithTheirGames() throws Exception {
		ArrayList<PlayMates> all = players("2");
		assertEquals(1, all.size());
		assertEquals("小波", all.get(0).getNickName());
		assertEquals("疾风赛道", all.get(0).getGameList().get(0).getName());
	}

	@Test
	public void aPlayerWithoutAPlaceKeepsTheGamesThatAreKnown() throws Exception {
		ArrayList<PlayMates> players = new ArrayList<PlayMates>();
		new GiftUserNet(handler).praseJson(players, "{\"status\":\"ok\",\"is_new\":\"1\",\"count\":\"1\",\"list\":[{\"uid\":\"100002\","
				+ "\"ctime\":\"1760000000\",\"name\":\"小波\",\"image\":\"\",\"sex\":\"0\",\"birthday\":\"\",\"location_lat\":\"\","
				+ "\"location_lng\":\"\",\"authenticate\":\"0\",\"image_count\":\"0\",\"my_game\":\"99999,10003\"}]}");
		assertEquals(1, players.size());
		assertEquals("疾风赛道", players.get(0).getGameList().get(0).getName());
	}
}
