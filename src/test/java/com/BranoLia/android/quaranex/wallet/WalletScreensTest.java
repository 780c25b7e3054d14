package com.BranoLia.android.quaranex.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.rentenia.util.Constant;
import com.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 旧版钱包里的等级页 */
@RunWith(RobolectricTestRunner.class)
public class WalletScreensTest {
	static {
		StubServer.shared();
	}

	@Before
	public void setUp() throws Exception {
		AppTests.fresh();
	}

	/** 等级页打开传给它的地址；没有地址时不打开任何页面 */
	@Test
	public void levelPageOpensTheGivenAddress() {
		String url = Constant.FILE_URL + "html/task/1.html";
		MyLevelActivity level = Robolectric.buildActivity(MyLevelActivity.class,
				new Intent().putExtra("levelurl", url)).setup().get();
		assertEquals(url, shadowOf((WebView) level.findViewById(R.id.wallet_webview)).getLastLoadedUrl());

		level = Robolectric.buildActivity(MyLevelActivity.class).setup().get();
		assertEquals("", shadowOf((WebView) level.findViewById(R.id.wallet_webview)).getLastLoadedUrl());
	}
}
