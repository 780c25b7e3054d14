package com.rentenia.pendent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing from the pendant: a gift that is got after a share. WeChat is a stand-in that is not
 * installed, so the share ends in the app's own failure path.
 */
@RunWith(RobolectricTestRunner.class)
public class FShareActivityTest {

	PendantHost host;

	@Before
	public void setUp() throws Exception {
		host = new PendantHost();
		AppTests.signIn("100001");
		FGameInfo.insertGameId("10001");
		FloatService.startService(host.app);
		host.serveServices();
	}

	@After
	public void tearDown() {
		host.stopAll();
	}

	@Test
	public void giftAfterShareOpensWeixinShareThatFailsAndStillHandsOutTheCode() throws Exception {
		FloatView floatView = host.floatView();
		floatView.findViewById(R.id.main_imageview).performClick();
		floatView.findViewById(R.id.gift_imageview).performClick();
		final ListView gifts = (ListView) floatView.findViewById(R.id.f_gift_listview);
		host.waitFor("the gift list", new Callable<Boolean>() {
			public Boolean call() {
				return gifts.getAdapter().getCount() == 2;
			}
		});
		// 领了一个礼包后，其余的要分享后才能领
		FloatServiceTest.giftRow(gifts, "星海远征新手礼包").findViewById(R.id.left_status_textview).performClick();
		host.waitFor("the first code", new Callable<Boolean>() {
			public Boolean call() {
				return host.text(R.id.gift_use_textview) != null;
			}
		});
		View row = FloatServiceTest.giftRow(gifts, "星海远征周末礼包");
		TextView status = (TextView) row.findViewById(R.id.left_status_textview);
		assertEquals("分\n享\n后\n领\n取", status.getText().toString());
		status.performClick();

		EditText content = (EditText) host.find(R.id.f_share_content_edittext);
		assertNotNull(content);
		assertTrue(content.getText().toString().contains("星海远征周末礼包"));
		host.find(R.id.share_weixin_imageview).performClick();
		host.find(R.id.share_textview).performClick();

		Intent share = shadowOf(host.app).getNextStartedActivity();
		assertEquals(FShareActivity.class.getName(), share.getComponent().getClassName());
		Robolectric.buildActivity(FShareActivity.class, share).setup();
		shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
		assertEquals("当前设备没有安装微信，请先安装后再试", ShadowToast.getTextOfLatestToast());

		host.waitFor("the second code", new Callable<Boolean>() {
			public Boolean call() {
				View r = FloatServiceTest.giftRow(gifts, "星海远征周末礼包");
				return "激活码  : SEA-3001".equals(((TextView) r.findViewById(R.id.token_textview)).getText().toString());
			}
		});
	}

	@Test
	public void shareSendsTheTextAsTheUserEditedIt() throws Exception {
		FShareContent.getInstance().initShareContent();
		host.waitFor("the share text", new Callable<Boolean>() {
			public Boolean call() {
				return FShareContent.getInstance().getShareContent("3", "0") != null;
			}
		});
		ShareView view = new ShareView(host.app);
		((EditText) view.findViewById(R.id.f_share_content_edittext)).setText("周六一起开荒星海远征");
		view.findViewById(R.id.share_weixin_imageview).performClick();
		view.findViewById(R.id.share_textview).performClick();
		Share share = shadowOf(host.app).getNextStartedActivity().getParcelableExtra("share");
		assertEquals("周六一起开荒星海远征", share.getContent());
	}

	@Test
	public void failedQqShareClosesTheShareScreenAndLetsThePendantCheckAgain() throws Exception {
		FShare.shareToQQZone(host.app, "礼包分享", "一起来玩", null, null);
		Intent share = shadowOf(host.app).getNextStartedActivity();
		FShareActivity activity = Robolectric.buildActivity(FShareActivity.class, share).setup().get();
		assertTrue(FOperDBHeplper.checkOpen());
		final FShareActivity shown = activity;
		host.waitFor("the QQ answer", new Callable<Boolean>() {
			public Boolean call() {
				shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
				return shown.isFinishing();
			}
		});
		assertEquals("分享失败，请再接再厉!", ShadowToast.getTextOfLatestToast());
		assertFalse(FOperDBHeplper.checkOpen());
	}
}
