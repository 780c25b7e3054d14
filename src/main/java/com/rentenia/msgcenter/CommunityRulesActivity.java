package com.rentenia.msgcenter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.util.Constant;

/**
 * 社区规范页：系统通知（内容被删除、申请被拒等）点击后打开
 */
@SuppressLint("SetJavaScriptEnabled")
public class CommunityRulesActivity extends BaseActivity {

	private CommonTitleView commonTitleView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_protocol_activity_view);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		WebView webView = (WebView) findViewById(R.id.integrate_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (commonTitleView != null) {
					commonTitleView.setProgress(1);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (commonTitleView != null) {
					commonTitleView.setProgressBarVisibility(View.GONE);
				}
			}
		});
		webView.loadUrl(Constant.FILE_URL + "html/protocol/4.html");
	}

	@Override
	protected void initTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setCenterTitleText("社区规范");
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
	}
}
