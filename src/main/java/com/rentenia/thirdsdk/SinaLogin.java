/*
 * Signs a user in with Sina Weibo and returns their id and screen name. login asks the SinaWeibo
 * helper to authorize; on a token, sinaAuthListener queries UsersAPI.show for that user, and
 * requestListener parses the reply into a User and passes its id and screen_name to the
 * SinaLoginListener. A cancelled authorization ends in onCancel, while SDK errors, failed
 * authorization and a failed user query end in onFailed. The listener and helper are fields, so
 * each login call replaces the previous ones.
 */
package com.rentenia.thirdsdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.User;

public class SinaLogin {

	private static SinaLogin sinaLogin = null;
	/**
	 * Lazily creates one shared instance with no helper, so login(listener) on it reports onFailed
	 * until login(context, listener) has supplied one.
	 */
	public static SinaLogin getInstance() {
		if (sinaLogin == null)
			sinaLogin = new SinaLogin();
		return sinaLogin;
	}
	
	private SinaWeibo sinaWeibo = null;
	private SinaLoginListener sinaLoginListener = null;
	
	private SinaLogin() {
	}
	
	/**
	 * Builds a separate instance, not the one getInstance returns.
	 */
	public SinaLogin(Context context) {
		sinaWeibo = new SinaWeibo(context);
	}
	
	/**
	 * Signs in from the given screen, which must forward its results to onActivityResult.
	 */
	public void login(Context context, SinaLoginListener sinaLoginListener) {
		sinaWeibo = new SinaWeibo(context);
		login(sinaLoginListener);
	}
	
	public void login(SinaLoginListener sinaLoginListener) {
		this.sinaLoginListener = sinaLoginListener;
		if (sinaWeibo == null) {
			if (sinaLoginListener != null) {
				sinaLoginListener.onFailed();
			}
			return;
		}
		sinaWeibo.auth(sinaAuthListener);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (sinaWeibo == null) {
			return;
		}
		sinaWeibo.onActivityResult(requestCode, resultCode, data);
	}
	
	SinaWeibo.SinaAuthListener sinaAuthListener = new SinaWeibo.SinaAuthListener() {

		@Override
		public void onComplete(Oauth2AccessToken mAccessToken) {
			UsersAPI usersAPI = new UsersAPI(mAccessToken);
			// The uid string is parsed as a decimal long; a non-numeric uid makes Long.valueOf
			// throw.
			long uid = Long.valueOf(mAccessToken.getUid());
			usersAPI.show(uid, requestListener);
		}

		@Override
		public void onCancel() {
			if (sinaLoginListener != null) {
				sinaLoginListener.onCancel();
			}
		}

		@Override
		public void onWeiboException(WeiboException mWeiboException) {
			if (sinaLoginListener != null) {
				sinaLoginListener.onFailed();
			}
		}

		@Override
		public void onFailed() {
			if (sinaLoginListener != null) {
				sinaLoginListener.onFailed();
			}
		}
		
	};

	RequestListener requestListener = new RequestListener() {

		@Override
		public void onComplete(String response) {
			// An empty response ends the flow silently: the listener gets no callback.
			if (!TextUtils.isEmpty(response)) {
				
				User user = User.parse(response);
				if (sinaLoginListener != null) {
					sinaLoginListener.onComplete(user.id, user.screen_name);
				}
				
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			if (sinaLoginListener != null) {
				sinaLoginListener.onFailed();
			}
		}
		
	};
	
	public interface SinaLoginListener {
		public void onComplete(String id, String name);
		public void onFailed();
		public void onCancel();
	}
	
}
