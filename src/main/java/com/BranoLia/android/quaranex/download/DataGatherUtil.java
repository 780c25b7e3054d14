/*
 * Sends usage events to Constant.PATH_APP_CONTENT_URL as string parameter maps, each tagged with
 * action "gameCollect" and driverOS "2". One public overload reports a click with the stored uid
 * and token plus the page, type, game, channel and mac values passed by the caller. The other
 * reports an app start with the device model, OS release, channel and mac. Both hand their map to
 * a private overload that calls IWUHttp.sendRequest with a null last argument.
 */
package com.BranoLia.android.quaranex.download;

import android.content.Context;
import android.os.Build;

import com.BranoLia.android.quaranex.util.Constant;
import com.BranoLia.android.quaranex.util.IWUHttp;
import com.BranoLia.android.quaranex.util.PrefUtil;

import java.util.HashMap;

public class DataGatherUtil {
	public static void submitDataGather(String page, String type, String game_id, String channel_id, String mac) {
		HashMap<String, String> datas = new HashMap<String, String>();
		String uid=PrefUtil.getUid();
		// An empty stored uid is sent as "0", so the server sees one value for both cases.
		if("0".equals(uid) || "".equals(uid)){
			uid = "0";
		}
		String token=PrefUtil.getToken();
		String driverOS="2";
		String action="gameCollect";
		String operation="clickDoo";
		datas.put("action", action);
		datas.put("operation", operation);
		datas.put("uid", uid);
		datas.put("token", token);
		datas.put("driverOS", driverOS);
		
		datas.put("page", page); // 统计点位置
		datas.put("type", type); // 按钮类型
		datas.put("game_id", game_id);
		datas.put("channel_id", channel_id);
		datas.put("mac", mac);
		
		submitDataGather(datas);
	}
	
	/**应用启动统计*/
	public static void submitDataGather(Context context) {
		String driverType = Build.MODEL; // 手机型号 
		String version = Build.VERSION.RELEASE; // 系统版本 
		HashMap<String, String> datas = new HashMap<String, String>();
		
		String driverOS = "2"; // 客户端类型
		String operation = "clickApp";
		
		datas.put("action", "gameCollect");
		datas.put("operation", operation);
		datas.put("driverOS", driverOS);
		datas.put("driverType", driverType);
		datas.put("OSVersion", version);  // 启动时系统版本
		datas.put("channel_id", PrefUtil.getChannelId()); // 渠道
		datas.put("isJailbreak", "0"); // 是否越狱（1越狱/0正常）
		datas.put("mac", PrefUtil.getMacAddr());
		
		submitDataGather(datas);
	}
	
	private static void submitDataGather(HashMap<String, String> datas){
		IWUHttp.sendRequest(Constant.PATH_APP_CONTENT_URL, datas, null);
	}
}
