/*
 * Exchanges a WeChat authorization code for the user's openid, nickname and avatar URL inside a
 * ThreadPool task. The task first fetches openid and access_token and reports onAuthSuccess. It
 * then fetches the user info, stores nickname and avatar in PrefUtil, broadcasts "uploadThirdInfo"
 * and reports onSuccessed. Every listener callback is made from inside the pooled task.
 */
package com.rentenia.thirdsdk;

import android.util.Log;

import com.rentenia.util.BroadcastUtil;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.ThreadPool;
import com.utils.lib.ss.net.HttpHelper;

import org.json.JSONObject;

public class WXHelper {

	
	/**
	 * Empty defaults let callers override only the callbacks they need; onCanced is never called
	 * in this class.
	 */
	public static abstract class WXListener {
		public void onAuthSuccess(String openid) { }
		public void onSuccessed(String openid, String nickname, String headimgurl) { }
		public void onFailed() { }
		public void onCanced() { }
	}
	
	
	
	
	/**
	 *	获取微信用户信息（昵称、头像）
	 */
	public static void getUserInfoFromWX(String wxCode, final WXListener wxListener) {
		final String wxAuthUrl = initAuthUrl(wxCode);
		ThreadPool.add(new Runnable() {
			
			@Override
			public void run() {
				try {
					
					String result = HttpHelper.sendRequest(new String[]{wxAuthUrl}, null);
					JSONObject jsonObject = new JSONObject(result);
					// If either field is null, as in an error reply, the task ends with neither a
					// success callback nor onFailed.
					if (!jsonObject.isNull("openid") && !jsonObject.isNull("access_token")) {
						String openid = jsonObject.getString("openid");
						String accessToken = jsonObject.getString("access_token");
						if (wxListener != null) {
							// Fires before the second request, so a caller can receive this
							// without ever receiving onSuccessed.
							wxListener.onAuthSuccess(openid);
						}
						
						String userInfoUrl = initUserInfoUrl(accessToken, openid);
						String userInfo = HttpHelper.sendRequest(new String[]{userInfoUrl}, null);
						Log.e("wx", "userInfo::   "+  userInfo);
						JSONObject userInfoJsonObject = new JSONObject(userInfo);
						// All three fields must be present; otherwise nothing is stored, nothing
						// is broadcast and no further callback is made.
						if (!userInfoJsonObject.isNull("openid") && !userInfoJsonObject.isNull("nickname") && !userInfoJsonObject.isNull("headimgurl")) {
							String nickname = userInfoJsonObject.getString("nickname");
							String headimgurl = userInfoJsonObject.getString("headimgurl");
							
							PrefUtil.instance().setPref("thirdNickname", nickname);
							PrefUtil.instance().setPref("thirdImage", headimgurl);
							
							// Preferences are written before the broadcast, so receivers of
							// "uploadThirdInfo" can read the new values.
							BroadcastUtil.sendBroadcast("uploadThirdInfo");  // 通知上传第三方账号信息
							
							if (wxListener != null) {
								wxListener.onSuccessed(openid, nickname, headimgurl);
							}
						} 
					} 
					
				} catch (Exception e) {
					// Any network or JSON error in either request lands here, so onFailed may
					// follow an earlier onAuthSuccess.
					e.printStackTrace();
					if (wxListener != null) {
						wxListener.onFailed();
					}
				}
			}
		});
	}
	
	private static String initAuthUrl(String wxCode) {
		// wxCode is appended as given, with no URL encoding.
		String wxAuthUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?" +
				"appid=YOUR_WX_APP_ID" +
				"&secret=YOUR_WX_APP_SECRET" +
				"&code=" + wxCode + "&grant_type=authorization_code";
		return wxAuthUrl;
	}
	
	private static String initUserInfoUrl(String accessToken, String openid) {
		String userInfoUrl = "https://api.weixin.qq.com/sns/userinfo?" +
				"access_token=" + accessToken + 
				"&openid=" + openid;
		return userInfoUrl;
	}
	
	
	
	
}
