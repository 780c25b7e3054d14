/*
 * Shows the user's level page in a WebView, using the URL from UserInfo with JavaScript turned on.
 * Page-load progress from the WebView callbacks drives the progress bar in the title view, and the
 * bar is hidden when a page finishes. Both callback objects use commonTitleView, which initTitle
 * assigns.
 */
package com.rentenia.user;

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

@SuppressLint("SetJavaScriptEnabled")
public class LevelActivity extends BaseActivity {

	private CommonTitleView commonTitleView = null;
	
	WebChromeClient chromeClient = new WebChromeClient() {
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			commonTitleView.setProgress(newProgress);
		}
	};
	
	WebViewClient webViewClient = new WebViewClient() {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Sets the bar to a small nonzero value as soon as a new page begins, before any
			// progress callback arrives.
			commonTitleView.setProgress(1);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Hides the bar once loading finishes. Nothing in this class sets it back to visible.
			commonTitleView.setProgressBarVisibility(View.GONE);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so views exist if the base class looks them up
		// during its own onCreate.
		setContentView(R.layout.level_activity_view);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initViews() {
		WebView webView = (WebView)findViewById(R.id.integrate_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(webViewClient);
		webView.loadUrl(UserInfo.getUserInfo().getLevelUrl());
	}
	
	@Override
	protected void initTitle() {
		commonTitleView = (CommonTitleView)findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setCenterTitleText("我的等级");
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			
			@Override
			public void onLeftBtnClick() {
				LevelActivity.this.finish();
			}
		});
	}
}
