/*
 * Shows the activity list for one category in a pull-to-refresh list and loads the first page on
 * construction. Each request goes through EventHallNet. Its raw reply comes back on the handler
 * field, is parsed, and returns as PARSEOK to update eventHallDtos and the adapter. Pull-down
 * resends the first page, while pull-up pages by the id of the last shown entry; isLoadMore
 * records which kind the pending reply belongs to. Without network, a NETWORK_EXCEPTION message
 * shows a tap-to-retry view instead. Tapping an entry opens its detail page and logs a statistics
 * event.
 */
package com.BranoLia.android.quaranex.find;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.gamehome.DialogUtil;
import com.BranoLia.android.quaranex.homeinfo.HomeInfoHelper;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.rentenia.emptyview.ImageCharEmptyView;
import com.utils.lib.ss.common.CheckHelper;
import com.rentenia.util.PrefUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import com.rentenia.news.EventHallDto;
import com.utils.lib.ss.net.HttpHelper;
import com.utils.lib.ss.net.NetStatus;

/**
 * @包名: com.BranoLia.android.quaranex.find
 * @文件名称: EventHallView.java
 * @类说明：  活动馆视图类
 */
public class EventHallView extends RelativeLayout implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener{

	private DialogUtil mDialogUtil ;//加载框
	private EventHallNet eventHallNet;//活动馆联网类
	private PullToRefreshListView listview;//下拉刷新+上滑刷新
	private EventHallAdapter adapter;
	private List<EventHallDto> eventHallDtos;//活动馆数据结构
	
	//空数据视图
	private LinearLayout mEmptyTipLlay;
	private ImageCharEmptyView mEmptylay;
	
	protected Context mContext;
	/**
	 * Category sent as selectType; stays 0 unless given to the two-argument constructor.
	 */
	private int index;
	/**
	 * Set by requestNet and read when PARSEOK arrives, so each reply is treated as belonging to
	 * the most recent request.
	 */
	private boolean isLoadMore;//当前请求是否为上拉加载
	
	public EventHallView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public EventHallView(Context context, int index) {
		super(context);
		mContext = context;
		this.index = index;
		init();
	}
	
	public EventHallView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}
	
	public EventHallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}
	
	private void init(){
		initViews();
	}
	
	private void initViews(){
		// handler is a field initializer, so it is already set when the constructor body calls
		// init; passing it here lets replies reach this view.
		eventHallNet = new EventHallNet(handler);
		mDialogUtil = new DialogUtil();
		eventHallDtos = new ArrayList<EventHallDto>();
		
		LayoutInflater.from(mContext).inflate(R.layout.event_hall_lay, this);
		//活动馆
		listview = (PullToRefreshListView) findViewById(R.id.event_hall_listView);
		mEmptyTipLlay = (LinearLayout) findViewById(R.id.isNet_game);
		mEmptylay = (ImageCharEmptyView) findViewById(R.id.em_lay);
		mEmptylay.setText("当前木有活动，请持续关注！");
		mEmptylay.setImageViewBg(R.drawable.event_hall_em);
		listview.getRefreshableView();
		mDialogUtil.showLoading(mContext, "");
		// First page is type "1" with aid "0"; the loading dialog shown above is hidden by PARSEOK
		// or NETWORK_EXCEPTION.
		requestNet("1", "0");
		
        listview.setOnRefreshListener(this);
        listview.setOnItemClickListener(this);
        // Tap-to-retry view shown after a network failure; a tap reloads the first page.
        mEmptyTipLlay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				requestNet("1", "0");
			}
		});
	}
	
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		//下拉
		requestNet("1", "0");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		//上拉
		if(eventHallDtos != null && eventHallDtos.size() > 0){
			requestNet("2", eventHallDtos.get(eventHallDtos.size() - 1).getId());
		}
	}
	
	private void requestNet(String isNew, String id){
		// "2" marks paging; any other value is a refresh.
		isLoadMore = "2".equals(isNew);
		// The offline case reports through the same handler, so it shares the UI update used for a
		// network failure.
		if(!NetStatus.checkNetWorkStatus(mContext)){
			handler.sendEmptyMessage(HttpHelper.NETWORK_EXCEPTION);
		}else{
			eventHallNet.requestEventHallInfo(index + "", isNew, id);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Parsing runs on the handler's thread, and its result comes back as PARSEOK.
			case EventHallNet.RESULTOK:
				eventHallNet.praiseJson((String)msg.obj);
				break;
			case EventHallNet.PARSEOK:
				mDialogUtil.hideLoading();
				List<EventHallDto> dtos = (List<EventHallDto>) msg.obj;
				// A non-empty result replaces the whole list on refresh and is appended on paging.
				// A null or empty result keeps the current entries.
				if(dtos != null && dtos.size() > 0){
					if(!isLoadMore){
						eventHallDtos.clear();
					}
					eventHallDtos.addAll(dtos);
				}
				if(eventHallDtos != null && eventHallDtos.size() > 0){
					listview.setVisibility(VISIBLE);
					mEmptyTipLlay.setVisibility(GONE);
					mEmptylay.setVisibility(GONE);
					// A new adapter is built on each non-empty result, reading the game_hidden
					// preference (default 0) each time.
					adapter = new EventHallAdapter(mContext, eventHallDtos,index+"", PrefUtil.instance().getIntPref("game_hidden", 0));
					listview.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					listview.onRefreshComplete();
				}else{
					listview.setVisibility(GONE);
					mEmptyTipLlay.setVisibility(GONE);
					mEmptylay.setVisibility(VISIBLE);
				}
				break;
			case HttpHelper.NETWORK_EXCEPTION:
				mDialogUtil.hideLoading();
				listview.setVisibility(GONE);
				mEmptyTipLlay.setVisibility(VISIBLE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//前往详情页面
		int index;
		// List positions are shifted down by one, and positions 0 and 1 both map to entry 0; e.g.
		// position 3 opens entry 2.
		if(position > 0){
			index = position - 1;
		}else{
			index = position;
		}
		
		EventHallDto infoHotDto = eventHallDtos.get(index);
		if(infoHotDto != null){
			HomeInfoHelper.eventHall(0);
			HomeInfoHelper.gotoWebDetail(mContext, infoHotDto.getNewsID(), infoHotDto.getGameId(), infoHotDto.getGameName(), infoHotDto.getUrl(), infoHotDto.getTypeName(), infoHotDto.getNewsType(), infoHotDto.getNewsShareTitle());
		}
		
		// Logged on every tap, whether or not an entry was found.
		IWUDataStatistics.onEvent("98", "1209", "77");
	}
}
