package com.rentenia.gift;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;

/**
 * 外部来源礼包(类型4)的领取网页，地址由 Intent 的 "URL" 传入。
 */
@SuppressLint("SetJavaScriptEnabled")
public class GiftWebActivity extends BaseActivity {

	private WebView webView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.gift_web_activity_view);
		super.onCreate(savedInstanceState);
		webView.loadUrl(getIntent().getStringExtra("URL"));
	}

	@Override
	protected void initViews() {
		webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接仍在本页打开
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	protected void initTitle() {
		CommonTitleView titleView = (CommonTitleView) findViewById(R.id.common_title_view);
		titleView.setCenterTitleText(R.string.gift_detail);
		titleView.setLeftBtnText(R.string.back);
		titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
	}
}
