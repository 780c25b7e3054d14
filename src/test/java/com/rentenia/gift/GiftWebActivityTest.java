package com.rentenia.gift;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.webkit.WebView;

import com.BranoLia.android.quaranex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GiftWebActivityTest {

	@Test
	public void opensTheGiftLinkItIsGiven() {
		// GiftDetailActivity sends an outside-source gift's link under "URL"
		Intent intent = new Intent().putExtra("URL", "http://gift.example/12.html");
		GiftWebActivity activity = Robolectric.buildActivity(GiftWebActivity.class, intent).setup().get();
		WebView webView = (WebView) activity.findViewById(R.id.web_view);
		assertEquals("http://gift.example/12.html", Shadows.shadowOf(webView).getLastLoadedUrl());
	}
}
