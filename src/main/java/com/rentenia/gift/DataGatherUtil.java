package com.rentenia.gift;

import android.content.Context;
import android.os.Build;

import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.net.HttpHelper;

import java.util.HashMap;

/**
 * Statistics requests. The responses are ignored and failures are only printed.
 */
public class DataGatherUtil { 
	
	
	/**
	 *  数据采集 请在线程中运行 不能在主线程中运行
	 * @param page 页面描述
	 * @param type 动作描述  1 下载  2 进入游戏 3 下载结束
	 * @param game_id 游戏id
	 */ 
	public static void submitDataGather(String page, String type, String game_id) {
		submitDataGather(page, type, game_id, PrefUtil.getChannelId(), PrefUtil.getMac());
	}

	/**
	 *  数据采集，渠道与 mac 由调用者给出 请在线程中运行 不能在主线程中运行
	 */
	public static void submitDataGather(String page, String type, String game_id, String channel_id, String mac) {
		HashMap<String, String> stringMap = new HashMap<String, String>();

		String uid = PrefUtil.getUid();;
		// An empty uid is sent as "0". A null uid is left unchanged.
		if ("0".equals(uid) || "".equals(uid)) {
			uid = "0";
		}
		String token = PrefUtil.getToken();
		String driverOS = "2";

		stringMap.put("action", "gameCollect");
		stringMap.put("operation", "clickDoo");
		stringMap.put("uid", uid);
		stringMap.put("token", token);
		stringMap.put("driverOS", driverOS );
		stringMap.put("page", page);
		stringMap.put("type", type);
		stringMap.put("game_id", game_id);
		stringMap.put("channel_id", channel_id);
		stringMap.put("mac", mac);
		
		submitDataGather(stringMap);
	}
	

	/**
	 *  数据采集（下载） 请在线程中运行 不能在主线程中运行
	 * @param page 页面描述
	 * @param game_id 游戏id
	 */
	public static void submitDownload(String page, String game_id) {
		// Type codes: "1" download, "2" enter game, "3" download finished.
		submitDataGather(page, "1", game_id);
	}
	/**
	 *  数据采集（进入游戏） 请在线程中运行 不能在主线程中运行
	 * @param page 页面描述
	 * @param game_id 游戏id
	 */
	public static void submitGameStart(String page, String game_id) {
		submitDataGather(page, "2", game_id);
	}
	/**
	 *  数据采集（下载结束） 请在线程中运行 不能在主线程中运行
	 * @param page 页面描述
	 * @param game_id 游戏id
	 */
	public static void submitDownloadFinished(String page, String game_id) {
		submitDataGather(page, "3", game_id);
	}

	/**
	 * 数据统计
	 */
	public static void submitDataGather(Context context) {
		// Sends only device and channel data, with no uid or token.
		String driverType = android.os.Build.MODEL; // 设备型号，比如Galaxy Nexus
		String OSVersion = android.os.Build.VERSION.RELEASE; // 比如4.2.3

		HashMap<String, String> stringMap = new HashMap<String, String>();

		stringMap.put("action", "gameCollect");
		stringMap.put("operation", "clickApp");
		stringMap.put("driverOS", "2");
		stringMap.put("driverType", driverType);
		stringMap.put("OSVersion", OSVersion);
		stringMap.put("channel_id", PrefUtil.getChannelId());
		// isJailbreak is always sent as "0".
		stringMap.put("isJailbreak", "0");
		stringMap.put("mac", PrefUtil.getMac());
		
		submitDataGather(stringMap);
	}
	
	private static void submitDataGather(HashMap<String, String> stringMap) {
		try {
			HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, stringMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
