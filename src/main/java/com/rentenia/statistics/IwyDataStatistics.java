package com.rentenia.statistics;

import android.os.Build;

import com.rentenia.util.Constant;
import com.rentenia.util.IwyLog;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ThreadPool;
import com.utils.lib.ss.net.HttpHelper;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class IwyDataStatistics {

	static class DataRunnable implements Runnable {

		String[] urls = null;

		public DataRunnable(String[] urls) {
			this.urls = urls;
		}

		public void run() {
			try {
				String str = HttpHelper.sendRequest(urls, null);
				IwyLog.e("onEvent", "统计结果:: " + str);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static boolean DEBUG = false;

	private static String STATISTICS_PATH = Constant.STATISTICS_URL + "?ldc=";

	/**
	 * 页面进入调用接口
	 * 
	 * @param pageId
	 */
	public static void onPageEnter(String pageId) {
		if (pageId == null)
			return;
		String enterTime = System.currentTimeMillis() / 1000 + "";
		String url = initUrl(pageId, "0", enterTime, "0", "0", "0");
		sendData(url);
		IwyLog.e("onEvent_onPageEnter", "pageId::  " + pageId
				+ "   enterTime::  " + enterTime);
	}

	/**
	 * 页面跳出调用接口
	 * 
	 * @param pageId
	 * @param enterTime
	 */
	public static void onPageOut(String pageId, String enterTime) {
		if (pageId == null)
			return;
		String outTime = System.currentTimeMillis() / 1000 + "";
		String url = initUrl(pageId, "0", enterTime, "0", outTime, "0");
		sendData(url);
		IwyLog.e("onEvent_onPageOut", "pageId::  " + pageId
				+ "   enterTime::  " + enterTime + "    outTime::  " + outTime);

	}

	/**
	 * 页面点击事件调用接口（不跳转）
	 * 
	 * @param pageId
	 * @param eventId
	 */
	public static void onEvent(String pageId, String eventId) {
		if (pageId == null)
			return;
		String touchTime = System.currentTimeMillis() / 1000 + "";
		String url = initUrl(pageId, eventId, "0", touchTime, "0", "0");
		sendData(url);
		IwyLog.e("onEvent_only", "pageId::  " + pageId + "   eventId::  "
				+ eventId + "    touchTime::  " + touchTime);
	}

	/**
	 * 页面点击事件调用接口(页面跳转)
	 * 
	 * @param pageId
	 * @param eventId
	 * @param toPageId
	 */
	public static void onEvent(String pageId, String eventId, String toPageId) {
		if (pageId == null)
			return;
		String touchTime = System.currentTimeMillis() / 1000 + "";
		String url = initUrl(pageId, eventId, "0", touchTime, "0", toPageId);
		sendData(url);
		IwyLog.e("onEvent_jump", "pageId::  " + pageId + "   eventId::  "
				+ eventId + "    touchTime::  " + touchTime + "    toPageId::  "
				+ toPageId);
	}

	/**
	 * 调用接口，传递离开应用时间
	 * 
	 * @param enterTime
	 * @param toPageId
	 */
	public static void backToHome(String enterTime, String toPageId) {
		if (enterTime == null)
			return;
		String outTime = System.currentTimeMillis() / 1000 + "";
		String eventId = "1002";
		String url = initUrl("0", eventId, enterTime, "0", outTime,
				toPageId);
		sendData(url);
		IwyLog.e("onEvent_backToHome", "enterTime:: " + enterTime
				+ "   toPageId::  " + toPageId + "   eventId::  " + eventId);

	}

	/**
	 * 返回到app的时候调用
	 */
	public static void returnToApp() {
		String touchTime = System.currentTimeMillis() / 1000 + "";
		String eventId = "1001";
		String url = initUrl("130", eventId, "0", touchTime, "0", "0");
		sendData(url);
		IwyLog.e("onEvent_returnToApp", "pageId::  " + "130"
				+ "   toPageId::  " + "0");
	}

	private static void sendData(String url) {
		if (!DEBUG) {
			String[] str = new String[] { url };
			ThreadPool.add(new DataRunnable(str));
		}
	}
	/*
	 * uid： 用户uid
	 * 
	 * 版本号：当前app版本号
	 * 
	 * 渠道号：配置好之后上传
	 * 
	 * 当前页面id
	 * 
	 * 当前事件id
	 * 
	 * 进入时间
	 * 
	 * 事件触发时间
	 * 
	 * 退出时间
	 * 
	 * mac地址
	 * 
	 * 扫描的ip
	 * 
	 * 手机型号
	 */

	private static String initUrl(String pageId, String eventId,
			String enterTime, String touchTime, String outTime, String toPageId) {
		StringBuilder sb = new StringBuilder();
		sb.append(STATISTICS_PATH);
		String uid = PrefUtil.getUid();
		String version = PrefUtil.getVersionName();
		String channelId = PrefUtil.getChannelId();
		sb.append(uid).append(",").append("app").append(",").append(version)
				.append(",").append(channelId).append(",").append(pageId)
				.append(",").append(eventId).append(",").append(enterTime)
				.append(",").append(touchTime).append(",").append(outTime)
				.append(",");
		String mac = PrefUtil.getMac();
		String ip = getIp();
		sb.append(mac).append(",").append(ip).append(",");
		String mode = android.os.Build.MODEL;
		// 去掉所有的空格
		mode = mode.replaceAll(" ", "");
		// 去掉所有的空格
		mode = mode.replaceAll("  ", "").trim();
		sb.append(mode);
		sb.append(",").append(toPageId);
		IwyLog.e("onEvent", "ip:: "+ip+"version:  "+version);
		return sb.toString();
	}

	private static String getIp() {
		String ip = PrefUtil.instance().getPref("ip", "0");
		if ("0".equals(ip)) {
			ip = getPsdnIp();
		}
		if (CheckHelper.isNullOrEmpty(ip)) {
			ip = "0";
		}
		return ip;
	}

	private static String getPsdnIp() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (Exception ex) {

		}
		return null;
	}

}
