/*
 * Acts as a process-wide uncaught-exception handler. uncaughtException builds a text report from
 * stored user preferences, package info, the device build and the stack trace, and logs it. A new
 * thread with its own Looper then shows a non-cancelable error dialog, posts the report and exits
 * the app. The handler that was installed before this one is captured at construction so it can be
 * chained. Instances come only from getAppExceptionHandler.
 */
package com.BranoLia.android.quaranex.application;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.BranoLia.android.quaranex.R;
import com.rentenia.util.ActivtiStack;
import com.BranoLia.android.quaranex.util.HttpUtil;
import com.rentenia.util.PrefUtil;
import com.rentenia.util.Constant;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import com.rentenia.application.IwyApplication;

@SuppressLint("SimpleDateFormat")
public class AppException extends Exception implements Thread.UncaughtExceptionHandler {
	private static final long serialVersionUID = 1L;
	/**
	 * Handler that was the default when this object was built; it may be null if none was set.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private AppException() {
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The earlier handler runs only when handleException returns false.
		if (!handleException(ex) && mDefaultHandler != null) {
			//如果用户没有处理则让系统默认的异常处理器来处理           
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	public static AppException getAppExceptionHandler() {
		return new AppException();
	}

	private boolean handleException(Throwable ex) {
		final String crashReport = getCrashReport(ex);
		android.util.Log.e("ERROR", crashReport);
		// The dialog and the network post run on a fresh thread. Looper.prepare gives that thread
		// a message queue so a dialog can be created there, and Looper.loop keeps it alive to
		// process the dialog's events.
		new Thread() {
			public void run() {
				Looper.prepare();
				AppException.sendAppCrashReport(crashReport);
				Looper.loop();
			}

		}.start();
		return true;
	}

	/**
	 * The report lines are uid, nickname, timestamp, channel, two version strings, and OS release
	 * plus model. They are followed by the exception message and one line per stack frame. A null
	 * throwable yields an unknown-error line instead.
	 */
	private String getCrashReport(Throwable ex) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		PackageInfo pinfo = IwyApplication.getPackageInfo();
		StringBuffer exceptionStr = new StringBuffer();
		exceptionStr.append("uid:"+PrefUtil.getUid()+"\n");
		exceptionStr.append("昵称:"+PrefUtil.getNickName()+"\n");
		exceptionStr.append("data:" + formatter.format(new Date(System.currentTimeMillis())) + "\n");
		exceptionStr.append("渠道:"+PrefUtil.getChannelId()+"\n");
		exceptionStr.append("iwu-Version:"+PrefUtil.getVersionName()+"\n");
		exceptionStr.append("OS-Version: " + pinfo.versionName + "(" + pinfo.versionCode + ")" + "\n");
		exceptionStr.append("Android: " + android.os.Build.VERSION.RELEASE + "(" + android.os.Build.MODEL + ")" + "\n");
		if (ex != null) {
			exceptionStr.append("Exception: " + ex.getMessage() + "\n");
			StackTraceElement[] elements = ex.getStackTrace();
			for (int i = 0; i < elements.length; i++) {
				exceptionStr.append(elements[i].toString() + "\n");
			}
		} else {
			exceptionStr.append("Exception: unknown error" + "\n");
		}
		return exceptionStr.toString();
	}

	public static void sendAppCrashReport(final String crashReport) {
		final ErrorDialog dialog = new ErrorDialog(IwyApplication.getInstance(), R.style.lable_del_dialog);
		// The system-alert window type lets the dialog appear with the application context rather
		// than an activity.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setSureListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The post runs right after show on this same thread, so the dialog is already up while
		// the request is in flight.
		send(crashReport);
	}
	
	private static void send(String crashReport) {
		try{
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "system");
			params.put("operation", "clientRunningErrorLog");
			params.put("platform", "android");
			params.put("version",PrefUtil.getVersionName());
			params.put("content",crashReport);
			Log.e("error_params", "error_params:" + params);
			// Posts the form to the content URL and reads the whole body. A body of exactly "0" is
			// logged as a failure and anything else as a success. Any exception in this block is
			// dropped, so the exit below still runs.
			HttpURLConnection conn = (HttpURLConnection) HttpUtil.sendPostRequest(Constant.PATH_APP_CONTENT_URL, params, null);
			String ret = HttpUtil.read2String(conn.getInputStream());
			if ("0".equals(ret)) {
				Log.e("提交异常", "提交失败");
			} else {
				Log.e("提交异常", "提交成功" + ret);
			}
		} catch (Exception e) {
			
		}
		// Closes the app once the report attempt ends, whether or not it succeeded.
		ActivtiStack.getInstance().AppExit(IwyApplication.getInstance());
	}
}
