/*
 * Shows a map of either the device's own location or a fixed position passed in the "gps" extra,
 * and lets the user send the shown location back to the calling screen. The view setup creates the
 * map, overlay and shared locData first, and only then starts the location client. Each location
 * callback updates locData, the overlay, the address text and gpsData, and moves the map to the
 * point. The right title button returns gpsData and the address under the SEND_LOCATION result
 * code. When a "gps" extra containing a comma is given, the screen only displays that position and
 * hides the send button.
 */
package com.rentenia.pchat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.BranoLia.android.quaranex.R;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.util.IWYWhats;

/**
 * 类描述:百度地图--我的位置
 */
public class BaiDuLocationOverlayActivity extends BaseActivity{
	private MapController mMapController = null;
	private MapView mMapView = null;
	/**
	 * Created only in startLocationClient, which is why onDestroy checks it for null.
	 */
	private LocationClient mLocClient = null;
	private MyLocationListenner myListener = new MyLocationListenner();
	private MyLocationOverlay myLocationOverlay = null;
	int index = 0;
	
	/**
	 * Shared by initViews and every listener callback; the callback writes into this same object
	 * and hands it to the overlay again.
	 */
	private LocationData locData = null;
	/**
	 * Holds "lat,lng" built by the listener; it stays null until the first location callback, so
	 * sending earlier returns a null "gps" extra.
	 */
	private String gpsData = null;
	private String currentPosition = null;
	
	/**
	 * paseIntent sets latitude and longitude together, so a non-null latitude means a fixed
	 * position is being viewed.
	 */
	private Double myLatitude;
	private Double myLongitude;
	
	private CommonTitleView commonTitleView = null;
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.location_activity_view);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        mMapController = mMapView.getController();
        
        initMapView();
        
        mMapController.setZoom(14);
        mMapController.enableClick(true);
        mMapView.setBuiltInZoomControls(true);
        
        paseIntent();     
        
        myLocationOverlay = new MyLocationOverlay(mMapView);
        locData = new LocationData();
        
        if(myLatitude != null){
        	locData.latitude = myLatitude;
        	locData.longitude = myLongitude;
        }
        myLocationOverlay.setData(locData);
        mMapView.getOverlays().add(myLocationOverlay);
        myLocationOverlay.enableCompass();
        mMapView.refresh();
        // 定位结果回调会用到 locData 和 myLocationOverlay，所以在它们创建之后再开始定位
        startLocationClient();
	}
	
	@Override
	protected void initTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitleText("发送位置");
		commonTitleView.setRightBtnText("发送");
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

			@Override
			public void onLeftBtnClick() {
				finish();
			}

			@Override
			public void onRightBtnClick() {
				Intent intent = new Intent();
				intent.putExtra("gps", getGpsData());
				intent.putExtra("position", currentPosition);
				setResult(IWYWhats.SEND_LOCATION, intent);
				finish();
			}
		});
		// 查看聊天中的位置时不能发送
		String str = getIntent().getStringExtra("gps");
		// The same comma test as paseIntent, so the send button is hidden exactly when fixed
		// coordinates were parsed.
		if(str != null && str.contains(",")){
			commonTitleView.setCenterTitleText("位置");
			commonTitleView.setRightBtnVisibility(View.GONE);
		}
	}
	
	private void startLocationClient(){
		mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setAddrType("all");//返回的定位结果包含地址信息 
        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
        // The listener therefore runs again about every 5000 ms, and each run re-centres the map.
        option.setScanSpan(5000);//设置发起定位请求的间隔时间为5000ms
        option.setPoiExtraInfo(true); //设置是否需要POI的电话和地址等详细信息
        mLocClient.setLocOption(option);
        mLocClient.start();
	}
	
	private void paseIntent(){
		String str = getIntent().getStringExtra("gps");
		if(str != null && !"".equals(str) && str.contains(",")){
			// For "39.9,116.4" the index is 4, giving latitude 39.9 and longitude 116.4; a part
			// that is not a number makes Double.valueOf throw NumberFormatException.
			int index = str.indexOf(",");
			myLatitude = Double.valueOf(str.substring(0,index));
			myLongitude = Double.valueOf(str.substring(index+1,str.length()));
		}
	}
	
	public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null)
                return;
            locData.accuracy = location.getRadius();
            locData.direction = location.getDerect();
            // Fixed coordinates override the device position, while accuracy and direction still
            // come from the device.
            if(myLatitude != null){
	            locData.latitude = myLatitude;
	            locData.longitude = myLongitude;
            }else{
                locData.latitude = location.getLatitude();
                locData.longitude = location.getLongitude();            	
            }
            myLocationOverlay.setData(locData);
            mMapView.refresh();
            
            currentPosition = location.getAddrStr();
            // Falls back to the street name when no full address string is available.
            if(currentPosition == null){
            	currentPosition = location.getStreet();
            }
        	// For example, latitude 39.9 and longitude 116.4 give "39.9,116.4", the same format
        	// paseIntent reads.
        	setGpsData(String.valueOf(locData.latitude) + "," + String.valueOf(locData.longitude));
        	// GeoPoint takes integer microdegrees: 39.9 * 1e6 becomes 39900000, and the cast drops
        	// any fraction.
        	mMapController.animateTo(new GeoPoint((int)(locData.latitude * 1e6), (int)(locData.longitude *
        	         1e6)), mHandler.obtainMessage(1));
        }
        
        @Override
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
	
	Handler mHandler = new Handler(Looper.getMainLooper())
    {
   
        @Override
        public void handleMessage(Message msg)
        {
        }
    };
	
    @Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}
	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// The client is stopped before the map is destroyed, because callbacks call
		// mMapView.refresh() and mMapView is set to null just below.
		if(mLocClient != null){
            mLocClient.stop();
        }
		if(mMapView != null){
			mMapView.destroy();
			mMapView = null;
		}
		super.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The map view writes its own state into the same bundle after the activity has written
		// its state.
		mMapView.onSaveInstanceState(outState);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}
	
	private void initMapView( ){
	    //需要设置LongClickable为true，不然长点监听接收不到
	    mMapView.setLongClickable(true);
	}

	public String getGpsData() {
		return gpsData;
	}

	public void setGpsData(String gpsData) {
		this.gpsData = gpsData;
	}

	@Override
	protected String getPageId() {
		// Returns a constant page id to the base class.
		return "9";
	}
}
