package com.rentenia.thirdsdk;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *	QQ登录
 *
 *	授权成功后先回调 openid，再取 QQ 昵称，取到后回调 openid 和昵称。
 */
public class QqLogin {

	/**
	 *	QqLogin 单例
	 */
	private static QqLogin qqLogin = null;
	public static QqLogin getInstance() {
		if (qqLogin == null)
			qqLogin = new QqLogin();
		return qqLogin;
	}
	
	/**
	 *	登录监听器，按需重写
	 */
	public static abstract class QqLoginListener {
		public void onLoginSuccess(String openid) { }
		public void onLoginSuccess(String openid, String nickname) { }
		public void onLoginFail() { }
		public void onCancel() { }
	}
	
	public void login(Activity activity, final QqLoginListener qqLoginListener) {
		final Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
		tencent.login(activity, "all", new IUiListener() {
			
			@Override
			public void onComplete(JSONObject values) {
				final String openid = values.optString("openid");
				if (TextUtils.isEmpty(openid)) {
					qqLoginListener.onLoginFail();
					return;
				}
				qqLoginListener.onLoginSuccess(openid);
				tencent.requestAsync("user/get_simple_userinfo", null, "GET", new NickNameListener(openid, qqLoginListener), null);
			}
			
			@Override
			public void onError(UiError e) {
				qqLoginListener.onLoginFail();
			}
			
			@Override
			public void onCancel() {
				qqLoginListener.onCancel();
			}
		});
	}
	
	/**
	 *	昵称请求的监听器：登录已经成功，取不到昵称时不再回调
	 */
	private static class NickNameListener implements IRequestListener {
		
		private String openid = null;
		private QqLoginListener qqLoginListener = null;
		
		public NickNameListener(String openid, QqLoginListener qqLoginListener) {
			this.openid = openid;
			this.qqLoginListener = qqLoginListener;
		}

		@Override
		public void onComplete(JSONObject response, Object state) {
			if (!response.isNull("nickname")) {
				qqLoginListener.onLoginSuccess(openid, response.optString("nickname"));
			}
		}

		@Override
		public void onIOException(IOException e, Object state) { }

		@Override
		public void onMalformedURLException(MalformedURLException e, Object state) { }

		@Override
		public void onJSONException(JSONException e, Object state) { }

		@Override
		public void onConnectTimeoutException(ConnectTimeoutException e, Object state) { }

		@Override
		public void onSocketTimeoutException(SocketTimeoutException e, Object state) { }

		@Override
		public void onUnknowException(Exception e, Object state) { }

		@Override
		public void onHttpStatusException(HttpStatusException e, Object state) { }

		@Override
		public void onNetworkUnavailableException(NetworkUnavailableException e, Object state) { }
	}
}
