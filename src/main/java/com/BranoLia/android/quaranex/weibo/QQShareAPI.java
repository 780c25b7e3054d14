/*
 * Shares a link card to QQ through the Tencent SDK and reports cancel and success events for the
 * page the share came from. shareToQQ fills in a default target URL and title and packs the share
 * fields into a Bundle. doShareToQQ then runs the SDK call on a new thread. The listener reads
 * fromPageId when the user finishes, so setFromPaegId belongs before sharing; events are sent only
 * when the id is non-empty.
 */
package com.BranoLia.android.quaranex.weibo;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ToastHelper;
import com.BranoLia.android.quaranex.util.Utils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

/**
 * qq分享
 */
public class QQShareAPI {
	//QQ分享出去的url
	private String mTargetUrl ;
	//分享类型
	private int shareType = 1;
	private int mExtarFlag = 0x00;
	
	/**
	 * Soft reference, so this object does not keep the activity strongly reachable; get() returns
	 * null once the reference has been cleared.
	 */
	private SoftReference<Activity> mSoftActivity;
	private String fromPageId; // 从哪个界面分享的
	
	/**
	 * 创建QQ分享对象
	 */
	public QQShareAPI(Activity context){
		mSoftActivity = new SoftReference<Activity>(context);
		mTargetUrl = "http://www.gameportal.example" ;
		fromPageId = "";
	}
	
	public void setFromPaegId(String fromPageId) {
		// Null or empty ids are ignored, so the previous id, initially empty, is kept.
		if (!TextUtils.isEmpty(fromPageId)) {
			this.fromPageId = fromPageId;
		}
	}
	
	/**
	 * 分享到QQ
	 **/
	public void shareToQQ(String title, String summary, String httpUrl, String bpUrl) {

		String targetUrl = mTargetUrl;
		// A non-empty caller URL is used; otherwise the default set in the constructor applies.
		if (!Utils.strIsEmpty(httpUrl)) {
			targetUrl = httpUrl;
		}
		
		title = CheckHelper.isNullOrEmpty(title) ? "来自游戏港的分享" : title;

		final Bundle params = new Bundle();
		params.putString("title", title);
		params.putString("targetUrl", targetUrl);
		params.putString("summary",  summary);
		params.putString("imageUrl", bpUrl);
		params.putString("appName", "游戏港");
		params.putInt("req_type", shareType);
		params.putInt("cflag", mExtarFlag);
		
		doShareToQQ(params);
	}
	
	/** 分享到QQ */
	private void doShareToQQ(final Bundle params) {
		final Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID",mSoftActivity.get());
		final Activity activity = mSoftActivity.get();
		
		// Each share gets a fresh thread; the listener reports the outcome with toasts and
		// statistics events.
		new Thread(new Runnable(){
			public void run() {
				tencent.shareToQQ(activity, params,new IUiListener(){
					@Override
					public void onCancel() {
						// 类型 5 的分享不统计取消
						if (shareType != 5) {
							// 分享取消的统计
							if (!TextUtils.isEmpty(fromPageId)) {
								IWUDataStatistics.onEvent(fromPageId, "1058");
							}
						}
					}

					@Override
					public void onComplete(JSONObject response) {
						ToastHelper.makeText(activity, "分享成功");
						// 分享成功的统计
						if (!TextUtils.isEmpty(fromPageId)) {
							IWUDataStatistics.onEvent(fromPageId, "1067");
						}
					}

					@Override
					public void onError(UiError e) {
						ToastHelper.makeText(activity, "分享失败");
					}
					
				});				
			}
		}).start();
			
	}

}
