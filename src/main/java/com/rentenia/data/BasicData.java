/*
 * Reads the channel id, version name and MAC address from the context and stores each in shared
 * preferences under fixed keys, where later code can look them up by those key strings.
 */
package com.rentenia.data;

import android.content.Context;

import com.rentenia.util.PkgUtil;
import com.rentenia.util.PrefUtil;
import com.rentenia.util.ResUtil;
import com.utils.lib.ss.info.DeviceInfo;

/**
 * 初始化基础数据
 */
public class BasicData {

	public static void initBasic(Context context) {

		PrefUtil pref = PrefUtil.instance();
		// 渠道id
		String channelId = ResUtil.getChannelId(context);
		// 版本名称
		String versionName = PkgUtil.getVersionName(context);
		// mac地址
		String mac = DeviceInfo.getLocalMacAddress(context);
		// 保存基础数据
		pref.setPref("TD_CHANNEL_ID", channelId);
		pref.setPref("VERSION_NAME", versionName);
		pref.setPref("mac", mac);
	}

}
