package com.BranoLia.android.quaranex.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentenia.AppTests;
import com.rentenia.thirdsdk.WebChat;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	static {
		StubServer.shared();
	}

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
	}

	/** 分享到微信后微信回到程序：用户取消了，提示后关闭 */
	@Test
	public void aCancelledShareIsToldAndTheScreenCloses() throws Exception {
		WebChat.getInstance().share(RuntimeEnvironment.getApplication(), "星海远征今晚开荒", false);
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		AppTests.settle(0);
		assertEquals("微信分享已取消", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
	}
}
