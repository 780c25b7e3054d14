package com.rentenia.application;

import android.app.Application;
import android.content.Context;

import com.rentenia.thirdsdk.BaiduHelper;
import com.rentenia.thirdsdk.BaiduLocationHelper;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.utils.lib.ss.net.NetStatus;

public class IwyApplication extends Application {
	/**
	 * Set to the application in onCreate. getInstance returns null before that.
	 */
	private static Context context = null;
	
	public static int mNetWorkState = 0;
	
	public static String CACHE_DIR; //全局 缓存地址
	
	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		UniversalImageLoadTool.init(context);
		BaiduHelper.getInstance().initEngineManager(context);
		BaiduLocationHelper.getInstance().initLocation(context);
		// Network state is read once at startup and nothing here updates it.
		mNetWorkState = NetStatus.getNetworkStatus(context);
		// CACHE_DIR stays null until onCreate has run.
		CACHE_DIR = getCacheDir().getAbsolutePath();
	}

	public static Context getInstance() {
		return context;
	}

	@Override
	public void onTerminate() {
		BaiduHelper.getInstance().onTerminate();
		super.onTerminate();
		BaiduLocationHelper.getInstance().onDestory();
	}

}
