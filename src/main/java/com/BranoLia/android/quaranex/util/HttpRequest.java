/*
 * Runs network requests off the caller's thread and reports back through the caller's Handler.
 * Each execute overload wraps its arguments in an Asyn runnable and passes it to
 * IWUThreadPool.add. Asyn either posts a form or uploads files through HttpUtil. On success it
 * delivers the body; otherwise it delivers a status string that isNetExceptionByResult recognises,
 * and getResult reads bodies returned through a caller's Message. Timeouts share two static
 * timestamps that limit the timeout toast to one per five seconds.
 */
package com.BranoLia.android.quaranex.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.BranoLia.android.quaranex.R;
import com.rentenia.application.IwyApplication;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.apache.http.conn.ConnectTimeoutException;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.NetStatus;

public class HttpRequest {

	/**
	 * These strings reach the caller as msg.obj whenever no body is delivered; STATUS_OK then
	 * means the request finished with an empty body.
	 */
	public static final String STATUS_OK="200";
	public static final String STATUS__EXP="202";
	public static final String STATUS_TIME_OUT="201";
	
	public final static int NEW_CON_OUTTIME = 10000;
	/**
	 * Shared by every request to space out timeout toasts; both start at class load.
	 */
	public static long START_TEIM = System.currentTimeMillis();
	public static long END_TIME = System.currentTimeMillis();
	/**
	 * 服务器返回结果
	 */
	private final static String RESULT = "result";

	protected Handler mHandler;

	/**
	 * Bound to the main looper, so the toast is shown on the UI thread whichever thread sends the
	 * message.
	 */
	static Handler mHttpHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NEW_CON_OUTTIME:
				ToastHelper.makeText(IwyApplication.getInstance(), "网络超时");
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 采用单例模式
	 */
	protected static HttpRequest httpRequest = new HttpRequest();


	public void execute(String url, HashMap<String, String> requestParams,
			Handler handler, int tag) {
		IWUThreadPool.add(new Asyn(url, requestParams, handler, tag));
	}

	public void execute(String url, HashMap<String, String> requestParams,
			Handler handler, Message msg) {
		IWUThreadPool.add(new Asyn(url, requestParams, handler, msg));
	}

	/**
	 * 上传文件
	 * 
	 * @param url
	 * @param requestParams
	 * @param handler
	 * @param tag
	 */
	public void execute(String url, HashMap<String, String> requestParams,
			FormFile[] formFileArr, Handler handler, int tag) {
		IWUThreadPool.add(new Asyn(url, requestParams, formFileArr, handler,
				tag));
	}

	/**
	 * 程序网络线程
	 * 
	 */
	class Asyn implements Runnable {
		/**
		 * 1 replies by tag, 2 fills the caller's Message, 3 uploads mFormFileArr as a multipart
		 * request.
		 */
		private int mType = 0;
		private String NET_STATUS = STATUS_OK;
		private String url;
		private HashMap<String, String> requestParams;

		private Handler mHandler;
		private Message mMsg;
		private int mTag;
		private FormFile[] mFormFileArr;

		public Asyn(String url, HashMap<String, String> requestParams,
				Handler handler, int tag) {
			this.url = url;
			this.requestParams = requestParams;
			this.mHandler = handler;
			this.mTag = tag;
			mType = 1;
		}

		public Asyn(String url, HashMap<String, String> requestParams,
				Handler handler, Message msg) {
			this.url = url;
			this.requestParams = requestParams;
			this.mHandler = handler;
			mMsg = msg;
			mType = 2;
			// Failures for this kind are sent as a new message carrying the caller's what.
			mTag = msg.what;
		}

		public Asyn(String url, HashMap<String, String> requestParams,
				FormFile[] formFileArr, Handler handler, int tag) {
			this.url = url;
			this.requestParams = requestParams;
			this.mHandler = handler;
			this.mTag = tag;
			mType = 3;
			mFormFileArr = formFileArr;
		}

		@Override
		public void run() {
			// Stays "" after any exception, which routes the caller into the status branch below.
			String result = "";
			try {
				if (mType == 3) {
					result = HttpUtil.uploadFiles(url, requestParams,
							mFormFileArr);
				} else {
					HttpURLConnection conn = (HttpURLConnection) HttpUtil
							.sendPostRequest(url, requestParams, null);
					result = HttpUtil.read2String(conn.getInputStream());
				}

				NET_STATUS=STATUS_OK;
				
			} catch (SocketTimeoutException e) {
				NET_STATUS=STATUS_TIME_OUT;
			} catch (ConnectTimeoutException e) {
				NET_STATUS=STATUS_TIME_OUT;
			} catch (org.apache.commons.httpclient.ConnectTimeoutException e) {
				NET_STATUS=STATUS_TIME_OUT;
			} catch (Exception e) {
				NET_STATUS=STATUS__EXP;
				e.printStackTrace();
			}

			/**
			 * 网络超时时,网络联接时间间隔控制
			 */
			if (NET_STATUS.equals(STATUS_TIME_OUT)) {
				END_TIME = System.currentTimeMillis();
				// Example: timeouts 6 s and 8 s after class load give one toast at 6 s, since 8 −
				// 6 is not over 5; a timeout within 5 s of class load gives none.
				if (END_TIME - START_TEIM > 5000) {
					START_TEIM = END_TIME;
					mHttpHandler.sendEmptyMessage(NEW_CON_OUTTIME);
				}
			}

			/**
			 * 异常信息处理
			 */
			if (result == null  || "".equals(result)) {
				// A successful empty body also goes this way, with "200" as obj.
				mHandler.obtainMessage(mTag, NET_STATUS).sendToTarget();
			} else {
				if (mType == 2) {
					Bundle bundle = new Bundle();
					bundle.putString(RESULT, result);
					// The body is stored under "result" in the caller's own Message, which
					// getResult reads back.
					mMsg.setData(bundle);
					mHandler.sendMessage(mMsg);
				} else {
					/* 发送信息至HANDLER线程 */
					mHandler.obtainMessage(mTag, result).sendToTarget();
				}
			}
		}
	}

	/***
	 * 获取服务器返回(Message)数据
	 * 
	 * @param msg
	 * @return
	 */
	public static String getResult(Message msg) {
		String ret = "";
		Bundle bundle = msg.getData();
		if (bundle != null) {
			// Bundle.getString gives null for a missing key, so the result may be null as well as
			// "".
			ret = bundle.getString(RESULT);
		}
		return ret;
	}

	/**
	 * 网络异常判断
	 */
	public static boolean isNetExceptionByResult(Context context, Message msg) {
		// Returns true after a toast when there is no network or obj equals the timeout or error
		// status; false means obj holds the response, and a body that is exactly "201" or "202"
		// also counts as an error.
		if (!NetStatus.checkNetWorkStatus(context)) {
			ToastHelper.makeText(context, R.string.fp_network_error);
		} else {
			if (msg.obj != null && (msg.obj.toString().equals(STATUS__EXP)
					|| msg.obj.toString().equals(STATUS_TIME_OUT))) {
				ToastHelper.makeText(context, R.string.network_exception_tip);
			} else {
				return false;
			}
		}
		return true;
	}
}
