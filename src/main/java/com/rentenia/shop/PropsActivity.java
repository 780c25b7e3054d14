/*
 * Opens Constant.SHOP_URL in a WebView with JavaScript on, using the same layout as
 * IntegralShopActivity but with no user or signed parameters in the URL. The title bar's back
 * button finishes the activity, and the right button is hidden. The title bar's progress bar is
 * driven by the two clients below: it is set to 1 when a page starts loading, updated as loading
 * goes on, and hidden when the page finishes.
 */
package com.rentenia.shop;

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
import com.rentenia.util.Constant;

@SuppressLint("SetJavaScriptEnabled") public class PropsActivity extends BaseActivity{
	private CommonTitleView commonTitleView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.integral_activity_view);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initViews() {
		// Kept as a local, so nothing else in this class can step back through its history.
		WebView webView = (WebView)findViewById(R.id.integrate_webview);
		WebSettings webSetting = webView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(webViewClient);
		webView.loadUrl(Constant.SHOP_URL);
	}

	@Override
	protected void initTitle() {
		commonTitleView = (CommonTitleView)findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setCenterTitleText("积分商城");
		commonTitleView.setOnTitleClickListener(new OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
	}
	
	/**
	 * Passes each loading percentage to the title bar's progress bar.
	 */
	WebChromeClient chromeClient = new WebChromeClient(){
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			commonTitleView.setProgress(newProgress);
		}
	};
	
	/**
	 * Sets progress to 1 when a page starts, so the bar shows at once, and hides it when the page
	 * is done.
	 */
	WebViewClient webViewClient = new WebViewClient(){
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
