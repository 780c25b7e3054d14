/*
 * Wraps one SharedPreferences file behind a lazily created singleton. The constructor opens the
 * file and a single shared Editor, and each setter writes through that editor and commits right
 * away. Static helpers read specific keys and add fallbacks, such as "0" for a missing uid or a
 * regenerated MAC address. Every access goes through instance(), so IWYApplication's instance must
 * exist before the first call.
 */
package com.BranoLia.android.quaranex.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.BranoLia.android.quaranex.application.IWYApplication;
import com.BranoLia.android.quaranex.chat.IWYChatHelper;

@SuppressLint({ "CommitPrefEdits", "InlinedApi" })
public class PrefUtil {
  private static PrefUtil instance = null;

  private static final String name = "GreatGameHub";

  static SharedPreferences pref = null;

  public static SharedPreferences.Editor editor = null;

  private PrefUtil() {
    // From API 11, MODE_MULTI_PROCESS is added so that changes made by other processes are picked
    // up; older versions use MODE_PRIVATE only.
    if (Build.VERSION.SDK_INT >= 11) {
      pref = IWYApplication.getInstance().getSharedPreferences(name,
          Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);

    } else {
      pref = IWYApplication.getInstance().getSharedPreferences(name,
          Context.MODE_PRIVATE);

    }
    // One editor serves every write; each setter calls commit(), which writes synchronously on the
    // calling thread.
    editor = pref.edit();
  }

  public static PrefUtil instance() {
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

  /**
   * 设置Boolean
   */
  public void setBooleanPref(String key, boolean value) {
    editor.putBoolean(key, value).commit();
  }

  /**
   * 获取Boolean
   *
   * @param key
   * @param defaultValue 默认返回的值
   * @return
   */
  public boolean getBooleanPref(String key, boolean defaultValue) {
    return pref.getBoolean(key, defaultValue);
  }

  // A missing key yields "" rather than null.
  public String getPref(String key) {
    return pref.getString(key, "");
  }

  public void setIntPref(String key, int value) {
    editor.putInt(key, value).commit();
  }

  // A missing key yields 0.
  public int getIntPref(String key) {
    return pref.getInt(key, 0);
  }
  public int getIntPref(String key,int defaultValue) {
    return pref.getInt(key,defaultValue);
  }

  // A null or empty uid becomes "0", so callers always get a non-empty string, and isUidEmpty
  // relies on that.
  public static String getUid() {
    String uid = instance().getPref("uid");
    if (uid == null || "".equals(uid)) {
      uid = "0";
    }
    return uid;
  }

  public static boolean isUidEmpty() {
    return "0".equals(getUid());
  }

  // Reads the raw value, so null, "" and "0" all count as a guest.
  public static boolean isYouKe() {
    String uid = instance().getPref("uid");
    if (uid == null || "".equals(uid) || "0".equals(uid)) {

      // 游客啊
      return true;
    } else {
      return false;
    }
  }

  public static String getNickName() {
    String nickname = instance().getPref("nickname");
    if (!IWYChatHelper.isNotNull(nickname)) {
      nickname = "";
    }
    return nickname;
  }

  // Unlike getUid there is no fallback, so a missing token comes back as "".
  public static String getToken() {
    String token = instance().getPref("token");

    return token;
  }

  public static String getMacAddr() {
    // 本地没有有效的mac时重新获取并保存
    String mac = instance().getPref("mac", "0");
    // The "0" default, meaning nothing is stored, or any value containing "000000" triggers a
    // fresh lookup, whose result is saved as returned.
    if ("0".equals(mac) || mac.contains("000000")) {
      mac = CommonUtil.getLocalMacAddress(IWYApplication.getInstance());
      instance().setPref("mac", mac);
    }
    // If the lookup gives nothing, a fixed fallback is returned but not stored, so the next call
    // retries the lookup.
    if (IWUCheck.isNullOrEmpty(mac)) {
      mac = "q1w2e3r4t5y6u7i8o9p0";
    }
    return mac;
  }

  /**
   * 取当前屏幕的宽
   *
   * @return
   */
  public static int getScreenWidth() {
    // The value is read from a stored key and is 0 until something writes it; getScreenHeight
    // works the same way.
    return instance().getIntPref("widthPixels");
  }

  /**
   * 取当前屏幕的高
   *
   * @return
   */
  public static int getScreenHeight() {
    return instance().getIntPref("heightPixels");
  }

  public static String getChannelId() {
    return instance().getPref("TD_CHANNEL_ID");
  }

  public static String getVersionName() {
    return instance().getPref("VERSION_NAME");
  }

}
