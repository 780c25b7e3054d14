package com.rentenia.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.rentenia.util.PrefUtil;
import com.stub.server.StubServer;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SystemSetActivityTest {
	static {
		StubServer.shared();
	}

	@Before
	public void setUp() throws Exception {
		StubServer.shared().reset();
		AppTests.login("annie01", "annie123");
	}

	/** 系统设置进入声音消息设置，关掉“声音”和私信提醒 */
	@Test
	public void soundAndPushSwitchesTurnOff() {
		SystemSetActivity settings = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
		settings.findViewById(R.id.sound_layout).performClick();
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(SoundSetActivity.class.getName(), next.getComponent().getClassName());

		SoundSetActivity sound = Robolectric.buildActivity(SoundSetActivity.class, next).setup().get();
		ImageView soundBtn = (ImageView) sound.findViewById(R.id.sound_btn);
		assertEquals(R.drawable.switch_on, shadowOf(soundBtn.getDrawable()).getCreatedFromResId());
		soundBtn.performClick();
		assertEquals(0, PrefUtil.instance().getIntPref("sound", 1));
		assertEquals(R.drawable.switch_off, shadowOf(soundBtn.getDrawable()).getCreatedFromResId());

		assertTrue(PushMgr.getInstance().isOpen("chat"));
		sound.findViewById(R.id.chat_imageview).performClick();
		assertFalse(PushMgr.getInstance().isOpen("chat"));
		sound.findViewById(R.id.chat_imageview).performClick();
		assertTrue(PushMgr.getInstance().isOpen("chat"));
	}

	/** 了解本应用：本机的文件服务器上的说明页 */
	@Test
	public void aboutPageFromTheFileServer() throws Exception {
		AppTests.fresh();
		SystemSetActivity settings = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
		settings.findViewById(R.id.lean_iwy_layout).performClick();
		LeanIwyActivity about = AppTests.next(settings, LeanIwyActivity.class);
		String url = shadowOf((WebView) about.findViewById(R.id.account_appeal_webview)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(StubServer.shared().baseUrl() + "/files/html/faq/index.html?"));
		assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
	}

	/** 推荐应用：各个游戏与其大小(MB) */
	@Test
	public void recommendedAppsWithTheirSizes() throws Exception {
		SystemSetActivity settings = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
		settings.findViewById(R.id.recommend_layout).performClick();
		SdkRecommendActivity apps = AppTests.next(settings, SdkRecommendActivity.class);
		String shown = AppTests.waitForText(apps.getWindow().getDecorView(), "星海远征");
		assertTrue(shown, shown.contains("星海远征\n角色扮演\n大小： 85MB"));
	}

	/** 注销：确认后服务器注销，本机回到未登录并关闭设置 */
	@Test
	public void logoutSignsOut() throws Exception {
		SystemSetActivity settings = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
		settings.findViewById(R.id.exit_textview).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.left_textview).performClick();
		for (int i = 0; i < 60 && !settings.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(settings.isFinishing());
		assertEquals("0", PrefUtil.getUid());
	}
}
