package com.rentenia.rank;

import static com.rentenia.AppTests.settle;
import static com.rentenia.AppTests.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.rentenia.util.PageEnter;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class RankViewTest {
	static {
		StubServer.shared();
	}

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		// 之前的测试留下的游戏库会让排行的标题留出游戏图标的位置
		AppTests.fresh();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppTests.loadConfig();
		AppTests.login("bobby02", "bobby123");
	}

	/** 排行页：玩家榜带自己的名次，切到话题榜、热帖榜、新闻榜各换成各自的排行 */
	@Test
	public void ranksAndTheirTabs() throws Exception {
		RankView view = new RankView(activity);
		activity.setContentView(view);
		settle(1500);
		String shown = texts(view);
		// 玩家榜(按创建的讨论组)：底栏是自己(小波，第 2 名)，列表第一名是安妮
		assertTrue(shown, shown.contains("新闻榜\n2\n1\n小波\n安妮\n1\n"));

		GridView tabs = (GridView) view.findViewById(R.id.gridview);
		tabs.performItemClick(tabs.getChildAt(1), 1, 1);
		settle(800);
		shown = texts(view);
		assertTrue(shown, shown.contains("1\n星海远征开荒团\n帖子\n1\n成员\n8\n"));
		assertFalse(shown, shown.contains("安妮"));

		tabs.performItemClick(tabs.getChildAt(2), 2, 2);
		settle(800);
		assertTrue(texts(view), texts(view).contains("1\n先做主线到二十级，再去银河港接支线。\n安妮\n评论\n2\n赞\n7\n"));

		tabs.performItemClick(tabs.getChildAt(3), 3, 3);
		settle(800);
		assertTrue(texts(view), texts(view).contains("1\n星海远征新版本上线\n浏览\n120\n评论\n1\n"));
	}

	/** 玩家榜的应答到时已换到另一个榜(服务器还没有它的排行)：新榜不填进玩家榜的排行 */
	@Test
	public void replyOfAnEarlierTab() throws Exception {
		UserRankView view = new UserRankView(activity);
		activity.setContentView(view);
		view.setRankNav(new RankNav("1", "1", "1", "玩家榜"));
		Thread.sleep(1000);
		view.setRankNav(new RankNav("5", "1", "8", "等级榜"));
		settle(800);
		assertFalse(texts(view), texts(view).contains("安妮"));
	}

	/** 讨论组排行：先是这个组本周的名次，再是整个排行 */
	@Test
	public void discussGroupRank() throws Exception {
		PageEnter.getInstance().toDiscussRankPage(activity, "2");
		Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
		Activity rank = Robolectric.buildActivity(DiscussRankActivity.class, intent).setup().get();
		settle(1000);
		String shown = texts(rank.getWindow().getDecorView());
		assertTrue(shown, shown.contains("本周排名\n2\n疾风车友会\n"));
		assertTrue(shown, shown.contains("排行榜前100名\n1\n星海远征开荒团\n"));
	}
}
