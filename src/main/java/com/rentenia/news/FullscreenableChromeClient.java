package com.rentenia.news;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

/**
 * 网页中的视频请求全屏时，把视频放到铺满窗口的黑色容器里并隐藏标题栏，退出全屏时还原。
 */
public class FullscreenableChromeClient extends WebChromeClient {

	private Activity mActivity = null;
	private View mTitleView = null;

	private View mCustomView = null;
	private WebChromeClient.CustomViewCallback mCustomViewCallback = null;
	private FrameLayout mFullscreenContainer = null;

	public FullscreenableChromeClient(Activity activity, View titleView) {
		this.mActivity = activity;
		this.mTitleView = titleView;
	}

	@Override
	public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
		// 已经在全屏时不再叠加，直接让新的视图退出
		if (mCustomView != null) {
			callback.onCustomViewHidden();
			return;
		}
		ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
		mFullscreenContainer = new FrameLayout(mActivity);
		mFullscreenContainer.setBackgroundColor(Color.BLACK);
		mFullscreenContainer.addView(view, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		decor.addView(mFullscreenContainer, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mCustomView = view;
		mCustomViewCallback = callback;
		if (mTitleView != null) {
			mTitleView.setVisibility(View.GONE);
		}
		mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public void onHideCustomView() {
		if (mCustomView == null) {
			return;
		}
		ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
		decor.removeView(mFullscreenContainer);
		mFullscreenContainer = null;
		mCustomView = null;
		mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (mTitleView != null) {
			mTitleView.setVisibility(View.VISIBLE);
		}
		mCustomViewCallback.onCustomViewHidden();
		mCustomViewCallback = null;
	}
}
