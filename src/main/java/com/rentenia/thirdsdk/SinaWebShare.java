/*
 * Posts text, an image, or both to Weibo. Each share call creates a new SinaWeibo, asks it to
 * authorize, and hands it an AuthListener that holds the payload. When a token arrives,
 * AuthListener picks the StatusesAPI call, and a ShareRequestListener reports the outcome with a
 * toast, calling ShareSingle.submitShare() on success. The hosting activity must forward its
 * onActivityResult here so the sign-on started by SinaWeibo can finish.
 */
package com.rentenia.thirdsdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.rentenia.share.ShareSingle;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.utils.lib.ss.common.ToastHelper;

/**
 *	新浪微博sdk
 *
 */
public class SinaWebShare {

	
	/**
	 *	SinaWebShare 单例
	 */
	private static SinaWebShare sinaWebShare = null;
	/**
	 * Created on first use; every later call returns the same object.
	 */
	public static SinaWebShare getInstance() {
		if (sinaWebShare == null)
			sinaWebShare = new SinaWebShare();
		return sinaWebShare;
	}
	
	
	/**
	 * Replaced by each share call, so onActivityResult reaches only the most recently started
	 * authorization.
	 */
	private SinaWeibo sinaWeibo = null;
	public void share(Context context, String content) {
		sinaWeibo = new SinaWeibo(context);
		sinaWeibo.auth(new AuthListener(context, content, null));
	}
	
	public void share(Context context, Bitmap bitmap) {
		sinaWeibo = new SinaWeibo(context);
		sinaWeibo.auth(new AuthListener(context, null, bitmap));
	}
	
	public void share(Context context, String content, Bitmap bitmap) {
		sinaWeibo = new SinaWeibo(context);
		sinaWeibo.auth(new AuthListener(context, content, bitmap));
	}
	
	/**
	 * Before any share call the field is null and the result is dropped.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (sinaWeibo != null) {
			sinaWeibo.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	
	
	
	/**
	 *	登陆监听器
	 *
	 */
	class AuthListener implements SinaWeibo.SinaAuthListener {

		private Context context = null;
		private String content = null;
		private Bitmap bitmap = null;
		
		public AuthListener(Context context, String content, Bitmap bitmap) {
			this.context = context;
			this.content = content;
			this.bitmap = bitmap;
		}
		
		@Override
		public void onComplete(Oauth2AccessToken oauth2AccessToken) {
			StatusesAPI statusesAPI = new StatusesAPI(oauth2AccessToken);
			// With both set, the post is an upload with the text; with only content, an update;
			// with only bitmap, an upload with empty text. With both null nothing is posted and no
			// toast appears.
			if (bitmap != null || content != null) {
				RequestListener requestListener = new ShareRequestListener(context);
				if (bitmap != null && content != null)
					statusesAPI.upload(content, bitmap, "0.0", "0.0", requestListener);
				else {
					// Exactly one of these two ifs runs, since at this point one field is null and
					// the other is not.
					if (bitmap == null)
						statusesAPI.update(content, "0.0", "0.0", requestListener);
					if (content == null)
						statusesAPI.upload("", bitmap, "0.0", "0.0", requestListener);
				}
			}
		}

		@Override
		public void onFailed() {
			ToastHelper.makeText(context, "分享失败");
		}

		@Override
		public void onCancel() {
			ToastHelper.makeText(context, "取消分享");
		}

		@Override
		public void onWeiboException(WeiboException exception) {
			ToastHelper.makeText(context, "分享失败");
		}
	}
	
	
	
	
	/**
	 *	分享监听器
	 *
	 */
	class ShareRequestListener implements RequestListener {

		private Context context = null;
		public ShareRequestListener(Context context) {
			this.context = context;
		}
		@Override
		public void onComplete(String response) {
			ToastHelper.makeText(context, "分享成功");
			ShareSingle.getInstance().submitShare();
		}

		@Override
		public void onWeiboException(WeiboException exception) {
			ToastHelper.makeText(context, "分享失败");
		}
		
	}
	
	
}
