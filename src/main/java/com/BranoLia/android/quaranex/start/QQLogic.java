/*
 * Wraps Tencent SDK login for an Activity. login stores the caller's listener and starts SDK login
 * for the "get_user_info" scope. When login completes, the listener is told at once with the
 * openid and an empty nickname. A second async call then fetches the simple user profile. That
 * reply is turned into a local avatar file and a 0/1 gender, passed to UserInfoUpdate, and
 * announced with an "updateQQuserInfo" broadcast. Login errors and cancellation both become
 * qqLoginFail. Errors from the profile request are only printed, so the caller is never told about
 * them.
 */
package com.BranoLia.android.quaranex.start;

import android.app.Activity;

import com.rentenia.util.BroadcastUtil;
import com.BranoLia.android.quaranex.person.UserInfoUpdate;
import com.rentenia.util.BmpUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ登陆核心类
 * 
 * 注意：此类包含监听回调接口，方法QQLoginSuccessListener，用于通知是否登陆成功，由使用者自行定义响应方法
 * 
 */
public class QQLogic {

	public interface QQLoginSuccessListener {
		void qqLoginSuccess(String openSdkId, String nickName);

		void qqLoginFail();

	}

	private Activity mContext;
	private Tencent mTencent;
	private QQLoginSuccessListener mQQLoginSuccessListener;
	private String mOpenSdkId;

	/**
	 * Each QQLogic creates its own Tencent instance bound to the given Activity, which is also
	 * used to start the login screen.
	 */
	public QQLogic(Activity context) {
		mContext = context;
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
	}

	/**
	 * The listener must be given here before any callback runs, since every path in BaseUiListener
	 * calls it without a null check.
	 */
	public void login(QQLoginSuccessListener qqLoginSuccessListener) {
		mQQLoginSuccessListener = qqLoginSuccessListener;
		mTencent.login(mContext, "get_user_info", new BaseUiListener());
	}

	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(JSONObject response) {
			doComplete(response);
		}

		protected void doComplete(JSONObject values) {
			try {
				// If "openid" is missing, the exception is only printed and success is still
				// reported with whatever mOpenSdkId held before.
				mOpenSdkId = values.getString("openid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 昵称此时还不知道，由下面的 get_simple_userinfo 取到后再更新
			mQQLoginSuccessListener.qqLoginSuccess(mOpenSdkId, "");
			// The reply goes to BaseApiListener, which runs after qqLoginSuccess has already
			// returned.
			mTencent.requestAsync("user/get_simple_userinfo", null,  "GET",new BaseApiListener(),null);
		}

		@Override
		public void onError(UiError e) {
			mQQLoginSuccessListener.qqLoginFail();
		}

		@Override
		public void onCancel() {
			mQQLoginSuccessListener.qqLoginFail();
		}
	}

	/**
	 * to receive the ret of sdk
	 */
	private class BaseApiListener implements IRequestListener {

		@Override
		public void onComplete(JSONObject response, Object state) {
			try {
				// A reply without a nickname is dropped, so no update or broadcast happens.
				if (response.isNull("nickname")) {
					return;
				}
				String mQqNickName = response.getString("nickname");
				String figureurl_qq_2 = response.getString("figureurl_qq_2");
				String provice = response.getString("province"); 
				String city = response.getString("city");
				String gender = response.getString("gender");
				// Maps the text gender to the app's flags: empty or "男" becomes "0", and any other
				// text, such as "女", becomes "1".
				if (CheckHelper.isNullOrEmpty(gender)) {
					gender = "0";
				} else if ("男".equals(gender)) {
					gender = "0";
				} else {
					gender = "1";
				}
				// Downloads the QQ avatar from figureurl_qq_2 and stores it as a local file, so
				// UserInfoUpdate gets a File rather than a URL.
				File localImageFile = BmpUtil.saveBmpToFile(BmpUtil.getNetBmp(figureurl_qq_2));
				UserInfoUpdate.updateUserInfo(localImageFile, mQqNickName,gender, provice, city);
				BroadcastUtil.sendBroadcast(mContext, "updateQQuserInfo");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * This and the other exception callbacks below only print the stack trace.
		 */
		@Override
		public void onIOException(IOException e, Object state) {
			e.printStackTrace();
		}

		@Override
		public void onMalformedURLException(MalformedURLException e, Object state) {
			e.printStackTrace();
		}

		@Override
		public void onJSONException(JSONException e, Object state) {
			e.printStackTrace();
		}

		@Override
		public void onUnknowException(Exception arg0, Object arg1) {
			arg0.printStackTrace();
		}

		@Override
		public void onConnectTimeoutException(ConnectTimeoutException arg0,Object arg1) {
			arg0.printStackTrace();
		}

		@Override
		public void onHttpStatusException(HttpStatusException arg0, Object arg1) {
			arg0.printStackTrace();
		}

		@Override
		public void onNetworkUnavailableException(NetworkUnavailableException arg0, Object arg1) {
			arg0.printStackTrace();
		}

		@Override
		public void onSocketTimeoutException(SocketTimeoutException arg0,Object arg1) {
			arg0.printStackTrace();
		}
	}

}
