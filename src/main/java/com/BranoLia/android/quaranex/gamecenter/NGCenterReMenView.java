/*
 * Builds the game center's "hot" tab: a pull-to-refresh list of recommended games whose header
 * holds a banner carousel, a search field and two game grids, with a footer linking to all topics.
 * Construction runs initViews, initListeners and initData in that order, and all later work goes
 * through the main-looper handler. Message 3 shows cached JSON from preferences if present, then
 * message 4 asks GameCenterNet for fresh data. That result arrives as a GAME_CENTER_REMEN message
 * and refills the shared recondList, banners and grids. Message 14 swaps the list for a retry page
 * when the network is down.
 */
package com.BranoLia.android.quaranex.gamecenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.common.BannerHSwitchView;
import com.BranoLia.android.quaranex.common.NetExceptionView;
import com.BranoLia.android.quaranex.footprint.TopicGroup;
import com.BranoLia.android.quaranex.footprint.TopicGroupMoreActivity;
import com.BranoLia.android.quaranex.gamematch.MatchTableBean;
import com.rentenia.gift.GameGiftActivity;
import com.BranoLia.android.quaranex.giftcenter.GiftCenterHelper;
import com.rentenia.gift.GiftDto;
import com.BranoLia.android.quaranex.homeinfo.HomeInfoHelper;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.BranoLia.android.quaranex.util.IWYProgress;
import com.rentenia.util.PrefUtil;
import com.handmark.pulltorefresh.library.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.rentenia.search.SearchActivity;
import com.utils.lib.ss.net.NetStatus;

/**
 * 
 * 功能：游戏中心：热门
 * 
 */
public class NGCenterReMenView extends RelativeLayout implements PullToRefreshBase.OnRefreshListener2<ListView>{
	//---------------------------------------------------------------------------------
	/**上下文 */
	private Context context = null ;
	/**游戏中心 列表*/
	private PullToRefreshListView mGameCenterLv ;
	/**适配器*/
	private RecomdGameAdapter mRecomdGameAdapter;
	/**推荐游戏列表*/
	private List<DownloadGameDto> recondList = new ArrayList<DownloadGameDto>();
	/**游戏中心 网络处理*/
	private GameCenterNet mGameCenterNet;
	/**游戏中心 实体*/
	private GameCenterDto mGameCenterDto = new GameCenterDto();
	/**更多专题 */
	private RelativeLayout mMoreTopicRlay,mAdRlay;
	/**搜索条*/
	private LinearLayout mHotSearchLayer;
	private BannerHSwitchView bannerHSwitchView = null;
	/**关闭广告*/
	private ImageView mGameCenterCloseAdImg;
	/**异常 页面*/
	private NetExceptionView netExceptionView = null ;
	private TextView mHotSearchTv;
	//---------------------------------------------------------------------------------
	/**标签 */
	private static final String PAGE_ID = "43" ;
	//---------------------------------------------------------------------------------
	//列表头部、底部
	private View mHeadView ; 
	private View mFootView ; 
	//最新游戏更多
	private HGameGridView newGameGridView ;
	//精选游戏更多
	private HGameGridView choiceGameGridView;
	//内部的listview
	private MyListView mRecomdGameLv;
	//---------------------------------------------------------------------------------
	public NGCenterReMenView(Context context) {
		super(context);
		this.context = context ;
		// Field initializers such as handler, onClickListener and recondList have already run once
		// super returns, so init can post messages and attach listeners safely.
		init() ;
	}

	public NGCenterReMenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context ;
		init() ;
	}

	public NGCenterReMenView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context ;
		init() ;
	}

	/**
	 * 功能：初始化执行函数
	 */
	private void init() {
		// Listeners need the views found in initViews, and initData's messages update those views,
		// so this order must be kept.
		initViews() ;
		initListeners() ;
		initData() ;
	}

	/**
	 * 功能：初始化视图
	 */
	private void initViews() {
		// This progress indicator is dismissed by message 14, by message 3 when a cache exists, or
		// by the network result.
		IWYProgress.getInstance().showProgress(context, "") ;
		LayoutInflater li = LayoutInflater.from(context) ;
		li.inflate(R.layout.n_g_center_remen_view, this);

		mGameCenterLv = (PullToRefreshListView) findViewById(R.id.game_center_lv) ;		

		// Header and footer are inflated without a parent and only attached to the inner list
		// below, so their children must be looked up through mHeadView and mFootView, not through
		// findViewById on this.
		mHeadView = View.inflate(getContext(),
				R.layout.game_center_head, null);
		mFootView = View.inflate(getContext(), R.layout.game_center_bottom, null);

		newGameGridView = (HGameGridView) mHeadView.findViewById(R.id.ngame_more_gridview) ;
		newGameGridView.setGameType("最新游戏");
		// Both grids start hidden and appear only when a network result carries a non-empty id
		// string for them.
		newGameGridView.setVisibility(View.GONE);

		choiceGameGridView = (HGameGridView) mHeadView.findViewById(R.id.choice_game_more_gridview) ;
		choiceGameGridView.setGameType("精选游戏");
		choiceGameGridView.setVisibility(View.GONE);

		//异常页面 初始化
		netExceptionView = (NetExceptionView) findViewById(R.id.net_exception_view) ;

		initHeadView();

		mRecomdGameLv = (MyListView) mGameCenterLv.getRefreshableView();
		mRecomdGameLv.addHeaderView(mHeadView);
		mRecomdGameLv.addFooterView(mFootView);

		// The adapter holds recondList itself, so updateHeadView refills that same list and
		// notifies; assigning a new list would leave the adapter showing stale rows.
		mRecomdGameAdapter = new RecomdGameAdapter(context, recondList, handler);
		mRecomdGameAdapter.setPageId(PAGE_ID) ;
		mGameCenterLv.setAdapter(mRecomdGameAdapter);
	}

	/**
	 * 功能：初始化 头部
	 */
	private void initHeadView() {		
		mMoreTopicRlay = (RelativeLayout) mFootView.findViewById(R.id.game_center_more_topic_rlay) ;
		bannerHSwitchView = (BannerHSwitchView) mHeadView.findViewById(R.id.banner_switch_view);
		mAdRlay = (RelativeLayout) mHeadView.findViewById(R.id.ad_rlay);
		mGameCenterCloseAdImg = (ImageView) mHeadView.findViewById(R.id.game_center_close_ad_img);

		mHotSearchTv = (TextView) mHeadView.findViewById(R.id.hot_search_tv);

		// The floating search bar is part of this view's own layout, not the header, so it stays
		// in place while the list scrolls.
		mHotSearchLayer = (LinearLayout) findViewById(R.id.game_search_layer);
	}

	/**
	 * 功能：初始化监听
	 */
	private void initListeners() {
		mMoreTopicRlay.setOnClickListener(onClickListener) ;
		mHotSearchTv.setOnClickListener(onClickListener);
		mHotSearchLayer.setOnClickListener(onClickListener) ;
		mGameCenterCloseAdImg.setOnClickListener(onClickListener) ;

		mGameCenterLv.setOnRefreshListener(this);
		newGameGridView.setRightTopClickListener(moreNewGameOnClickListener);
		choiceGameGridView.setRightTopClickListener(moreChoiceGameOnClickListener);

		mRecomdGameLv.setOnScrollChangedListener(new MyListView.OnScrollChanged() {
			
			@Override
			public void scrollChanged(int t) {
				// Any positive scroll offset shows the floating bar; for example t = 1 shows it
				// and t = 0 hides it again.
				if(t > 0){
				mHotSearchLayer.setVisibility(View.VISIBLE);
				}else{
					mHotSearchLayer.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * 功能：初始化数据
	 */
	private void initData() {
		// The helper is created before the network check so pull-to-refresh can use it even after
		// an offline start.
		mGameCenterNet = new GameCenterNet(handler);
		//判断网络是否正常
		if(!NetStatus.checkNetWorkStatus(context)){
			// When offline, message 14 goes out at once; otherwise message 3 runs after 250 ms to
			// try the cache first.
			handler.sendEmptyMessage(14);
		}else
			handler.sendEmptyMessageDelayed(3, 250);
	}

	/**
	 * 功能：刷新推荐列表、搜索提示和广告
	 */
	private void updateHeadView() {
		// Clearing and refilling keeps the adapter's list reference intact.
		recondList.clear();
		recondList.addAll(mGameCenterDto.getRecomdList());

		mRecomdGameAdapter.notifyDataSetChanged();

		// The same stored hint goes to the header's search field and to the copy inside the
		// floating bar.
		mHotSearchTv.setHint(PrefUtil.instance().getPref("HOT_SEARCH_GAME"));
        ((TextView)mHotSearchLayer.findViewById(R.id.hot_search_tv)).setHint(PrefUtil.instance().getPref("HOT_SEARCH_GAME"));

		ArrayList<BannerDto> mBannerList = mGameCenterDto.getBannerList();
		// A null or empty banner list hides the ad area. A non-empty one makes it visible again,
		// even after the close image hid it.
		if (mBannerList != null && !mBannerList.isEmpty()) {
			mAdRlay.setVisibility(View.VISIBLE);
			bannerHSwitchView.setBannerList(mBannerList);
			bannerHSwitchView.setImageClick(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Object object = v.getTag();
					// Views without a tag are ignored; a tag is expected to be a BannerDto.
					if (object != null) {
						final BannerDto bannerDto = (BannerDto) object;
						TalkingData.onEvent(context,
								"2_游戏中心点击游戏广告", null, "");
						gotoPage(bannerDto);	
					}				
				}
			});
		} else
			mAdRlay.setVisibility(View.GONE);		
	}

	private void gotoPage(BannerDto bannerDto){
		// linkTo picks the target. "1" is gift detail with link as gift id, "2" is the game's gift
		// list, "3" is a topic group with link as id and linkExpand as name, "4" is the game page
		// and "5" is a web detail page. Any other value does nothing.
		if ("1".equals(bannerDto.getLinkTo())) {
			GiftDto giftDto = new GiftDto();
			giftDto.gameId = bannerDto.getGameId();
			giftDto.giftId = bannerDto.getLink();
			GiftCenterHelper.gotoGiftDetail(context, giftDto);
		} else if ("2".equals(bannerDto.getLinkTo())) {
			Intent intent = new Intent();
			intent.setClass(context, GameGiftActivity.class);
			intent.putExtra("gameId", bannerDto.getGameId());
			context.startActivity(intent);
		} else if ("3".equals(bannerDto.getLinkTo())) {
			TopicGroup topicGroup = new TopicGroup();
			topicGroup.setId(bannerDto.getLink());
			topicGroup.setName(bannerDto.getLinkExpand());
			topicGroup.setGameId(bannerDto.getGameId());
			HomeInfoHelper.gotoTopicGroup(context, topicGroup);
		} else if ("4".equals(bannerDto.getLinkTo())) {
			HomeInfoHelper.gotoGamePage(context, bannerDto.getGameId(), "", null, -1);
		} else if ("5".equals(bannerDto.getLinkTo())) {
			if(!TextUtils.isEmpty(bannerDto.getLinkExpand())){
				// Exactly four comma parts are required, and parts 0, 1 and 3 are passed on. For
				// example "a,b,c,d" passes "a", "b" and "d". "a,b,c," yields only three parts,
				// because split drops trailing empties, so nothing opens.
				String[] values= bannerDto.getLinkExpand().split(",");
				if(values!=null && values.length == 4){
					HomeInfoHelper.gotoWebDetail(context, values[0],
							bannerDto.getGameId(), bannerDto.getGameName(),bannerDto.getLink(), values[1], 
							values[3],"") ;
				}
			}
		}
	}


	//-----------------------------------------------------------------
	/**
	 * 功能：handler 消息处理
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(Looper.getMainLooper()) {
		// Messages chain as follows: 3 reads the cache, 4 starts a fetch, GAME_CENTER_REMEN
		// applies its JSON, 2 only ends the refresh animation, and 14 shows the offline page.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 14:
				IWYProgress.getInstance().dismissProgress() ;
				// The visibility check keeps repeated offline messages from re-registering the
				// listener. Retry reruns initData, which builds a new helper and checks the
				// network again.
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
			case 3:
				String json = PrefUtil.instance().getPref("GAME_CENTER_JSON");
				// With no cache, the fetch starts after 10 ms and the progress indicator stays up
				// until the result or an offline message.
				if (TextUtils.isEmpty(json)) {
					//没有缓存时直接从网络加载
					handler.sendEmptyMessageDelayed(4, 10) ;
					return;
				}
				// Cached content is shown at once, and the fetch 500 ms later overwrites it with
				// fresh data.
				mGameCenterNet.praiseJson(json, mGameCenterDto);
				updateHeadView();
				IWYProgress.getInstance().dismissProgress() ;
				handler.sendEmptyMessageDelayed(4, 500);
				break;
			case 4:
				mGameCenterNet.getGameCenter(GameCenterNet.GAME_CENTER_REMEN);
				break;
			// msg.obj carries the response JSON as a String. It is parsed into the same
			// mGameCenterDto that the cache path used.
			case GameCenterNet.GAME_CENTER_REMEN:
				IWYProgress.getInstance().dismissProgress() ;
				netExceptionView.setVisibility(View.GONE);
				mGameCenterLv.setVisibility(View.VISIBLE);
				mGameCenterNet.praiseJson((String)msg.obj, mGameCenterDto);				
				updateHeadView();
				mGameCenterLv.onRefreshComplete();
				
		          //新游戏
				String newGameIds = mGameCenterDto.getNewGames();
				//精选游戏 
				String choicenGames = mGameCenterDto.getChosenGames();

				final HashMap<String,MatchTableBean> gameMap = mGameCenterDto.getGameMap();
				// A null or empty id string hides the grid; otherwise the ids are resolved against
				// gameMap from the same response.
				if(newGameIds!=null && !"".equals(newGameIds)){
					newGameGridView.setVisibility(View.VISIBLE);
					newGameGridView.setGameIdList(newGameIds, gameMap);
				}else{
					newGameGridView.setVisibility(View.GONE);
				}

				if(choicenGames!=null && !"".equals(choicenGames)){
					choiceGameGridView.setVisibility(View.VISIBLE);
					choiceGameGridView.setGameIdList(choicenGames, gameMap);
				}else{
					choiceGameGridView.setVisibility(View.GONE);
				}
				break;
			
			default:
				break;
			}
		}
	};
	//-----------------------------------------------------------------
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull always fetches; the result returns as message 5, which ends the animation.
		mGameCenterNet.getGameCenter(GameCenterNet.GAME_CENTER_REMEN);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}
	//-----------------------------------------------------------------	
	/**
	 * 功能：点击事件
	 */
	OnClickListener onClickListener = new OnClickListener() {		
		@Override
		public void onClick(View v) {
			// The header search field and the floating search bar share one branch, so both open
			// search and log the same events.
			switch (v.getId()) {
			case R.id.game_center_more_topic_rlay:
				TalkingData.onEvent(context, "2_游戏中心查看全部话题", null, "") ;
				Intent intent = new Intent() ;
				intent.putExtra("view_item", 0);
				intent.setClass(context, TopicGroupMoreActivity.class);
				intent.putExtra("TYPE", "1");
				context.startActivity(intent);
				break;
			case R.id.game_center_close_ad_img:
				// The ad is hidden only until the next updateHeadView with banners.
				mAdRlay.setVisibility(View.GONE);
				break;
			case R.id.hot_search_tv:
			case R.id.game_search_layer:
				Intent in = new Intent(context, SearchActivity.class);
				context.startActivity(in) ;
				TalkingData.onEvent(context, "2_游戏中心搜索", null, "") ;
				IWUDataStatistics.onEvent(PAGE_ID, "1142", "44");
				break;

			default:
				break;
			}
		}
	};	

	/**
	 * Logs the tap, then opens the full latest-games screen.
	 */
	OnClickListener moreNewGameOnClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
           IWUDataStatistics.onEvent(PAGE_ID, "1143", "45");//点击最新游戏更多
			Intent in = new Intent(context, LatestGameActivity.class) ;
			context.startActivity(in);
		}
	};

	/**
	 * Logs the tap, then opens the full featured-games screen.
	 */
	OnClickListener moreChoiceGameOnClickListener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			IWUDataStatistics.onEvent(PAGE_ID, "1144", "46");//点击精选游戏更多
			Intent in = new Intent(context, ChoicenGameActivity.class) ;
			context.startActivity(in);
		}
	};
}
