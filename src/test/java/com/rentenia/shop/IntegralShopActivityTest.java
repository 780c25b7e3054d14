package com.rentenia.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.rentenia.task.TaskActivity;
import com.rentenia.util.Constant;
import com.rentenia.util.PageEnter;
import com.stub.server.StubServer;

import java.net.URL;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 积分商城：服务器上的商城页，带着签名认出用户，显示其积分；“做任务赚积分”打开任务中心 */
@RunWith(RobolectricTestRunner.class)
public class IntegralShopActivityTest {
	static {
		StubServer.shared();
	}

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
	}

	@Test
	public void theShopKnowsMyPoints() throws Exception {
		Activity start = Robolectric.buildActivity(Activity.class).setup().get();
		PageEnter.getInstance().toIntegralShopPage(start, 1);
		Intent intent = shadowOf(start).getNextStartedActivity();
		Activity shop = Robolectric.buildActivity(IntegralShopActivity.class, intent).setup().get();
		WebView web = (WebView) shop.findViewById(R.id.integrate_webview);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith(Constant.SHOP_URL + "index.php/mall/index/100001/"));
		String page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(page, page.contains("安妮，你有 300 积分"));

		// 商城页里的“做任务赚积分”
		shadowOf(web).getWebViewClient().onPageStarted(web, Constant.SHOP_URL + "index.php/mall/go_to_mission_center/", null);
		assertEquals(TaskActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
	}
}
