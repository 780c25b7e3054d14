/*
 * Shows the user agreement as a local HTML page in a WebView, with the shared title bar acting as
 * both back button and load indicator. initViews enables JavaScript and attaches two callback
 * objects: the chrome client feeds load percentages into the title bar, and the view client resets
 * progress to 1 when a page starts and hides the bar when it finishes. The layout is set before
 * super.onCreate, so view lookups made from the base class find these views.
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

/**
 * 用户协议
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class UserProtocolActivity extends BaseActivity {

	/**
	 * Assigned only in initTitle, but read by both web callbacks, so initTitle must have run
	 * before the first page event arrives.
	 */
	private CommonTitleView commonTitleView = null;// 通用的导航条

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_protocol_activity_view);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		WebView webView = (WebView) findViewById(R.id.integrate_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(webViewClient);
		// The page path is appended to Constant.FILE_URL, so it resolves against whatever base
		// that constant holds.
		webView.loadUrl(Constant.FILE_URL + "html/protocol/3.html");
	}

	/**
	 * 设置标题
	 */
	protected void initTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setCenterTitleText("用户协议");
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
	}

	protected void initListener() {
		super.initListener();
	}

	/**
	 * Created as a field initializer, so it exists before initViews attaches it.
	 */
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
			// Starting at 1 rather than 0 shows some progress as soon as loading begins.
			commonTitleView.setProgress(1);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			commonTitleView.setProgressBarVisibility(View.GONE);
		}
	};
}
