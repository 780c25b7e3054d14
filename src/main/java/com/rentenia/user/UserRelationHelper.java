/*
 * Sends follow and unfollow requests for the user given by rid, with the current uid and token
 * from PrefUtil. Both methods build the same parameter map and differ only in the operation value.
 * The sign is the MD5 of "uid;token;rid;rtime;" with rtime in whole seconds. The finished map, the
 * caller's Handler and its message code are passed to HttpHelper.sendRequest; neither method
 * creates a thread or reads the response itself.
 */
package com.rentenia.user;

import android.content.Context;
import android.os.Handler;

import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.net.HttpHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户关系辅助类
 * 
 */
public class UserRelationHelper {

	/**
	 * 关注用户
	 */
	public static void attentionUser(Context context, String rid, Handler handler, int whats) {
		// The caller's whats value is passed through unchanged, so the caller decides how the
		// handler tells this reply apart from others.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "userRelation");
		params.put("operation", "attention");
		
		String uid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		String rTime = new StringBuilder(String.valueOf(System.currentTimeMillis() / 1000L)).toString();
		String sign = new StringBuilder(String.valueOf(uid)).append(";").append(token).append(";").append(rid).append(";").append(rTime).append(";").toString();
		
		params.put("uid", uid);
		params.put("token", token);
		params.put("rid", rid);
		params.put("rtime", rTime);
		params.put("sign", MD5Utils.toMD5(sign));
		params.put("channelId", PrefUtil.getChannelId());
		params.put("version", PrefUtil.getVersionName());
		params.put("mac", PrefUtil.getMac());
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, whats);
	}
	
	/**
	 * 取消关注用户
	 */
	public static void cancelAttentionUser(Context context, String rid, Handler handler, int whats) {
		// Mirrors attentionUser apart from the operation name, so the two sign strings for the
		// same rid and second are identical.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "userRelation");
		params.put("operation", "cancelAttention");
		
		String uid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		String rTime = new StringBuilder(String.valueOf(System.currentTimeMillis() / 1000L)).toString();
		String sign = new StringBuilder(String.valueOf(uid)).append(";").append(token).append(";").append(rid).append(";").append(rTime).append(";").toString();
		
		params.put("uid", uid);
		params.put("token", token);
		params.put("rid", rid);
		params.put("rtime", rTime);
		params.put("sign", MD5Utils.toMD5(sign));
		params.put("channelId", PrefUtil.getChannelId());
		params.put("version", PrefUtil.getVersionName());
		params.put("mac", PrefUtil.getMac());
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, whats);
	}
}
