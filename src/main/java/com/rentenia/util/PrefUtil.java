/*
 * Wraps one SharedPreferences file, "iwyshare", with typed getters and setters, plus static
 * helpers that read login, device and screen values stored under fixed keys. A lazily created
 * singleton holds the preferences and one shared editor. Every setter writes through that editor
 * and commits synchronously. The static helpers all go through instance(), so the application
 * object must already exist on first use. Missing values fall back to defaults such as "0", an
 * empty string or 0.
 */
package com.rentenia.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.rentenia.application.IwyApplication;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.info.DeviceInfo;

@SuppressLint({"InlinedApi", "CommitPrefEdits"})
public class PrefUtil{
	private static PrefUtil instance = null;
	private static final String name = "iwyshare";
	private SharedPreferences pref=null;
	// One editor serves every setter, so anything put directly through this public field is also
	// written by the next setter's commit.
	public SharedPreferences.Editor editor=null;

	private PrefUtil(){
		// From API 11 the file is opened with MODE_MULTI_PROCESS, so other processes of the app
		// see committed writes; older versions use MODE_PRIVATE.
		if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.HONEYCOMB) {
			if (pref == null) {
				pref = IwyApplication.getInstance().getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
			}
		} else {
			if (pref == null) {
				pref = IwyApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
			}
		}
		if(editor == null){
			editor = pref.edit();
		}
	}

	public static PrefUtil instance() {
		// Created on the first call and reused afterwards; there is no locking around this check.
		if (instance == null) {
			instance = new PrefUtil();
		} 
		return instance;
	}

	public void setPref(String key, String value) {
		editor.putString(key, value).commit();
	}

	public String getPref(String key, String defValue) { 
		return pref.getString(key, defValue);
	}
	
	public void setBooleanPref(String key, boolean value) {
		editor.putBoolean(key, value).commit();
	}
	
	public boolean getBooleanPref(String key, boolean defaultValue) {
		return pref.getBoolean(key, defaultValue);
	}

	public String getPref(String key) {
		return pref.getString(key, "");
	}
	public void setIntPref(String key, int value) {
		editor.putInt(key, value).commit();
	}
	
	// A key that was never stored reads as 0, so getScreenWidth and getScreenHeight return 0 until
	// the pixel sizes are saved.
	public int getIntPref(String key) {
		return pref.getInt(key,0);
	}
	
	public int getIntPref(String key,int defaultValue){
		return pref.getInt(key,defaultValue);
	}
	
	public void removePref(String key) {
		editor.remove(key);
		editor.commit();
	}
	
	
	/**
     * 
        * @Title: getUid
        * @Description: 用户信息 从缓存中取
        * @return uid
     */
	public static String getUid(){
		String uid = PrefUtil.instance().getPref("uid");
		// A missing or empty uid becomes "0", which is the value isUidEmpty treats as logged out.
		if (uid == null  || "".equals(uid)) {
			uid = "0";
		}
		return uid;
	}
	
	/***
     * 
        * @Title: getImage
        * @Description: 获取头像链接
     */
	public static String getImage(){
		return PrefUtil.instance().getPref("userImage","");
	}

	/** 昵称，没有时为空串 */
	public static String getNickName() {
		String nickname = instance().getPref("nickName");
		if (!com.rentenia.pchat.ChatHelper.isNotNull(nickname)) {
			nickname = "";
		}
		return nickname;
	}
	
	/**
	 * 
	    * @Title: isUidEmpty
	    * @return true 未登陆  false 表示已登陆
	 */
	public static boolean isUidEmpty() {
		return "0".equals(PrefUtil.getUid());
	}
	
	/**
	 * 
	    * @Title: isYouKe
	    * @Description: 判断是不是游客身份
	    * @return true  游客，没有uid
	 */
	public static boolean isYouKe(){
		// Checks the raw stored value, so null, "" and "0" all count as a visitor.
		String uid = PrefUtil.instance().getPref("uid");
		return (uid == null || "".equals(uid) || "0".equals(uid));
	}
	
	/**
     * 
        * @Title: getToken
        * @Description: 用户信息 从缓存中取
        * @return token
     */
	public static String getToken(){
		return PrefUtil.instance().getPref("token","0");
	}
	
	/**
	 * 
	    * @Title: getScreenWidth
	    * @Description: 屏幕宽度
	 */
	public static int getScreenWidth(){
		return PrefUtil.instance().getIntPref("widthPixels");
	}
	
	/**
	 * 
	    * @Title: getScreenHeight
	    * @Description: 屏幕高度
	 */
	public static int getScreenHeight(){
		return PrefUtil.instance().getIntPref("heightPixels");
	}
	
	/**
	 * 渠道号
	 * <p>Title: getChannelId</p> 
	 */
	public static String getChannelId(){
		return PrefUtil.instance().getPref("TD_CHANNEL_ID");
	}
	
	/**
	 * 版本名称
	 * <p>Title: getVersionName</p> 
	 */
	public static String getVersionName(){
		return PrefUtil.instance().getPref("VERSION_NAME");
	}
	
	/**
	 * mac 地址串
	 * <p>Title: getMac</p> 
	 */
	public static String getMac(){
		return PrefUtil.instance().getPref("mac");
	}
	
	/**
	 * mac 地址串，本地没有有效的mac时重新获取并保存
	 */
	public static String getMacAddr() {
		String mac = instance().getPref("mac", "0");
		// The default "0" (key missing) or any value containing "000000", such as "000000000000",
		// forces a fresh lookup from the device, and the result is saved over the old value.
		if ("0".equals(mac) || mac.contains("000000")) {
			mac = DeviceInfo.getLocalMacAddress(IwyApplication.getInstance());
			instance().setPref("mac", mac);
		}
		// If the lookup gives null or empty, a fixed fallback string is returned; it is not saved,
		// because the save happens first.
		if (CheckHelper.isNullOrEmpty(mac)) {
			mac = "q1w2e3r4t5y6u7i8o9p0";
		}
		return mac;
	}
	
	/**
	 * 登录方式
	 * <p>Title: getLoginType</p> 
	 */
	public static int getLoginType() {
		return PrefUtil.instance().getIntPref("loginType", 0);
	}
	
}
