/*
 * Stand-in for the Weibo SDK's posting API (com.sina.weibo.sdk.openapi.StatusesAPI): Weibo is not
 * reachable here, so a post answers with an error.
 */
package com.sina.weibo.sdk.openapi;

import android.graphics.Bitmap;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboUnreachable;

public class StatusesAPI {

	public StatusesAPI(Oauth2AccessToken accessToken) {
	}

	public void update(String content, String lat, String lon, RequestListener listener) {
		WeiboUnreachable.answer(listener);
	}

	public void upload(String content, Bitmap bitmap, String lat, String lon, RequestListener listener) {
		WeiboUnreachable.answer(listener);
	}
}
