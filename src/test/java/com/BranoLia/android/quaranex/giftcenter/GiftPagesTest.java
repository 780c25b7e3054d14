package com.BranoLia.android.quaranex.giftcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.homeinfo.HomeScreensTest;
import com.rentenia.AppTests;
import com.rentenia.gift.GiftDto;
import com.rentenia.gift.GiftPackList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧版的热门礼包与更多礼包
 */
@RunWith(RobolectricTestRunner.class)
public class GiftPagesTest {

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
	}

	/** 热门礼包：正在领取的礼包；点一个看它的详情，更多礼包 */
	@Test
	public void hotGiftsOpenAGiftAndMoreGifts() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		HotGiftView view = new HotGiftView(host);
		host.setContentView(view);
		// 领取记录(表头)先到，也有礼包名：等礼包的行
		ListView list = (ListView) view.findViewById(R.id.hot_view_list);
		for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() <= list.getHeaderViewsCount()); i++) {
			AppTests.settle(50);
		}
		List<String> gifts = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			gifts.add(((GiftPackList) list.getAdapter().getItem(i)).getTitle());
		}
		assertEquals("[星海远征新手礼包, 星海远征周末礼包, 疾风赛道车手礼包, 方块城市建城礼包]", gifts.toString());

		HomeScreensTest.clickRow(list, 1);
		Intent detail = shadowOf(host).getNextStartedActivity();
		assertEquals("com.rentenia.gift.GiftDetailActivity", detail.getComponent().getClassName());
		assertEquals("1", ((GiftDto) detail.getSerializableExtra("data")).giftId);

		view.findViewById(R.id.hot_gift_more_button).performClick();
		assertEquals(MoreGiftActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}

	/** 更多礼包：没有网络时只有重试的提示 */
	@Test
	public void moreGiftsWithoutANetworkOffersToRetry() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) Robolectric.buildActivity(Activity.class).get()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		MoreGiftActivity a = Robolectric.buildActivity(MoreGiftActivity.class).setup().get();
		AppTests.settle(500);
		assertEquals(View.VISIBLE, a.findViewById(R.id.isNet).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.more_gift_listView).getVisibility());
	}
}
