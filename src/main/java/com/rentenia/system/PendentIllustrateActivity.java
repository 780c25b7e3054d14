/*
 * Shows a help page for the pendant feature in a WebView with JavaScript on. The page loads only
 * when a MAC address is stored; otherwise the view stays empty. Back first walks the WebView's
 * history before leaving the activity. Title bar progress follows the page load: it is set to 1 on
 * start, updated by the chrome client, and hidden on finish.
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

@SuppressLint("SetJavaScriptEnabled")
public class PendentIllustrateActivity extends BaseActivity {

	// ---------------- UI ----------------
	private CommonTitleView commonTitleView = null;
	// 资讯显示
	private WebView webView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.lean_iwy_activity_view);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		webView = (WebView) findViewById(R.id.account_appeal_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(chromeClient);

		// mac address
		String macAddress = PrefUtil.getMac();
		if (!CheckHelper.isNullOrEmpty(macAddress)) {
			// Appends the stored channel id as a query parameter.
			String url = Constant.FILE_URL + "html/faq/2014/07/22/20140722140857_3884.html?gameId=10000&channelId=" + PrefUtil.getChannelId();
			webView.loadUrl(url);
		}
	}

	@Override
	protected void initTitle() {
		// title view
		commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setCenterTitleText("了解更多");
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

			@Override
			public void onLeftBtnClick() {
				onBackPressed();
			}
		});
	}

	@Override
	protected void initListener() {
		super.initListener();
	}
	
	@Override
	public void onBackPressed() {
		// Goes back one page inside the WebView while it has history; only at the first page does
		// back close the activity.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Both clients use commonTitleView, which initTitle assigns, so it must be set before any page
	 * load begins.
	 */
	WebChromeClient chromeClient = new WebChromeClient() {
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			commonTitleView.setProgress(newProgress);
		}
	};

	WebViewClient webViewClient = new WebViewClient() {
		public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Resets progress to 1 at each page start, including pages reached through links.
			commonTitleView.setProgress(1);
		};

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			commonTitleView.setProgressBarVisibility(View.GONE);
		};
	};

}
