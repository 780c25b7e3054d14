/*
 * Shows the user agreement in a WebView. The view loads a fixed protocol page under
 * Constant.FILE_URL with JavaScript on and zoom off, below a title bar whose left button closes
 * the screen.
 */
package com.BranoLia.android.quaranex.system;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.util.Constant;

/**
 * 用户协议页
 * 
 */
public class UserTreatyActivity extends BaseActivity {

	private WebView mUserTreatyWebv;

	private CommonTitleView commonTitleView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_usertreaty);
		initData();
		initView();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

	}

	/**
	 * 初始化View
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		changeTitle();

		mUserTreatyWebv = (WebView) findViewById(R.id.user_treaty_webv);
		WebSettings webSettings = mUserTreatyWebv.getSettings();
		// Single-column layout reflows page content to the screen width.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Form input typed into the page is not saved by the WebView.
		webSettings.setSaveFormData(false);

		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);

		// The relative path is appended directly to Constant.FILE_URL, so that constant must
		// already end with the separator the path needs.
		mUserTreatyWebv.loadUrl(Constant.FILE_URL + "html/protocol/3.html");
	}

	/**
	 * 标题改变
	 */
	private void changeTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setCenterTitle("用户协议");
		// An empty string leaves the right title button without a label.
		commonTitleView.setRightBtnText("");
		commonTitleView.setLeftBtnBackgroundResource(R.drawable.back_sel);
		commonTitleView.setLeftBtnText(R.string.left_title);
		commonTitleView.setLeftBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 返回当前页面pageid,进行统计
	 */
	@Override
	protected String getPageId() {
		return "116";
	}
}
