package com.rentenia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.rentenia.gamecenter.MyGameDbHelper;
import com.rentenia.gamecenter.MyGameInfo;
import com.rentenia.news.WebDetailActivity;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 一个游戏：简介与标签，专区的资讯与讨论组，粉丝 */
@RunWith(RobolectricTestRunner.class)
public class GameIntroduceActivityTest {
	static {
		StubServer.shared();
	}

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		AppTests.loadGames();
		// 主界面启动后同步用户关注的游戏
		MyGameInfo.getInstance().getMyGame();
		for (int i = 0; i < 200 && !MyGameDbHelper.isMyGameId("10001"); i++) {
			Thread.sleep(25);
		}
	}

	private static Activity open(Class<? extends Activity> cls) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("gameId", "10001");
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	@Test
	public void introductionAreaAndFans() throws Exception {
		Activity intro = open(GameIntroduceActivity.class);
		String shown = AppTests.waitForText(intro.getWindow().getDecorView(), "驾驶舰队穿越星海");
		assertTrue(shown, shown.contains("星海远征") && shown.contains("驾驶舰队穿越星海") && shown.contains("仙侠")
				&& shown.contains("一区 银河") && shown.contains("已关注"));

		Activity area = open(GameNAreaActivity.class);
		shown = AppTests.waitForText(area.getWindow().getDecorView(), "星海远征开荒团");
		assertTrue(shown, shown.contains("星海远征开荒团"));
		area.findViewById(R.id.info_area_layout).performClick();
		shown = AppTests.waitForText(area.getWindow().getDecorView(), "星海远征 1.2 版本更新说明");
		assertTrue(shown, shown.contains("星海远征 1.2 版本更新说明"));
		// 资讯条目：标题打开攻略的详情，"更多攻略"打开该游戏的攻略页(点在各自的区域上，如手指)
		tap(area.findViewById(R.id.title_textview));
		assertEquals(WebDetailActivity.class.getName(), shadowOf(area).getNextStartedActivity().getComponent().getClassName());
		tap(area.findViewById(R.id.look_more_textview));
		assertEquals(RaiderActivity.class.getName(), shadowOf(area).getNextStartedActivity().getComponent().getClassName());

		Activity fans = open(GameFansActivity.class);
		shown = AppTests.waitForText(fans.getWindow().getDecorView(), "安妮");
		assertTrue(shown, shown.contains("安妮"));
	}

	/** 手指点在 v 上：由包着它的可点的视图接住 */
	private static void tap(View v) {
		while (!v.isClickable()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	/** 另一个专区页：讨论区报来的粉丝数显示在页头，资讯区列出新闻 */
	@Test
	public void areaScreenWithFansCountAndNews() throws Exception {
		Activity area = open(GameAreaActivity.class);
		String shown = AppTests.waitForText(area.getWindow().getDecorView(), "星海远征开荒团");
		assertEquals("1", ((TextView) area.findViewById(R.id.fanscount_textview)).getText().toString());
		area.findViewById(R.id.info_area_textview).performClick();
		shown = AppTests.waitForText(area.getWindow().getDecorView(), "星海远征 1.2 版本更新说明");
		assertTrue(shown, shown.contains("星海远征 1.2 版本更新说明"));
	}
}
