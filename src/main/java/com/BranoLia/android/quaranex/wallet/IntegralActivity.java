/*
 * Shows the points page in a WebView whose address comes from the integral URL in IWYUserInfo. The
 * title bar is set up first because the web clients report load progress to it. When the network
 * check fails, an empty view with a message is shown instead, and no WebView is set up or loaded.
 */
package com.BranoLia.android.quaranex.wallet;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.BranoLia.android.quaranex.start.IWYUserInfo;
import com.rentenia.emptyview.ImageCharEmptyView;
import com.utils.lib.ss.net.NetStatus;

/**
 * 我的积分
 */
public class IntegralActivity extends BaseActivity{
	private CommonTitleView commonTitleView = null;
	private WebView webView = null;
	private ImageCharEmptyView imageCharEmptyView = null;

	Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

            }
		}
	};

	/**
	 * Passes each progress value, 0 to 100, to the title bar's progress indicator.
	 */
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
			// Restarts the indicator at 1 each time a page starts loading, including pages reached
			// by links inside it.
			commonTitleView.setProgress(1);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			commonTitleView.setProgressBarVisibility(8);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral_activity_view);
		init();
	}

	/**
	 * 初始化
	 */
	private void init(){
		initTitleView();
		// The network is checked once at creation. If it comes back later, the page stays unloaded
		// until the activity is created again.
		if(!NetStatus.checkNetWorkStatus(context)){
			imageCharEmptyView = (ImageCharEmptyView)findViewById(R.id.imageCharEmptyView);
			imageCharEmptyView.setText("网络死掉了啦，5555 …");
			imageCharEmptyView.setVisibility(View.VISIBLE);
		}else{
			initView();
			initListeners();
			initBasicData();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView(){
		// JavaScript is turned on so the page's scripts run. Both clients are attached before
		// initBasicData calls loadUrl, so the first load is tracked.
		webView = (WebView) findViewById(R.id.integrate_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(webViewClient);
	}

	private void initListeners(){

	}
	/**
	 *初始化TitleView
	 */
	private void initTitleView(){
		commonTitleView = (CommonTitleView)findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitle("我的积分");
		commonTitleView.setLeftBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initBasicData(){
		// The URL is read from the current user info each time the screen is created.
		String url = IWYUserInfo.getUserInfo().getIntegralUrl();
		webView.loadUrl(url);

	}

	protected String getPageId() {
		return "32";
	}
}
