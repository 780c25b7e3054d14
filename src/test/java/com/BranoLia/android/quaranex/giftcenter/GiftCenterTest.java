package com.BranoLia.android.quaranex.giftcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.homeinfo.HomeScreensTest;
import com.rentenia.AppTests;
import com.rentenia.gift.GiftDetailActivity;
import com.rentenia.gift.GiftDto;
import com.rentenia.gift.ReceivedGiftView;
import com.rentenia.gift.UnReceivedGiftView;
import com.rentenia.util.PrefUtil;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 旧版的礼包中心：与我相关的礼包(已领、未领两页)，资讯详情页
 */
@RunWith(RobolectricTestRunner.class)
public class GiftCenterTest {

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		AppTests.install("com.example.starsea", "星海远征");
	}

	/** 先是已领的礼包；点两个标签换页，返回关闭页面 */
	@Test
	public void tabsSwitchBetweenReceivedAndUnreceivedGifts() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		GiftCenterView view = new GiftCenterView(host);
		host.setContentView(view);
		ViewFlipper pager = (ViewFlipper) view.findViewById(R.id.gb_content_page);
		assertTrue(pager.getCurrentView() instanceof ReceivedGiftView);

		view.findViewById(R.id.my_unreceived_gift).performClick();
		assertTrue(pager.getCurrentView() instanceof UnReceivedGiftView);
		AppTests.waitForText(view, "星海远征新手礼包");
		assertTrue(AppTests.texts(view).contains("星海远征新手礼包"));

		view.findViewById(R.id.my_received_gift).performClick();
		assertTrue(pager.getCurrentView() instanceof ReceivedGiftView);
		assertEquals(1, pager.getChildCount());

		view.findViewById(R.id.commom_left_textview).performClick();
		assertTrue(host.isFinishing());
	}

	/** 未领的礼包：点列表的头或尾，不打开礼包，也不崩 */
	@Test
	public void headerAndFooterOfUnreceivedGiftsOpenNothing() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		GiftCenterView view = new GiftCenterView(host);
		host.setContentView(view);
		view.findViewById(R.id.my_unreceived_gift).performClick();
		AppTests.waitForText(view, "星海远征新手礼包");
		ListView list = (ListView) view.findViewById(R.id.game_recommend_list);
		HomeScreensTest.clickRow(list, 0);
		HomeScreensTest.clickRow(list, list.getAdapter().getCount() - 1);
		assertNull(shadowOf(host).getNextStartedActivity());
	}

	/** 礼包详情页领了礼包：已领的页重新加载，列出它，先前的空页面不再显示 */
	@Test
	public void aGiftTakenIsListedAmongTheReceived() throws Exception {
		AppTests.loadGames();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		GiftCenterView view = new GiftCenterView(host);
		host.setContentView(view);
		assertTrue(AppTests.waitForText(view, "你还没有领取过礼包").contains("你还没有领取过礼包"));

		GiftDto gift = new GiftDto();
		gift.gameId = "10001";
		gift.giftId = "3";
		Activity detail = Robolectric.buildActivity(GiftDetailActivity.class, new Intent().putExtra("data", gift)).setup().get();
		AppTests.waitForText(detail.getWindow().getDecorView(), "立即领取");
		detail.findViewById(R.id.gf_get_btn).performClick();
		String shown = AppTests.waitForText(view, "星海远征周末礼包");
		assertTrue(shown, shown.contains("星海远征周末礼包"));
		assertFalse(shown, shown.contains("你还没有领取过礼包"));
	}

	/** 资讯详情打开传入的地址；没有网络时只显示网络提示 */
	@Test
	public void informationDetailsLoadsItsUrlOrTellsOfNoNetwork() {
		String url = StubServer.shared().baseUrl() + "/files/news/1.html";
		Activity a = Robolectric.buildActivity(InformationDetailsActivity.class,
				new Intent().putExtra("Url", url)).setup().get();
		WebView web = (WebView) a.findViewById(R.id.information_details_webView);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, a.findViewById(R.id.information_details_empty).getVisibility());

		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		a = Robolectric.buildActivity(InformationDetailsActivity.class, new Intent().putExtra("Url", url)).setup().get();
		assertEquals(View.GONE, a.findViewById(R.id.information_details_webView).getVisibility());
		assertEquals(a.getString(R.string.network_exception_tip), AppTests.text(a, R.id.tip_textview));
		assertFalse(a.findViewById(R.id.action_textview).isShown());
	}

	/** 礼包的分享：取得分享文案后选 QQ 空间，没有 QQ 时提示先安装；"再看看"关闭 */
	@Test
	public void giftShareNeedsQqAndClosesOnSecondThought() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		VisonShareDialogTwo dialog = new VisonShareDialogTwo(a, "3");
		dialog.show();
		for (int i = 0; i < 120 && PrefUtil.instance().getPref("sharecontent", "").length() == 0; i++) {
			AppTests.settle(50);
		}
		dialog.findViewById(R.id.sh_tencent_img_two).performClick();
		dialog.findViewById(R.id.tellfriend__tv_two).performClick();
		assertEquals("请先安装QQ客户端", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());

		dialog.show();
		dialog.findViewById(R.id.promptlygame_tv_two).performClick();
		assertFalse(dialog.isShowing());
	}
}
