package com.BranoLia.android.quaranex.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.BranoLia.android.quaranex.basic.PopDialogActivity;
import com.rentenia.AppTests;
import com.rentenia.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 帐号在别的设备登录(loginout)：用户退出并弹出提示；其他类型的消息不弹 */
@RunWith(RobolectricTestRunner.class)
public class MessageBroadcastReceiverTest {

	@Test
	public void signedInElsewhereSignsTheUserOutWithANotice() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100001");
		Application app = RuntimeEnvironment.getApplication();

		app.sendBroadcast(new Intent("com.aiwangyou.com").putExtra("systype", "personalChat"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		assertEquals("100001", PrefUtil.getUid());

		app.sendBroadcast(new Intent("loginout"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0", PrefUtil.getUid());
		Intent notice = shadowOf(app).getNextStartedActivity();
		assertEquals(PopDialogActivity.class.getName(), notice.getComponent().getClassName());
		assertTrue(notice.getStringExtra("content").contains("别的设备"));
	}
}
