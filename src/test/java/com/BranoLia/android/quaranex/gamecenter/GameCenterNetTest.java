package com.BranoLia.android.quaranex.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.BranoLia.android.quaranex.gamematch.MatchTableBean;
import com.rentenia.AppTests;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.stub.server.StubServer;
import com.utils.lib.ss.net.HttpHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

/** 游戏中心：匹配表存入本地；精品游戏(带话题组动态)、热搜、新游与精选；专题列表 */
@RunWith(RobolectricTestRunner.class)
public class GameCenterNetTest {
	static {
		StubServer.shared();
	}

	private final HashMap<Integer, String> answers = new HashMap<Integer, String>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			answers.put(msg.what, String.valueOf(msg.obj));
		}
	};

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		// 如旧版的游戏匹配：服务器的匹配表存入本地
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "game");
		params.put("operation", "getGameMatchList");
		MatchTableBean.updateGameInfoFromJSON(HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params), false);
	}

	private String answer(int what) throws Exception {
		for (int i = 0; i < 100 && !answers.containsKey(what); i++) {
			AppTests.settle(50);
		}
		return answers.remove(what);
	}

	@Test
	public void picksAndTopics() throws Exception {
		assertEquals("星海远征", MatchTableBean.loadFromLocal().get("10001").getGameName());
		GameCenterNet net = new GameCenterNet(handler);
		GameCenterDto dto = new GameCenterDto();

		net.getGameCenter(GameCenterNet.GAME_CENTER_REMEN);
		net.praiseJson(answer(GameCenterNet.GAME_CENTER_REMEN), dto);
		List<DownloadGameDto> picks = dto.getRecomdList();
		assertEquals(2, picks.size());
		assertEquals("星海远征", picks.get(0).getGameName());
		assertEquals("星海远征开荒团", picks.get(0).getTopicName());
		assertEquals("疾风赛道", picks.get(1).getGameName());
		assertNull(picks.get(1).getTopicName());
		assertEquals("热搜游戏:星海远征,疾风赛道", PrefUtil.instance().getPref("HOT_SEARCH_GAME"));
		assertEquals("10003,10002", dto.getNewGames());
		assertEquals(1, dto.getBannerList().size());

		net.getGameCenter(GameCenterNet.GAME_CENTER_ZHUANTI);
		net.parseZhuanTi(answer(GameCenterNet.GAME_CENTER_ZHUANTI), dto);
		assertEquals(2, dto.getTopicList().size());
		assertEquals("太空题材精选", dto.getTopicList().get(0).getTitle());
	}
}
