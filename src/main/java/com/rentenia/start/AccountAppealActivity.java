/*
 * Shows the account appeal page in a WebView with a title bar whose back button leaves the screen.
 * The page URL is built from Constant.FILE_URL and the MAC address stored through PrefUtil. The
 * two web clients drive the title bar's progress indicator: it is set to 1 when a page starts,
 * follows each progress update, and is hidden when the page finishes.
 */
package com.rentenia.start;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.util.ActivtiStack;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;

/** 账号申诉页 */

@SuppressLint("SetJavaScriptEnabled")
public class AccountAppealActivity extends BaseActivity {

	private CommonTitleView commonTitleView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so any view lookups the base class makes during
		// its own onCreate find this layout's views.
		setContentView(R.layout.account_appeal_activity_view);
		super.onCreate(savedInstanceState);

		// Registers this activity with ActivtiStack at position 0.
		ActivtiStack.getInstance().add(0, this);
	}

	@Override
	protected void initViews() {

		WebView webView = (WebView) findViewById(R.id.account_appeal_webview);
		// The appeal page gets JavaScript; the class-level SuppressLint annotation silences the
		// matching lint warning.
		webView.getSettings().setJavaScriptEnabled(true);

		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(chromeClient);

		String mac = PrefUtil.getMac();

		// With no stored MAC nothing is loaded, so the WebView stays blank and the progress bar is
		// never hidden.
		if (!CheckHelper.isNullOrEmpty(mac)) {
			// The MAC is appended as is, e.g. mac "a1b2" gives FILE_URL +
			// "html/appeal/index.html?mac=a1b2".
			String urlString = Constant.FILE_URL + "html/appeal/index.html?mac="
					+ mac;
			webView.loadUrl(urlString);
		}

	}

	@Override
	protected void initTitle() {
		// Both web clients dereference this field, so it must be assigned before their callbacks
		// fire.
		commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setCenterTitleText("申诉");

		commonTitleView
				.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
					@Override
					public void onLeftBtnClick() {
						onBackPressed();
					}
				});
	}

	WebChromeClient chromeClient = new WebChromeClient() {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			commonTitleView.setProgress(newProgress);
		}
	};

	WebViewClient webViewClient = new WebViewClient() {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			commonTitleView.setProgress(1);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			commonTitleView.setProgressBarVisibility(View.GONE);
		}
	};

}
