package com.rentenia.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.BranoLia.android.quaranex.R;
import com.google.gson.JsonObject;
import com.rentenia.AppTests;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 礼包中心：领取的礼包；没领的按抢购中、即将开抢、抢购结束分组；过期的在往期礼包里 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MyGiftActivtyTest {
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
	public void receivedNotYetReceivedAndPastGifts() throws Exception {
		// 先领一个礼包
		AppTests.install("com.example.starsea", "星海远征");
		GiftDto gift = new GiftDto();
		gift.gameId = "10001";
		gift.giftId = "1";
		Activity detail = Robolectric.buildActivity(GiftDetailActivity.class, new Intent().putExtra("data", gift)).setup().get();
		AppTests.waitForText(detail.getWindow().getDecorView(), "立即领取");
		detail.findViewById(R.id.gf_get_btn).performClick();
		AppTests.waitForToast("领取成功");

		// 领取的礼包
		Activity activity = Robolectric.buildActivity(MyGiftActivty.class).setup().get();
		String shown = AppTests.waitForText(activity.getWindow().getDecorView(), "截止日期:");
		assertTrue(shown, shown.contains("星海远征新手礼包\n【星海远征】金币×1000，加速卡×2\n"));

		// 还没领的：我的游戏的礼包按状态分组，领过的和过期的不在其中
		activity.findViewById(R.id.my_unreceived_gift).performClick();
		shown = AppTests.waitForText(activity.getWindow().getDecorView(), "抢光了");
		assertTrue(shown, shown.contains("抢购中\n星海远征周末礼包\n【星海远征】钻石×50\n"));
		assertFalse(shown, shown.contains("星海远征新手礼包"));
		assertTrue(shown, shown.contains("即将开抢\n方块城市周年礼包\n"));
		assertTrue(shown, shown.contains("抢购结束\n方块城市建城礼包\n"));
		assertFalse(shown, shown.contains("疾风赛道")); // 不是安妮的游戏
		assertFalse(shown, shown.contains("方块城市开服礼包")); // 已过期

		ViewFlipper pages = (ViewFlipper) activity.findViewById(R.id.gb_content_page);
		pages.getCurrentView().findViewById(R.id.gift_over_button).performClick();
		Intent past = shadowOf(activity).getNextStartedActivity();
		assertEquals(OverGiftActivity.class.getName(), past.getComponent().getClassName());
		Activity over = Robolectric.buildActivity(OverGiftActivity.class, past).setup().get();
		shown = AppTests.waitForText(over.getWindow().getDecorView(), "已结束");
		assertTrue(shown, shown.contains("方块城市开服礼包\n【方块城市】木材×200，石料×200\n"));

		// 游戏的礼包：领过的也在其中，上方是最近的领取
		Activity gamePage = Robolectric.buildActivity(GameGiftActivity.class, new Intent().putExtra("gameId", "10001")).setup().get();
		shown = AppTests.waitForText(gamePage.getWindow().getDecorView(), "＂安妮＂");
		assertTrue(shown, shown.contains("＂安妮＂\n 领取了 \n星海远征新手礼包\n"));
		assertTrue(shown, shown.contains("抢购中\n星海远征周末礼包\n"));
		assertTrue(shown, shown.contains("已领取\n星海远征新手礼包\n"));
	}

	/** 领过的礼包都已结束：页头推荐游戏；又领了一个：点往期礼包一栏按钮以外的地方，不打开哪个礼包 */
	@Test
	public void receivedGiftsThatEnded() throws Exception {
		JsonObject ended = new JsonObject();
		ended.addProperty("id", "2");
		ended.addProperty("giftId", "4");
		ended.addProperty("uid", "100001");
		ended.addProperty("time", "1640000000");
		StubServer.shared().store().list("gifts", "receives").add(ended);
		Activity activity = Robolectric.buildActivity(MyGiftActivty.class).setup().get();
		String shown = AppTests.waitForText(activity.getWindow().getDecorView(), "看看这些游戏的礼包吧");
		assertTrue(shown, shown.contains("看看这些游戏的礼包吧～么么哒～"));

		JsonObject current = ended.deepCopy();
		current.addProperty("id", "3");
		current.addProperty("giftId", "1");
		StubServer.shared().store().list("gifts", "receives").add(current);
		activity = Robolectric.buildActivity(MyGiftActivty.class).setup().get();
		AppTests.waitForText(activity.getWindow().getDecorView(), "截止日期:");
		ListView list = (ListView) activity.findViewById(R.id.over_gift_listView);
		int footer = list.getCount() - 1;
		list.performItemClick(list.getAdapter().getView(footer, null, list), footer, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
