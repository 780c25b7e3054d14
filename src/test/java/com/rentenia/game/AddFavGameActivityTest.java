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
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.AppTests;
import com.rentenia.data.G2DbHepler;
import com.rentenia.data.ITag;
import com.rentenia.data.SheetData;
import com.rentenia.data.TagsData;
import com.rentenia.gamecenter.GameHelper;
import com.rentenia.gamecenter.MyGameDbHelper;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 关注游戏：搜索后关注、再取消关注；按标签看游戏 */
@RunWith(RobolectricTestRunner.class)
public class AddFavGameActivityTest {
	static {
		StubServer.shared();
	}

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		AppTests.loadGames();
	}

	@Test
	public void followThenCancelAGameAndBrowseATag() throws Exception {
		Activity activity = Robolectric.buildActivity(AddFavGameActivity.class).setup().get();
		AppTests.waitForText(activity.getWindow().getDecorView(), "按类型和标签筛选游戏");
		waitForTheGameTable();
		((EditText) activity.findViewById(R.id.search_edittext)).setText("jf");
		String shown = AppTests.waitForText(activity.getWindow().getDecorView(), "疾风赛道");
		assertTrue(shown, shown.contains("疾风赛道") && !shown.contains("星海远征"));

		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.match_game_listView)).getRefreshableView();
		TextView add = (TextView) list.findViewById(R.id.gm_search_add);
		assertEquals("添加", add.getText().toString());
		add.performClick();
		assertEquals("关注成功", AppTests.waitForToast("关注成功"));

		((TextView) list.findViewById(R.id.gm_search_add)).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.left_textview).performClick();
		assertEquals("取消关注成功", AppTests.waitForToast("取消关注成功"));

		// 按标签筛选：标签与游戏的标签由启动时的数据取得
		TagsData.getInstance().initTags();
		SheetData.getInstance().initData();
		for (int i = 0; i < 200 && (ITag.getGameTagInfo().isEmpty() || G2DbHepler.getTags("10003").isEmpty()); i++) {
			Thread.sleep(25);
		}
		activity = Robolectric.buildActivity(AddFavGameActivity.class).setup().get();
		AppTests.waitForText(activity.getWindow().getDecorView(), "按类型和标签筛选游戏");
		waitForTheGameTable();
		activity.findViewById(R.id.empty_filter_layer).performClick();
		Intent filter = shadowOf(activity).getNextStartedActivityForResult().intent;
		Activity tags = Robolectric.buildActivity(AddGameFilterActivity.class, filter).setup().get();
		((GridView) tags.findViewById(R.id.add_filter_grid)).performItemClick(null, 2, 2);
		tags.findViewById(R.id.commom_right_textview).performClick();
		shadowOf(activity).receiveResult(filter, Activity.RESULT_OK, shadowOf(tags).getResultIntent());
		shown = AppTests.waitForText(activity.getWindow().getDecorView(), "疾风赛道");
		assertTrue(shown, shown.contains("疾风赛道") && !shown.contains("方块城市"));

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagGameListActivity.class).putExtra("tagId", "3")
				.putExtra("tagName", "竞速");
		Activity tag = Robolectric.buildActivity(TagGameListActivity.class, intent).setup().get();
		shown = AppTests.waitForText(tag.getWindow().getDecorView(), "疾风赛道");
		assertTrue(shown, shown.contains("疾风赛道") && !shown.contains("方块城市"));
	}

	/** 搜到的游戏多(四十个)时，关注了的游戏也排在最前 */
	@Test
	public void aFollowedGameComesFirstAmongManyFound() throws Exception {
		StringBuilder games = new StringBuilder();
		for (int i = 1; i <= 40; i++) {
			games.append(i > 1 ? "," : "").append("{\"game_id\":\"").append(20000 + i)
					.append("\",\"game_name\":\"测试").append(i).append("\",\"app_size\":\"1024\"}");
		}
		GameHelper.getInstance().saveLatestGameInfo("{\"list\":[" + games + "]}");
		MyGameDbHelper.saveMyGameId("20035");
		Activity activity = Robolectric.buildActivity(AddFavGameActivity.class).setup().get();
		AppTests.waitForText(activity.getWindow().getDecorView(), "按类型和标签筛选游戏");
		waitForTheGameTable();
		((EditText) activity.findViewById(R.id.search_edittext)).setText("测试");
		AppTests.settle(100);
		assertEquals("测试35", AppTests.texts(activity.getWindow().getDecorView(), R.id.game_name_tv).get(0));
	}

	/** 下拉刷新：游戏表重新读出，刷新结束 */
	@Test
	public void pullDownEndsWhenTheGamesAreLoaded() throws Exception {
		Activity activity = Robolectric.buildActivity(AddFavGameActivity.class).setup().get();
		waitForTheGameTable();
		PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.match_game_listView);
		AppTests.pullDown(pull);
		assertTrue(pull.isRefreshing());
		waitForTheGameTable();
		assertFalse(pull.isRefreshing());
	}

	/** 游戏表在后台线程里读出，读完时关上进度框：这之后才能搜索、筛选 */
	private static void waitForTheGameTable() throws Exception {
		for (int i = 0; i < 200 && ShadowDialog.getLatestDialog().isShowing(); i++) {
			AppTests.settle(25);
		}
	}
}
