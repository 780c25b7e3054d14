package com.rentenia.util;

import android.content.Context;
import android.content.Intent;

import com.rentenia.application.IwyApplication;

/**
 * 发送所有用到的广播
 * @className: BroadcastUtil
 * @packageName: com.rentenia.util
 */
public class BroadcastUtil {

	/**
	 * 更新左侧菜单未读条数计数事件
	 *  
	 * @param context
	 */
	public static void leftMenuCheckRedot(Context context, int menuViewId) {
		// Receivers must register the action "leftMenuCheckRedot" and read the int extra
		// "menuViewId".
		Intent intent = new Intent();
		intent.setAction("leftMenuCheckRedot");
		intent.putExtra("menuViewId", menuViewId);
		context.sendBroadcast(intent);

	}
	
	/**
	 * 用应用的 Context 发送广播
	 */
	public static void sendBroadcast(String action){
		sendBroadcast(IwyApplication.getInstance(), action);
	}

	public static void sendBroadcast(Context context,String action){
		Intent intent = new Intent();
		intent.setAction(action);
		context.sendBroadcast(intent);
	}
	
	public static void sendBroadcast(Context context,String action,String value){
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("value", value);
		context.sendBroadcast(intent);
	}

	/**
	 * Needs a name apart from sendBroadcast because both take (Context, String, String). The extra
	 * key here is "systype", not "value".
	 */
	public static void sendBoradcast(Context context,String action,
			String systemMsgType) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("systype", systemMsgType);
		context.sendBroadcast(intent);
	}
}
