package com.rentenia.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.AppTests;
import com.rentenia.game.GameActivity;
import com.rentenia.game.GameView;
import com.rentenia.util.PrefUtil;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** 已安装的游戏：设备上的应用按包名或名称与服务器的游戏列表匹配 */
@RunWith(RobolectricTestRunner.class)
public class GameMatchTest {
	static {
		StubServer.shared();
	}

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		AppTests.loadGames();
	}

	@Test
	public void installedGamesAreMatchedAndShownAsInstalled() throws Exception {
		AppTests.install("com.example.starsea", "星海远征 HD");
		AppTests.install("com.other.blockcity", "方块城市");
		AppTests.install("com.example.notes", "记事本");
		GameMatch.startMatch();
		// 匹配的游戏id最后存下
		for (int i = 0; i < 200 && !PrefUtil.instance().getPref("match_gameids").contains("10002"); i++) {
			Thread.sleep(25);
		}

		assertEquals("1", LocalAppInfo.getLocalAppByPkgName("com.example.starsea").getIsOffical());
		assertEquals("0", LocalAppInfo.getLocalAppByPkgName("com.other.blockcity").getIsOffical());
		assertNull(LocalAppInfo.getLocalGameIds().get("10003"));
		String matched = PrefUtil.instance().getPref("match_gameids");
		assertTrue(matched, matched.contains("10001") && matched.contains("10002"));

		// 我的游戏里已安装的游戏可以启动
		Application app = RuntimeEnvironment.getApplication();
		Activity activity = Robolectric.buildActivity(GameActivity.class,
				new Intent(app, GameActivity.class).putExtra("pageId", GameView.MY_GAME_VIEW_ID)).setup().get();
		AppTests.waitForText(activity.getWindow().getDecorView(), "方块城市");
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_listview)).getRefreshableView();
		int buttons = 0;
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView button = (TextView) list.getChildAt(i).findViewById(R.id.download_btn);
			if (button != null) {
				assertEquals("启动", button.getText().toString());
				buttons++;
			}
		}
		assertEquals(2, buttons);
	}

	/** 一个还没有游戏 id 的游戏：在游戏列表里找它，找不到，而不抛异常 */
	@Test
	public void aGameWithoutIdIsNotFoundAmongGames() {
		MatchTableBean game = new MatchTableBean();
		game.setGameId("10001");
		assertFalse(Arrays.asList(game).contains(new MatchTableBean()));
	}
}
