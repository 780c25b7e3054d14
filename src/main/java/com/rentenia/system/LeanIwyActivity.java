/*
 * Shows an FAQ page in a WebView with JavaScript enabled. The page URL is built from
 * Constant.FILE_URL and the channel id, and is loaded only when PrefUtil holds a non-empty MAC;
 * otherwise the view stays blank. The chrome client passes load progress to the title bar, while
 * the view client sets it to 1 on page start and hides the bar on finish. Back steps through the
 * WebView history before leaving the screen.
 */
package com.rentenia.system;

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
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;

/** 了解爱网游界面 */
@SuppressLint("SetJavaScriptEnabled")
public class LeanIwyActivity extends BaseActivity {

	/**
	 * Kept as a field because both web clients update its progress bar.
	 */
	private CommonTitleView commonTitleView = null;

	private WebView webView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.lean_iwy_activity_view);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		this.webView = (WebView) findViewById(R.id.account_appeal_webview);
		this.webView.getSettings().setJavaScriptEnabled(true); // 支持JavaScript

		this.webView.setWebViewClient(this.webViewClient);
		this.webView.setWebChromeClient(this.chromeClient);
		String mac = PrefUtil.getMac();
		// The MAC only decides whether to load the page; it does not appear in the URL.
		if (!CheckHelper.isNullOrEmpty(mac)) {
			String url = Constant.FILE_URL + "html/faq/index.html?gameId=10000&channelId=" + PrefUtil.getChannelId();
			this.webView.loadUrl(url);
		}
	}

	@Override
	protected void initTitle() {
		this.commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		this.commonTitleView.setLeftBtnText("返回");
		this.commonTitleView.setRightBtnVisibility(View.GONE);
		this.commonTitleView.setCenterTitleText("了解爱网游");
		this.commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

			@Override
			public void onLeftBtnClick() {
				LeanIwyActivity.this.onBackPressed();
			}
		});
	}

	@Override
	protected void initListener() {
		// Adds nothing to the base listener setup.
		super.initListener();
	}

	WebChromeClient chromeClient = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// WebView reports progress as 0–100, passed through unchanged.
			commonTitleView.setProgress(newProgress);
		}
	};

	WebViewClient webViewClient = new WebViewClient() {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Runs on every page start, including links followed inside the page.
			commonTitleView.setProgress(1);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			commonTitleView.setProgressBarVisibility(View.GONE);
		}
	};

	@Override
	public void onBackPressed() {
		// The null check covers a back press before initViews assigns the view.
		if (this.webView != null && this.webView.canGoBack()) {
			this.webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
