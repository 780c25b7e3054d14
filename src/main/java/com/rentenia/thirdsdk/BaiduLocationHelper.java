package com.rentenia.thirdsdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.BranoLia.android.quaranex.util.LocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.rentenia.util.Prefkey;

/**
 *	百度定位
 *
 *	Started by the application, it keeps the latest network fix (type 161) in the app's
 *	preferences under Prefkey.LATITUDE, LONGITUDE, PROVINCE and CITY, every 5 s until onDestory.
 */
public class BaiduLocationHelper {

	private static BaiduLocationHelper baiduLocationHelper = null;
	public static BaiduLocationHelper getInstance() {
		if (baiduLocationHelper == null)
			baiduLocationHelper = new BaiduLocationHelper();
		return baiduLocationHelper;
	}
	
	/**
	 * The file that PrefUtil reads and writes.
	 */
	private static final String PREF_NAME = "iwyshare";
	
	private LocationClient mLocClient = null;
	private SharedPreferences pref = null;
	
	public void initLocation(Context context) {
		if (mLocClient != null) {
			return;
		}
		pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		mLocClient = new LocationClient(context);
		mLocClient.registerLocationListener(locationListener);
		// 旧版的页面读旧版启动页注册的 LocationListener 存下的位置
		mLocClient.registerLocationListener(new LocationListener());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setScanSpan(5000);// 每 5000ms 定位一次
		option.setPoiExtraInfo(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	
	public void onDestory() {
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(locationListener);
			mLocClient.stop();
			mLocClient = null;
		}
	}
	
	private BDLocationListener locationListener = new BDLocationListener() {
		
		@Override
		public void onReceiveLocation(BDLocation location) {
			// 161: 网络定位成功
			if (location == null || location.getLocType() != 161) {
				return;
			}
			// 省、市去掉末尾的“省”“市”，例如 广东省 存为 广东
			String province = location.getProvince() == null ? "" : location.getProvince().replaceAll("省", "");
			String city = location.getCity() == null ? "" : location.getCity().replaceAll("市", "");
			pref.edit()
					.putString(Prefkey.LONGITUDE, "" + location.getLongitude())
					.putString(Prefkey.LATITUDE, "" + location.getLatitude())
					.putString(Prefkey.PROVINCE, province)
					.putString(Prefkey.CITY, city)
					.commit();
		}
		
		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	};
}
