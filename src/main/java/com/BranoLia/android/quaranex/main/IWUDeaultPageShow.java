/*
 * Fetches remote page configuration and stores it in preferences for other screens to read.
 * getPageShowInfo builds a signed request, runs it on IWUThreadPool and hands the response to
 * parasePageShowJson. That method writes the module-hidden flags, the default page index and the
 * activity index. Certain failures fall back to the initStatus defaults. Nothing is returned to
 * the caller; results appear only through PrefUtil.
 */
package com.BranoLia.android.quaranex.main;

import com.rentenia.util.Constant;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.net.HttpHelper;
import com.BranoLia.android.quaranex.util.IWUThreadPool;
import com.utils.lib.ss.common.MD5Utils;
import com.rentenia.util.PrefUtil;

import java.util.HashMap;

import org.json.JSONObject;
import com.rentenia.pendent.FUtil;

public class IWUDeaultPageShow {
	public static void getPageShowInfo() {
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "system");
		params.put("operation", "getConfig");
		String channelId = PrefUtil.getChannelId();
		String version = PrefUtil.getVersionName();
		params.put("channelId", channelId);
		params.put("version", version);
		// The signature is the MD5 of the channel id and version, each followed by ";". For
		// example, channel "c1" and version "2.0" sign "c1;2.0;".
		params.put("sign",
				MD5Utils.toMD5(channelId + ";" + version + ";"));
		IWUThreadPool.add(new Runnable() {

			@Override
			public void run() {
				try {
					String result = HttpHelper.sendRequest(
							Constant.PATH_APP_CONTENT_URL, params);
					parasePageShowJson(result);
				} catch (Exception e) {
					e.printStackTrace();
					// Network errors reset every stored setting to defaults instead of keeping the
					// old values.
					initStatus();
				}
			}
		});
	}

	private static void parasePageShowJson(String json) {
		if (!FUtil.isJSonFormat(json)) {
			initStatus();
		} else {
			try {
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.isNull("result")) {
					initStatus();
				} else {
					int result = jsonObject.getInt("result");
					// Result 1 applies only the keys present in the response; 0 resets to
					// defaults; any other code leaves stored values untouched.
					switch (result) {
					case 1:
						if (!jsonObject.isNull("hiddenModel")) {
							String hiddenModel = jsonObject
									.getString("hiddenModel");
							hiddenModel(hiddenModel);
						}

						if (!jsonObject.isNull("defaultPageIndex")) {
							int defaultPageIndex = jsonObject
									.getInt("defaultPageIndex");
							defaultPageIndex(defaultPageIndex);
						}

						if (!jsonObject.isNull("activityIndex")) {
							int activityIndex = jsonObject
									.getInt("activityIndex");
							activityIndex(activityIndex);
						}
						break;
					case 0:
						initStatus();
						break;
					default:
						break;
					}
				}
			} catch (Exception e) {
				// An exception here, such as a non-integer "defaultPageIndex", keeps whatever
				// earlier keys from this response already wrote and does not reset anything.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 隐藏模块
	 * 
	 * @param hiddenModel
	 */
	private static void hiddenModel(String hiddenModel) {
		// Each digit 0–4 found anywhere in the string sets its module's flag to 1, else 0. For
		// example, "1,3" sets the game-center and huodong flags and clears the rest. Matching is
		// by substring, so "10" counts as both 1 and 0. A null or empty value clears every flag.
		if (CheckHelper.isNullOrEmpty(hiddenModel)) {
			hiddenModel = "";
		}
		if (hiddenModel.contains("0")) {
			PrefUtil.instance().setIntPref("gift_hidden", 1);
		} else {
			PrefUtil.instance().setIntPref("gift_hidden", 0);
		}

		if (hiddenModel.contains("1")) {
			PrefUtil.instance().setIntPref("game_hidden", 1);
			PrefUtil.instance().setPref("HIDE_GAME_CENTER", "1");
			// The game-center module is recorded under three keys, and both this method and
			// initStatus keep all three in step.
			PrefUtil.instance().setBooleanPref("openGameCenter",false); 
		} else {
			PrefUtil.instance().setIntPref("game_hidden", 0);
			PrefUtil.instance().setPref("HIDE_GAME_CENTER", "0");
			PrefUtil.instance().setBooleanPref("openGameCenter",true);
		}

		if (hiddenModel.contains("2")) {
			PrefUtil.instance().setIntPref("paihangbang_hidden", 1);
		} else {
			PrefUtil.instance().setIntPref("paihangbang_hidden", 0);
		}

		if (hiddenModel.contains("3")) {
			PrefUtil.instance().setIntPref("huodong_hidden", 1);
		} else {
			PrefUtil.instance().setIntPref("huodong_hidden", 0);
		}

		if (hiddenModel.contains("4")) {
			PrefUtil.instance().setIntPref("fanli_hidden", 1);
		} else {
			PrefUtil.instance().setIntPref("fanli_hidden", 0);
		}

	}

	/**
	 * 默认显示页面
	 * 
	 * @param defaultPageIndex
	 */
	private static void defaultPageIndex(int defaultPageIndex) {
		PrefUtil.instance().setIntPref("menu_page_index", defaultPageIndex);
	}
	
	/**
	 * 活动适配游戏中心左边菜单的页面
	 */
	private static void activityIndex(int activityIndex) {
		PrefUtil.instance().setIntPref("huodong_index", activityIndex);
	}

	/**
	 * 未获取到数据时，各种隐藏模块成0，显示页面为默认的0
	 */
	private static void initStatus() {
		PrefUtil.instance().setIntPref("gift_hidden", 0);
		PrefUtil.instance().setIntPref("game_hidden", 0);
		PrefUtil.instance().setPref("HIDE_GAME_CENTER", "0");
		PrefUtil.instance().setBooleanPref("openGameCenter",true); 
		PrefUtil.instance().setIntPref("paihangbang_hidden", 0);
		PrefUtil.instance().setIntPref("huodong_hidden", 0);
		PrefUtil.instance().setIntPref("fanli_hidden", 0);
		PrefUtil.instance().setIntPref("menu_page_index", 0);
		// The activity index defaults to 10, not 0 like the page index.
		PrefUtil.instance().setIntPref("huodong_index", 10);
	}
}
