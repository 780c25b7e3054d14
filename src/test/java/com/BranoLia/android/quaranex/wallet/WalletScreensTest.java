package com.BranoLia.android.quaranex.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.start.LoginNetTest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.AppTests;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.stub.server.StubServer;
import com.utils.lib.ss.common.MD5Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 旧版钱包里的等级页、钱包、积分页和我的积分 */
@RunWith(RobolectricTestRunner.class)
public class WalletScreensTest {
	static {
		StubServer.shared();
	}

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
	}

	/** 等级页打开传给它的地址；没有地址时不打开任何页面 */
	@Test
	public void levelPageOpensTheGivenAddress() {
		String url = Constant.FILE_URL + "html/task/1.html";
		MyLevelActivity level = Robolectric.buildActivity(MyLevelActivity.class,
				new Intent().putExtra("levelurl", url)).setup().get();
		assertEquals(url, shadowOf((WebView) level.findViewById(R.id.wallet_webview)).getLastLoadedUrl());

		level = Robolectric.buildActivity(MyLevelActivity.class).setup().get();
		assertEquals("", shadowOf((WebView) level.findViewById(R.id.wallet_webview)).getLastLoadedUrl());
	}

	/** 钱包：用户的订单页在计费服务器上，带着 uid、mac 和签名；右上角的菜单可以取消 */
	@Test
	public void walletOpensTheUsersOrders() {
		AppTests.signIn("100001");
		MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		String mac = PrefUtil.getMacAddr();
		assertEquals(Constant.COIN_URL + "user/getOrderList?uid=100001&mac=" + mac + "&sign="
				+ MD5Utils.toMD5("100001;" + mac + ";YOUR_CLIENT_KEY"),
				shadowOf((WebView) wallet.findViewById(R.id.wallet_webview)).getLastLoadedUrl());
		wallet.findViewById(R.id.commom_right_textview).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		assertEquals("帮助说明", ((TextView) menu.findViewById(R.id.fourth_item_textview)).getText().toString());
		menu.findViewById(R.id.cancel_textview).performClick();
		assertFalse(menu.isShowing());
	}

	/** 积分页：旧版登录时服务器给的积分页地址 */
	@Test
	public void pointsPageIsTheOneTheSignInGave() throws Exception {
		LoginNetTest.login(Robolectric.buildActivity(Activity.class).setup().get(), "annie01", "annie123");
		IntegralActivity points = Robolectric.buildActivity(IntegralActivity.class).setup().get();
		assertEquals(StubServer.shared().store().url("/points/100001"),
				shadowOf((WebView) points.findViewById(R.id.integrate_webview)).getLastLoadedUrl());
	}

	/** 我的积分：下拉刷新后列表的刷新状态结束 */
	@Test
	public void myPointsListEndsItsRefresh() throws Exception {
		MyIntegralActivity points = Robolectric.buildActivity(MyIntegralActivity.class).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) points.findViewById(R.id.integral_listview);
		points.onPullDownToRefresh(list);
		list.setRefreshing();
		AppTests.settle(300);
		assertFalse(list.isRefreshing());
	}
}
