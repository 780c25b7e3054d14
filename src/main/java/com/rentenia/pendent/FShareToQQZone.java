/*
 * Shares a link with title, summary and optional image through the Tencent QQ SDK. shareToQQZone
 * fills a Bundle and doShareToQQ creates the Tencent instance. On a new thread it then shares to
 * QQ if checkQQClient finds the client, or to Qzone if not. QQShareUiLister forwards SDK results
 * to the FShareListener, which must be set before sharing to receive them.
 */
package com.rentenia.pendent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.utils.lib.ss.common.CheckHelper;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

/**
 * 分享到QQ和QQ空间
 */
public class FShareToQQZone {
	
	/**
	 * Sent as req_type. Nothing shown changes it from 1, so the check against 5 in onCancel lets
	 * every cancel through.
	 */
	private int shareType = 1;
	private int mExtarFlag = 0x00;
	/**
	 * Default link, used when the caller's targetUrl is null or empty.
	 */
	private String mTargetUrl = "http://www.playhub.example";
	private SoftReference<Activity> mSoftActivity;
	private FShareListener shareListener = null;
	private Context context = null;
	
	public FShareToQQZone(Activity activity){
		context = activity;
		mSoftActivity = new SoftReference<Activity>(activity);
	}
	
	/**
	 * 分享到QQZone
	 * @param appName
	 * @param title
	 * @param shareContent
	 * @param targetUrl
	 * @param shareImageUrl
	 */
	public void shareToQQZone(String appName,String title,String shareContent,String targetUrl,String shareImageUrl){
		// The field is overwritten, so on this instance a later call with an empty targetUrl
		// reuses the previous link.
		if(!CheckHelper.isNullOrEmpty(targetUrl)){
			mTargetUrl = targetUrl;
		}
		final Bundle params = new Bundle();
		params.putString("title", title);
		params.putString("targetUrl", mTargetUrl);
		params.putString("summary", shareContent);
		// The image key is left out entirely when no image URL is given.
		if(shareImageUrl != null){
			params.putString("imageUrl", shareImageUrl);
		}
		params.putString("appName", appName);
		params.putInt("req_type", shareType);
		params.putInt("cflag", mExtarFlag);
		doShareToQQ(params);
	}
	
	/**
	 * 进行分享
	 * @param params
	 */
	private void doShareToQQ(final Bundle params) {
		final Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID",mSoftActivity.get());
		final Activity activity = mSoftActivity.get();
		// Runs on a worker thread, so the full installed-package scan in checkQQClient does not
		// block the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(FUtil.checkQQClient(context)){
					tencent.shareToQQ(activity, params, new QQShareUiLister());
				}else{
					tencent.shareToQzone(activity,params, new QQShareUiLister());
				}
			}
		}).start();
	}
	
	/**
	 * Each callback does nothing when no listener is set.
	 */
	class QQShareUiLister implements IUiListener{
		@Override
		public void onComplete(JSONObject response) {
			if(shareListener != null){
				shareListener.onComplete(response.toString());
			}
		}
		@Override
		public void onCancel() {
			if(shareType != 5 && shareListener != null){
				shareListener.onCancel();
			}
		}
		@Override
		public void onError(UiError e) {
			if(shareListener != null){
				shareListener.onFailed(e.errorMessage);
			}
		}
	}
	
	public void setShareListener(FShareListener shareListener) {
		this.shareListener = shareListener;
	}
}
