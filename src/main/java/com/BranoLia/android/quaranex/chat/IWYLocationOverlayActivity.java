package com.BranoLia.android.quaranex.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.application.IWYApplication;
import com.BranoLia.android.quaranex.basic.BaseActivity;
import com.BranoLia.android.quaranex.common.CommonTitleView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.BDNotifyListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 类描述:百度地图--我的位置
 */
public class IWYLocationOverlayActivity extends BaseActivity{
	private Context context = null;
	private MapController mMapController = null;
	private static MapView mMapView = null;
	private LocationClient mLocClient = null;
	private MyLocationListenner myListener = new MyLocationListenner();
	private MyLocationOverlay myLocationOverlay = null;
	int index = 0;
	
	private LocationData locData = null;
	private String gpsData = null;
	private String currentPosition = null;
	
	private Double myLatitude;
	private Double myLongitude;
	
	private CommonTitleView commonTitleView = null;
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.location);
		context = this;
		initViews();
		IWYApplication app = (IWYApplication) this.getApplication();
        if (app.mBMapMan == null) {
        	app.initEngineManager(context);
        }
        app.mBMapMan.start();
        
        mMapView = (MapView) findViewById(R.id.bmapView);
        mMapController = mMapView.getController();
        
        initMapView();
        
        startLocationClient();
        
        mMapController.setZoom(14);
        mMapController.enableClick(true);
        mMapView.setBuiltInZoomControls(true);
        
        paseIntent();     
        
        mMapView.regMapViewListener(IWYApplication.getInstance().mBMapMan, mMapListener);
        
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
	}
	
	private void initViews( ){
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setLeftBtnVisibility(View.INVISIBLE);//左按钮
		commonTitleView.setCenterTitle("发送位置");
		commonTitleView.setCenterTitleOnClickListener(clickListener);
		commonTitleView.setRightBtnText("保存");
		commonTitleView.setRightBtnOnClickListener(sendClickListener);
	}

	private View.OnClickListener sendClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("gps", getGpsData());
			intent.putExtra("position", currentPosition);
			setResult(16, intent);
			finish();
		}
	};
	
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			testUpdateClick();
		}
	};
	
	private void startLocationClient(){
		mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setAddrType("all");//返回的定位结果包含地址信息 
        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
        option.setScanSpan(5000);//设置发起定位请求的间隔时间为5000ms
        option.setPoiExtraInfo(true); //设置是否需要POI的电话和地址等详细信息
        mLocClient.setLocOption(option);
        mLocClient.start();
	}
	
	private void paseIntent(){
		String str = getIntent().getStringExtra("gps");
		if(str != null && !"".equals(str) && str.contains(",")){
			commonTitleView.setVisibility(View.GONE);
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
            if(currentPosition == null){
            	currentPosition = location.getStreet();
            }
        	setGpsData(String.valueOf(locData.latitude) + "," + String.valueOf(locData.longitude));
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
	
    public class NotifyLister extends BDNotifyListener{
    	public void onNotify(BDLocation mlocation, float distance){
    	
    	}
    }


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
		if(mLocClient != null){
            mLocClient.stop();
        }
		super.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}
	
	public void testUpdateClick(){
		mLocClient.requestLocation();
	}
	
	private MKMapViewListener mMapListener = new MKMapViewListener() {
	    @Override
	    public void onMapMoveFinish() {
	    }
	    @Override
	    public void onClickMapPoi(MapPoi mapPoiInfo) {
	    }       
	    @Override
	    public void onGetCurrentMap(Bitmap b) {
	    }
	    @Override
	    public void onMapAnimationFinish() {
	    }
	    @Override
	    public void onMapLoadFinish() {
	    }
	};
	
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
		return null;
	}
}
