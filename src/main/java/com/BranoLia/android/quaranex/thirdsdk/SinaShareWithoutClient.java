/*
 * Posts text, an image, or both to Sina Weibo through the SDK's StatusesAPI rather than a Weibo
 * app. Each share overload stores its content in fields and asks the SinaWeibo helper to authorize
 * with sinaAuthListener, which sends the post once a token arrives; requestListener then reports
 * the outcome with a toast. The hosting screen must forward its onActivityResult here so results
 * reach the helper. A page id set through setFromPaegId tags statistics events on cancel and on
 * success.
 */
package com.BranoLia.android.quaranex.thirdsdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.utils.lib.ss.common.ToastHelper;
import com.rentenia.thirdsdk.SinaWeibo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;

/**
 * 不借助sina客户端
 *
 */
public class SinaShareWithoutClient {
	
	private Context context = null;
	private SinaWeibo sinaWeibo = null;
	private StatusesAPI statusesAPI = null;
	private String text = null;
	private Bitmap bitmap = null;
	private String fromPageId = "";
	
	public SinaShareWithoutClient(Context context) {
		this.context = context;
		sinaWeibo = new SinaWeibo(context);
	}
	
	/**
	 * 只分享文本
	 * @param text
	 */
	public void share(String text) {
		// Every share call starts authorization, and the post is sent from the auth callback.
		// Any image kept from an earlier share is cleared, so only the text is posted.
		this.text = text;
		this.bitmap = null;
		sinaWeibo.auth(sinaAuthListener);
	}
	
	/**
	 * 只分享图片
	 * @param bitmap
	 */
	public void share(Bitmap bitmap) {
		this.bitmap = bitmap;
		sinaWeibo.auth(sinaAuthListener);
	}
	
	/**
	 * 分享是图片和文本
	 * @param text
	 * @param bitmap
	 */
	public void share(String text, Bitmap bitmap) {
		this.text = text;
		this.bitmap = bitmap;
		sinaWeibo.auth(sinaAuthListener);
	}
	
	/**
	 * An empty or null id is ignored, so an id set earlier stays in effect.
	 */
	public void setFromPaegId(String fromPageId) {
		if (!TextUtils.isEmpty(fromPageId)) {
			this.fromPageId = fromPageId;
		}
	}
	
	SinaWeibo.SinaAuthListener sinaAuthListener = new SinaWeibo.SinaAuthListener() {

		@Override
		public void onComplete(Oauth2AccessToken mAccessToken) {
			// A fresh StatusesAPI is built from each token the helper delivers, so every post uses
			// the latest authorization.
			statusesAPI = new StatusesAPI(mAccessToken);
			
			if (bitmap == null && text == null) {
				return;
			}
			
			// Both set uploads the image with the text as caption, text alone goes through update,
			// and an image alone is uploaded with an empty caption; for example share("hi") clears
			// the image, so update("hi", ...) runs.
			if (bitmap != null && text != null) {
				statusesAPI.upload(text, bitmap, "0.0", "0.0", requestListener);
			} else {
				if (bitmap == null) {
					statusesAPI.update(text, "0.0", "0.0", requestListener);
				}
				if (text == null) {
					statusesAPI.upload("", bitmap , "0.0", "0.0", requestListener);
				}
			}
		}
		
		@Override
		public void onCancel() {
			ToastHelper.makeText(context, "授权失败");
			// Only a cancelled authorization is counted in statistics; the exception and failure
			// callbacks below show the same toast without an event.
			if (!TextUtils.isEmpty(fromPageId)) {
				IWUDataStatistics.onEvent(fromPageId, "1060");
			}
		}

		@Override
		public void onWeiboException(WeiboException mWeiboException) {
			ToastHelper.makeText(context, "授权失败");
		}

		@Override
		public void onFailed() {
			ToastHelper.makeText(context, "授权失败");
		}
		
	};
	
	RequestListener requestListener = new RequestListener() {
		
		@Override
		public void onWeiboException(WeiboException mWeiboException) {
			ToastHelper.makeText(context, "分享失败");
		}
		
		@Override
		public void onComplete(String response) {
			// A completed request counts as success whatever the response body holds; the event is
			// logged only when a page id was set.
			ToastHelper.makeText(context, "分享成功");
			if (!TextUtils.isEmpty(fromPageId)) {
				IWUDataStatistics.onEvent(fromPageId, "1069");
			}
		}
	};
	
	/**
	 * Must be called from the hosting activity's onActivityResult so an authorization that returns
	 * through an activity result can complete.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (sinaWeibo == null) {
			return;
		}
		sinaWeibo.onActivityResult(requestCode, resultCode, data);
	}
}
