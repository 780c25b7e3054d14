/*
 * Stand-in for the Weibo SDK's app registration (com.sina.weibo.sdk.auth.WeiboAuth): no Weibo
 * service is reached here, so the app key, redirect address and scope go nowhere.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
	}
}
