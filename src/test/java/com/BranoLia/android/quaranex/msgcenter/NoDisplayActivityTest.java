package com.BranoLia.android.quaranex.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.BranoLia.android.quaranex.MainActivity;
import com.BranoLia.android.quaranex.chat.IWYChatActivity;
import com.BranoLia.android.quaranex.giftcenter.GiftCenterHelper;
import com.rentenia.AppTests;
import com.rentenia.gift.GiftDetailActivity;
import com.rentenia.gift.GiftDto;
import com.rentenia.push.PushMsgHelper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 点通知：私聊的通知进入与他的聊天，后台推来的礼包的通知进入礼包详情；没有消息的只是关掉 */
@RunWith(RobolectricTestRunner.class)
public class NoDisplayActivityTest {

	@Test
	public void aChatNotificationOpensTheChatAndAnEmptyOneJustCloses() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		GlobalMsg chat = new GlobalMsg();
		chat.setType("chat");
		chat.setFid("100002");
		chat.setfNickName("小波");
		NoDisplayActivity tapped = Robolectric.buildActivity(NoDisplayActivity.class, new Intent().putExtra("global", chat)).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent opened = shadowOf(tapped).getNextStartedActivity();
		assertEquals(IWYChatActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("100002", opened.getStringExtra("uid"));
		assertTrue(tapped.isFinishing());

		NoDisplayActivity empty = Robolectric.buildActivity(NoDisplayActivity.class, new Intent()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(empty.isFinishing());
		assertEquals(null, shadowOf(empty).getNextStartedActivity());
	}

	/** 应用在后台时推来的礼包：通知“礼包助手”，点它(先主页，其上是它)进入那个礼包的详情 */
	@Test
	public void aGiftPushedInTheBackgroundIsNotifiedAndItsNotificationOpensTheGift() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		Context app = RuntimeEnvironment.getApplication();
		PushMsgHelper.getInstance().handlePushMsg(app, false, "{\"systype\":\"gameGiftPack\",\"tid\":\"100001\",\"content\":\"星海远征新手礼包开抢了\",\"title\":\"星海远征新手礼包\","
				+ "\"operateid\":\"1\",\"o_price\":\"10\",\"c_price\":\"0\",\"game_id\":\"10001\",\"time\":\"1797430002\"}", false);
		Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("礼包助手", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		Intent[] intents = shadowOf(shown.contentIntent).getSavedIntents();
		assertEquals(MainActivity.class.getName(), intents[0].getComponent().getClassName());
		NoDisplayActivity tapped = Robolectric.buildActivity(NoDisplayActivity.class, intents[1]).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent opened = shadowOf(tapped).getNextStartedActivity();
		assertEquals(GiftDetailActivity.class.getName(), opened.getComponent().getClassName());
		GiftDto gift = (GiftDto) opened.getSerializableExtra(GiftCenterHelper.GIFT_DETAIL_FLAG);
		assertEquals("10001", gift.gameId);
		assertEquals("1", gift.giftId);
		assertTrue(tapped.isFinishing());
	}
}
