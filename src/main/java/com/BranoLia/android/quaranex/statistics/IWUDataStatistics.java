/*
 * Builds page-view and event statistics records as one comma-separated string appended to a
 * statistics URL, and hands each record to HttpHelper. The public methods differ only in which
 * time fields (enter, touch, out) they stamp with the current Unix time in seconds and which they
 * set to "0". They all go through initUrl, which adds the user ID, version, channel and MAC
 * address from PrefUtil plus the IP and device model. The IP comes from a cached pref, else an
 * HTTP lookup, else the first non-loopback IPv4 address of a local interface.
 */
package com.BranoLia.android.quaranex.statistics;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.rentenia.application.IwyApplication;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.net.HttpHelper;
import com.rentenia.util.PrefUtil;
import com.rentenia.util.Constant;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Enumeration;

import org.json.JSONObject;

public class IWUDataStatistics {
	/**
	 * initUrl appends the fields directly after "?ldc=" with no separator.
	 */
	private static String STATISTICS_PATH = Constant.STATISTICS_URL + "?ldc=";
	/**
	 * Pref key under which getIP caches a looked-up address; getIp treats the stored value "0" as
	 * no cache.
	 */
	private static String IPs = "ip";

	/**
	 * 进到一个页面 ：0 ：用户ID ：1 ：应用生成系统 ：2 ：应用版本号 ：3 ：渠道号 ：4 ：页面 ID ：5 ：事件ID ：6
	 * ：进入当前页面时间 ：7 ：发生事件时间 ：8 ：页面退出时间 ：9 ：独立用户标
	 * 识（mac地址）：10：独立用户地址：11：用户机型 ：12：跳入页面 id
	 * */
	public static void onPageEnter(String pageId) {
		if (null != pageId) {
			// Integer division truncates to whole seconds, e.g. 1234567 ms becomes "1234".
			long times = System.currentTimeMillis() / 1000;
			String enterTime = times + "";
			String eventId = "0";
			String touchTime = "0";
			String outTime = "0";
			String toPageId = "0";
			String content = initUrl(pageId, eventId, enterTime, touchTime,
					outTime, toPageId);
			sendData(content);
			Log.e("onEvent_onPageEnter", "pageId::  " + pageId + "   enterTime::  "+enterTime);
		}

	}

	/**
	 * enterTime is the caller's value and is sent unchanged; only outTime is stamped here, so the
	 * server gets enter and out in one record.
	 */
	public static void onPageOut(String pageId, String enterTime) {
		if (null != pageId) {
			long times = System.currentTimeMillis() / 1000;
			String outTime = times + "";
			String toPageId = "0";
			String eventId = "0";
			String touchTime = "0";
			String content = initUrl(pageId, eventId, enterTime, touchTime,
					outTime, toPageId);
			sendData(content);
			Log.e("onEvent_onPageOut", "pageId::  " + pageId + "   enterTime::  "+enterTime+"    outTime::  "+outTime);
		}
	}

	
	/**
	 * Touch-only record: the event time is now, and enter, out and target page are all "0".
	 */
	public static void onEvent(String pageId, String eventId) {
		if (null != pageId) {
			long times = System.currentTimeMillis() / 1000;
			String touchTime = times + "";
			String toPageId = "0";
			String outTime = "0";
			String enterTime = "0";

			String content = initUrl(pageId, eventId, enterTime, touchTime,
					outTime, toPageId);

			sendData(content);
			Log.e("onEvent_only", "pageId::  " + pageId + "   eventId::  "+eventId+"    touchTime::  "+touchTime);
		}
	}

	/**
	 * Same as the two-argument onEvent, but it also records the page the event leads to.
	 */
	public static void onEvent(String pageId, String eventId, String toPageId) {
		if (null != pageId) {
			long times = System.currentTimeMillis() / 1000;
			String touchTime = times + "";
			String outTime = "0";
			String enterTime = "0";
			String content = initUrl(pageId, eventId, enterTime, touchTime,
					outTime, toPageId);
			sendData(content);
			Log.e("onEvent_jump", "pageId::  " + pageId + "   eventId::  "+eventId+"    touchTime::  "+touchTime+"    toPageId::  "+toPageId);

		}
	}
	/**
	 * Guards on enterTime rather than pageId; it sends page "0" with event "1002" and the out time
	 * set to now.
	 */
	public static void backToHome(String enterTime,String toPageId) {
		if (null != enterTime) {
			long times = System.currentTimeMillis() / 1000;
			String eventId = "1002";
			String pageId = "0";
			String outTime = times + "";
			String touchTime = "0";
			String content = initUrl(pageId, eventId, enterTime, touchTime,
					outTime, toPageId);
			sendData(content);
			Log.e("onEvent_backToHome", "enterTime:: "+enterTime+"   toPageId::  "+toPageId+"   eventId::  "+eventId);
		}
	}
	/**
	 * Has no guard, so it always sends, with the fixed page "130", event "1001" and the touch time
	 * set to now.
	 */
	public static void returnToApp() {
			long times = System.currentTimeMillis() / 1000;
			String eventId = "1001";
			String pageId = "130";
			String enterTime = "0";
			String outTime = "0";
			String touchTime = times + "";
			String toPageId = "0";
			String content = initUrl(pageId, eventId, enterTime, touchTime,
					outTime, toPageId);
			sendData(content);
			Log.e("onEvent_returnToApp", "pageId::  130   toPageId::  "+toPageId);
	}

	private static void sendData(String content) {
		// HttpHelper.sendRequest takes an array of URLs, so the single record is wrapped in a
		// one-element array.
		String[] url = { content };
		HttpHelper.sendRequest(url, null, null);

	}
	/**
	 * 
	 * @param pageId页面ID
	 * @param eventId事件ID
	 * @param enterTime进入时间
	 * @param touchTime触发时间
	 * @param outTime离开时间
	 * @param toPageId跳转的页面ID
	 * @return  连接
	 */

	private static String initUrl(String pageId, String eventId,
			String enterTime, String touchTime, String outTime, String toPageId) {
		// Field order after the uid: "app", version, channel, pageId, eventId, enterTime,
		// touchTime, outTime, MAC, IP, model, toPageId. Example: uid 42, version 1.0 and channel
		// 7, with page 115 entered at second 1234, gives
		// "...?ldc=42,app,1.0,7,115,0,1234,0,0,<mac>,<ip>,<model>,0".
		String phoneModel = Build.MODEL;
		// Spaces are removed from the model so it stays one field, e.g. "A B 1" becomes "AB1".
		phoneModel = phoneModel.replaceAll(" ", "");
		phoneModel = phoneModel.replaceAll("  ", "");
		String realModel = phoneModel.trim();
		String ipAddress = getIp();
		String url = new StringBuilder().append(STATISTICS_PATH).append(PrefUtil.getUid()).append(",app,").append(
				PrefUtil.getVersionName()).append(",").append(
				PrefUtil.getChannelId()).append(",").append(pageId).append(",")
				.append(eventId).append(",").append(enterTime).append(",")
				.append(touchTime).append(",").append(outTime).append(",").append(
				PrefUtil.getMacAddr()).append(",").append(ipAddress).append(",")
				.append(realModel).append(",").append(toPageId).toString();
		return url;
	}

	/**
	 * Order is: the cached pref unless it holds "0", then the network lookup, then a local
	 * interface address, and if all of these fail "0" is sent. Only the network lookup result is
	 * cached, so the local-interface fallback runs again for every record.
	 */
	private static String getIp() {
		String ip = PrefUtil.instance().getPref(IPs, "0");
		if ("0".equals(ip)) {
			ip = getIP(IwyApplication.getInstance());
			if (CheckHelper.isNullOrEmpty(ip)) {
				ip = getPsdnIp();
			}

		}
		if (CheckHelper.isNullOrEmpty(ip)) {
			ip = "0";
		}
		return ip;
	}

	/**
	 * Returns the first non-loopback IPv4 address in the order the interfaces and their addresses
	 * are listed, or null if there is none or if listing throws.
	 */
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

	/**
	 * Reads the whole response, parses it as JSON and takes data.ip only when "code" is "0", then
	 * stores the address under the "ip" pref so later records skip the request. Any other code, a
	 * non-200 status or any exception yields "", which getIp treats as missing.
	 */
	private static String getIP(Context context) {
		String IP = "";
		HttpURLConnection conn = null;
		try {
			String strUrl = "http://ip.taobao.com/service/getIpInfo2.php?ip=myip";
			URL url = new URL(strUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setUseCaches(false);

			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream inputStream = conn.getInputStream();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputStream));
				StringBuilder retJSON = new StringBuilder();
				String tmpString = "";
				while ((tmpString = reader.readLine()) != null) {
					retJSON.append(tmpString + "\n");
				}
				reader.close();
				JSONObject jsonObject = new JSONObject(retJSON.toString());
				if (jsonObject.getString("code").equals("0")) {
					IP = jsonObject.getJSONObject("data").getString("ip");
					PrefUtil.instance().setPref(IPs, IP);
					Log.e("提示", "您的IP地址是：" + IP);
				} else {
					IP = "";
					Log.e("提示", "IP接口异常，无法获取IP地址！");
				}
			} else {
				IP = "";
				Log.e("提示", "网络连接异常，无法获取IP地址！");
			}
		} catch (Exception e) {
			IP = "";
			Log.e("提示", "获取IP地址时出现异常，异常信息是：" + e.toString());
		} finally {
			// The disconnect runs on every path once a connection object exists, including after
			// parse failures.
			if (conn != null) {
				conn.disconnect();
			}
		}

		return IP;
	}
}
