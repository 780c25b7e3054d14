/*
 * Application subclass that keeps a static reference to itself and sets up app-wide services once
 * at process start: the crash handler, the image loader, the Baidu engine and location helpers,
 * the network state and the cache directory path. Static members expose the context, package info
 * and these values to code that has no Context; they are only filled in once onCreate has run.
 */
package com.rentenia.application;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.BranoLia.android.quaranex.application.AppException;
import com.rentenia.thirdsdk.BaiduHelper;
import com.rentenia.thirdsdk.BaiduLocationHelper;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.utils.lib.ss.net.NetStatus;

public class IwyApplication extends Application {
	private static Context context = null;
	
	public static int mNetWorkState = 0;
	
	public static String CACHE_DIR; //全局 缓存地址
	
	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		// 未捕获的异常：提交错误报告，显示错误对话框，退出程序
		Thread.setDefaultUncaughtExceptionHandler(AppException.getAppExceptionHandler());
		UniversalImageLoadTool.init(context);
		BaiduHelper.getInstance().initEngineManager(context);
		BaiduLocationHelper.getInstance().initLocation(context);
		// A snapshot taken at startup; nothing shown here updates it later.
		mNetWorkState = NetStatus.getNetworkStatus(context);
		CACHE_DIR = getCacheDir().getAbsolutePath();
	}

	public static Context getInstance() {
		return context;
	}

	/** 本程序的包信息 */
	public static PackageInfo getPackageInfo() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// Returns an empty PackageInfo rather than null, so callers read default field values
			// such as versionCode 0.
			return new PackageInfo();
		}
	}

	@Override
	public void onTerminate() {
		BaiduHelper.getInstance().onTerminate();
		super.onTerminate();
		BaiduLocationHelper.getInstance().onDestory();
	}

}
