package com.BranoLia.android.quaranex.homeinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.AppTests;
import com.rentenia.util.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * 旧版首页：信息流、排行(游戏、玩家)、他们在玩的游戏、一款游戏的玩家
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
	}

	/** 打开页面，等到它显示 shown */
	private static <T extends Activity> T open(Class<T> cls, String shown, String... extras) throws Exception {
		Intent intent = new Intent();
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		AppTests.waitForText(a.getWindow().getDecorView(), shown);
		return a;
	}

	/** 列表排好版，第 position 行被点(旧版礼包页的测试也用) */
	public static void clickRow(ListView list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		list.performItemClick(list.getChildAt(position), position, 0);
	}

	/** 信息流：平台新闻在前；点一条新闻打开它的详情页 */
	@Test
	public void feedShowsNewsFirstAndOpensOne() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		HomeInfoView view = new HomeInfoView(host);
		host.setContentView(view);
		String all = AppTests.waitForText(view, "方块城市海港版本前瞻");
		assertTrue(all.contains("平台新闻"));
		assertTrue(all.contains("星海远征新版本上线"));

		GridView news = (GridView) view.findViewById(R.id.grid);
		news.performItemClick(news.getChildAt(0), 0, 0);
		Intent detail = shadowOf(host).getNextStartedActivity();
		assertEquals("com.rentenia.news.WebDetailActivity", detail.getComponent().getClassName());
		assertEquals("7", detail.getStringExtra("TYPE"));
		assertTrue(detail.getStringExtra("URL").endsWith("/files/news/2.html"));
	}

	/** 排行榜页(发现页的榜单)：只有三种排行；"查看排行"打开游戏排行的全部 */
	@Test
	public void rankPageOpensTheGameRank() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		HomeInfoView view = new HomeInfoView(host, "5");
		host.setContentView(view);
		String all = AppTests.waitForText(view, "热玩榜");
		assertTrue(all.contains(host.getString(R.string.pai_hang_title)));
		assertEquals("[游戏排行]", AppTests.texts(view, R.id.type_tv).toString());

		view.findViewById(R.id.home_bottom_left_llay).performClick();
		Intent rank = shadowOf(host).getNextStartedActivity();
		assertEquals(TopGameActivity.class.getName(), rank.getComponent().getClassName());
		assertEquals("10", rank.getStringExtra("ID"));
	}

	/** 游戏排行：按在玩人数；点一款打开它的游戏页 */
	@Test
	public void gameRankOpensAGame() throws Exception {
		TopGameActivity a = open(TopGameActivity.class, "疾风赛道", "ID", "10", "TITLE", "游戏排行");
		ListView list = (ListView) a.findViewById(R.id.rank_lv);
		assertEquals("[方块城市, 星海远征, 疾风赛道]", AppTests.texts(list, R.id.name_tv).toString());
		clickRow(list, 0);
		Intent game = shadowOf(a).getNextStartedActivity();
		assertEquals("com.BranoLia.android.quaranex.gamehome.DetailGameActivity", game.getComponent().getClassName());
		assertEquals("10002", game.getStringExtra("game_id"));
	}

	/** 玩家排行：按积分；点一位看他的主页，游客先去登录 */
	@Test
	public void playerRankOpensAPlayerOrAsksAVisitorToSignIn() throws Exception {
		TopPlayerActivity a = open(TopPlayerActivity.class, "900积分", "ID", "11", "TITLE", "玩家排行");
		ListView list = (ListView) a.findViewById(R.id.rank_lv);
		List<String> names = AppTests.texts(list, R.id.nickname_tv);
		assertEquals("阿杰", names.get(0));
		assertEquals("900积分", AppTests.texts(list, R.id.describe_tv).get(0));
		clickRow(list, 0);
		Intent person = shadowOf(a).getNextStartedActivity();
		assertEquals("com.BranoLia.android.quaranex.person.PersonInfoActivity", person.getComponent().getClassName());
		assertEquals("100005", person.getStringExtra("uid"));

		PrefUtil.instance().removePref("uid");
		clickRow(list, 0);
		assertEquals("com.rentenia.start.LoginActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/** 他们在玩：排行上的玩家在玩的游戏，上拉接着最后一款 */
	@Test
	public void theirGamesPageOn() throws Exception {
		TheyGameActivity a = open(TheyGameActivity.class, "疾风赛道", "TARGET_ID", "11", "HOME_TYPE", "11", "TITLE", "他们在玩");
		PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.they_game_lv);
		assertEquals("[星海远征, 方块城市, 疾风赛道]", AppTests.texts(list, R.id.name_tv).toString());
		clickRow(list.getRefreshableView(), 2);
		assertEquals("10002", shadowOf(a).getNextStartedActivity().getStringExtra("game_id"));
	}

	/** 一款游戏的玩家，按性别筛选 */
	@Test
	public void gamePlayersFilterBySex() throws Exception {
		PlayerMainActivity a = open(PlayerMainActivity.class, "阿杰", "TARGET_ID", "10002", "HOME_TYPE", "8", "TITLE", "游戏粉丝",
				"GAME_ID", "10002");
		PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.player_lv);
		assertEquals("[安妮, 阿杰]", AppTests.texts(list, R.id.nickname_tv).toString());
		assertEquals("距离不详", AppTests.texts(list, R.id.distance_tv).get(0));
		a.findViewById(R.id.commom_right_textview).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.female_llay).performClick();
		for (int i = 0; i < 100 && AppTests.texts(list, R.id.nickname_tv).size() != 1; i++) {
			AppTests.settle(50);
		}
		assertEquals("[安妮]", AppTests.texts(list, R.id.nickname_tv).toString());
	}
}
