/*
 * Holds a single lazily created instance with two background requests run on ThreadPool.
 * getSimpleBasicUserInfo sends getMyInfo with type "0", passes the raw response string to
 * UserInfo.updateUserInfo, and then broadcasts "refreshUserInfo" whenever no exception was thrown.
 * upDateThirdInfo runs only when the stored loginType is not 1. It posts setUserInfo with the
 * stored third-party image and nickname and broadcasts "reloadThirdInfo" only when the server
 * returns result 1.
 */
package com.rentenia.user;

import com.rentenia.util.BroadcastUtil;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.ThreadPool;
import com.utils.lib.ss.net.HttpHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * <p>UserInfoHelper</p>
 * @Description: 用户信息辅助类
 */
public class UserInfoHelper {
	private static UserInfoHelper userInfoHeler=null;
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static UserInfoHelper getInstance(){
		if(userInfoHeler==null){
			userInfoHeler=new UserInfoHelper();
		}
		return userInfoHeler;
	}
	
	public void getSimpleBasicUserInfo(){
		ThreadPool.add(new Runnable() {
			public void run() {
				try {
					Map<String, String> params = new HashMap<String, String>();
					params.put("action", "user");
					params.put("operation", "getMyInfo");
					
					String uid = PrefUtil.getUid();
					String token = PrefUtil.getToken();
					String type = "0";
					String rtime = new StringBuilder(String.valueOf(System.currentTimeMillis() / 1000L)).toString();
					// Same signing scheme as the profile page, the MD5 of "uid;token;type;rtime;",
					// but with type "0".
					String sign = new StringBuilder(String.valueOf(uid)).append(";").append(token).append(";").append(type).append(";").append(rtime).append(";").toString();
					
					params.put("uid", uid);
					params.put("token", token);
					params.put("type", type);
					params.put("rtime", rtime);
					params.put("sign", MD5Utils.toMD5(sign));
					params.put("channelId", PrefUtil.getChannelId());
					params.put("version", PrefUtil.getVersionName());
					params.put("mac", PrefUtil.getMac());
					String result = HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params);
					
					// Unlike the profile page, this path does not check the result code first; the
					// string is handed to UserInfo as is, and the broadcast follows unless parsing
					// or the request threw.
					UserInfo.updateUserInfo(result);
					
					BroadcastUtil.sendBroadcast("refreshUserInfo");
					
				} catch (Exception e) {
					e.printStackTrace();
					
				}
			}
		});
		
	}
	
	public void upDateThirdInfo() {
		// Read on the calling thread before anything is queued; a loginType of 1 skips the request
		// entirely.
		final int loginType = PrefUtil.instance().getIntPref("loginType");
		if (1 !=  loginType) {
			ThreadPool.add(new Runnable() {
					public void run() {
						try {
							Map<String, String> params = new HashMap<String, String>();
							params.put("action", "user");
							params.put("operation", "setUserInfo");
							
							String uid = PrefUtil.getUid();
							String token = PrefUtil.getToken();
							String channelId = PrefUtil.getChannelId();
							String version = PrefUtil.getVersionName();
							
							params.put("uid", uid);
							params.put("token", token);
							params.put("channelId", channelId);
							params.put("version", version);
							params.put("classicImage", "2");
	
							// The third-party image and nickname are read from preferences on the
							// worker thread, so the values sent are the ones stored when the task
							// runs.
							String thirdImage = PrefUtil.instance().getPref("thirdImage");
							String thirdNickname = PrefUtil.instance().getPref("thirdNickname");
							params.put("image",thirdImage);
							params.put("nickname", thirdNickname);
							
							String result = HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params);
							
							JSONObject object=new JSONObject(result);
							// The reload broadcast is sent only for an explicit result of 1; a
							// missing key, another code or an exception ends silently.
							if (!object.isNull("result") && 1 == object.getInt("result")) {
									BroadcastUtil.sendBroadcast("reloadThirdInfo");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		}
	}
}
