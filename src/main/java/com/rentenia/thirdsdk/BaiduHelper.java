package com.rentenia.thirdsdk;

import android.content.Context;

import com.baidu.mapapi.BMapManager;

/**
 *	百度地图引擎
 *
 *	The application starts the engine once and frees it when it ends.
 */
public class BaiduHelper {

	private static BaiduHelper baiduHelper = null;
	public static BaiduHelper getInstance() {
		if (baiduHelper == null)
			baiduHelper = new BaiduHelper();
		return baiduHelper;
	}
	
	private BMapManager mBMapManager = null;
	
	public void initEngineManager(Context context) {
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}
		mBMapManager.start();
	}
	
	public void onTerminate() {
		if (mBMapManager != null) {
			mBMapManager.destroy();
			mBMapManager = null;
		}
	}
}
