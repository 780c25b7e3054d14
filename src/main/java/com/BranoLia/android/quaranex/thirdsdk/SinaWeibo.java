/*
 * Obtains a Sina Weibo OAuth token and hands it to a SinaAuthListener. auth first tries the token
 * saved by AccessTokenKeeper and, if that is missing or expired, starts SSO authorization whose
 * result comes back through onActivityResult to AuthListener. A newly granted valid token is
 * saved, and any valid token, cached or new, is passed to the listener before flowIWU uses it.
 * Cancellation or an SDK error clears the saved token. The listener is held in a field, so each
 * auth call replaces the previous one.
 */
package com.BranoLia.android.quaranex.thirdsdk;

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

public class SinaWeibo {

	
    private Context context = null;
	private WeiboAuth mWeiboAuth = null;
    private Oauth2AccessToken mAccessToken = null;
    private SsoHandler mSsoHandler = null;
    private SinaAuthListener sinaAuthListener = null;
    
	public SinaWeibo(Context context) {
		this.context = context;
		// App key, redirect page and the comma-separated permission scopes requested at
		// authorization.
		mWeiboAuth = new WeiboAuth(context, 
				"YOUR_SINA_APP_KEY", 
				"http://api.weibo.com/oauth2/default.html", 
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
	}
	
	public void auth(SinaAuthListener sinaAuthListener) {
		this.sinaAuthListener = sinaAuthListener;
        mAccessToken = AccessTokenKeeper.readAccessToken(context);
        // A valid cached token completes synchronously, inside this call, with no SSO step.
        if (mAccessToken != null && mAccessToken.isSessionValid()) {
        	if (sinaAuthListener != null) {
        		sinaAuthListener.onComplete(mAccessToken);
        	}
        	flowIWU();
        } else {
        	// The context must be an Activity here; any other Context makes this cast throw.
        	mSsoHandler = new SsoHandler((Activity) context, mWeiboAuth);
            mSsoHandler.authorize(new AuthListener());
        }
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Null until auth has first started SSO, so results arriving before then are ignored.
    	if (mSsoHandler == null) {
    		return;
    	}
        mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
	}
	
	// Follows the platform's official Weibo account
	private void flowIWU() {
		// Created once with the token current at the first call and reused afterwards.
		if (friendshipsAPI == null) {
			friendshipsAPI = new FriendshipsAPI(mAccessToken);
		}
		friendshipsAPI.create(Long.valueOf("3604467804").longValue(), "爱网游平台", requestListener);
	}
	
	class AuthListener implements WeiboAuthListener {
    	
        @Override
        public void onComplete(Bundle values) {
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // An invalid parsed token is reported through onFailed and is not stored.
            if (mAccessToken.isSessionValid()) {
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
        	// With the saved token cleared, the next auth call cannot reuse it and goes back to
        	// SSO.
        	AccessTokenKeeper.clear(context);
        }

        @Override
        public void onWeiboException(WeiboException e) {
        	if (sinaAuthListener != null) {
	    		sinaAuthListener.onWeiboException(e);
	    	}
        	AccessTokenKeeper.clear(context);
        }
    }
	
	public interface SinaAuthListener {
		public void onComplete(Oauth2AccessToken mAccessToken);
		public void onCancel();
		public void onWeiboException(WeiboException mWeiboException);
		public void onFailed();
	}
	
	RequestListener requestListener = new RequestListener() {

		// Results of the follow request are only logged; callers of auth are never told about
		// them.
		@Override
		public void onComplete(String response) {
			Log.i("flow", "==============onComplete===============");
		}

		@Override
		public void onWeiboException(WeiboException mWeiboException) {
			Log.i("flow", "==============onWeiboException===============");
		}
		
	};
	
	private FriendshipsAPI friendshipsAPI = null;
	
}
