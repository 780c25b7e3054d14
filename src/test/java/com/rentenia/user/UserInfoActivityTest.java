package com.rentenia.user;

import static com.rentenia.AppTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.rentenia.game.MyAuthGameRoleActivity;
import com.stub.server.StubServer;

import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 用户页：有游戏角色的用户，游戏角色一栏是角色数，点它打开角色列表 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

	static {
		StubServer.shared();
	}

	@Test
	public void rolesCountOpensRoleList() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		AppTests.loadGames();
		Activity page = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		AppTests.waitForText(page.getWindow().getDecorView(), "认证玩家");
		AppTests.settle(500);
		assertEquals("1", text(page, R.id.game_role_count_textview));
		page.findViewById(R.id.game_role_layout).performClick();
		Activity roles = AppTests.next(page, MyAuthGameRoleActivity.class);
		String shown = AppTests.waitForText(roles.getWindow().getDecorView(), "星际安妮");
		assertTrue(shown, shown.contains("星际安妮"));
	}

	/** 草稿箱：存着的回答草稿列在“我的回答”下，不是空页 */
	@Test
	public void draftBoxListsTheSavedDraft() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		IwyDraf.updateAnswerDraf("星海远征", "先升护卫舰，清怪快。", "2", "护卫舰和驱逐舰先升哪个？");
		Activity page = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		AppTests.waitForText(page.getWindow().getDecorView(), "认证玩家");
		page.findViewById(R.id.draft_layout).performClick();
		Activity box = AppTests.next(page, DrafActivity.class);
		String shown = AppTests.waitForText(box.getWindow().getDecorView(), "先升护卫舰，清怪快。");
		assertTrue(shown, shown.contains("先升护卫舰，清怪快。") && shown.contains("我的回答") && !shown.contains("草稿箱是空的"));
	}

	/** 钱包：计费服务器上该用户的订单页，没有订单 */
	@Test
	public void walletShowsNoOrders() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		Activity page = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		AppTests.waitForText(page.getWindow().getDecorView(), "认证玩家"); // the page's own load ends within the test
		page.findViewById(R.id.wallet_layout).performClick();
		Activity wallet = AppTests.next(page, WalletActivity.class);
		String url = shadowOf((WebView) wallet.findViewById(R.id.integrate_webview)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(StubServer.shared().baseUrl() + "/coins/user/getOrderList?uid=100001&"));
		String orders = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(orders, orders.contains("暂无订单"));
	}
}
