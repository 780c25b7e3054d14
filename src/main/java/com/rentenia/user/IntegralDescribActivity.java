/*
 * Shows the points description as a web page with JavaScript on, with its load progress mirrored
 * in the title bar. The page-start callback sets the progress to 1, the chrome client updates it
 * as loading goes on, and the finish callback hides the bar. Back, from the title button or the
 * device, walks the web history first and closes the page only when there is nothing to go back
 * to.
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
import com.rentenia.util.CommonUtil;

/**
 * 积分说明页面
 */
@SuppressLint("SetJavaScriptEnabled")
public class IntegralDescribActivity extends BaseActivity {
	
	private CommonTitleView commonTitleView = null;
	private WebView webView = null;
	
	WebChromeClient chromeClient = new WebChromeClient(){
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			commonTitleView.setProgress(newProgress);
		}
	};
	
	WebViewClient webViewClient = new WebViewClient(){
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Starts the bar at 1 so it shows movement before the first onProgressChanged call
			// arrives.
			commonTitleView.setProgress(1);
		}
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			commonTitleView.setProgressBarVisibility(View.GONE);
		}
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.integral_activity_view);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		webView = (WebView)findViewById(R.id.integrate_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(webViewClient);
		webView.loadUrl(CommonUtil.comfirmNewTimeHttpUrl("http://files.gamehub.example/html/protocol/7.html"));
	}

	@Override
	protected void initTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setCenterTitleText("我的积分");
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				// Goes through onBackPressed so the title button and the device key share the same
				// history handling.
				onBackPressed();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// The null check covers a back press that comes before initViews has set webView.
		if(webView != null && webView.canGoBack()){
			webView.goBack();
		}else{
			super.onBackPressed();
		}
	}
}
