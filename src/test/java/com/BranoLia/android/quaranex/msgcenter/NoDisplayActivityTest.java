package com.BranoLia.android.quaranex.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.BranoLia.android.quaranex.chat.IWYChatActivity;
import com.rentenia.AppTests;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 点通知：私聊的通知进入与他的聊天；没有消息的只是关掉 */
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
}
