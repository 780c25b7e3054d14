/*
 * Obtains a Weibo OAuth2 token and reports it through SinaAuthListener. auth() first reuses the
 * token saved by AccessTokenKeeper. If that token is missing or no longer valid, it starts single
 * sign-on, and the inner AuthListener either saves a valid new token or clears the stored one on
 * cancel or error. After each successful authorization, by either route, flowIWU() sends a follow
 * request whose result is only logged. The owner must forward onActivityResult so sign-on can
 * complete.
 */
package com.rentenia.thirdsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.legacy.FriendshipsAPI;

/**
 *	新浪微博 sdk
 *
 *	单点登录。
 */
public class SinaWeibo {

	
	private Context context = null;
	private WeiboAuth mWeiboAuth = null;
    private Oauth2AccessToken mAccessToken = null;
    private SsoHandler mSsoHandler = null;
    /**
     * Set by auth() and read by both the cached-token path and the inner AuthListener; every use
     * null-checks it.
     */
    private SinaAuthListener sinaAuthListener = null;
    
    
    
    
    
    
    
    
    /**
     *	Interface 授权登陆监听器
     *
     */
   public interface SinaAuthListener {
    	public void onComplete(Oauth2AccessToken oauth2AccessToken);
    	public void onWeiboException(WeiboException weiboException);
    	public void onFailed();
    	public void onCancel();
    }
   public SinaWeibo(Context context) {
		this.context = context;
		// The key, redirect URL and comma-separated scope list apply to every authorization this
		// instance starts.
		mWeiboAuth = new WeiboAuth(context, 
				"YOUR_WEIBO_APP_KEY", 
				"http://api.weibo.com/oauth2/default.html", 
				"email,direct_messages_read,direct_messages_write,"
                        + "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
                        "follow_app_official_microblog,invitation_write");
   }
	
   
   
   
   /**
    *	登陆授权
    */
   public void auth(SinaAuthListener sinaAuthListener) {
	   this.sinaAuthListener = sinaAuthListener;
	   mAccessToken = AccessTokenKeeper.readAccessToken(context);
       if (mAccessToken != null && mAccessToken.isSessionValid()) {
    	   if (this.sinaAuthListener != null) {
    		   this.sinaAuthListener.onComplete(mAccessToken);
    	   }
    	   // The follow request uses the same token and is sent after the caller's onComplete
    	   // returns.
    	   flowIWU();
       } else {
    	   // The cast needs the context to be an Activity; any other context throws
    	   // ClassCastException here. mSsoHandler is kept so onActivityResult can pass it the
    	   // result.
    	   mSsoHandler = new SsoHandler((Activity)context, mWeiboAuth);
    	   mSsoHandler.authorize(new AuthListener());
       }
   }

   
   
	/**
	 *	登陆监听器
	 *
	 */
	class AuthListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			// An invalid token, such as after a refused login, reports onFailed and leaves the
			// stored token unchanged.
			if (mAccessToken.isSessionValid()) {
				// 保存 Token
				AccessTokenKeeper.writeAccessToken(context, mAccessToken);
				if (sinaAuthListener != null) {
		    		sinaAuthListener.onComplete(mAccessToken);
	    		}
				flowIWU();
	        } else {
	        	if (sinaAuthListener != null) {
	        		sinaAuthListener.onFailed();
	        	}
	        }
		}

		@Override
		public void onCancel() {
			if (sinaAuthListener != null) {
        		sinaAuthListener.onCancel();
        	}
			// Cancel and error both erase the stored token, so the next auth() goes through
			// sign-on again.
			AccessTokenKeeper.clear(context);
		}

		@Override
		public void onWeiboException(WeiboException weiboException) {
			if (sinaAuthListener != null) {
        		sinaAuthListener.onWeiboException(weiboException);
        	}
			AccessTokenKeeper.clear(context);
		}
	}
	
	
	
	   
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    	// Null when auth() found a valid stored token; in that case the result is ignored.
	    	if (mSsoHandler != null) {
	    		mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
	    	}
	 }
	    
	 
	 
	 
	 
	 
	 
	 /**
	  * 关注官方微博的回调
	  */
	 RequestListener requestListener = new RequestListener() {
			// Both outcomes of the follow request are only logged; the caller is never told.
			@Override
			public void onWeiboException(WeiboException exception) {
				Log.i("flow", "==============onWeiboException===============");
			}
			@Override
			public void onComplete(String response) {
				Log.i("flow", "==============onComplete===============");
			}
		};
		private FriendshipsAPI friendshipsAPI = null;
	 private void flowIWU() {
		 // Built once with the token current at that moment, then reused by later calls.
		 if (friendshipsAPI == null) {
			 friendshipsAPI = new FriendshipsAPI(mAccessToken);
		 }
		 friendshipsAPI.create(Long.valueOf("1234567890").longValue(), "示例官方账号", requestListener);
	 }
}
