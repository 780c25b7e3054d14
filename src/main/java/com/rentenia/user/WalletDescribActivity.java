/*
 * Shows a fixed explanation page in a WebView, using the same layout and progress handling as
 * WalletActivity: the chrome client feeds load progress to the title bar, and the view client sets
 * it to 1 on start and hides it on finish. The page address is passed through
 * CommonUtil.comfirmNewTimeHttpUrl before loading. The title's left button goes through
 * onBackPressed rather than closing the screen directly.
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
import com.rentenia.base.CommonTitleView.OnTitleClickListener;
import com.rentenia.util.CommonUtil;

@SuppressLint("SetJavaScriptEnabled") public class WalletDescribActivity extends BaseActivity {

	private CommonTitleView commonTitleView = null;
	
	private WebView webView = null;
	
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
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.integral_activity_view);
		// The layout is set first so that initViews and initTitle can find its views.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		webView = (WebView)findViewById(R.id.integrate_webview);
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(webViewClient);
		
		String url = "http://files.vendor.example/html/protocol/6.html";
		webView.loadUrl(CommonUtil.comfirmNewTimeHttpUrl(url));
	}

	@Override
	protected void initTitle() {
		commonTitleView = (CommonTitleView)findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		// Only the left button is used on this screen, so the right one is hidden.
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setCenterTitleText("爱网游币说明");
		commonTitleView.setOnTitleClickListener(new OnTitleClickListener() {

			@Override
			public void onLeftBtnClick() {
				// Unlike the left button in WalletActivity, this walks back through the page
				// history before closing the activity.
				onBackPressed();
			}

		});
	}
	
	@Override
	public void onBackPressed() {
		// The null check covers a back press before initViews has assigned webView.
		if(null != webView && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
	
}
