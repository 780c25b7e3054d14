/*
 * Reads device facts through the stored Context and merges them with PrefUtil values and fixed
 * fields into one parameter map. The facts are the Wi-Fi MAC, OS release, default locale and raw
 * time zone offset. submitDeviceInfo builds that map and hands it to HttpHelper.sendRequest for
 * Constant.PATH_APP_CONTENT_URL. The Context must supply the Wi-Fi system service, because
 * getMacAddress and getDeviseToken use it without a null check.
 */
package com.BranoLia.android.quaranex.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.net.HttpHelper;
import com.rentenia.util.Constant;

public class DeviceUtil {
	private Context context;
	
	public DeviceUtil(Context context) {
		this.context = context;
	}
	
	public String getMacAddress() {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}
	
	public String getDeviseSystem() {
		return android.os.Build.VERSION.RELEASE;
	}
	
	public String getDeviseLanguage() {
		return Locale.getDefault().getLanguage();
	}
	
	public String getDeviseArea() {
		return Locale.getDefault().getDisplayCountry();
	}
	
	public String getTimeZone() {
		// getRawOffset is in milliseconds and leaves out daylight saving, so a zone at UTC+8 gives
		// "28800" all year.
		return String.valueOf(TimeZone.getDefault().getRawOffset()/1000);
	}
	
	/**
	 * Returns the Wi-Fi MAC without colons, e.g. "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff";
	 * returns null when the MAC is null.
	 */
	public String getDeviseToken() {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String ss = info.getMacAddress();
		StringBuffer ss1 = new StringBuffer();
		if (ss != null) {
			// 去掉 MAC 地址中的冒号
			while (ss.contains(":") && ss.length() > 0) {
				// Each pass appends the text before the first colon and then drops it together
				// with that colon; the last group, which has no colon, is appended after the loop.
				int indexStart = ss.indexOf(":");
				ss1 = ss1.append(ss.substring(0, indexStart));
				ss = ss.substring(indexStart + 1, ss.length());
			}
			ss = ss1.append(ss).toString();
			return ss;
		} else {
			return null;
		}
	}
	
	
	public HashMap<String,  String> getDeviceInfo(Context c){
		HashMap<String,  String> maps = new HashMap<String, String>();
		// Keys are fixed here, and deviceType, gameId, gameVersion, type, action and operation
		// carry the same values on every call; only device and PrefUtil values vary.
		maps.put("uid", PrefUtil.instance().getPref("uid","0"));
		maps.put("macAddress", PrefUtil.getMacAddr());
		maps.put("deviceType", "android");
		maps.put("deviceModel", android.os.Build.MODEL);
		maps.put("deviceSystem", getDeviseSystem());
		maps.put("deviceLanguage", getDeviseLanguage());
		maps.put("deviceArea", getDeviseArea());
		maps.put("timeZone", getTimeZone());
		maps.put("deviceToken", getDeviseToken());
		maps.put("gameId", "10000");
		maps.put("gameVersion", "1.0");
		maps.put("type", "1");
		maps.put("locationLng", PrefUtil.instance().getPref("longtitude", ""));
		maps.put("locationLat", PrefUtil.instance().getPref("latitude", ""));
		maps.put("channelId", PrefUtil.getChannelId());
		maps.put("action", "device");
		maps.put("operation", "getInfo");
		return maps;
	}
	
	public void submitDeviceInfo(){
		HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, getDeviceInfo(context), null);
	}
}
