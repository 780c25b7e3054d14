/*
 * Shows a pull-to-refresh list of nearby users tied to one game, with a popup that filters them by
 * sex and by game. After initGamePermeters sets the app id and the default game id, init reads the
 * stored uid and coordinates, builds the views and listeners, and posts message 48, which starts
 * location updates and sends the first user request and the game-list request. All network replies
 * and UI actions go through one main-looper handler, which resets or extends the shared matesList
 * and gameList and refreshes their adapters. Paging state lives in start and rows, filter state in
 * playMatesType, loadSex and loadGameId, and loadSeq lets only the newest user request's reply
 * take effect.
 */
package com.BranoLia.android.quaranex.playmates;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.rentenia.pchat.ChatHelper;
import com.BranoLia.android.quaranex.chat.IWYEntrance;
import com.rentenia.base.CommonTitleView;
import com.rentenia.frame.SlidingMenu;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.rentenia.util.CommonUtil;
import com.rentenia.util.Constant;
import com.utils.lib.ss.net.HttpHelper;
import com.utils.lib.ss.common.ToastHelper;
import com.BranoLia.android.quaranex.util.IWYJsonUtil;
import com.BranoLia.android.quaranex.util.IWYProgress;
import com.rentenia.util.PrefUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import com.rentenia.seduce.EmptyView;
import com.rentenia.util.GPSDistanceUtil;
import com.rentenia.seduce.PlayMates;

/**
 * 排行-->游戏粉丝的view
 */
@SuppressLint("HandlerLeak")
public class TopGameFansView extends RelativeLayout implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private Context context = null;
	private View discoverPlayMatesView = null;

	// 所有玩伴
	private PullToRefreshListView allPlayMatesRefreshListView = null;
	private ListView playMatesListView = null;
	/**
	 * Backs the user adapter: parseJson appends to it, the filter and game messages clear it, and
	 * its size sets the next paging offset.
	 */
	private ArrayList<PlayMates> matesList = new ArrayList<PlayMates>();
	private AllPlayMatesAdapter adapter = null;

	// 顶部title
	private TextView commonTitleTextView = null;
	private CommonTitleView commonTitleView = null;

	// 所有玩伴筛选
	private PopupWindow matesSelectorPopupWindow = null;
	private View matesSelectorView = null;
	private TextView allPlaymatesTextView = null;
	private TextView malePlaymatesTextView = null;
	private TextView femalePlaymatesTextView = null;
	// 游戏的listview
	private ListView gameListView = null;
	/**
	 * Backs the popup's game adapter; each game-list reply empties it and refills it.
	 */
	private ArrayList<IWYGame> gameList = new ArrayList<IWYGame>();
	private IWYTopGameFansAdapter gameAdapter = null;

	private EmptyView emptyView = null;

	private String uid = null;
	// 所有玩伴 3.所有玩伴 0.男 1.女
	private int playMatesType = 3;

	// 粉丝的分页
	private int start = 0;
	/**
	 * Page size sent with each user request; the pull handlers hard-code 10 in their end-of-data
	 * check, so both must change together.
	 */
	private int rows = 10;
	/**
	 * Coordinates are kept as strings, start as the stored prefs (default "0") and are replaced by
	 * the location listener; the pair "0"/"0" means the distance is unknown.
	 */
	private String cLatitude = null;
	private String cLongtitude = null;

	private IWYProgress iwyProgress = null;
	private LocationClient mLocClient;

	/**
	 * Message codes for the shared handler, which also handles 31 (game list), 48 (startup) and
	 * HttpHelper.NETWORK_EXCEPTION.
	 */
	public static final int PARSE_PLAYMATES = 10001;
	public static final int CLOSE_PULL_FRESH = 10002;
	public static final int LOAD_ALL_PLAYMATES = 10003;
	public static final int LOAD_MALE_PLAYMATES = 10004;
	public static final int LOAD_FEMALE_PLAYMATES = 10005;
	public static final int LOAD_GAME_PLAYMATES = 10006;

	/**
	 * Sent as game_id; set from firstGameId by initGamePermeters and by the "all games" control,
	 * or from a tapped game row.
	 */
	private String loadGameId = null;
	/**
	 * Last sex filter sent; 3 means no sex parameter is added.
	 */
	private int loadSex = 3;
	private SlidingMenu.OnOpenListener mOnOpenListener;
	private Button mRightBtn;
	private String tragetId = null;// 应用的ID
	private String firstGameId = null;// 所有游戏的游戏的ID

	private String pageID = "97";// 统计参数，本界面PageID是97

	private int loadSeq = 0;// 玩伴请求的序号

	/**
	 * The constructors only keep the context; nothing is inflated until init() is called.
	 */
	public TopGameFansView(Context context) {
		super(context);
		this.context = context;
	}

	public TopGameFansView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public TopGameFansView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * <p>Title: initGamePermeters</p>
	 * @param tragetId 应用的ID
	 * @param firstGameId 所有游戏的游戏的ID
	 */
	public void initGamePermeters(String tragetId,String firstGameId){
		// Must run before init, because message 48 sends tragetId in getGames and loadGameId in
		// the first user request; without it both go out as null.
		this.tragetId = tragetId;
		this.firstGameId = firstGameId;
		this.loadGameId = this.firstGameId;
	}

	public void init() {
		// initBasicData posts message 48 to the main looper instead of running it, so when init
		// runs on the main thread the requests start only after initViews and initListeners have
		// created the lists and adapters that the replies touch.
		initBasicData();

		initViews();

		initListeners();
	}

	/**
	 * <p>Title: initBasicData</p>
	 * <p>Description: 初始化基础数据</p>
	 */
	private void initBasicData() {
		uid = PrefUtil.getUid();
		cLatitude = PrefUtil.instance().getPref("latitude", "0");
		cLongtitude = PrefUtil.instance().getPref("longtitude", "0");
		iwyProgress = IWYProgress.getInstance();
		// The location client is only configured here; it is started when message 48 is handled.
		initBaidu();
		handler.sendEmptyMessage(48);
	}

	/**
	 * <p>Title: initViews</p>
	 * <p>Description: 初始化</p>
	 */
	private void initViews() {
		// With this view as root the layout is attached here and this RelativeLayout is returned,
		// so later findViewById calls search the inflated layout.
		discoverPlayMatesView = LayoutInflater.from(context).inflate(R.layout.discover_playmates_view, this);
		//赋值title
		changeTitle();

		// Inflated without a parent because it becomes the content of the PopupWindow built later.
		matesSelectorView = LayoutInflater.from(context).inflate(R.layout.playmates_selector_popupwindow_view, null);
		allPlaymatesTextView = (TextView) matesSelectorView.findViewById(R.id.all_playmates_textview);
		malePlaymatesTextView = (TextView) matesSelectorView.findViewById(R.id.male_playmates_textview);
		femalePlaymatesTextView = (TextView) matesSelectorView.findViewById(R.id.female_playmates_textview);

		gameListView = (ListView) matesSelectorView.findViewById(R.id.faverate_game_listview);
		gameAdapter = new IWYTopGameFansAdapter(context, gameList);
		gameListView.setAdapter(gameAdapter);
		// The "all games" control reports to allGameOnClickListener, apart from the item clicks on
		// game rows.
		gameAdapter.setAllGameOnclickListener(allGameOnClickListener);

		allPlayMatesRefreshListView = (PullToRefreshListView) discoverPlayMatesView.findViewById(R.id.all_playmates_list_view);
		allPlayMatesRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(ChatHelper.getPullLabel(context));
		playMatesListView = allPlayMatesRefreshListView.getRefreshableView();
		adapter = new AllPlayMatesAdapter(context, matesList);
		playMatesListView.setAdapter(adapter);
	}

	private void changeTitle() {
		commonTitleView = (CommonTitleView) discoverPlayMatesView.findViewById(R.id.common_title_view);
		commonTitleView.setLeftBtnBackgroundResource(R.drawable.back_sel);
		commonTitleView.setLeftBtnText(context.getString(R.string.left_title));
		commonTitleView.setCenterTitle("");
		commonTitleView.setRightBtnText("");

		commonTitleTextView = (TextView) discoverPlayMatesView.findViewById(R.id.common_title_textview);
		commonTitleTextView.setText("游戏粉丝");
	}

	private void initListeners() {
		commonTitleView.setLeftBtnOnClickListener(clickListener);
		commonTitleTextView.setOnClickListener(clickListener);
		playMatesListView.setOnItemClickListener(itemClickListener);
		// Both lists share one item listener, which tells them apart by the parent argument.
		gameListView.setOnItemClickListener(itemClickListener);
		allPlayMatesRefreshListView.setOnRefreshListener(this);
		
		allPlaymatesTextView.setOnClickListener(clickListener);
		malePlaymatesTextView.setOnClickListener(clickListener);
		femalePlaymatesTextView.setOnClickListener(clickListener);
		
		//设置设置所有玩伴筛选中控件的点击事件
		setOnTouchListener();
	}

	/**
	 * <p>Title: setOnTouchListener</p>
	 * <p>Description: 设置设置所有玩伴筛选中控件的点击事件</p>
	 */
	private void setOnTouchListener(){
		/**
		 * 所有玩伴筛选中控件的点击事件
		 */
		allPlaymatesTextView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The highlight and the analytics event are set by the click listener. Returning
				// false lets the click listener still fire and send the load message.
				return false;
			}
		});
		malePlaymatesTextView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		femalePlaymatesTextView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
	}
	
	/**
	 * <p>Title: loadPlayMates</p>
	 * <p>Description: 加载玩伴</p>
	 * @param type 3.所有玩伴 0.男 1.女
	 */
	private void loadPlayMates(int type){
		// The progress dialog is dismissed in the PARSE_PLAYMATES or NETWORK_EXCEPTION branch of
		// the handler.
		iwyProgress.showProgress(context, context.getString(R.string.wait_tip));
		playMatesType = type;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		map.put("longitude", cLongtitude);
		map.put("latitude", cLatitude);
		map.put("distance", "100");
		map.put("action", "userRelation");
		map.put("operation", "getNearByUserByGPS");
		map.put("start", String.valueOf(start));
		map.put("rows", String.valueOf(rows));
		// Only 0, 1 and 3 update loadSex; any other type keeps the previous sex filter even though
		// playMatesType takes the new value.
		if(type == 0){
			loadSex = type;
		}else if(type == 1){
			loadSex = type;
		}else if(type == 3){
			loadSex = type;
		}
		if(loadSex != 3){
			map.put("sex", String.valueOf(loadSex));
		}
		map.put("game_id", loadGameId);
		// Each call raises loadSeq and the reply handler keeps its own number. Example: the first
		// page goes out as 1, the user picks male and request 2 goes out; when reply 1 arrives, 1
		// != 2 and it is dropped, network errors included.
		final int requestSeq = ++loadSeq;
		HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, map, new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				// Only the latest playmate request is handled; earlier ones are dropped.
				if (requestSeq == loadSeq) {
					// Calls handleMessage directly, so the reply is processed at once on the main
					// thread instead of being queued again.
					handler.handleMessage(msg);
				}
			}
		}, PARSE_PLAYMATES);
	}
	/**
	 * <p>Title:parseJson </p>
	 * <p>Description: 解析json</p>
	 * @param json
	 */
	private void parseJson(String json){
		try {
			// The reply must be a top-level JSON array; a missing key makes getString throw, and
			// the catch ends the loop while keeping rows added before it.
			JSONArray jsonArray = new JSONArray(json);
			int size = jsonArray.length();
			for(int i = 0 ; i < size ; i ++){
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String uid = jsonObject.getString("uid");
				String nickName = jsonObject.getString("nickname");
				String image = jsonObject.getString("image");
				String sex = jsonObject.getString("sex");
				String birthday = jsonObject.getString("birthday");
				String lastplayed = jsonObject.getString("lastplayed");
				// The lastplayed value is reformatted by IWYJsonUtil before it is stored.
				lastplayed = IWYJsonUtil.generateLastPlayed(lastplayed);
				String longitude = jsonObject.getString("longitude");
				String latitude = jsonObject.getString("latitude");
				String time = jsonObject.getString("time");
				String imageCount = jsonObject.getString("image_count");
				String dynamicCount = jsonObject.getString("dynamic_count");
				PlayMates playMates = new PlayMates();
				playMates.setUid(uid);
				playMates.setNickName(nickName);
				playMates.setImage(image);
				playMates.setSex(sex);
				playMates.setBirthday(birthday);
				playMates.setLastplayed(lastplayed);
				playMates.setLongitude(longitude);
				playMates.setLatitude(latitude);
				playMates.setTime(time);
				playMates.setImageCount(imageCount);
				playMates.setDynamicCount(dynamicCount);
				// Both current coordinates exactly "0" give the unknown-distance text; otherwise
				// all four strings are parsed as doubles, and a non-numeric one throws and ends
				// the loop like a missing key.
				String distance = "0".equals(cLatitude) && "0".equals(cLongtitude) ? "距离不详"
						: GPSDistanceUtil.calculateDistanceByGoogle(Double.parseDouble(cLatitude), Double.parseDouble(cLongtitude), Double.parseDouble(latitude), Double.parseDouble(longitude));
				playMates.setDistance(distance);
				// The current user's own row is skipped, so a full page of 10 can leave 9 entries,
				// which the pull handlers detect.
				if(! uid.equalsIgnoreCase(PrefUtil.getUid())){
					matesList.add(playMates);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * <p>Title: getGames</p>
	 * <p>Description: 获取游戏列表</p>
	 */
	private void getGames() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "home");
		params.put("operation", "getHomeTopList");
		params.put("id", tragetId);
		// The reply reaches the shared handler as message 31 and is not checked against loadSeq.
		HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params, handler, 31);
	}

	/**
	 * <p>Title: parseGames</p>
	 * <p>Description: 解析游戏</p>
	 * @param gameJson
	 */
	private void parseGames(String gameJson) {
		try {
			JSONObject baseJson = new JSONObject(gameJson);
			String result = baseJson.getString("result");
			// Only result "1" adds games; any other result leaves the list empty, because the
			// handler cleared it first.
			if ("1".equals(result)) {
				JSONArray array = baseJson.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject gameObject = array.getJSONObject(i);
					String gameId = gameObject.getString("gameId");
					String gameName = gameObject.getString("gameName");
					String gameIcon = gameObject.getString("gameIcon");
					IWYGame game = new IWYGame();
					game.setId(gameId);
					game.setName(gameName);
					game.setIcon(gameIcon);
					gameList.add(game);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * <p>Title:showEmptyView </p>
	 * <p>Description: 显示空的提示</p>
	 */
	private void showEmptyView(int type){
		// One EmptyView is created lazily and reused; setEmptyView lets the list show it whenever
		// the adapter has no rows.
		if(emptyView == null){
			emptyView = new EmptyView(context);
		}
		emptyView.setVisibility(View.VISIBLE);
		// Type 0 shows the network-error text with no action; type 1 shows the no-data text with a
		// "搜索" action that opens search.
		if(type == 0){
			emptyView.setActionViewVisible(View.GONE);
			emptyView.setTipText(getResources().getString(R.string.network_exception_tip));
		}else if(1 == type){
			emptyView.setActionViewVisible(View.VISIBLE);
			emptyView.setActionText("搜索");
			emptyView.setTipText(getResources().getString(R.string.empty_dyn_add_tip));
			emptyView.setActionListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					IWYEntrance.startToSearch(context);
				}
			});
		}
		playMatesListView.setEmptyView(emptyView);
	}
	/**
	 * <p>Title:closeEmptyView </p>
	 * <p>Description: 隐藏空的提示</p>
	 */
	private void closeEmptyView(){
		if(emptyView != null){
			emptyView.setVisibility(View.GONE);
		}
	}
	/**
	 * <p>Title:clickBackgroudChange </p>
	 * <p>Description: 设置点击筛选之后的背景</p>
	 * @param loadType 3.所有玩伴 0.男 1.女
	 */
	private void clickBackgroudChange(int loadType){
		// Each branch gives the chosen filter a selected background and white text, resets the
		// other two and logs a TalkingData event; other values change nothing.
		if(loadType == 0){
			malePlaymatesTextView.setBackgroundResource(R.drawable.rectangle_bg_middle_sel);
			allPlaymatesTextView.setBackgroundResource(R.drawable.all_playmates_selecter);
			femalePlaymatesTextView.setBackgroundResource(R.drawable.female_playmates_selecter);
			
			malePlaymatesTextView.setTextColor(getResources().getColor(R.color.white));
			allPlaymatesTextView.setTextColor(getResources().getColor(R.color.text_color_selector));
			femalePlaymatesTextView.setTextColor(getResources().getColor(R.color.text_color_selector));
			
			TalkingData.onEvent(context, "4_游戏粉丝筛选点击", "男", "游戏粉丝筛选为男的点击率");
		}else if(loadType == 1){
			femalePlaymatesTextView.setBackgroundResource(R.drawable.rectangle_bg_right_sel);
			malePlaymatesTextView.setBackgroundResource(R.drawable.male_playmates_selecter);
			allPlaymatesTextView.setBackgroundResource(R.drawable.all_playmates_selecter);
			
			femalePlaymatesTextView.setTextColor(getResources().getColor(R.color.white));
			malePlaymatesTextView.setTextColor(getResources().getColor(R.color.text_color_selector));
			allPlaymatesTextView.setTextColor(getResources().getColor(R.color.text_color_selector));
			
			TalkingData.onEvent(context, "4_游戏粉丝筛选点击", "女", "游戏粉丝筛选为女的点击率");
		}else if(loadType == 3){
			allPlaymatesTextView.setBackgroundResource(R.drawable.rectangle_bg_left_sel);
			malePlaymatesTextView.setBackgroundResource(R.drawable.male_playmates_selecter);
			femalePlaymatesTextView.setBackgroundResource(R.drawable.female_playmates_selecter);
			
			allPlaymatesTextView.setTextColor(getResources().getColor(R.color.white));
			malePlaymatesTextView.setTextColor(getResources().getColor(R.color.text_color_selector));
			femalePlaymatesTextView.setTextColor(getResources().getColor(R.color.text_color_selector));
			
			// This branch logs the same event as opening the popup in
			// showMatesSelectorPopupWindow.
			TalkingData.onEvent(context, "4_游戏粉丝筛选", "", "游戏粉丝筛选的点击");
		}
	}
	//**************************弹出窗******************************/
	/**
	 * <p>Title:showMatesSelectorPopupWindow </p>
	 * <p>Description: 显示popupwindow</p>
	 */
	private void showMatesSelectorPopupWindow(View v){
		// An existing popup is dismissed and shown again below v; if none exists a new one is
		// built first.
		getMatesSelectorPopupWindow();
		matesSelectorPopupWindow.showAsDropDown(v);
		TalkingData.onEvent(context, "4_游戏粉丝筛选", "", "游戏粉丝筛选的点击");
	}
	/**
	 * <p>Title:getMatesSelectorPopupWindow </p>
	 * <p>Description: 获取popwindow</p>
	 */
	private void getMatesSelectorPopupWindow(){
		if(matesSelectorPopupWindow != null){
			matesSelectorPopupWindow.dismiss();
		}else{
			initMatesSelectorPopupWindow();
		}
	}
	/**
	 * <p>Title:initMatesSelectorPopupWindow </p>
	 * <p>Description: 初始化popwindow</p>
	 */
	private void initMatesSelectorPopupWindow(){
		// A focusable popup filling the screen; the background drawable is set with it.
		matesSelectorPopupWindow = new PopupWindow(matesSelectorView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		matesSelectorPopupWindow.setAnimationStyle(R.style.personal_dialog);
		matesSelectorPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg));
		// The highlight is reapplied from playMatesType only when a popup is built; since closing
		// drops the window, each reopening after a close shows the current filter.
		clickBackgroudChange(playMatesType);
		matesSelectorView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch that reaches the selector view itself closes the popup; returning false
				// does not consume it.
				closeMatesSelectorPopWindow();
				return false;
			}
		});
	}
	/**
	 * <p>Title:closeMatesSelectorPopWindow </p>
	 * <p>Description: 关闭popwindow</p>
	 */
	private void closeMatesSelectorPopWindow(){
		// Only a showing popup is dismissed and dropped; the next show builds a new window.
		if(matesSelectorPopupWindow != null && matesSelectorPopupWindow.isShowing()){
			matesSelectorPopupWindow.dismiss();
			matesSelectorPopupWindow = null;
		}
	}
	//**************************弹出窗******************************/
	/**
	 * <p>Title:setOnOpenListener </p>
	 * <p>Description: 设置点击弹出右边listener</p>
	 * @param onOpenListener
	 */
	public void setOnOpenListener(SlidingMenu.OnOpenListener onOpenListener){
		mOnOpenListener = onOpenListener;
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
		// The next offset is the current list size. Example: a first page of 10 with the own row
		// gives 9, remainder 9, start becomes 10 and a request goes out; 10 other users give
		// remainder 0 and start 10; 7 rows give remainder 7, so loading stops; an empty list gives
		// 0 and requests from 0.
		start = matesList.size();
		int lefeNum = start % 10;
		// A remainder of 9 means parseJson dropped the current user, so the server sent one more row.
		if (lefeNum == 9) {
			start++;
		}
		// Any other remainder means the last page was shorter than rows, so no request is sent and
		// CLOSE_PULL_FRESH ends the refresh animation.
		if (lefeNum != 0 && lefeNum != 9) {
			handler.sendEmptyMessage(CLOSE_PULL_FRESH);
			ToastHelper.makeText(context, "数据已加载完");
		} else {
			loadPlayMates(playMatesType);
			// Pull-down also reloads the game list; the user list is not cleared, so new rows are
			// appended.
			getGames();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
		start = matesList.size();
		int lefeNum = start % 10;
		// A remainder of 9 means parseJson dropped the current user, so the server sent one more row.
		if (lefeNum == 9) {
			start++;
		}
		if (lefeNum != 0 && lefeNum != 9) {
			handler.sendEmptyMessage(CLOSE_PULL_FRESH);
			ToastHelper.makeText(context, "数据已加载完");
		} else {
			// Same offset rule as pull-down, but the game list is not requested.
			loadPlayMates(playMatesType);
		}
		
	}
	/**
	 * <p>Title:initBaidu </p>
	 * <p>Description: 初始化百度定位</p>
	 */
	private void initBaidu(){
		// Created and given its listener here, started by message 48 and stopped in
		// onDetachedFromWindow.
		mLocClient = new LocationClient(context);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
		option.setPoiExtraInfo(true);// 返回当前点POI
		mLocClient.setLocOption(option);
	}
	//*******************点击事件*****************/
	private OnClickListener clickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The popup is closed before finishing the host; the context is cast to Activity, so a
			// non-Activity context throws ClassCastException here.
			if(v.getId() == R.id.commom_left_textview){
				closeMatesSelectorPopWindow();
				((Activity)context).finish();
			}else if(v == mRightBtn){
				if(mOnOpenListener != null){
					TalkingData.onEvent(context, "进入右侧我的主页", "", "");
					mOnOpenListener.onClosed();
				}
			}else if(v == commonTitleTextView){
				// A tap on the title logs a statistic and opens the selector below the title.
				IWUDataStatistics.onEvent(pageID, "1230", "83");// 点击游戏粉丝名称
				showMatesSelectorPopupWindow(commonTitleTextView);
			}else if(v == allPlaymatesTextView){
				// Each sex option highlights itself, posts its load message and closes the popup;
				// the handler reloads only when the sex differs from playMatesType.
				clickBackgroudChange(3);
				handler.sendEmptyMessage(LOAD_ALL_PLAYMATES);
				closeMatesSelectorPopWindow();
			}else if(v == malePlaymatesTextView){
				clickBackgroudChange(0);
				handler.sendEmptyMessage(LOAD_MALE_PLAYMATES);
				closeMatesSelectorPopWindow();
			}else if(v == femalePlaymatesTextView){
				clickBackgroudChange(1);
				handler.sendEmptyMessage(LOAD_FEMALE_PLAYMATES);
				closeMatesSelectorPopWindow();
			}
		}
	};
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A user row logs a statistic before the login check and stops if checkLogin fails;
			// the row position is one higher than its matesList index.
			if(parent == playMatesListView){
				IWUDataStatistics.onEvent(pageID, "108", "0");
				if (!CommonUtil.checkLogin(context, 1)) {
					return;
				}
				//方便索引所以减一
				PlayMates mates = matesList.get(position - 1);
				String matesUid = mates.getUid();
				IWYEntrance.enterPersonalInfo(context,matesUid);
			}else if(parent == gameListView){
				// Game rows are indexed directly; the chosen game becomes loadGameId and
				// LOAD_GAME_PLAYMATES restarts paging with the current sex filter.
				IWYGame iwyGame = gameList.get(position);
				loadGameId = iwyGame.getId();
				handler.sendEmptyMessage(LOAD_GAME_PLAYMATES);
				closeMatesSelectorPopWindow();
			}
		}
	};
	
	private OnClickListener allGameOnClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			//点击所有游戏之后，加载的是所有玩伴，性别选择的是所有的
			loadGameId = firstGameId;
			// Setting 3 before posting makes the reload send no sex filter; the highlight follows
			// when the popup is next built.
			playMatesType = 3;
			handler.sendEmptyMessage(LOAD_GAME_PLAYMATES);
			closeMatesSelectorPopWindow();
		}
	};
	//*******************点击事件*****************/
	//*******************handler*****************/
	Handler handler = new Handler(Looper.getMainLooper()){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PARSE_PLAYMATES:
				// String.valueOf turns a null obj into "null", which reaches parseJson and fails
				// there without adding rows; "" gives the parameter toast and "1" the no-data
				// toast.
				String matesResult = String.valueOf(msg.obj);
				if(matesResult.equals("")){
					ToastHelper.makeText(context, "参数不正确");
				}else{
					if(matesResult.equals("1")){
						ToastHelper.makeText(context, "没有任何数据");
					}else{
						parseJson(matesResult);
						adapter.notifyDataSetChanged();
					}
				}
				// Whatever the reply, the progress and refresh are ended and the empty view
				// follows whether the list holds any rows.
				iwyProgress.dismissProgress();
				allPlayMatesRefreshListView.onRefreshComplete();
				if (matesList.isEmpty()) {
					showEmptyView(1);
				} else {
					closeEmptyView();
				}
				break;
			case CLOSE_PULL_FRESH:
				allPlayMatesRefreshListView.onRefreshComplete();
				break;
			case LOAD_ALL_PLAYMATES:
				// A tap on the current filter leaves the list alone; a new filter resets start to
				// 0 and clears the list before the request, so the first page is asked for and the
				// cleared list shows while waiting.
				if (playMatesType != 3) {
					start = 0;
					matesList.clear();
					loadPlayMates(3);
					adapter.notifyDataSetChanged();
				}
				break;
			case LOAD_MALE_PLAYMATES:
				if (playMatesType != 0) {
					start = 0;
					matesList.clear();
					loadPlayMates(0);
					adapter.notifyDataSetChanged();
				}
				break;
			case LOAD_FEMALE_PLAYMATES:
				if (playMatesType != 1) {
					start = 0;
					matesList.clear();
					loadPlayMates(1);
					adapter.notifyDataSetChanged();
				}
				break;
			case LOAD_GAME_PLAYMATES:
				// A game change always reloads from the first page, whatever the sex filter.
				start = 0;
				matesList.clear();
				loadPlayMates(playMatesType);
				adapter.notifyDataSetChanged();
				break;
			case 31:
				String gameJson = String.valueOf(msg.obj);
				// Emptied first so each reply replaces the old game list instead of adding to it.
				if (!gameList.isEmpty()) {
					gameList.clear();
				}
				parseGames(gameJson);
				gameAdapter.notifyDataSetChanged();
				break;
			case 48:
				// Location starts here, but the first request uses the stored coordinates, because
				// listener updates arrive later.
				mLocClient.start();
				loadPlayMates(playMatesType);
				getGames();

				break;
			case HttpHelper.NETWORK_EXCEPTION:
				// Errors from either request land here; the empty view appears only when there are
				// no rows, and existing rows stay.
				iwyProgress.dismissProgress();
				if (matesList.isEmpty()) {
					showEmptyView(0);
				}
				adapter.notifyDataSetChanged();
				allPlayMatesRefreshListView.onRefreshComplete();

				break;
			default:
				break;
			}
		}; 
	};
	//*******************handler*****************/
	
	/**
	 * 定位SDK监听器
	 */
	private MyLocationListenner myListener = new MyLocationListenner();

	/**
	 * Stores the latest coordinates as strings; they affect the next request and the distances of
	 * rows parsed later, not rows already listed.
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				cLongtitude = location.getLongitude() + "";
				cLatitude = location.getLatitude() + "";
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unregisters, stops and drops the client; the null check makes a second detach skip this
		// step, and the TalkingData page end pairs with the page start in onAttachedToWindow.
		if(mLocClient != null){
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
			mLocClient = null;
		}
		TCAgent.onPageEnd(context, "2_榜单游戏粉丝");
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		TCAgent.onPageStart(context, "2_榜单游戏粉丝");
		super.onAttachedToWindow();
	}
}
