/*
 * Shows the user's wallet page in a WebView: it signs the stored uid and mac into a query string,
 * loads the order list from the coin server and mirrors load progress in the title bar. Both web
 * clients write to commonTitleView, so initTitle must have set it before any page callback fires.
 * The right title button opens WalletDescribActivity and the left one closes the screen.
 */
package com.rentenia.user;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.MD5Utils;

@SuppressLint("SetJavaScriptEnabled") public class WalletActivity extends BaseActivity {

	private CommonTitleView commonTitleView = null;
	private WebView webView = null;
	
	/**
	 * Forwards each progress value, from 0 to 100, to the title bar's progress indicator.
	 */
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
			// Puts the bar at 1 as soon as a page starts, before the first progress report
			// arrives.
			commonTitleView.setProgress(1);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Hiding the bar here ends the progress display for each finished load.
			commonTitleView.setProgressBarVisibility(View.GONE);
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so that its views already exist when initViews
		// and initTitle look them up.
		setContentView(R.layout.integral_activity_view);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initViews() {
		webView = (WebView)findViewById(R.id.integrate_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(webViewClient);
		
		String uid = PrefUtil.getUid();
		String mac = PrefUtil.getMac();
		String key = "YOUR_CLIENT_SIGN_KEY";
		// request signature: MD5 of "uid;mac;key"
		String sign = uid + ";" + mac + ";" + key;
		sign = MD5Utils.toMD5(sign);
		
		// uid, mac and the digest are appended as they are, without URL encoding.
		String url = Constant.COIN_URL + "user/getOrderList?uid=" + uid + "&mac=" + mac + "&sign=" + sign;
		webView.loadUrl(url);
	}

	@Override
	protected void initTitle() {
		commonTitleView = (CommonTitleView)findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitleText("我的钱包");
		commonTitleView.setRightBtnBackgroud(R.drawable.wallet_and_integral_descib_selector);
		commonTitleView.setOnTitleClickListener(new OnTitleClickListener() {

			@Override
			public void onRightBtnClick() {
				startActivity(new Intent(context, WalletDescribActivity.class));
			}

			@Override
			public void onLeftBtnClick() {
				finish();
			}

		});
	}
	
	@Override
	public void onBackPressed() {
		// Back first steps through the WebView's page history and only leaves the activity when
		// there is none; the null check covers a back press before initViews has run.
		if(null != webView && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
	
}
