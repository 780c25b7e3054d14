package com.rentenia.discuss;

import static com.rentenia.AppTests.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.AppTests;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 话题页：广场的推荐、我的讨论组、按标签找讨论组、一个人的动态与讨论组 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h1200dp")
public class DiscussGroupViewTest {
	static {
		StubServer.shared();
	}

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** 广场先列所关注游戏的讨论组，再列其他的；"我的"列出关注的讨论组，点一个进入它的讨论列表 */
	@Test
	public void plazaThenMine() throws Exception {
		DiscussGroupView view = new DiscussGroupView(activity);
		activity.setContentView(view);
		String shown = waitForText(view, "高手进阶营");
		assertTrue(shown, shown.contains("与你的游戏相关的讨论组\n星海远征开荒团\n"));
		assertTrue(shown, shown.contains("你可能感兴趣的讨论组\n周末开黑俱乐部\n"));
		assertFalse(shown, shown.contains("疾风车友会"));

		AppTests.touch(view.findViewById(R.id.title_center_right), 100);
		shown = waitForText(view, "疾风车友会");
		assertTrue(shown, shown.contains("星海远征开荒团"));
		assertFalse(shown, shown.contains("周末开黑俱乐部"));
		MineDiscussView mine = (MineDiscussView) view.findViewById(17);
		android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) mine
				.findViewById(R.id.pullToRefreshListView1)).getRefreshableView();
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent intent = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(DiscussListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("2", intent.getStringExtra("groupId"));
	}

	/** 广场下拉刷新：应答到了刷新就结束，可以再拉 */
	@Test
	public void plazaPullDownEndsItsRefresh() throws Exception {
		DiscussGroupView view = new DiscussGroupView(activity);
		activity.setContentView(view);
		waitForText(view, "高手进阶营");
		PullToRefreshListView pull = (PullToRefreshListView) view.findViewById(16).findViewById(R.id.pullToRefreshListView1);
		AppTests.pullDown(pull);
		assertTrue(pull.isRefreshing());
		AppTests.settle(1000);
		assertFalse(pull.isRefreshing());
	}

	/** 标签页列出带这个标签的讨论组；一个人的页面先是他的动态，再是他创建的讨论组 */
	@Test
	public void byTagAndOfAPerson() throws Exception {
		Activity tag = Robolectric.buildActivity(DiscussGroupByTagActivity.class,
				new Intent().putExtra("labelId", "6")).setup().get();
		String shown = waitForText(tag.getWindow().getDecorView(), "周末开黑俱乐部");
		assertTrue(shown, shown.contains("疾风车友会"));
		assertFalse(shown, shown.contains("星海远征开荒团"));

		Activity person = Robolectric.buildActivity(MineDiscussOfPersonActivity.class,
				new Intent().putExtra("tid", "100001")).setup().get();
		shown = waitForText(person.getWindow().getDecorView(), "先做主线到二十级，再去银河港接支线。");
		assertTrue(shown, shown.contains("杭州"));
		AppTests.touch(person.findViewById(R.id.tab_02), 100);
		shown = waitForText(person.getWindow().getDecorView(), "星海远征开荒团");
		assertFalse(shown, shown.contains("疾风车友会"));
	}

	/** 任务页以 index 2 打开自己的页面：先是关注的讨论组，点"动态"再看动态 */
	@Test
	public void ownPageOpenedOnTheFollowedTab() throws Exception {
		Activity person = Robolectric.buildActivity(MineDiscussOfPersonActivity.class,
				new Intent().putExtra("tid", "100001").putExtra("index", 2)).setup().get();
		String shown = waitForText(person.getWindow().getDecorView(), "疾风车友会");
		assertTrue(shown, shown.contains("疾风车友会") && !shown.contains("先做主线到二十级，再去银河港接支线。"));
		AppTests.touch(person.findViewById(R.id.tab_01), 100);
		shown = waitForText(person.getWindow().getDecorView(), "先做主线到二十级，再去银河港接支线。");
		assertTrue(shown, shown.contains("先做主线到二十级，再去银河港接支线。") && !shown.contains("疾风车友会"));
	}
}
