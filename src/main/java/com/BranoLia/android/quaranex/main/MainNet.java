package com.BranoLia.android.quaranex.main;

import com.rentenia.util.Constant;
import com.BranoLia.android.quaranex.util.HttpRequest;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.net.HttpHelper;
import com.BranoLia.android.quaranex.util.IWUThreadPool;
import com.utils.lib.ss.common.MD5Utils;
import com.rentenia.util.PrefUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import com.rentenia.pendent.FUtil;

/**
 * Requests for menu defaults and feature switches. Responses are stored in preferences and never
 * returned.
 */
public class MainNet extends HttpRequest {

	/**
	 * 获取默认菜单的索引
	 */
	public void getDefaultMenuIndex() {
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "system");
		params.put("operation", "getDefaultMenuIndex");
		params.put("channelId", PrefUtil.getChannelId());
		params.put("version", PrefUtil.getVersionName());
		// The signature is the MD5 of "channelId;version;". For example, channel "abc" with
		// version "2.1" hashes "abc;2.1;".
		params.put("sign", MD5Utils.toMD5(PrefUtil.getChannelId()
				+ ";" + PrefUtil.getVersionName() + ";"));
		// Runs on a pool thread. Any failure is only printed, so the stored preference keeps its
		// previous value.
		IWUThreadPool.add(new Runnable() {
			@Override
			public void run() {
				try {
					String reString = HttpHelper.sendRequest(
							Constant.PATH_APP_CONTENT_URL, params);
					praiseJson(reString);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 获取开关接口
	 */
	public void getSwitch() {
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "system");
		params.put("operation", "getSwitch");
		params.put("channelId", PrefUtil.getChannelId());
		params.put("version", PrefUtil.getVersionName());
		IWUThreadPool.add(new Runnable() {
			@Override
			public void run() {
				try {
					String reString = HttpHelper.sendRequest(
							Constant.PATH_APP_CONTENT_URL, params);
					// An empty or null response counts as "0". "openGameCenter" is true only when
					// the response is exactly "0".
					if (CheckHelper.isNullOrEmpty(reString)) {
						reString = "0";
					}
					PrefUtil.instance().setPref(
							"HIDE_GAME_CENTER", reString);
					PrefUtil.instance().setBooleanPref(
							"openGameCenter",
							"0".equals(reString) ? true : false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Stores MENU_INDEX only when result is 1 and index is below 5. Negative indexes also pass
	 * this check.
	 */
	public void praiseJson(String response) {
		JSONObject jsonObj;
		try {
			if (FUtil.isJSonFormat(response)) {
				jsonObj = new JSONObject(response);
				if (!jsonObj.isNull("result")) {
					if (1 == jsonObj.getInt("result")) {
						int index = jsonObj.getInt("index");
						if (index < 5) {
							PrefUtil.instance().setIntPref(
									"MENU_INDEX", index);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void userIntegral() {
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "userIntegral");
		params.put("operation", "signIn");
		params.put("uid", PrefUtil.getUid());
		params.put("token", PrefUtil.getToken());
		params.put("sign",
				MD5Utils.toMD5(new StringBuilder(String.valueOf(PrefUtil.getUid())).append(";")
						.append(PrefUtil.getToken()).append(";").toString()));
	}
	
	

}
