package com.BranoLia.android.quaranex.gamehome;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** 游戏动态：这个游戏的资讯，新的在前，别的游戏的不在其中 */
@RunWith(RobolectricTestRunner.class)
public class GameTrendsViewTest {
	static {
		StubServer.shared();
	}

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
	}

	@Test
	public void showsTheGamesNewsNewestFirst() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class, new Intent().putExtra("game_id", "10001")).setup().get();
		GameTrendsView view = new GameTrendsView(activity);
		activity.setContentView(view);
		AppTests.waitForText(view, "星海远征 1.2 版本更新说明");
		assertEquals(Arrays.asList("开服活动：登录送加速卡", "星海远征 1.2 版本更新说明"), AppTests.texts(view, R.id.title));
	}
}
