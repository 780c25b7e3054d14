/*
 * Shows players near the user's location in a pull-to-refresh list, with a same-city sub-list
 * embedded in the list header. The Baidu location client keeps lng/lat updated, and getNearInfo
 * passes them to NearByNet together with the filter fields (playMatesType, mGameID) and the paging
 * offset start. NearByNet reports back through mHandler on the main looper. The handler dismisses
 * the progress dialog, merges results into mNearList and mCidyList, and switches between the list
 * and the empty views. The filter screen returns its choices through onActivityResult, which
 * resets paging, marks the lists for clearing and reloads.
 */
package com.BranoLia.android.quaranex.seduce;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.statistics.TalkingData;
import com.rentenia.pchat.ChatHelper;
import com.BranoLia.android.quaranex.chat.IWYEntrance;
import com.BranoLia.android.quaranex.gamecenter.DownloadGameDto;
import com.BranoLia.android.quaranex.gamehome.CommonAdapter;
import com.rentenia.seduce.EmptyView;
import com.rentenia.seduce.PlayMates;
import com.rentenia.emptyview.ImageCharEmptyView;
import com.rentenia.util.ActivtiStack;
import com.rentenia.util.CommonUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ToastHelper;
import com.rentenia.util.PrefUtil;
import com.BranoLia.android.quaranex.view.IWUProgressDialog;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.utils.lib.ss.net.HttpHelper;
import com.utils.lib.ss.net.NetStatus;

/**
 * 勾搭玩家 列表
 */
public class NearByActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{

	
	private Button nearby_title_cancel;      //附近的人————返回 按钮
	private Button nearby_now;               //附近的人————附近的人
	private TextView nearby_title_menu;      //附近的人————菜单 按钮
	
    private RelativeLayout near_now_lay;
    private LinearLayout near_list_lay;
    private LinearLayout cidy_lay;
	private LocationClient mLocClient;
	private MyLocationListenner myListener;
	/**
	 * Sent as the player-type filter; replaced by the "sex" extra returned from
	 * NearByFilterActivity.
	 */
	private String playMatesType = "A";                //玩家的 类型 ： 所有玩家
	/**
	 * Paging offset sent with each request; set to mNearList.size() on every pull and reset to 0
	 * when a new filter is applied.
	 */
	private int start = 0;                             //开始的条数
	/**
	 * Stays null until the saved preference or a location callback supplies a value.
	 */
	private String lng = null;   					   //经度
	private String lat = null;						   //纬度
	private String mac;                         	   //Mac地址
	private String mGameID = "0"; 					   // gameid
	private NearByNet nearByNet;
	private ListView nearby_list;
	private PullToRefreshListView allPlayMatesRefreshListView = null;	
	/**
	 * Passed to nearByNet.parseJson with each result; the header list is only shown when it is
	 * non-empty afterwards.
	 */
	public List<PlayMates> mCidyList = new ArrayList<PlayMates>();
	public List<PlayMates> mNearList = new ArrayList<PlayMates>();
	private IWUProgressDialog iwuProgressDialog;	
	
	private NearByPlayerAdapter mSameCityAdapter;
	private ListView mSameCityLv;
	
	private EmptyView emptyView = null;
	private ImageCharEmptyView charEmptyView = null;
	private CommonAdapter nearByPlayerAdapter;

	

	String  uid = "0";
	String  token = "";
	/**
	 * Once set by onActivityResult it is never set back to false, so every later initData or
	 * message 48 empties both lists before loading.
	 */
	private boolean isClear = false;
	private List<DownloadGameDto> mDownloadGameDtos = new ArrayList<DownloadGameDto>();
    /**
     * Static handle to the live instance; onDestroy clears it only if it still points at this
     * instance.
     */
    public static NearByActivity nearByActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearby_layout);	
		nearByActivity = this;
		mac = CommonUtil.getLocalMacAddress(this);
		
		// Last saved coordinates are used until the location client delivers a fix.
		lng = PrefUtil.instance().getPref("longtitude", null);
		lat = PrefUtil.instance().getPref("latitude", null);
		uid = PrefUtil.getUid();
		initBaidu();
		// initData runs before initView, but handler messages are queued on the main looper, so
		// they are processed after onCreate has assigned the views.
		initData();
		initView();
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	}
	
	private void initView() {
		near_now_lay = (RelativeLayout) findViewById(R.id.near_now_lay);
		near_list_lay = (LinearLayout) findViewById(R.id.near_list_lay);
		
		nearby_title_cancel = (Button) findViewById(R.id.nearby_title_cancel);   //附近的人————返回 按钮
		nearby_title_menu = (TextView) findViewById(R.id.nearby_title_menu);			 //附近的人————菜单 按钮
		nearby_now = (Button) findViewById(R.id.nearby_now);
		
		nearby_now.setOnClickListener(this);
		
		allPlayMatesRefreshListView = (PullToRefreshListView) findViewById(R.id.all_playmates_list_view);
		allPlayMatesRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(ChatHelper.getPullLabel(this));
		nearby_list = allPlayMatesRefreshListView.getRefreshableView();
		
		
		nearByPlayerAdapter = new CommonAdapter(this, mNearList);
		
		initHeadView();
		
		nearby_list.setAdapter(nearByPlayerAdapter);
		
		nearby_list.setOnItemClickListener(listener);
		
		setOnClick();
		
		// The preference defaults to true, so the "nearby now" prompt is shown instead of the list
		// until the user taps nearby_now, which stores false.
		if(PrefUtil.instance().getBooleanPref("clearLocal",true)){
			near_list_lay.setVisibility(View.GONE);
			near_now_lay.setVisibility(View.VISIBLE);
			nearby_title_menu.setVisibility(View.GONE);
			PrefUtil.instance().setBooleanPref("clearLocal",true);
		}else{
			near_list_lay.setVisibility(View.VISIBLE);
			near_now_lay.setVisibility(View.GONE);
			nearby_title_menu.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	
	private void initHeadView() {
		View headView = View.inflate(this, R.layout.near_plaer_headview, null);
		cidy_lay = (LinearLayout) headView.findViewById(R.id.cidy_lay);
		mSameCityLv = (ListView) headView.findViewById(R.id.same_city_lv);
		// The trailing 1 is passed to NearByPlayerAdapter unchanged.
		mSameCityAdapter = new NearByPlayerAdapter(this, mCidyList, 1);
		mSameCityLv.setAdapter(mSameCityAdapter);
		mSameCityLv.setOnItemClickListener(sameListener);
		// This header shifts the outer list's click positions; see listener.
		nearby_list.addHeaderView(headView);
	}
	
	// 同城列表嵌在头部中，按所有条目的高度撑开
	private void refreshHeigh(){
		int totalHeight = 0;
	    for (int i = 0; i < mSameCityAdapter.getCount(); i++) {
	      View listItem = mSameCityAdapter.getView(i, null, mSameCityLv);
	      // Passing 0 for both specs measures each row with MeasureSpec.UNSPECIFIED, so the row
	      // reports its full natural height.
	      listItem.measure(0, 0); 
	      totalHeight += listItem.getMeasuredHeight(); 
	    }
	    ViewGroup.LayoutParams params = mSameCityLv.getLayoutParams();
	    // Example: three rows measuring 80px each give a height of 240px, so all rows show without
	    // inner scrolling.
	    params.height = totalHeight;
	    mSameCityLv.setLayoutParams(params);
	}
	
	/**
	 * 添加监听
	 */
	private void setOnClick() {
		
		nearby_title_cancel.setOnClickListener(this);
		nearby_title_menu.setOnClickListener(this);
		nearby_now.setOnClickListener(this); 
		allPlayMatesRefreshListView.setOnRefreshListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nearby_title_cancel:       //附近的人————返回 按钮
			finish();
			break;
			
		case R.id.nearby_title_menu: // 筛选寻找玩家
			Intent intent = new Intent();
			intent.setClass(this, NearByFilterActivity.class);
			startActivityForResult(intent, 1);
			TalkingData.onEvent(this,
					"2_寻找伙伴筛选点击", "", "玩家在勾搭玩家里筛选寻找伙伴的点击");
			onEnvent("1230", "83");
			break;
		case R.id.nearby_now:
			near_now_lay.setVisibility(View.GONE);
			near_list_lay.setVisibility(View.VISIBLE);
			nearby_title_menu.setVisibility(View.VISIBLE);
			// Reloads with the current filter; the preference is written afterwards so later
			// launches skip the prompt.
			initData();
			PrefUtil.instance().setBooleanPref("clearLocal",false);
			break;
		default:
			break;
		}

	}

	public void initData() {
		// A new NearByNet bound to mHandler and a new progress dialog are created on each call;
		// the handler dismisses the dialog on the next message.
		nearByNet = new NearByNet(mHandler);
		iwuProgressDialog = new IWUProgressDialog(this);
		iwuProgressDialog.setMessage(R.string.wait_tip);
		iwuProgressDialog.show();
		if (isClear) {
			mCidyList.clear();
			mNearList.clear();
		}
		getNearInfo();
		// The ad result comes back as NEARBY_GAMEAD and is parsed into mDownloadGameDtos.
		nearByNet.getGameAd("4", "1", "1");
	}

	private void getNearInfo() {
		if (NetStatus.checkNetWorkStatus(this)) {
			Log.i("getNearInfo", "lng:" + lng + "---" + "lat:" + lat);
			// Only the exact string "0" for either coordinate skips the request; it then shows the
			// empty-view hint and sends message 1 so the pull spinner stops.
			if ("0".equals(lng) || "0".equals(lat)) {
				showEmptyView(1);
				mHandler.sendEmptyMessage(1);
			} else {
				nearByNet.loadPlayMates(uid, lng, lat, playMatesType, start + "",
						mGameID, mac);
			}
		} else {
			mHandler.sendEmptyMessage(HttpHelper.NETWORK_EXCEPTION);
			// The queued NETWORK_EXCEPTION message will also try to dismiss the dialog, but only
			// if it is still showing.
			iwuProgressDialog.dismiss();
		}
	}

	/*******************************************************
	 * @finctionName:onPullDownToRefresh
	 * @return: void
	 * @Description: 下拉加载 更多
	 *******************************************************/
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
		// The offset is the number of nearby players already loaded, e.g. 20 nearby players
		// moves start to 20 before the next request.
		start = mNearList.size();
		// Results are merged into mNearList by the handler rather than replacing it, so a
		// pull-down appends new players.
		getNearInfo();
	}

	/*******************************************************
	 * @finctionName:onPullUpToRefresh
	 * @return: void
	 * @Description: 上拉加载 更多
	 *******************************************************/
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
		// Same offset rule as pull-down: start is the number of nearby players already loaded.
		start = mNearList.size();
		// Both pull directions run the same request.
		getNearInfo();
	}

	private void showEmptyView(int type) {
		 // Type 0 reuses one EmptyView with the network error tip; type 1 builds a fresh
		 // ImageCharEmptyView with the nearby empty image and text on every call.
		 if(type == 0) {
			if (emptyView == null) {
				emptyView = new EmptyView(this);
			}
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setActionViewVisible(View.GONE);
			emptyView.setTipText(getResources().getString(R.string.network_exception_tip));
			nearby_list.setEmptyView(emptyView);
		} else if (1 == type) {
			charEmptyView = new ImageCharEmptyView(this);
			charEmptyView.setText(R.string.italy_empty_nearby);
			charEmptyView.setImageViewBg(R.drawable.event_hall_em);
			nearby_list.setEmptyView(charEmptyView);
		}
	}

	/**
	 * Hides whichever empty views were created, leaving the list visible.
	 */
	private void closeEmptyView() {
		if (emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}
		if (charEmptyView != null) {
			charEmptyView.setVisibility(View.GONE);
		}
	}

	Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Log.i("NearByActivity", msg.what + "");

			// Every message, including ad results, dismisses the waiting dialog first.
			if (iwuProgressDialog != null && iwuProgressDialog.isShowing()) {
				iwuProgressDialog.dismiss();
			}

			switch (msg.what) {
			case HttpHelper.NETWORK_EXCEPTION:
				// The network error page replaces the list only when no players are loaded yet;
				// otherwise existing rows stay.
				if (mNearList.isEmpty()) {
					showEmptyView(0);
				}
				nearByPlayerAdapter.notifyDataSetChanged();
				allPlayMatesRefreshListView.onRefreshComplete();
				break;
			case 1:
				allPlayMatesRefreshListView.onRefreshComplete();
				break;

			// The result arrives as a string in msg.obj; "" and "1" show a toast, "201" and "202"
			// change nothing, and anything else is parsed.
			case 25:
				String matesResult = String.valueOf(msg.obj);
				if (matesResult.equals("")) {
					 ToastHelper.makeText(NearByActivity.this, "参数不正确");
				} else if (matesResult.equals("1")) {
					 ToastHelper.makeText(NearByActivity.this, "没有任何数据");
				} else if(("201".equals(matesResult))
						||"202".equals(matesResult)){
				}else{
					List<PlayMates> temp = nearByNet.parseJson(mCidyList, matesResult,lat,lng);
					if(temp != null){
					int size = temp.size();
					for (int i = 0; i < size; i++) {
						PlayMates dto = temp.get(i);
						// Duplicates are skipped by List.contains, which uses PlayMates.equals, so
						// a repeated page does not add rows twice.
						if (!mNearList.contains(dto)) {
							mNearList.add(dto);
						}
					}
					}
					// Sorted by the reverse of PlayMates' natural ordering after every merge, so
					// appended pages are re-interleaved with earlier ones.
					Collections.sort(mNearList, Collections.reverseOrder());
					if(mCidyList.size() > 0){
						cidy_lay.setVisibility(View.VISIBLE);
						mSameCityAdapter.notifyDataSetChanged();
						// The header list's height has to be recomputed whenever its contents
						// change, because it is sized to its rows.
						refreshHeigh();
					}else{
						cidy_lay.setVisibility(View.GONE);
					}
					
					nearByPlayerAdapter.notifyDataSetChanged();
				}
				// Runs for every 25 result, including toasts and 201/202, so the empty hint
				// follows the list's current contents.
				if(mNearList.isEmpty()){
					showEmptyView(1);
				}else{
				  closeEmptyView();
				}
				allPlayMatesRefreshListView.onRefreshComplete();
				break;
			
			case NearByNet.NEARBY_GAMEAD:
				if ((String) msg.obj != null) {
					mDownloadGameDtos = nearByNet.parseGameAd("4", (String) msg.obj);
				}
				break;
				
			// Reloads without showing the progress dialog, clearing the lists first only when a
			// filter has been applied.
			case 48:
				  if(isClear){
						mCidyList.clear();
						mNearList.clear();
					}
				  getNearInfo();
						break;
			default:
				break;
			}
		}

	};

	private AdapterView.OnItemClickListener sameListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long id) {
			// The inner same-city list has no header rows, so position indexes mCidyList directly.
			PlayMates mates = mCidyList.get(position);
			String matesUid = mates.getUid();
			IWYEntrance.enterPersonalInfo(NearByActivity.this, matesUid);
			TalkingData.onEvent(NearByActivity.this,
					"2_勾搭玩家里浏览伙伴信息", "同城高端玩家",
					"玩家在勾搭玩家里点击同城高端玩家的点击率");
			onEnvent("1048", "0");

		}
	};

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long id) {
			// The first two positions of the outer list are treated as non-player rows, one being
			// the same-city header; position 2 maps to mNearList index 0.
			if(position-2 >= 0){
				PlayMates mates = mNearList.get(position-2);
				String matesUid = mates.getUid();
				IWYEntrance.enterPersonalInfo(NearByActivity.this, matesUid);
				TalkingData.onEvent(NearByActivity.this,
						"2_勾搭玩家里浏览伙伴信息", "离你最近的玩家",
						"玩家在勾搭玩家里点击离你最近的玩家的点击率");
				onEnvent("1048", "0");
			}

		}
	};

	private void initBaidu() {
		mLocClient = new LocationClient(this);
		myListener = new MyLocationListenner();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
		// With a 5000ms scan span the listener keeps receiving fixes while the client runs, and
		// the newest one is used by the next request.
		option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
		option.setPoiExtraInfo(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				// Coordinates are stored as strings because the request and the parser take them
				// in that form; they are not written back to preferences here.
				lng = location.getLongitude() + "";
				lat = location.getLatitude() + "";
			}

		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (nearByActivity == this) {
			nearByActivity = null;
		}
		ActivtiStack.getInstance().clear(1);
		if (mLocClient != null) {
			if (myListener != null){
				
				// The listener is unregistered before stopping so no callback writes coordinates
				// after the activity is gone.
				mLocClient.unRegisterLocationListener(myListener);
			}
			mLocClient.stop();
			mLocClient = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(1 == requestCode
				&& resultCode == 1){
			playMatesType = data.getStringExtra("sex");
			mGameID = data.getStringExtra("game_id");
			// Paging restarts from the first record, and isClear makes initData empty both lists
			// before the filtered load.
			start = 0;
			isClear = true;
			initData();
		}
	}

	@Override
	protected String getPageId() {
		// Page identifier "82" returned to BaseActivity.
		return "82";
	}
}
