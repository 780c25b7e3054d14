/*
 * Builds the game center's topic tab: a pull-to-refresh list of topics that opens a topic's detail
 * screen when tapped. Construction requests data first, then inflates views and a blocking wait
 * dialog, then attaches listeners. Every result comes back as a message to the main-looper
 * handler. That handler closes the dialog on each message and either refills the shared topicList
 * from GAME_CENTER_ZHUANTI JSON or shows a retry page on message 14.
 */
package com.BranoLia.android.quaranex.gamecenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.common.NetExceptionView;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.BranoLia.android.quaranex.view.IWUProgressDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import com.utils.lib.ss.info.DeviceInfo;
import com.utils.lib.ss.net.NetStatus;

/**
 * 
 * 功能：游戏中心：专题
 * 
 */
public class NGCenterZhuanTiView extends RelativeLayout implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{
	//---------------------------------------------------------------------------------
	/**上下文 */
	private Context context = null ;
	/**适配器*/
	private GameCenterAdapter mGameCenterAdapter;	
	/**游戏中心 网络处理*/
	private GameCenterNet mGameCenterNet;
	/**游戏中心 实体*/
	private GameCenterDto mGameCenterDto = new GameCenterDto();
	/**游戏中心 列表*/
	private PullToRefreshListView mGameCenterLv ;
	/**游戏专题列表*/
	private List<TopicDto> topicList = new ArrayList<TopicDto>();
	/**异常页面*/
	private NetExceptionView netExceptionView = null ;
	//---------------------------------------------------------------------------------
	/**游戏一级页面 PageCode*/
	public static final String PAGE_ID = "47" ;
	/**等待*/
	private IWUProgressDialog mIWUProgressDialog;
	//---------------------------------------------------------------------------------
	public NGCenterZhuanTiView(Context context) {
		super(context);
		this.context = context ;
		init() ;
	}

	public NGCenterZhuanTiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context ;
		init() ;
	}

	public NGCenterZhuanTiView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context ;
		init() ;
	}

	/**
	 * 功能：初始化执行函数
	 */
	private void init() {	
		// initData runs before the views exist. Its outcome arrives only as handler messages on
		// the main looper, which run after construction finishes when the view is built on that
		// thread.
		initData() ;
		initViews() ;
		initListeners() ;
	}

	/**
	 * 功能：初始化视图
	 */
	private void initViews() {
		//先显示加载蒙板
		showLoading() ;
		//加载视图
		LayoutInflater li = LayoutInflater.from(context) ;
		li.inflate(R.layout.n_g_center_zhuanti_view, this);

		//异常 控件
		netExceptionView = (NetExceptionView) findViewById(R.id.net_exception_view) ;

		mGameCenterLv  = (PullToRefreshListView) findViewById(R.id.game_center_lv) ;
		ListView mGameCenterLv2 = mGameCenterLv.getRefreshableView();
		mGameCenterLv2.setDividerHeight(DeviceInfo.dip2px(context, 10));

		mGameCenterAdapter = new GameCenterAdapter(context, topicList);
		mGameCenterLv.setAdapter(mGameCenterAdapter);		
	}

	/**
	 * 功能：监听事件初始化
	 */
	private void initListeners() {
		mGameCenterLv.setOnItemClickListener(this);
		mGameCenterLv.setOnRefreshListener(this);
	}

	/**
	 * 功能：初始化数据
	 */
	private void initData() {
		//判断网络是否正常
		if(!NetStatus.checkNetWorkStatus(context)){
			// No helper is created on this path, so mGameCenterNet stays null until a retry finds
			// a network.
			handler.sendEmptyMessage(14);
		}else{
			//网络请求
			mGameCenterNet = new GameCenterNet(handler);
			mGameCenterNet.getGameCenter(GameCenterNet.GAME_CENTER_ZHUANTI);
		}
	}

	/**
	 * 功能：点击事件监听
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TalkingData.onEvent(context, "2_游戏中心点击游戏专题", null, "") ;
		IWUDataStatistics.onEvent(PAGE_ID, "1146", "48");//点击游戏专题
		try{
			// The tap position is shifted down by one before indexing. An out-of-range index, such
			// as position 0 giving -1, throws and is caught, so the events are logged but nothing
			// opens.
			TopicDto topicDto = topicList.get(position-1);
			Intent intent = new Intent();
			intent.setClass(context, GameTopicDetailActivity.class);
			intent.putExtra("TOPIC_ID", topicDto.getTopicId());
			context.startActivity(intent);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	//-----------------------------------------------------------------
	/**
	 * 功能：显示等待效果
	 */
	private void showLoading(){
		// A new dialog is created on each call and kept so dissmissLoading can close it.
		mIWUProgressDialog = new IWUProgressDialog(context) ;
		mIWUProgressDialog.setMessage(R.string.wait_tip) ;
		mIWUProgressDialog.show() ;
	}

	/**
	 * 功能：取消等待效果
	 */
	private void dissmissLoading(){
		if(mIWUProgressDialog!=null && mIWUProgressDialog.isShowing()){
			mIWUProgressDialog.dismiss() ;
		}
	}
	//-----------------------------------------------------------------	
	/**
	 * 功能：handler 消息处理
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			// Every message, even one that only ends a refresh, closes the wait dialog first.
			dissmissLoading() ;
			switch (msg.what) {
			case 14:
				// The check keeps repeated offline messages from re-registering the retry
				// listener; retry reruns the network check and request.
				if(netExceptionView.getVisibility()!=View.VISIBLE){
					mGameCenterLv.setVisibility(View.INVISIBLE);
					netExceptionView.setVisibility(View.VISIBLE);
					netExceptionView.setClickLister(new OnClickListener(){
						@Override
						public void onClick(View v) {
							initData() ;
						}
					});
				}
				break;
			case 2:
				mGameCenterLv.onRefreshComplete();
				break;
			// msg.obj carries the response JSON as a String. The parsed topics replace topicList's
			// contents in place, so the adapter's reference stays valid.
			case GameCenterNet.GAME_CENTER_ZHUANTI:
				netExceptionView.setVisibility(View.GONE);
				mGameCenterLv.setVisibility(View.VISIBLE);	
				mGameCenterLv.onRefreshComplete();
				mGameCenterNet.parseZhuanTi((String)msg.obj, mGameCenterDto);
				
				topicList.clear();
				topicList.addAll(mGameCenterDto.getTopicList());
				mGameCenterAdapter.notifyDataSetChanged();
				mGameCenterLv.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};
	//-----------------------------------------------------------------
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull always requests fresh data; without a network helper it only ends
		// its animation through message 2.
		if (mGameCenterNet != null) {
	           // The helper is null only when initData found no network; a retry from the
	           // exception page creates it.
	           mGameCenterNet.getGameCenter(GameCenterNet.GAME_CENTER_ZHUANTI);
		}else{
		 handler.sendEmptyMessage(2) ;
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}
	//-----------------------------------------------------------------	
}
