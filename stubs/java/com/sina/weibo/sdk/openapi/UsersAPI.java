/*
 * Stand-in for the Weibo SDK's user API (com.sina.weibo.sdk.openapi.UsersAPI): Weibo is not
 * reachable here, so a profile request answers with an error.
 */
package com.sina.weibo.sdk.openapi;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboUnreachable;

public class UsersAPI {

	public UsersAPI(Oauth2AccessToken accessToken) {
	}

	public void show(long uid, RequestListener listener) {
		WeiboUnreachable.answer(listener);
	}
}
