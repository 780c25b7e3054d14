/*
 * Sends account requests (quick device entry, username and password registration and login, and
 * WeChat, QQ and Sina logins keyed by an open id) to one login URL on a background thread pool,
 * and reports each outcome through listener callbacks. Every request method builds a parameter
 * map, posts it with HttpHelper, parses the reply as JSON and treats result equal to 1 as success.
 * On success it updates UserInfo and records the login type and credentials in PrefUtil
 * preferences. The password flows also DES-encrypt name and password, feed IWYUserInfo a copy of
 * the reply with a Base64 signature, and save the encrypted pair in FileAccount.
 */
package com.rentenia.util;

import android.content.Context;

import com.BranoLia.android.quaranex.start.IWYUserInfo;
import com.BranoLia.android.quaranex.start.LoginInfo;
import com.rentenia.data.FileAccount;
import com.rentenia.start.LoginType;
import com.rentenia.user.UserInfo;
import com.utils.lib.ss.common.DES;
import com.utils.lib.ss.common.ThreadPool;
import com.utils.lib.ss.net.HttpHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginHelper {
	
	/**
	 * Lazily created shared instance; it holds no state of its own.
	 */
	private static LoginHelper loginHelper=null;
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static LoginHelper getInstance() {
		if (loginHelper==null) {
			loginHelper=new LoginHelper();
		}
		return loginHelper;
	}
	
	/** 旧版的资料读的签名是 Base64 形式(旧版的服务器如此发出)，程序的回答里是原文 */
	private static JSONObject oldForm(JSONObject json) throws Exception {
		// A missing or JSON-null signature is left as it is. Otherwise the text is Base64-encoded
		// over its UTF-8 bytes without line breaks, so "ab" becomes "YWI=". The object is changed
		// in place and returned, so the caller's reference also sees the encoded value afterwards.
		if (!json.isNull("signature")) {
			json.put("signature", android.util.Base64.encodeToString(json.getString("signature").getBytes("UTF-8"),
					android.util.Base64.NO_WRAP));
		}
		return json;
	}
	
	public void autoRegister(final Context context, final RegisterListener registerListener) {
		
		// The request runs on a ThreadPool thread, so every listener callback below arrives on
		// that thread, not on the caller's.
		ThreadPool.add(new Runnable() {
			
			@Override
			public void run() {
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("action", "user");
					params.put("operation", "fastEnter");
					String mac=PrefUtil.getMac();
					params.put("macAddress", mac);
					// The device token is always sent empty for this operation.
					params.put("deviceToken", "");
					params.put("deviceType", "1");
					params.put("isApp", "1");
					params.put("channelId", PrefUtil.getChannelId());
					String result = HttpHelper.sendRequest(Constant.PATH_LOGIN_URL,
							params);
					JSONObject jsonObject = new JSONObject(result);
					// Success needs a result field that is present and equal to 1. Any other
					// value, or no value, reaches the plain onFailed() here, because this method
					// never passes a result code.
					if (!jsonObject.isNull("result")
							&& 1 == jsonObject.getInt("result")) {
						// The listener is told before UserInfo and the login type are written, so
						// code in onSuccess that reads them still sees the previous values.
						registerListener.onSuccess();
						UserInfo.updateUserInfo(jsonObject);
						PrefUtil.instance().setIntPref("loginType", LoginType.NORAML);
						IwyLog.e(jsonObject.toString());
					} else {
						registerListener.onFailed();
					}
				} catch (Exception e) {
					e.printStackTrace();
					registerListener.onFailed();
				}
			}
		});
	}
	
	public void normalRegister(final String userName, final String passwd,
			final RegisterListener registerListener) {
		ThreadPool.add(new Runnable() {
			
			@Override
			public void run() {
				try {
					// The DES-encrypted forms are sent to the server and stored in LoginInfo and
					// FileAccount. The plain userName and passwd go to preferences.
					String uName = DES.encryptDES(userName);
					String pwd = DES.encryptDES(passwd);
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("action", "user");
					params.put("operation", "userReg");
					params.put("username", uName);
					params.put("password", pwd);
					// Fixed game id; the quick-entry request sends none.
					params.put("gameId", "10000");
					params.put("deviceType", "1");
					params.put("channelId", PrefUtil.getChannelId());
					params.put("macAddress", PrefUtil.getMac());
					String result = HttpHelper.sendRequest(Constant.PATH_LOGIN_URL,
							params);
					JSONObject jsonObject = new JSONObject(result);
					if (!jsonObject.isNull("result")
							&& 1 == jsonObject.getInt("result")) {
						registerListener.onSuccess();
						UserInfo.updateUserInfo(jsonObject);
						// 旧版的页面读的用户资料和帐号(DES 形式)
						LoginInfo oldLogin = new LoginInfo();
						oldLogin.setUsername(uName);
						oldLogin.setPassword(pwd);
						// oldForm rewrites the signature inside jsonObject itself, so the log line
						// below prints the Base64 form and not the server's text.
						IWYUserInfo.updateUserInfo(oldForm(jsonObject), oldLogin);
						PrefUtil.instance().setIntPref("loginType", LoginType.NORAML);
						PrefUtil.instance().setPref("userName", userName);
						PrefUtil.instance().setPref("loginPasswd", passwd);
						IwyLog.e(jsonObject.toString());
						FileAccount.getInstance().saveAccount(uName, pwd);
					} else if (jsonObject.isNull("result")) {
						registerListener.onFailed();
					} else {
						registerListener.onFailed(jsonObject.getInt("result"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					registerListener.onFailed();
				}
			}
		});
	}
	
	/**
	 * Same encrypt, send and store sequence as normalRegister, but it also sends the saved token
	 * and reports the newUser flag.
	 */
	public void nomalLogin(final String userName, final String passwd,
			final LoginListener loginListener) {
		ThreadPool.add(new Runnable() {
			
			@Override
			public void run() {
				try {
					String uName = DES.encryptDES(userName);
					String pwd = DES.encryptDES(passwd);
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("action", "user");
					params.put("operation", "userLogin");
					params.put("username", uName);
					params.put("password", pwd);
					// The token stored in preferences is sent with logins but not with the
					// registration request.
					params.put("token", PrefUtil.getToken());
					params.put("gameId", "10000");
					params.put("deviceType", "1");
					params.put("channelId", PrefUtil.getChannelId());
					params.put("macAddress", PrefUtil.getMac());
					String result = HttpHelper.sendRequest(Constant.PATH_LOGIN_URL,
							params);
					JSONObject jsonObject = new JSONObject(result);
					if (!jsonObject.isNull("result")
							&& 1 == jsonObject.getInt("result")) {
						int i = 0;
						// A missing or null newUser counts as 0. The value and the plain userName
						// go to the two-argument onSuccess.
						i = jsonObject.isNull("newUser") ? 0 : jsonObject
								.getInt("newUser");
						// Only this method uses onSuccess(int, String); the WeChat, QQ and Sina
						// logins call the no-argument onSuccess().
						loginListener.onSuccess(i, userName);
						UserInfo.updateUserInfo(jsonObject);
						// 旧版的页面读的用户资料和帐号(DES 形式)
						LoginInfo oldLogin = new LoginInfo();
						oldLogin.setUsername(uName);
						oldLogin.setPassword(pwd);
						IWYUserInfo.updateUserInfo(oldForm(jsonObject), oldLogin);
						PrefUtil.instance().setIntPref("loginType", LoginType.NORAML);
						PrefUtil.instance().setPref("userName", userName);
						PrefUtil.instance().setPref("loginPasswd", passwd);
						FileAccount.getInstance().saveAccount(uName, pwd);
					} else if (jsonObject.isNull("result")) {
						loginListener.onFailed();
					} else {
						loginListener.onFailed(jsonObject.getInt("result"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					loginListener.onFailed();
				}
			}
		});
	}
	
	/**
	 * The open id is sent DES-encrypted as "key" and the nickname is sent as given. On success
	 * both are stored in plain form under WeChat-specific preference keys, and LoginType.WEIXIN is
	 * recorded.
	 */
	public void WxLogin(final String openId,final String wxNickName,final LoginListener loginListener) {
		
		ThreadPool.add(new Runnable() {
			
			@Override
			public void run() {
				
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("action", "user");
					params.put("operation", "wechatLogin");
					// Encryption happens inside the try, so a DES failure is also reported as
					// onFailed().
					String key = DES.encryptDES(openId);
					params.put("key", key);
					params.put("nickname", wxNickName);
					params.put("token", PrefUtil.getToken());
					params.put("macAddress", PrefUtil.getMac());
					params.put("deviceType", "1");
					params.put("channelId", PrefUtil.getChannelId());
					String result = HttpHelper.sendRequest(Constant.PATH_LOGIN_URL,
							params);
					JSONObject jsonObject = new JSONObject(result);
					if (!jsonObject.isNull("result")
							&& 1 == jsonObject.getInt("result")) {
						loginListener.onSuccess();
						UserInfo.updateUserInfo(jsonObject);
						PrefUtil.instance().setIntPref("loginType", LoginType.WEIXIN);
						PrefUtil.instance().setPref("wxOpenId", openId);
						PrefUtil.instance().setPref("wxNickName", wxNickName);
						IwyLog.e(jsonObject.toString());
					} else if (jsonObject.isNull("result")) {
						loginListener.onFailed();
					} else {
						loginListener.onFailed(jsonObject.getInt("result"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					loginListener.onFailed();
				}
			}
		});
	}
	
	/**
	 * Same steps as WxLogin with the "qqLogin" operation, the QQ preference keys and LoginType.QQ.
	 */
	public void QqLogin(final String openId, final String qqNickName,
			final LoginListener loginListener) {
		ThreadPool.add(new Runnable() {
			
			@Override
			public void run() {
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("action", "user");
					params.put("operation", "qqLogin");
					String key = DES.encryptDES(openId);
					params.put("key", key);
					params.put("nickname", qqNickName);
					params.put("token", PrefUtil.getToken());
					params.put("macAddress", PrefUtil.getMac());
					params.put("deviceType", "1");
					params.put("channelId", PrefUtil.getChannelId());
					String result = HttpHelper.sendRequest(Constant.PATH_LOGIN_URL,
							params);
					JSONObject jsonObject = new JSONObject(result);
					if (!jsonObject.isNull("result")
							&& 1 == jsonObject.getInt("result")) {
						loginListener.onSuccess();
						UserInfo.updateUserInfo(jsonObject);
						PrefUtil.instance().setIntPref("loginType", LoginType.QQ);
						PrefUtil.instance().setPref("qqOpenId", openId);
						PrefUtil.instance().setPref("qqNickName", qqNickName);
						IwyLog.e(jsonObject.toString());
					} else if (jsonObject.isNull("result")) {
						loginListener.onFailed();
					} else {
						loginListener.onFailed(jsonObject.getInt("result"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					loginListener.onFailed();
				}
			}
		});
	}
	
	/**
	 * Same steps as the other open-id logins, and it also sends the fixed game id. Success stores
	 * the Sina preference keys and LoginType.SINA.
	 */
	public void sinaLogin(final String openId, final String sinaNickName,
			final LoginListener loginListener) {
		ThreadPool.add(new Runnable() {
			
			@Override
			public void run() {
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("action", "user");
					params.put("operation", "sinaLogin");
					params.put("channelId", PrefUtil.getChannelId());
					params.put("token", PrefUtil.getToken());
					String key = DES.encryptDES(openId);
					params.put("key", key);
					params.put("nickname", sinaNickName);
					params.put("gameId", "10000");
					params.put("deviceType", "1");
					params.put("macAddress", PrefUtil.getMac());
					String result = HttpHelper.sendRequest(Constant.PATH_LOGIN_URL,
							params);
					JSONObject jsonObject = new JSONObject(result);
					if (!jsonObject.isNull("result")
							&& 1 == jsonObject.getInt("result")) {
						loginListener.onSuccess();
						UserInfo.updateUserInfo(jsonObject);
						PrefUtil.instance().setIntPref("loginType", LoginType.SINA);
						PrefUtil.instance().setPref("sinaOpenId", openId);
						PrefUtil.instance().setPref("sinaNickName", sinaNickName);
						IwyLog.e(jsonObject.toString());
					} else if (jsonObject.isNull("result")) {
						loginListener.onFailed();
					} else {
						loginListener.onFailed(jsonObject.getInt("result"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					loginListener.onFailed();
				}
			}
		});
	}
	
	/**
	 * Every callback has an empty default body, so a subclass overrides only the outcomes it
	 * needs. Callbacks it does not override are dropped without effect.
	 */
	public abstract static class RegisterListener {
		
		public void onSuccess() {
			
		};
		
		public void onFailed() {
			
		};
		
		/**
		 * Receives the server's result code when it is present but not 1.
		 */
		public void onFailed(int reason) {
			
		};
	}
	
	/**
	 * Login callbacks with empty defaults. A caller that overrides only one onSuccess variant gets
	 * nothing from the methods that call the other variant.
	 */
	public abstract static class LoginListener {
		
		/**
		 * isNewUser is the server's newUser value, 0 when absent, and userName is the unencrypted
		 * name passed to nomalLogin.
		 */
		public void onSuccess(int isNewUser, String userName) {
			
		};
		
		public void onSuccess() {
			
		};
		
		public void onFailed() {
			
		};
		
		/**
		 * Receives the server's result code when it is present but not 1, as with
		 * RegisterListener.
		 */
		public void onFailed(int reason) {
			
		};
	}
}
