package com.rentenia.pendent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.rentenia.statistics.APPService;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The pendant over a game, as the program runs it: the statistics service (APPService) polls the
 * running task and hands it to RunningCheck, which starts and stops FloatService.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatServiceTest {

	PendantHost host;

	@Before
	public void setUp() throws Exception {
		host = new PendantHost();
		// 设置里开启手游神器，并打开星海远征的开关
		PrefUtil.instance().setIntPref("startPendent", 1);
		PendentSetDbHelper.getInstance().setShowPendent("10001", 1);
	}

	@After
	public void tearDown() {
		host.stopAll();
	}

	@Test
	public void followedGameInFrontShowsPendantWhoseGiftPageHandsOutACodeAndHomeHidesIt() throws Exception {
		// annie01 关注了星海远征
		AppTests.signIn("100001");
		APPService.start(host.app);
		host.toFront(PendantHost.GAME_PKG);
		host.waitFor("the pendant", new Callable<Boolean>() {
			public Boolean call() {
				return host.floatView() != null;
			}
		});
		FloatView floatView = host.floatView();
		assertEquals("10001", FGameInfo.getGameId());

		floatView.findViewById(R.id.main_imageview).performClick();
		floatView.findViewById(R.id.gift_imageview).performClick();
		final ListView gifts = (ListView) floatView.findViewById(R.id.f_gift_listview);
		host.waitFor("the gift list", new Callable<Boolean>() {
			public Boolean call() {
				return gifts.getAdapter().getCount() == 2;
			}
		});
		View row = giftRow(gifts, "星海远征新手礼包");
		assertEquals("剩：3个", ((TextView) row.findViewById(R.id.left_num_textview)).getText().toString());
		row.findViewById(R.id.left_status_textview).performClick();
		host.waitFor("the code", new Callable<Boolean>() {
			public Boolean call() {
				return host.text(R.id.gift_use_textview) != null;
			}
		});
		assertEquals("进入游戏后在「设置-礼包兑换」中输入激活码", host.text(R.id.gift_use_textview));
		row = giftRow(gifts, "星海远征新手礼包");
		assertEquals("激活码  : SEA-1001", ((TextView) row.findViewById(R.id.token_textview)).getText().toString());

		host.toFront(PendantHost.HOME_PKG);
		host.waitFor("the pendant to go", new Callable<Boolean>() {
			public Boolean call() {
				return host.floatView() == null;
			}
		});
	}

	/** 礼包页按服务器的答复重列：缓存里已下架的礼包不再列出，再打开时领过的激活码还在 */
	@Test
	public void giftPageListsTheServersGiftsAndKeepsTheCodeWhenOpenedAgain() throws Exception {
		AppTests.signIn("100001");
		FGameInfo.insertGameId("10001");
		ArrayList<Gift> cached = new ArrayList<Gift>();
		cached.add(new Gift("已下架礼包", "金币×1", null, null, null, "1", "9", "1", "0", "0", "10001", null, null, null));
		FGiftDBHelper.insert(cached);
		FloatService.startService(host.app);
		host.serveServices();
		FloatView floatView = host.floatView();
		floatView.findViewById(R.id.main_imageview).performClick();
		floatView.findViewById(R.id.gift_imageview).performClick();
		final ListView gifts = (ListView) floatView.findViewById(R.id.f_gift_listview);
		host.waitFor("the server's gifts", new Callable<Boolean>() {
			public Boolean call() {
				return gifts.getAdapter().getCount() == 2;
			}
		});
		giftRow(gifts, "星海远征新手礼包").findViewById(R.id.left_status_textview).performClick();
		host.waitFor("the code", new Callable<Boolean>() {
			public Boolean call() {
				return host.text(R.id.gift_use_textview) != null;
			}
		});
		floatView.findViewById(R.id.gift_imageview).performClick();
		floatView.findViewById(R.id.gift_imageview).performClick();
		AppTests.settle(1000);
		View row = giftRow(gifts, "星海远征新手礼包");
		assertEquals("激活码  : SEA-1001", ((TextView) row.findViewById(R.id.token_textview)).getText().toString());
	}

	@Test
	public void gameHiddenInThePendantStaysHiddenUntilHomeAndAnotherAppStopsIt() throws Exception {
		check(PendantHost.GAME_PKG);
		assertTrue(floatServiceStarted());
		host.serveServices();
		// 还没有登录时提示先登录，3 秒后悬浮窗以本机账号登录
		FloatView floatView = host.floatView();
		floatView.findViewById(R.id.main_imageview).performClick();
		floatView.findViewById(R.id.set_imageview).performClick();
		assertEquals("请先到爱网游登陆", host.text(R.id.empty_gift_tip_textview));
		host.find(R.id.f_dialog_left_textview).performClick();
		assertNull(host.find(R.id.empty_gift_tip_textview));
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		host.waitFor("the device account", new Callable<Boolean>() {
			public Boolean call() {
				return !"0".equals(PrefUtil.getUid());
			}
		});
		// 在悬浮窗的设置页里选“隐藏”并确认
		floatView.findViewById(R.id.set_imageview).performClick();
		floatView.findViewById(R.id.hide_check_layout).performClick();
		assertEquals("嘤嘤嘤，真的要隐藏奴家吗？~", host.text(R.id.main_tip_textview));
		host.find(R.id.f_dialog_right_textview).performClick();
		host.serveServices();
		assertNull(host.floatView());
		check(PendantHost.GAME_PKG);
		assertFalse(floatServiceStarted());

		// 回到桌面后，同一个游戏又会显示悬浮窗
		check(PendantHost.HOME_PKG);
		check(PendantHost.GAME_PKG);
		assertTrue(floatServiceStarted());
		host.serveServices();
		assertTrue(FloatService.isWorked(host.app));

		// 切到另一个不是游戏的应用
		check("com.example.notes");
		host.serveServices();
		assertFalse(FloatService.isWorked(host.app));
		assertNull(host.floatView());
	}

	/** 设置里的总开关或该游戏的开关关着：游戏在前台也没有挂件 */
	@Test
	public void switchesOffInTheSettingsKeepThePendantAway() throws Exception {
		PendentSetDbHelper.getInstance().setShowPendent("10001", 0);
		check(PendantHost.GAME_PKG);
		assertFalse(floatServiceStarted());
		PendentSetDbHelper.getInstance().setShowPendent("10001", 1);
		PrefUtil.instance().setIntPref("startPendent", 0);
		check(PendantHost.GAME_PKG);
		assertFalse(floatServiceStarted());
	}

	/** 如 APPService 那样把前台应用的包名交给 RunningCheck */
	void check(String pkg) {
		Intent intent = new Intent();
		intent.putExtra("value", pkg);
		RunningCheck.check(intent);
	}

	boolean floatServiceStarted() {
		Intent intent = shadowOf(host.app).peekNextStartedService();
		return intent != null && FloatService.class.getName().equals(intent.getComponent().getClassName());
	}

	static View giftRow(ListView list, String title) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (title.equals(((TextView) row.findViewById(R.id.title_textview)).getText().toString())) {
				return row;
			}
		}
		throw new AssertionError("no gift " + title);
	}
}
