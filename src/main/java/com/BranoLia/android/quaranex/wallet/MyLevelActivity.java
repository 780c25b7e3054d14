/*
 * Level screen that loads a URL passed in the launching Intent into a WebView, with the title bar
 * showing load progress. initBasicData reads the URL before anything else. When the network check
 * fails, the WebView is never set up and an empty view with a message is shown instead.
 */
package com.BranoLia.android.quaranex.wallet;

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
import com.rentenia.emptyview.ImageCharEmptyView;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.net.NetStatus;

/**
 * 我的等级
 */
public class MyLevelActivity extends BaseActivity{
	private CommonTitleView commonTitleView = null;
	private WebView webView = null;
	private String levelUrl = "";
	private ImageCharEmptyView imageCharEmptyView = null;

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
			// Each new page, including links followed inside the WebView, restarts the indicator
			// at 1.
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
		setContentView(R.layout.my_wallet_activity_view);
		init();
	}

	/**
	 * 初始化
	 */
	private void init(){
		// Runs first so levelUrl is ready before initDatas, and it needs no views.
		initBasicData();
		initTitleView();
		if(!NetStatus.checkNetWorkStatus(context)){
			imageCharEmptyView = (ImageCharEmptyView)findViewById(R.id.imageCharEmptyView);
			imageCharEmptyView.setText("网络死掉了啦，5555 …");
			imageCharEmptyView.setVisibility(View.VISIBLE);
		}else{
			initView();
			initListeners();
			initDatas();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView(){
			// Uses the wallet_webview id from my_wallet_activity_view, the layout set in onCreate.
			webView = (WebView) findViewById(R.id.wallet_webview);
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
		commonTitleView = (CommonTitleView)findViewById(R.id.common_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitle("我的等级");
		commonTitleView.setLeftBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 *初始化基础数据
	 */
	private void initBasicData(){
		String levelurl = getIntent().getStringExtra("levelurl");
		// A missing or empty extra is ignored, leaving levelUrl at its initial value.
		if(!CheckHelper.isNullOrEmpty(levelurl)){
			levelUrl = levelurl;
		}
	}
    /**
     * 加载数据
     */
    private void initDatas(){
			// Called only on the network branch, after initView has attached both clients, so
			// webView is set and progress is reported from the first load.
			webView.loadUrl(levelUrl);
    }

	protected String getPageId() {
		return "34";
	}
}
