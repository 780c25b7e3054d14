package com.rentenia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.AppTests;
import com.rentenia.util.PrefUtil;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** 游戏页：我的游戏，游戏中心的推荐、最新与精选游戏 */
@RunWith(RobolectricTestRunner.class)
public class GameViewTest {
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
	public void myGamesThenTheGameCenterLists() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GameView gameView = new GameView(activity);
		activity.setContentView(gameView);
		gameView.setDefaultPageViews(0);

		String shown = AppTests.waitForText(gameView, "方块城市");
		assertTrue(shown, shown.contains("星海远征") && shown.contains("方块城市"));
		assertFalse(shown, shown.contains("疾风赛道"));

		gameView.findViewById(R.id.game_center_textview).performClick();
		shown = AppTests.waitForText(gameView, "人在玩");
		assertTrue(shown, shown.contains("智能推荐") && shown.contains("人在玩"));

		// 最新游戏：服务器给出的新游戏，按其顺序
		GridView tabs = (GridView) gameView.findViewById(R.id.gridview);
		tabs.performItemClick(null, 2, 2);
		shown = AppTests.waitForText(gameView, "小波 创造了第三赛道新纪录");
		assertTrue(shown, shown.indexOf("疾风赛道") < shown.indexOf("方块城市"));
		assertFalse(shown, shown.contains("星海远征"));
	}

	/** 精选、最新游戏的列表回来前再点一次这一栏，每个游戏仍只列一次 */
	@Test
	public void aTabClickedTwiceListsEachGameOnce() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GameView gameView = new GameView(activity);
		activity.setContentView(gameView);
		gameView.findViewById(R.id.game_center_textview).performClick();
		GridView tabs = (GridView) gameView.findViewById(R.id.gridview);
		tabs.performItemClick(null, 1, 1);
		tabs.performItemClick(null, 1, 1);
		AppTests.settle(1500);
		assertEquals(Arrays.asList("星海远征", "疾风赛道"), AppTests.texts(gameView, R.id.name_textview));
		tabs.performItemClick(null, 2, 2);
		tabs.performItemClick(null, 2, 2);
		AppTests.settle(1500);
		assertEquals(Arrays.asList("疾风赛道", "方块城市"), AppTests.texts(gameView, R.id.name_textview));
	}

	/** 我的游戏：长按取消关注，服务器拒绝(此处：登录已失效)时游戏仍在列表里 */
	@Test
	public void aRefusedUnfollowKeepsTheGameListed() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GameView gameView = new GameView(activity);
		activity.setContentView(gameView);
		gameView.setDefaultPageViews(0);
		AppTests.waitForText(gameView, "方块城市");

		PrefUtil.instance().setPref("token", "expired");
		ListView list = ((PullToRefreshListView) gameView.findViewById(R.id.pull_listview)).getRefreshableView();
		list.findViewById(R.id.whole_layout).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.left_textview).performClick();
		assertEquals("取消关注失败", AppTests.waitForToast("取消关注"));
		String shown = AppTests.texts(gameView);
		assertTrue(shown, shown.contains("星海远征") && shown.contains("方块城市"));
	}
}
