package com.rentenia.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.db.IwySqliteDataBase;
import com.rentenia.game.GameIntroduceActivity;
import com.rentenia.AppTests;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.stub.server.Store;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 领取礼包：激活码只发一次、显示并可复制；没装游戏先提示安装；已领玩家按性别筛选 */
@RunWith(RobolectricTestRunner.class)
public class GiftDetailActivityTest {
	static {
		StubServer.shared();
	}

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		AppTests.loadGames();
	}

	private static Activity detail(String gameId, String giftId) throws Exception {
		Activity activity = Robolectric.buildActivity(GiftDetailActivity.class, new Intent().putExtra("data", gift(gameId, giftId))).setup().get();
		AppTests.waitForText(activity.getWindow().getDecorView(), "可领取服务器");
		return activity;
	}

	private static GiftDto gift(String gameId, String giftId) {
		GiftDto gift = new GiftDto();
		gift.gameId = gameId;
		gift.giftId = giftId;
		return gift;
	}

	@Test
	public void aCodeIsHandedOutOnce() throws Exception {
		AppTests.install("com.example.starsea", "星海远征");

		Activity activity = detail("10001", "1");
		assertEquals("当前仅剩3个", ((TextView) activity.findViewById(R.id.gf_count_tv)).getText().toString());
		activity.findViewById(R.id.gf_get_btn).performClick();
		assertEquals("领取成功，激活码已复制", AppTests.waitForToast("领取成功"));
		assertEquals("SEA-1001", ((TextView) activity.findViewById(R.id.gf_count_down_time_tv)).getText().toString());
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("SEA-1001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		// 再进来：少了一个，显示自己的激活码
		activity = detail("10001", "1");
		assertEquals("当前仅剩2个", ((TextView) activity.findViewById(R.id.gf_count_tv)).getText().toString());
		assertEquals("SEA-1001", ((TextView) activity.findViewById(R.id.gf_count_down_time_tv)).getText().toString());
		assertEquals("立即使用", ((TextView) activity.findViewById(R.id.gf_get_btn)).getText().toString());

		// 换一台手机(本机没有领取记录)再领：服务器不再发码
		IwySqliteDataBase.getSqLiteDatabase().delete(GiftDB.TABLE_NAME, null, null);
		activity = detail("10001", "1");
		activity.findViewById(R.id.gf_get_btn).performClick();
		assertEquals("你已经领过这个礼包了", AppTests.waitForToast("你已经"));
		assertTrue(((TextView) activity.findViewById(R.id.gf_count_down_time_tv)).getText().toString().startsWith("还剩"));
	}

	@Test
	public void aGiftNeedsItsGameInstalled() throws Exception {
		Activity activity = detail("10001", "3");
		activity.findViewById(R.id.gf_get_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof InstallGameDialog);
		dialog.findViewById(R.id.installgame_tv).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameIntroduceActivity.class.getName(), next.getComponent().getClassName());
		// 没有领取
		assertEquals(0, Store.find(StubServer.shared().store().list("gifts", "gifts"), "id", "3").getAsJsonObject("taken").size());
	}

	/** 礼包详情没有取到(礼包已不在)：点领取、点领取的玩家，页面不崩也不跳转 */
	@Test
	public void aGiftNotFoundIgnoresTaps() throws Exception {
		Activity activity = Robolectric.buildActivity(GiftDetailActivity.class, new Intent().putExtra("data", gift("10001", "99"))).setup().get();
		AppTests.settle(500);
		activity.findViewById(R.id.gf_get_btn).performClick();
		activity.findViewById(R.id.gf_person_grid_rlay).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void playersWhoReceivedAGift() throws Exception {
		Activity activity = detail("10002", "5");
		assertEquals("很遗憾!你来晚了,被抢光了~", ((TextView) activity.findViewById(R.id.gf_count_down_time_tv)).getText().toString());
		activity.findViewById(R.id.gf_person_grid_rlay).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		Activity players = Robolectric.buildActivity(ReceivedGiftUserActivity.class, next).setup().get();
		String shown = AppTests.waitForText(players.getWindow().getDecorView(), "小波");
		assertTrue(shown, shown.contains("小波"));

		// 下拉刷新：应答到了，刷新头收起，还可以再拉
		PullToRefreshListView pull = (PullToRefreshListView) players.findViewById(R.id.pull_listview);
		pull.setRefreshing();
		((ReceivedGiftUserActivity) players).onPullDownToRefresh(pull);
		for (int i = 0; i < 20 && pull.isRefreshing(); i++) {
			AppTests.settle(100);
		}
		assertFalse(pull.isRefreshing());

		// 筛选：只看女玩家，小波不在其中
		players.findViewById(R.id.commom_right_textview).performClick();
		ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.item_listview);
		ListView list = ((PullToRefreshListView) players.findViewById(R.id.pull_listview)).getRefreshableView();
		assertEquals(3, list.getAdapter().getCount());
		items.performItemClick(null, 2, 2);
		for (int i = 0; i < 50 && list.getAdapter().getCount() > 2; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(2, list.getAdapter().getCount()); // 只有下拉刷新的头与尾
	}
}
