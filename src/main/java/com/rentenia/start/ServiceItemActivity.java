/*
 * Shows the service terms page in a WebView with JavaScript enabled, loaded from a path under
 * Constant.FILE_URL. The page clients report loading to the title bar. A page start sets the
 * progress to 1, Chrome progress updates follow, and the bar is hidden when the page finishes.
 * Both clients use commonTitleView, which initTitle assigns, so it must be set before any page
 * event arrives.
 */
package com.rentenia.start;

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
import com.rentenia.util.ActivtiStack;
import com.rentenia.util.Constant;

@SuppressLint("SetJavaScriptEnabled")
public class ServiceItemActivity extends BaseActivity {
	private CommonTitleView commonTitleView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.service_item_activity_view);
		super.onCreate(savedInstanceState);
		ActivtiStack.getInstance().add(0, this);
	}

	@Override
	protected void initViews() {
		WebView webView = ((WebView) findViewById(R.id.service_item_webview));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(chromeClient);
		String url = Constant.FILE_URL + "html/protocol/1.html";
		webView.loadUrl(url);
	}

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
			// A small nonzero value starts the bar as soon as loading begins, before the first
			// progress report.
			commonTitleView.setProgress(1);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			commonTitleView.setProgressBarVisibility(View.GONE);
		}
	};

	@Override
	protected void initTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setCenterTitleText("服务条款");
		commonTitleView
				.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
					@Override
					public void onLeftBtnClick() {
						onBackPressed();
					}
				});

	}

	public void onBackPressed() {
		super.onBackPressed();
	}
}
