package com.rentenia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.rentenia.news.WebDetailActivity;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 攻略：最新一篇与分类，点开分类看其中的攻略 */
@RunWith(RobolectricTestRunner.class)
public class RaiderActivityTest {
	static {
		StubServer.shared();
	}

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		AppTests.loadGames();
	}

	@Test
	public void guideIndexThenACategory() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RaiderActivity.class).putExtra("gameId", "10001");
		Activity activity = Robolectric.buildActivity(RaiderActivity.class, intent).setup().get();
		String shown = AppTests.waitForText(activity.getWindow().getDecorView(), "第三章舰队搭配");
		assertTrue(shown, shown.contains("第三章舰队搭配") && shown.contains("新手") && shown.contains("进阶"));

		((GridView) activity.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		Intent list = shadowOf(activity).getNextStartedActivity();
		assertEquals(RaiderListActivity.class.getName(), list.getComponent().getClassName());
		Activity guides = Robolectric.buildActivity(RaiderListActivity.class, list).setup().get();
		shown = AppTests.waitForText(guides.getWindow().getDecorView(), "星海远征新手十问");
		assertTrue(shown, shown.contains("星海远征新手十问") && !shown.contains("第三章舰队搭配"));
	}

	/** 最新一篇攻略的详情页：页面与其赞的数目(种子数据里一个赞) */
	@Test
	public void guidePageWithItsCounts() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RaiderActivity.class).putExtra("gameId", "10001");
		Activity activity = Robolectric.buildActivity(RaiderActivity.class, intent).setup().get();
		AppTests.waitForText(activity.getWindow().getDecorView(), "第三章舰队搭配");
		activity.findViewById(R.id.top_layout).performClick();
		Activity page = AppTests.next(activity, WebDetailActivity.class);
		AppTests.waitForText(page.getWindow().getDecorView(), "进阶");
		AppTests.settle(500);
		assertEquals("1", AppTests.text(page, R.id.btn_praise_dot));
	}
}
