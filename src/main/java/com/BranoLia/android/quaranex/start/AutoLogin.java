/*
 * Signs the user back in with the credentials and login style saved in preferences. The
 * constructor reads them, and login() picks one of four request builders by the stored style. Each
 * builder refills the shared static parameter map and calls loginSubmit, which posts the map to
 * the login URL with the handler as callback. The handler parses the reply. On success it stores
 * the user info, asks for offline messages and then submits device info and closes or redirects
 * the caller's activity. On failure it navigates by the status given at construction, and the
 * context must be an Activity for statuses -1, 2 and 3.
 */
package com.BranoLia.android.quaranex.start;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.chat.IWYHttpAction;
import com.BranoLia.android.quaranex.chat.IWYJsonParser;
import com.BranoLia.android.quaranex.MainActivity;
import com.BranoLia.android.quaranex.msgcenter.BroadcastConstan;
import com.rentenia.util.Constant;
import com.utils.lib.ss.common.DES;
import com.BranoLia.android.quaranex.util.DeviceUtil;
import com.utils.lib.ss.net.HttpHelper;
import com.utils.lib.ss.common.ToastHelper;
import com.rentenia.util.IwyLog;
import com.rentenia.util.PrefUtil;

import java.util.HashMap;

import org.json.JSONObject;
import com.rentenia.pendent.FUtil;
import com.rentenia.start.StartAppActivity;
import com.rentenia.util.ActivtiStack;

/**
 * 此类用于自动登陆IWY社区,针对四种登陆方式（普通，qq，qq微博，新浪微博）
 */
@SuppressLint("HandlerLeak")
public class AutoLogin {
	/**
	 * Cast to Activity in every navigation branch, so callers using status -1, 2 or 3 must pass an
	 * Activity.
	 */
	private Context mContext;
	private String mUsername;
	private String mPassword;
	/**
	 * Caller's entry point: -1 app start, 2 side-menu login button, 3 return from a game; it picks
	 * the uid source and the screen shown after the reply.
	 */
	private int mStatus;
	private static String TAG = AutoLogin.class.getSimpleName();
	/**
	 * Static, so every instance shares one map; each builder clears it first, and the map sent is
	 * whatever the last builder filled.
	 */
	private static final HashMap<String, String> mParams = new HashMap<String, String>();
	/**
	 * Read from "stylelogin": 0 general, 1 QQ, 2 QQ weibo, 3 Sina; login() dispatches on it.
	 */
	private int mSytle = 0;
	/**
	 * Holds the "result" field of the last parsed reply and stays 0 until one arrives.
	 */
	private int mLoginStatus = 0;//当前登陆状态

	private String mToken, mSdkLoginId, mNickName, mUid, mMacAddress;

	public AutoLogin(Context context, int status) {
		this.mContext = context;
		this.mStatus = status;
		// At app start the uid comes from "lastuid", defaulting to "0"; otherwise
		// PrefUtil.getUid() supplies it.
		if (-1 == mStatus) {
			mUid = PrefUtil.instance().getPref("lastuid", "0");
		} else {
			mUid = PrefUtil.getUid();
		}
		mUsername = PrefUtil.instance().getPref("username", "");
		mPassword = PrefUtil.instance().getPref("password", "");
		mSytle = PrefUtil.instance().getIntPref("stylelogin", 0);
		mToken = PrefUtil.instance().getPref("token", "");
		mSdkLoginId = PrefUtil.instance().getPref("otherOpenId", "");
		mNickName = PrefUtil.instance().getPref("loginNickName", "");
		mMacAddress = PrefUtil.getMacAddr();
	}

	/**
	 * 对登陆方式进行分流,选择四种方式之一登陆，默认是普通登陆（即通过输入用户名和密码）
	 */
	public void login() {
		IwyLog.e("login", "login:" + mSytle);
		// Any other style sends no request, so the handler never runs and the status stays 0.
		switch (mSytle) {
		case 0:
			loginByGeneral();
			break;
		case 1:
			loginByQQ();
			break;
		case 2:
			loginByQQweibo();
			break;
		case 3:
			loginBySina();
			break;
		default:
			break;
		}

	}

	/**
	 * @method 微博登陆
	 */
	private void loginBySina() {
		mParams.clear();
		// The encrypted key is added only when an open id was saved; if encryption throws, the
		// request still goes out without it.
		if (!"".equals(mSdkLoginId)) {
			try {
				mParams.put("key",
						DES.encryptDES(mSdkLoginId));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mParams.put("channelId", PrefUtil.getChannelId());
		mParams.put("action", "user");
		mParams.put("operation", "sinaLogin");
		mParams.put("token", mToken);
		mParams.put("uid", mUid);
		mParams.put("nickname", mNickName);
		mParams.put("gameId", "10000");
		mParams.put("deviceType", "1");
		mParams.put("macAddress", mMacAddress);
		loginSubmit();
	}

	/**
	 * @method QQ微博方式登陆
	 */
	private void loginByQQweibo() {
		mParams.clear();
		if (!"".equals(mSdkLoginId)) {
			try {
				mParams.put("key",
						DES.encryptDES(mSdkLoginId));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mParams.put("channelId", PrefUtil.getChannelId());
		mParams.put("action", "user");
		mParams.put("operation", "qqLogin");
		mParams.put("token", mToken);
		mParams.put("gameId", "10000");
		mParams.put("deviceType", "1");
		mParams.put("uid", mUid);
		mParams.put("macAddress", mMacAddress);
		mParams.put("nickname", mNickName);
		loginSubmit();
	}

	/**
	 * @method 普通登陆方式
	 */
	private void loginByGeneral() {
		mParams.clear();
		mParams.put("channelId", PrefUtil.getChannelId());
		mParams.put("username", mUsername);
		mParams.put("password", mPassword);
		mParams.put("action", "user");
		mParams.put("operation", "userLogin");
		mParams.put("gameId", "10000");
		mParams.put("token", mToken);
		mParams.put("uid", mUid);
		mParams.put("deviceType", "1");
		// Only the general login skips a null MAC address; the other builders put it
		// unconditionally.
		if (mMacAddress != null) {
			mParams.put("macAddress", mMacAddress);
		}
		loginSubmit();
	}

	/**
	 * @method qq登陆方式
	 */
	public void loginByQQ() {
		mParams.clear();
		mParams.put("action", "user");
		mParams.put("operation", "qqLogin");
		if (!"".equals(mSdkLoginId)) {
			try {
				mParams.put("key",
						DES.encryptDES(mSdkLoginId));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mParams.put("channelId", PrefUtil.getChannelId());
		mParams.put("nickname", mNickName);
		mParams.put("token", mToken);
		mParams.put("uid", mUid);
		mParams.put("macAddress", mMacAddress);
		mParams.put("deviceType", "1");
		loginSubmit();
	}

	// 提交登录信息
	public void loginSubmit() {
		// The reply comes back to the handler as message 1 with the response body in msg.obj.
		HttpHelper.sendRequest(Constant.PATH_LOGIN_URL, mParams, handler,
				1);
	}

	/**
	 * Bound to the main looper so the toasts and activity calls below run on the UI thread; 1 is
	 * the login reply, 4 the post-success step, and 64 the offline-message reply requested after
	 * success.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// String.valueOf turns a null obj into the text "null" instead of throwing.
				String jsonResult = String.valueOf(msg.obj);
				autoLoginResult(jsonResult);
				break;
			case 4:
				// Device info is submitted on every successful login, before any navigation.
				DeviceUtil deviceUtil = new DeviceUtil(mContext);
				deviceUtil.submitDeviceInfo();
				switch (mStatus) {
				case -1:// 启动App//
					IwyLog.i(TAG,
							"autologin"
									+ mContext.hashCode());
					((Activity) mContext).finish();
					((Activity) mContext).overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
					break;
				case 2:// 点击侧滑菜单的登录键//
					// Restarts MainActivity with neededRefresh set so it reloads for the signed-in
					// user.
					Intent intent = new Intent();
					intent.putExtra("neededRefresh", true);
					intent.setClass(mContext, MainActivity.class);
					mContext.startActivity(intent);
					((Activity) mContext).finish();
					((Activity) mContext).overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
					break;
				case 3:// 从游戏显示
					// 各种游戏返回到主界面，然后点击登录后执行
					((Activity) mContext).finish();
					// Clears the activity stack and broadcasts "refreshperoninfo" so the personal
					// info screen refreshes.
					ActivtiStack.getInstance().clear(0);
					// 通知刷新个人信息
					BroadcastConstan.sendBroadCast("refreshperoninfo",
							mContext);
					break;
				default:
					break;
				}
				break;

			case 64:
				String json = String.valueOf(msg.obj);
				IWYJsonParser.parseOfflineMsg(json);
				break;

			default:
				break;
			}
		}
	};
	/**
	 * @param jsonResut
	 * @method 登陆信息提交结果处理
	 */
	private void autoLoginResult(String jsonResut) {
		// A reply that is not JSON is ignored: no toast, no navigation, and the status is
		// unchanged.
		if (FUtil.isJSonFormat(jsonResut)) {
			try {
				JSONObject jsonObj = new JSONObject(jsonResut);
				// getInt throws when "result" is missing; the catch below swallows it and nothing
				// else happens.
				mLoginStatus = jsonObj.getInt("result");
				if (1 == mLoginStatus) {// 登陆成功
					// 保存用户信息
					IWYUserInfo.updateUserInfo(jsonObj);
					// Offline messages are requested before message 4 is posted; both replies
					// reach this same handler.
					IWYHttpAction.getOfflineMsg(handler);
					handler.sendEmptyMessage(4);
				} else {// 登陆失败
					Intent intent = new Intent();
					// A -12 result overrides the caller's status; any other failure branches on
					// mStatus. Example: result 0 with status 2 reopens MainActivity without
					// neededRefresh.
					switch (-12 == mLoginStatus ? -12 : mStatus) {
					case -12:
						// Frozen device: only a toast, and the current activity stays open.
						ToastHelper.makeText(mContext, "设备已被冻结");
						break;
					case -1:// 启动App，登陆失败//
						ToastHelper.makeText(mContext, "登录失败");
						intent.setClass(mContext, StartAppActivity.class);
						mContext.startActivity(intent);
						((Activity) mContext).finish();
						((Activity) mContext).overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
						break;
					case 2:// 点击侧滑菜单的登录键//
						intent.setClass(mContext, MainActivity.class);
						mContext.startActivity(intent);
						((Activity) mContext).finish();

						((Activity) mContext).overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
						break;
					case 3:// 从游戏显示
						// 各种游戏返回到主界面，然后点击登录后执行
						((Activity) mContext).finish();
						ActivtiStack.getInstance().clear(0);
						break;
					default:
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/*
	 * 返回登陆状态
	 */
	public int getLoginStatus() {
		// Set only when the handler parses a reply, so reading it before the reply arrives gives
		// the previous value.
		return mLoginStatus;
	}
}
