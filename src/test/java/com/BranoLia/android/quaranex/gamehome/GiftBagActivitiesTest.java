package com.BranoLia.android.quaranex.gamehome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.gamematch.IWUGameMatch;
import com.BranoLia.android.quaranex.gameroom.IWYGameGiftBag;
import com.rentenia.AppTests;
import com.rentenia.gift.GiftDetailActivity;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** 游戏的礼包：列出礼包，点一个去领(领码在礼包详情)；没有礼包的游戏显示空；领了礼包的玩家，按性别筛选 */
@RunWith(RobolectricTestRunner.class)
public class GiftBagActivitiesTest {
	static {
		StubServer.shared();
	}

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		IWUGameMatch.getInstance().startMatch();
		AppTests.settle(3000);
	}

	@Test
	public void aGamesGiftBagsOpenTheGiftAndNoneShowsEmpty() throws Exception {
		Activity activity = Robolectric.buildActivity(IWYReceiveGiftBagActivity.class,
				new Intent().putExtra("gameId", "10001").putExtra("gameName", "星海远征")).setup().get();
		View root = activity.getWindow().getDecorView();
		AppTests.waitForText(root, "星海远征周末礼包");
		assertEquals(Arrays.asList("星海远征新手礼包", "星海远征周末礼包"), AppTests.texts(root, R.id.title_textview));
		android.widget.ListView list = (android.widget.ListView) activity.findViewById(R.id.sticky_list);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (row.findViewById(R.id.title_textview) != null) {
				int position = list.getPositionForView(row);
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				break;
			}
		}
		assertEquals(GiftDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		Activity none = Robolectric.buildActivity(IWYReceiveGiftBagActivity.class,
				new Intent().putExtra("gameId", "99").putExtra("gameName", "没有")).setup().get();
		// 空的提示一开始就显示着：等到答复的列表(只有表头)
		android.widget.ListView empty = (android.widget.ListView) none.findViewById(R.id.sticky_list);
		for (int i = 0; i < 100 && empty.getAdapter() == null; i++) {
			AppTests.settle(50);
		}
		assertEquals(empty.getHeaderViewsCount(), empty.getAdapter().getCount());
		assertEquals(View.VISIBLE, none.findViewById(R.id.empty_textview).getVisibility());
	}

	@Test
	public void theGiftBagThatThePlayerGotIsListedAsReceived() throws Exception {
		// 小波领过方块城市的建城礼包(5)
		AppTests.signIn("100002");
		Activity activity = Robolectric.buildActivity(IWYReceiveGiftBagActivity.class,
				new Intent().putExtra("gameId", "10002").putExtra("gameName", "方块城市")).setup().get();
		android.widget.ListView list = (android.widget.ListView) activity.findViewById(R.id.sticky_list);
		for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
			AppTests.settle(50);
		}
		String received = "";
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			IWYGameGiftBag bag = (IWYGameGiftBag) list.getAdapter().getItem(i);
			received += "bb".equals(bag.getGiftType()) ? bag.getGiftId() : "";
		}
		assertEquals("5", received);
	}

	@Test
	public void playersWhoGotTheGiftBySex() throws Exception {
		Activity activity = Robolectric.buildActivity(GameGiftGotUserActivity.class,
				new Intent().putExtra("gameId", "10002").putExtra("giftid", "5").putExtra("gameName", "方块城市")).setup().get();
		View root = activity.getWindow().getDecorView();
		AppTests.waitForText(root, "小波");
		assertEquals(Arrays.asList("小波"), AppTests.texts(root, R.id.nick_name_tv));
		activity.findViewById(R.id.commom_right_textview).performClick();
		shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.search_female_layout).performClick();
		// 筛选经 handler 清空列表、显示等待框；答复到时关掉它
		AppTests.settle(0);
		Dialog waiting = ShadowDialog.getLatestDialog();
		for (int i = 0; i < 100 && waiting.isShowing(); i++) {
			AppTests.settle(50);
		}
		assertFalse(waiting.isShowing());
		assertEquals(0, AppTests.texts(root, R.id.nick_name_tv).size());
	}
}
