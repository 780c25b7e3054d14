package com.rentenia.download;

import com.rentenia.util.Constant;
import com.rentenia.util.IwyLog;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.ThreadPool;
import com.utils.lib.ss.net.HttpHelper;

import java.util.HashMap;

public class DownDataSubmit {

	/**
	 * Posts one event for gameId on a pool thread (the callers are on the main thread); callers
	 * here pass type "1" on a download tap, "2" on a direct launch and "3" when a download finishes.
	 */
	public static void submit(String type,String gameId){
		final HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("action", "gameCollect");
		paramsMap.put("operation", "clickDoo");
		paramsMap.put("uid", PrefUtil.getUid());
		paramsMap.put("token",PrefUtil.getToken());
		paramsMap.put("page", "-101");
		paramsMap.put("type", type);
		paramsMap.put("game_id", gameId);
		paramsMap.put("channel_id", PrefUtil.getChannelId());
		paramsMap.put("driverOS", "2");
		paramsMap.put("mac", PrefUtil.getMac());
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				// Failures are only printed, never rethrown.
				try {
					String result = HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, paramsMap);
					IwyLog.e("游戏数据提交::  "+result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
