package com.BranoLia.android.quaranex.gamematch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.rentenia.game.AddFavGameActivity;
import com.rentenia.gamecenter.LocalAppInfo;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.net.HttpHelper;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/** 我的游戏(MyGameActivity)：用户的游戏带话题组与问题；下载管理为空，左键返回；添加的游戏回来时列出，长按不再关注的离开；他人的游戏(HisGameActivity)；匹配页：装了的游戏匹配上，提交后成为用户的游戏 */
@RunWith(RobolectricTestRunner.class)
public class GameMatchViewsTest {
	static {
		StubServer.shared();
	}

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100003");
		AppTests.install("com.example.windrace", "疾风赛道");
		IWUGameMatch.getInstance().startMatch();
		AppTests.settle(3000);
	}

	@Test
	public void matchedGameSubmittedThenListedAmongMyGames() throws Exception {
		Activity match = Robolectric.buildActivity(Activity.class).setup().get();
		MatchGameView matchView = new MatchGameView(match);
		match.setContentView(matchView);
		matchView.init(false);
		String shown = AppTests.waitForText(match.getWindow().getDecorView(), "疾风赛道");
		assertTrue(shown, shown.contains("疾风赛道"));
		match.findViewById(R.id.match_add).performClick();
		match.findViewById(R.id.commom_right_textview).performClick();
		// 服务器收下了匹配，页面关闭
		for (int i = 0; i < 100 && !match.isFinishing(); i++) {
			AppTests.settle(50);
		}

		Activity mine = Robolectric.buildActivity(MyGameActivity.class).setup().get();
		View root = mine.getWindow().getDecorView();
		AppTests.waitForText(root, "疾风赛道");
		assertEquals(Arrays.asList("疾风赛道"), AppTests.texts(root, R.id.mine_game_name));
		assertEquals("暂无下载任务", AppTests.texts(root, R.id.download_empty_rlay).get(0));
		mine.findViewById(R.id.commom_left_textview).performClick();
		assertTrue(mine.isFinishing());
	}

	/** 未登录时服务器不给用户的游戏：匹配照样完成，匹配页列出装了的游戏，而不是一直在加载 */
	@Test
	public void matchEndsWhenTheServerRefusesTheUsersGames() throws Exception {
		PrefUtil.instance().setPref("uid", "");
		IWUGameMatch.getInstance().startMatch();
		AppTests.settle(3000);
		Activity match = Robolectric.buildActivity(Activity.class).setup().get();
		match.setContentView(new MatchGameView(match));
		String shown = AppTests.waitForText(match.getWindow().getDecorView(), "疾风赛道");
		assertTrue(shown, shown.contains("疾风赛道"));
	}

	/** 设备上的应用名带引号：提交的应用列表仍是合法的 JSON，服务器按包名认出它的游戏 */
	@Test
	public void anAppNamedWithAQuoteIsStillMatched() throws Exception {
		ArrayList<LocalAppInfo> apps = new ArrayList<LocalAppInfo>();
		apps.add(new LocalAppInfo("com.example.windrace", "疾风赛道\"极速版\""));
		String reply = HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, MatchNet.getLocalAppParams(apps));
		assertTrue(reply, reply != null && reply.contains("疾风赛道"));
	}

	@Test
	public void aGameAddedIsListedOnReturn() throws Exception {
		AppTests.loadGames();
		Activity mine = Robolectric.buildActivity(MyGameActivity.class).setup().get();
		mine.findViewById(R.id.float_layout).performClick();
		ActivityController<AddFavGameActivity> add = Robolectric.buildActivity(AddFavGameActivity.class, shadowOf(mine).getNextStartedActivity()).setup();
		((EditText) add.get().findViewById(R.id.search_edittext)).setText("jf");
		AppTests.waitForText(add.get().getWindow().getDecorView(), "疾风赛道");
		add.get().findViewById(R.id.gm_search_add).performClick();
		AppTests.waitForToast("关注成功");
		add.pause().stop().destroy();
		View root = mine.getWindow().getDecorView();
		AppTests.waitForText(root, "疾风赛道");
		assertEquals(Arrays.asList("疾风赛道"), AppTests.texts(root, R.id.mine_game_name));
	}

	/** 长按自己的一个游戏，确认不再关注：它离开列表，再打开时服务器也不再列出 */
	@Test
	public void aGameUnfollowedLeavesTheList() throws Exception {
		AppTests.signIn("100001");
		AppTests.loadGames();
		Activity mine = Robolectric.buildActivity(MyGameActivity.class).setup().get();
		View root = mine.getWindow().getDecorView();
		AppTests.waitForText(root, "方块城市");
		((View) mine.findViewById(R.id.mine_game_icon).getParent()).performLongClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("方块城市"), AppTests.texts(root, R.id.mine_game_name));
		// 服务器收下取消之后再打开
		AppTests.settle(500);
		root = Robolectric.buildActivity(MyGameActivity.class).setup().get().getWindow().getDecorView();
		AppTests.waitForText(root, "方块城市");
		assertEquals(Arrays.asList("方块城市"), AppTests.texts(root, R.id.mine_game_name));
	}

	@Test
	public void anotherUsersGamesWithTheirNewsAndGifts() throws Exception {
		Activity his = Robolectric.buildActivity(HisGameActivity.class, new Intent().putExtra("uid", "100001")).setup().get();
		View root = his.getWindow().getDecorView();
		AppTests.waitForText(root, "方块城市开服礼包");
		assertEquals(Arrays.asList("星海远征", "方块城市"), AppTests.texts(root, R.id.gm_name));
	}

	/** 服务器不给这个用户的游戏：显示网络出状况的提示，页面不崩 */
	@Test
	public void gamesRefusedByTheServerTellOfTheNetwork() throws Exception {
		Activity his = Robolectric.buildActivity(HisGameActivity.class, new Intent().putExtra("uid", "999999")).setup().get();
		String shown = AppTests.waitForText(his.getWindow().getDecorView(), "网络好像出状况了");
		assertTrue(shown, shown.contains("网络好像出状况了"));
	}
}
