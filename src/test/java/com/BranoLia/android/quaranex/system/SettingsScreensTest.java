package com.BranoLia.android.quaranex.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 旧版设置里的开关页与网页 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
	static {
		StubServer.shared();
	}

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
	}

	/** 声音设置：每个开关来回切换它的设置；安全与隐私：签名开关 */
	@Test
	public void switchesFlipTheirSettings() {
		SoundsActivity sounds = Robolectric.buildActivity(SoundsActivity.class).setup().get();
		sounds.findViewById(R.id.all_sound_btn).performClick();
		assertEquals(1, PrefUtil.instance().getIntPref("silent"));
		sounds.findViewById(R.id.all_sound_btn).performClick();
		assertEquals(0, PrefUtil.instance().getIntPref("silent"));
		sounds.findViewById(R.id.game_sound_btn).performClick();
		assertEquals(0, PrefUtil.instance().getIntPref("gameSound", 1));
		sounds.findViewById(R.id.vibrate_btn).performClick();
		assertEquals(1, PrefUtil.instance().getIntPref("vibrate"));
		sounds.findViewById(R.id.commom_left_textview).performClick();
		assertTrue(sounds.isFinishing());

		SafeSetActivity safe = Robolectric.buildActivity(SafeSetActivity.class).setup().get();
		safe.findViewById(R.id.signature_btn).performClick();
		assertEquals(0, PrefUtil.instance().getIntPref("signature", 1));
	}

	/** 应用问答、用户协议和神器说明读文件服务器上的页面 */
	@Test
	public void pagesComeFromTheFileServer() {
		assertEquals(Constant.FILE_URL + "html/faq/index.html?gameId=10000&channelId=" + PrefUtil.getChannelId(),
				url(Robolectric.buildActivity(QuestionActivity.class).setup().get(), R.id.question_webv));
		assertEquals(Constant.FILE_URL + "html/protocol/3.html",
				url(Robolectric.buildActivity(UserTreatyActivity.class).setup().get(), R.id.user_treaty_webv));
		assertTrue(url(Robolectric.buildActivity(GuajianShuomingActivity.class).setup().get(), R.id.question_webv)
				.startsWith(Constant.FILE_URL + "html/faq/2014/07/22/"));
	}

	private static String url(android.app.Activity activity, int id) {
		return shadowOf((WebView) activity.findViewById(id)).getLastLoadedUrl();
	}
}
