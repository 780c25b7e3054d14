package com.rentenia.thirdsdk;

import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.legacy.FriendshipsAPI;

/**
 *	新浪微博好友
 *
 *	授权后取当前用户关注的人（JSON 的 "users"），结果和失败都交给调用者的 RequestListener。
 */
public class SinaFriendShip {

	/**
	 *	SinaFriendShip 单例
	 */
	private static SinaFriendShip sinaFriendShip = null;
	public static SinaFriendShip getInstance() {
		if (sinaFriendShip == null)
			sinaFriendShip = new SinaFriendShip();
		return sinaFriendShip;
	}
	
	/**
	 * 一次取的好友数
	 */
	private static final int FRIENDS_COUNT = 200;
	
	private SinaWeibo sinaWeibo = null;
	
	/**
	 * The context must be the screen that forwards its results to onActivityResult.
	 */
	public void getFriends(Context context, final RequestListener requestListener) {
		sinaWeibo = new SinaWeibo(context);
		sinaWeibo.auth(new SinaWeibo.SinaAuthListener() {
			
			@Override
			public void onComplete(Oauth2AccessToken oauth2AccessToken) {
				long uid = Long.parseLong(oauth2AccessToken.getUid());
				new FriendshipsAPI(oauth2AccessToken).friends(uid, FRIENDS_COUNT, 0, true, requestListener);
			}
			
			@Override
			public void onWeiboException(WeiboException weiboException) {
				requestListener.onWeiboException(weiboException);
			}
			
			@Override
			public void onFailed() {
				requestListener.onWeiboException(new WeiboException("授权失败"));
			}
			
			@Override
			public void onCancel() {
				requestListener.onWeiboException(new WeiboException("取消授权"));
			}
		});
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (sinaWeibo != null) {
			sinaWeibo.onActivityResult(requestCode, resultCode, data);
		}
	}
}
