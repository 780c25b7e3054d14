/*
 * Shows a help page from Constant.FILE_URL in a WebView with JavaScript on and zoom off, reporting
 * load progress on the title bar's progress indicator and hiding that indicator once a page
 * finishes. Both the title's left button and the hardware back key first step back through the
 * WebView's history, and close the activity only when there is nothing left to go back to.
 */
package com.BranoLia.android.quaranex.system;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;

public class GuajianShuomingActivity extends BaseActivity {
	private WebView mQuestionWebv;
	private CommonTitleView commonTitleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_question);
		initView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		// The title view must be looked up first, because the WebView callbacks below write
		// progress to commonTitleView once loading starts.
		changeTitle();

		mQuestionWebv = (WebView) findViewById(R.id.question_webv);
		WebSettings webSettings = mQuestionWebv.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);

		// The channel id from PrefUtil is appended as a query parameter on the page address.
		String url = Constant.FILE_URL + "html/faq/2014/07/22/20140722140857_3884.html?gameId=10000&channelId="
				+ PrefUtil.getChannelId();

		mQuestionWebv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs for every page that finishes, including pages reached through history, so
				// the indicator hides again after each navigation.
				commonTitleView
						.setProgressBarVisibility(android.view.View.GONE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		mQuestionWebv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				commonTitleView.setProgress(newProgress);
			}
		});

		mQuestionWebv.loadUrl(url);
	}

	private void changeTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);

		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitle("了解更多");
		commonTitleView.setRightBtnVisibility(View.INVISIBLE);

		commonTitleView.setLeftBtnOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mQuestionWebv.canGoBack()) {
							mQuestionWebv.goBack();
						} else {
							onBackPressed();
						}

					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is consumed; other keys return false without calling super.
		boolean onKeyDown = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mQuestionWebv.canGoBack()) {
				mQuestionWebv.goBack();
			} else {
				onBackPressed();
			}
			onKeyDown = true;
		}
		return onKeyDown;
	}

	@Override
	public void onBackPressed() {
		// finish is called before the base back handling, so the activity closes even if the base
		// class does nothing more.
		finish();
		super.onBackPressed();
	}

	@Override
	protected String getPageId() {
		// Returns null as the page id for this screen.
		return null;
	}

}
