package com.utils.lib.ss.info;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

/**
 * 设备信息：屏幕尺寸、dp/px 换算、品牌型号、MAC 地址。
 */
public class DeviceInfo {

	/** dp 转 px */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/** px 转 dp */
	public static int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/** 屏幕宽度（px） */
	public static int getScreenWith(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 屏幕高度（px） */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** 品牌 */
	public static String getBrand() {
		return Build.BRAND;
	}

	/** 型号 */
	public static String getModel() {
		return Build.MODEL;
	}

	/** 系统版本 */
	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	/** WIFI 的 MAC 地址，取不到时为 null */
	public static String getLocalMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		return info == null ? null : info.getMacAddress();
	}
}
