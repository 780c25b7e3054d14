/*
 * Shows the privacy policy page in a WebView with JavaScript enabled, loaded from a fixed path
 * under Constant.FILE_URL. The title bar's progress indicator tracks the load, and its left button
 * acts as back.
 */
package com.rentenia.start;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.base.CommonTitleView.OnTitleClickListener;
import com.rentenia.util.ActivtiStack;
import com.rentenia.util.Constant;

@SuppressLint("SetJavaScriptEnabled")
public class PrivacyPolicyActivity extends BaseActivity {

	/**
	 * Kept as a field because both web clients update its progress. initTitle assigns it, so it
	 * must be set before the page reports progress.
	 */
	private CommonTitleView commonTitleView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.service_item_activity_view);
		super.onCreate(savedInstanceState);
		ActivtiStack.getInstance().add(0, this);
	}
	
	@Override
	protected void initViews() {
		WebView webView = (WebView) findViewById(R.id.service_item_webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(chromeClient);
		// The page path is fixed; only the base URL comes from Constant.
		String url = Constant.FILE_URL + "html/protocol/2.html";
		webView.loadUrl(url);
	}
	
	@Override
	protected void initTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		// The right button is hidden, leaving back as the only title action.
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setCenterTitleText("隐私政策");
		commonTitleView.setOnTitleClickListener(new OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				onBackPressed();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	WebChromeClient chromeClient = new WebChromeClient(){
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			commonTitleView.setProgress(newProgress);
		}
	};
	
	WebViewClient webViewClient = new WebViewClient(){
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Progress is set to 1 when the page starts, so the bar shows before the first
			// progress report.
			commonTitleView.setProgress(1);
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The bar is hidden once the page has loaded, rather than left at full.
			commonTitleView.setProgressBarVisibility(View.GONE);
		}
	};
}
