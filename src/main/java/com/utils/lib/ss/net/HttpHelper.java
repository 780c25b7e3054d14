package com.utils.lib.ss.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.utils.lib.ss.common.ThreadPool;

/**
 * 网络请求：参数以 UTF-8 表单 POST 到给定地址，返回服务器应答的文本。
 */
public class HttpHelper {

	/** 没有给出 what 时，成功的应答以此 what 送到 handler */
	public static final int NET_SUCCESS = 9999999;
	/** 网络错误（连不上、超时、非 200）：以此 what 送到 handler，obj 为空 */
	public static final int NET_ERROR = 9999998;
	/** 不带 Context 的请求（旧式调用）网络错误时以此 what 送到 handler，同 IWYWhats.NETWORK_EXCEPTION */
	public static final int NETWORK_EXCEPTION = 14;

	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	/**
	 * 异步请求：在线程池里发送，应答文本作为 msg.obj 以 what 送到 handler；失败时送 NET_ERROR。
	 */
	public static void sendRequest(Context context, final String url, final Map<String, String> params,
			final Handler handler, final int what) {
		send(url, params, handler, what, NET_ERROR);
	}

	private static void send(final String url, final Map<String, String> params, final Handler handler,
			final int what, final int failWhat) {
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				String result = sendRequest(url, params);
				if (handler == null) {
					return;
				}
				if (result == null) {
					handler.sendEmptyMessage(failWhat);
				} else {
					handler.obtainMessage(what, result).sendToTarget();
				}
			}
		});
	}

	/**
	 * 异步请求：应答文本放在 message 的 data（键 "result"）里，message 原样送到 handler（what、obj 由调用者给出）；
	 * 失败时送 NET_ERROR。
	 */
	public static void sendRequest(Context context, final String url, final Map<String, String> params,
			final Handler handler, final Message message) {
		send(url, params, handler, message, NET_ERROR);
	}

	private static void send(final String url, final Map<String, String> params, final Handler handler,
			final Message message, final int failWhat) {
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				String result = sendRequest(url, params);
				if (handler == null) {
					return;
				}
				if (result == null) {
					handler.sendEmptyMessage(failWhat);
				} else {
					Bundle data = new Bundle();
					data.putString("result", result);
					message.setData(data);
					message.setTarget(handler);
					message.sendToTarget();
				}
			}
		});
	}

	/**
	 * 异步请求，成功的应答以 NET_SUCCESS 送到 handler。
	 */
	public static void sendRequest(Context context, String url, Map<String, String> params, Handler handler) {
		sendRequest(context, url, params, handler, NET_SUCCESS);
	}

	/**
	 * 异步请求，不带 Context：同 sendRequest(Context, url, params, handler, what)，但失败时送 NETWORK_EXCEPTION
	 */
	public static void sendRequest(String url, Map<String, String> params, Handler handler, int what) {
		send(url, params, handler, what, NETWORK_EXCEPTION);
	}

	/**
	 * 异步请求，不带 Context：同 sendRequest(Context, url, params, handler, message)，但失败时送 NETWORK_EXCEPTION
	 */
	public static void sendRequest(String url, Map<String, String> params, Handler handler, Message message) {
		send(url, params, handler, message, NETWORK_EXCEPTION);
	}

	/**
	 * 异步请求，不带 Context：成功的应答以 NET_SUCCESS 送到 handler，失败时送 NETWORK_EXCEPTION
	 */
	public static void sendRequest(String url, Map<String, String> params, Handler handler) {
		sendRequest(url, params, handler, NET_SUCCESS);
	}

	/**
	 * 异步请求各个地址（同 sendRequest(String[], params)），第一个应答以 NET_SUCCESS 送到 handler；都失败时送 NETWORK_EXCEPTION
	 */
	public static void sendRequest(final String[] urls, final Map<String, String> params, final Handler handler) {
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				String result = sendRequest(urls, params);
				if (handler == null) {
					return;
				}
				if (result == null) {
					handler.sendEmptyMessage(NETWORK_EXCEPTION);
				} else {
					handler.obtainMessage(NET_SUCCESS, result).sendToTarget();
				}
			}
		});
	}

	/**
	 * 同步请求（在调用者的线程里）：返回应答文本，网络错误时返回 null。
	 */
	public static String sendRequest(String url, Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			byte[] body = encodeForm(params).getBytes("UTF-8");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			return readAnswer(conn);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 依次请求各个地址，返回第一个有应答的地址的文本；params 为 null 时用 GET。都失败时返回 null。
	 */
	public static String sendRequest(String[] urls, Map<String, String> params) {
		for (String url : urls) {
			String result = null;
			if (params != null) {
				result = sendRequest(url, params);
			} else {
				HttpURLConnection conn = null;
				try {
					conn = open(url);
					result = readAnswer(conn);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
			if (result != null) {
				return result;
			}
		}
		return null;
	}

	static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setUseCaches(false);
		return conn;
	}

	/** 200 时返回应答文本（UTF-8），否则返回 null */
	static String readAnswer(HttpURLConnection conn) throws IOException {
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			return null;
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1) {
			buf.write(b, 0, n);
		}
		in.close();
		return buf.toString("UTF-8");
	}

	private static String encodeForm(Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				String value = e.getValue() == null ? "" : e.getValue();
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
		}
		return sb.toString();
	}
}
