/*
 * Stand-in for the Weibo SDK's friendship API (com.sina.weibo.sdk.openapi.legacy.FriendshipsAPI):
 * Weibo is not reachable here, so following someone or listing friends answers with an error.
 */
package com.sina.weibo.sdk.openapi.legacy;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboUnreachable;

public class FriendshipsAPI {

	public FriendshipsAPI(Oauth2AccessToken accessToken) {
	}

	public void create(long uid, String screenName, RequestListener listener) {
		WeiboUnreachable.answer(listener);
	}

	public void friends(long uid, int count, int cursor, boolean trimStatus, RequestListener listener) {
		WeiboUnreachable.answer(listener);
	}
}
