package com.rentenia.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.AppTests;
import com.rentenia.util.PrefUtil;
import com.stub.server.StubServer;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 玩家：推荐、关注、粉丝、访客；关注一位推荐的玩家后，他从推荐里移到关注里 */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

	static {
		StubServer.shared();
	}

	@Test
	public void followingARecommendedPlayerMovesHimToFollows() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		Activity players = Robolectric.buildActivity(PlayerActivity.class).setup().get();
		AppTests.settle(1500);
		List<String> recommended = nicknames(players);
		assertEquals("阿杰", recommended.get(0)); // 共同的游戏最多

		// 关注阿杰：他从推荐里移到关注里
		players.findViewById(R.id.relation_textivew).performClick();
		AppTests.settle(1000);
		// 只比较原先看得见的那几行：列表下面的玩家会移上来
		assertEquals(recommended.subList(1, recommended.size()), nicknames(players).subList(0, recommended.size() - 1));
		tab(players, 1);
		assertEquals(Arrays.asList("小波", "阿杰"), nicknames(players));
		tab(players, 2);
		assertTrue(nicknames(players).contains("阿杰"));
		tab(players, 3);
		assertEquals(Arrays.asList("小波"), nicknames(players));
	}

	/** 下拉推荐、关注、粉丝的列表：答复到了刷新就结束，还能再拉 */
	@Test
	public void pulledListsEndTheirRefreshWhenTheAnswerComes() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		Activity players = Robolectric.buildActivity(PlayerActivity.class).setup().get();
		AppTests.settle(1500);
		for (int i = 0; i < 3; i++) {
			tab(players, i);
			PullToRefreshListView list = (PullToRefreshListView) players.findViewById(10001 + i).findViewById(R.id.fans_listview);
			AppTests.pullDown(list);
			assertTrue(list.isRefreshing());
			AppTests.settle(1000);
			assertFalse("tab " + i, list.isRefreshing());
		}
	}

	@Test
	public void weiboFriendsEndInTheFailurePathOfTheStandIn() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		Activity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
		add.findViewById(R.id.add_sina_friend_layout).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity sina = Robolectric.buildActivity(AddSinaPlayerActivity.class, next).setup().get();
		sina.findViewById(R.id.btn_textview).performClick();
		AppTests.settle(1000);
		assertEquals(1, PrefUtil.instance().getIntPref("sinaPlayer", 0));
		assertTrue(nicknames(sina).isEmpty());
		// 取不到微博好友时页面说明没有可添加的好友，而不是一片空白
		assertEquals(Arrays.asList("没有找到可添加的新浪微博好友"), AppTests.texts(sina.getWindow().getDecorView(), R.id.empty_txtview));
	}

	private static void tab(Activity players, int index) throws Exception {
		GridView tabs = (GridView) players.findViewById(R.id.player_item_gridview);
		tabs.performItemClick(tabs.getChildAt(index), index, index);
		AppTests.settle(1500);
	}

	private static List<String> nicknames(Activity a) {
		return AppTests.texts(a.getWindow().getDecorView(), R.id.nickname_textivew);
	}
}
