package com.BranoLia.android.quaranex.find;

import static com.rentenia.AppTests.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.gamecenter.ChoicenGameActivity;
import com.BranoLia.android.quaranex.gamematch.MatchTableBean;
import com.rentenia.AppTests;
import com.rentenia.util.Constant;
import com.utils.lib.ss.net.HttpHelper;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** 发现页：活动馆的活动(全部与一个页卡的)；榜单、游戏中心在 FindActivity 里 */
@RunWith(RobolectricTestRunner.class)
public class FindTest {
	static {
		StubServer.shared();
	}

	private Activity host;
	private GridView grid;

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		host = Robolectric.buildActivity(Activity.class).setup().get();
		FindView find = new FindView(host);
		host.setContentView(find);
		grid = (GridView) find.findViewById(R.id.find_gridView);
	}

	/** 点发现页上名为 name 的格子，建起它打开的页面 */
	private <T extends Activity> T open(String name, Class<T> cls) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View item = grid.getAdapter().getView(i, null, grid);
			if (name.equals(((TextView) item.findViewById(R.id.find_textView)).getText().toString())) {
				grid.performItemClick(item, i, 0);
				return AppTests.next(host, cls);
			}
		}
		throw new AssertionError(name);
	}

	@Test
	public void eventHallAndRanks() throws Exception {
		Activity events = open("活动馆", EventHallActivity.class);
		String shown = waitForText(events.getWindow().getDecorView(), "开服七天登录送礼");
		assertTrue(shown, shown.contains("火热进行中") && shown.contains("疾风赛道周末赛"));
		// 每个页卡只有它的活动
		events.findViewById(R.id.text3).performClick();
		shown = waitForText(events.getWindow().getDecorView(), "疾风赛道周末赛");
		assertTrue(shown, shown.contains("疾风赛道周末赛") && !shown.contains("开服七天登录送礼"));

		Activity page = open("榜单", FindActivity.class);
		shown = waitForText(page.getWindow().getDecorView(), "游戏排行");
		assertTrue(shown, shown.contains("方块城市"));
	}

	@Test
	public void gameCenterShowsHotSearchAndOpensChosenGames() throws Exception {
		// 如旧版的游戏匹配：服务器的匹配表存入本地
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "game");
		params.put("operation", "getGameMatchList");
		MatchTableBean.updateGameInfoFromJSON(HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params), false);
		Activity page = open("游戏中心", FindActivity.class);
		waitForText(page.getWindow().getDecorView(), "精选游戏");
		assertEquals("热搜游戏:星海远征,疾风赛道", ((TextView) page.findViewById(R.id.hot_search_tv)).getHint().toString());
		// 点“查看全部”的字：落在它的按钮上
		((View) page.findViewById(R.id.choice_game_more_gridview).findViewById(R.id.more_detail_textview).getParent()).performClick();
		assertEquals(ChoicenGameActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}
}
