package com.rentenia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.AppTests;
import com.rentenia.news.CommendActivity;
import com.rentenia.news.WebDetailActivity;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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

		// 下拉刷新：攻略到了，刷新状态结束
		PullToRefreshListView pull = (PullToRefreshListView) guides.findViewById(R.id.fans_listview);
		((RaiderListActivity) guides).onPullDownToRefresh(pull);
		pull.setRefreshing();
		AppTests.settle(500);
		assertFalse(pull.isRefreshing());
	}

	/** 最新一篇攻略的详情页：页面与其赞的数目(种子数据里一个赞)；评论后评论页列出它 */
	@Test
	public void guidePageWithItsCounts() throws Exception {
		AppTests.signIn("100001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RaiderActivity.class).putExtra("gameId", "10001");
		Activity activity = Robolectric.buildActivity(RaiderActivity.class, intent).setup().get();
		AppTests.waitForText(activity.getWindow().getDecorView(), "第三章舰队搭配");
		activity.findViewById(R.id.top_layout).performClick();
		Activity page = AppTests.next(activity, WebDetailActivity.class);
		AppTests.waitForText(page.getWindow().getDecorView(), "进阶");
		AppTests.settle(500);
		assertEquals("1", AppTests.text(page, R.id.btn_praise_dot));

		page.findViewById(R.id.fake_edit).performClick();
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.comment_edittext)).setText("阵容很实用");
		input.findViewById(R.id.send).performClick();
		// 评论数由服务器重新读来
		for (int i = 0; i < 100 && !"1".equals(AppTests.text(page, R.id.btn_comm_dot)); i++) {
			AppTests.settle(50);
		}
		page.findViewById(R.id.btn_comm).performClick();
		Activity comments = AppTests.next(page, CommendActivity.class);
		String shown = AppTests.waitForText(comments.getWindow().getDecorView(), "阵容很实用");
		assertTrue(shown, shown.contains("安妮\n") && shown.contains("阵容很实用"));
	}
}
