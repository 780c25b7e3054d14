package com.BranoLia.android.quaranex.gamehome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.gamematch.IWUGameMatch;
import com.jallemex.providers.entry.DownloadEntry;
import com.rentenia.AppTests;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** 游戏页：简介、动态、这个游戏的攻略；从开服页进来是它的服务器(定提醒见 IWYGameServerViewTest) */
@RunWith(RobolectricTestRunner.class)
public class DetailGameActivityTest {
	static {
		StubServer.shared();
	}

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		IWUGameMatch.getInstance().startMatch();
		AppTests.settle(3000);
	}

	@Test
	public void introductionTrendsGuidesAndServers() throws Exception {
		Activity activity = Robolectric.buildActivity(DetailGameActivity.class,
				new Intent().putExtra("game_id", "10003").putExtra("gamename", "疾风赛道")).setup().get();
		String shown = AppTests.waitForText(activity.getWindow().getDecorView(), "在十二条赛道上漂移竞速。");
		assertTrue(shown, shown.contains("1.0.5"));
		activity.findViewById(R.id.trneds_menu_layout).performClick();
		AppTests.waitForText(activity.getWindow().getDecorView(), "疾风赛道新赛季");
		activity.findViewById(R.id.raiders_menu_layout).performClick();
		shown = AppTests.waitForText(activity.getWindow().getDecorView(), "漂移入弯要点");
		assertTrue(shown, shown.contains("共(1篇)"));

		Activity servers = Robolectric.buildActivity(DetailGameActivity.class, new Intent().putExtra("game_id", "10001")
				.putExtra("gamename", "星海远征").putExtra("launch_page", DetailGameActivity.LAUNCH_PAGE_SERVERS)).setup().get();
		shown = AppTests.waitForText(servers.getWindow().getDecorView(), "三区 天狼");
		assertTrue(shown, shown.contains("三区 天狼"));
	}

	/** 关上的游戏页：简介不再留在这个游戏的下载回调里(留着的回调拉住页面，还去更新离开了窗口的视图) */
	@Test
	public void aClosedPageLeavesNoDownloadCallback() throws Exception {
		ActivityController<DetailGameActivity> page = Robolectric.buildActivity(DetailGameActivity.class,
				new Intent().putExtra("game_id", "10002").putExtra("gamename", "方块城市")).setup();
		AppTests.waitForText(page.get().getWindow().getDecorView(), "搭积木盖一座自己的城市。");
		int open = downloadCallbacks("10002");
		page.pause().stop().destroy();
		assertEquals(open - 1, downloadCallbacks("10002"));
	}

	@SuppressWarnings("unchecked")
	private static int downloadCallbacks(String gameId) throws Exception {
		Field f = DownloadEntry.class.getDeclaredField("mCallbacks");
		f.setAccessible(true);
		List<?> list = ((Map<String, List<?>>) f.get(null)).get(gameId);
		return list == null ? 0 : list.size();
	}
}
