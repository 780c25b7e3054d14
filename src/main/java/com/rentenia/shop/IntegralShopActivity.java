/*
 * Shows the points mall in a WebView, opening the mall home page or the user's package page as
 * chosen by the "goWhere" extra. Both URLs carry the uid, a random salt and two MD5Utils hashes
 * built from the token. The title bar's progress bar follows page loading, and its right button
 * opens IntegralDescribActivity. Back steps through WebView history before finishing, and coming
 * back to the activity steps back one page. A page load whose URL holds TASK_CENTER_FLAG also
 * opens the task center screen.
 */
package com.rentenia.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.rentenia.user.IntegralDescribActivity;
import com.rentenia.util.Constant;
import com.rentenia.util.PageEnter;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.MD5Utils;

import java.util.Random;

/**
 * 游币商城
 */
@SuppressLint("SetJavaScriptEnabled")
public class IntegralShopActivity extends BaseActivity {
	private static final String TASK_CENTER_FLAG ="/mall/go_to_mission_center/";
	private CommonTitleView commonTitleView = null;
	private WebView webView = null;
	/**
	 * 1 loads the mall home page and 2 the package page; any other value loads nothing.
	 */
	private int goWhere = 0; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.integral_activity_view);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void getIntentData() {
		// Defaults to 1, the home page, when the extra is missing.
		goWhere = getIntent().getIntExtra("goWhere", 1);
	}
	
	@Override
	protected void initViews() {
		webView = (WebView)findViewById(R.id.integrate_webview);
		WebSettings webSetting = webView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(webViewClient);
		// 1: 商城首页, 2: 我的礼包
		switch (goWhere) {
		case 1:
			webView.loadUrl(initUrl());
			break;
		case 2:
			webView.loadUrl(pkgUrl());
			break;
		}
	}
	


	@Override
	protected void initTitle() {
		commonTitleView = (CommonTitleView)findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitleText("积分商城");
		commonTitleView.setRightBtnBackgroud(R.drawable.wallet_and_integral_descib_selector);
		commonTitleView.setOnTitleClickListener(new OnTitleClickListener() {
			@Override
			public void onRightBtnClick() {
				IntegralShopActivity.this.startActivity(new Intent(context, IntegralDescribActivity.class));
			}
			@Override
			public void onLeftBtnClick() {
				onBackPressed();
			}
		});
	}
	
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
			commonTitleView.setProgress(1);
			// The page still loads; the task center screen is opened on top of it.
			if (url.contains(TASK_CENTER_FLAG)) {
				PageEnter.getInstance().toTaskCenterPage(context);
			}
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			commonTitleView.setProgressBarVisibility(View.GONE);
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads every link in this WebView and returns true, so links are not passed to
			// another app.
			view.loadUrl(url);
			return true;
		}
	};
	
	/**
	 * Example with uid 12 and salt 345: SHOP_URL + "index.php/mall/index/12/" + toMD5(token +
	 * "345") + "/345/" + toMD5("index/12/" + token + "/345/"). The salt ranges from 0 to 99998.
	 */
	private String initUrl(){
		int salt = new Random().nextInt(99999);//随机数
		String uid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		String part = MD5Utils.toMD5(token+salt);
		String md5Sign = "index/"+uid+"/"+token+"/"+salt+"/";
		String url = Constant.SHOP_URL + "index.php/mall/index/"+uid
				+"/"+part+"/"+salt+"/"+MD5Utils.toMD5(md5Sign);
		return url;
	}
	
	/**
	 * Same signing as initUrl(), including the "index/" prefix of the hashed string; only the path
	 * differs, "mall/my_pack/".
	 */
	private String pkgUrl(){
		int salt = new Random().nextInt(99999);//随机数
		String uid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		String part = MD5Utils.toMD5(token+salt);
		String md5Sign = "index/"+uid+"/"+token+"/"+salt+"/";
		String url = Constant.SHOP_URL + "index.php/mall/my_pack/"+uid
				+"/"+part+"/"+salt+"/"+MD5Utils.toMD5(md5Sign);
		return url;
	}
	
	@Override
	public void onBackPressed() {
		if(webView!=null&&webView.canGoBack()){
			webView.goBack();
		}else{
			finish();
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning here, e.g. from the task center screen, moves back one page, off the page that
		// opened it.
		if(webView!=null&&webView.canGoBack()){
			webView.goBack();
		}
	}
}
