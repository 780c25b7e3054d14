/*
 * Shows the players of one game near the user, fetched page by page from the content server and
 * filterable by sex. onCreate loads the first page for all sexes. Pull gestures append further
 * pages, using the current list size as the offset. The filter popup clears the list and restarts
 * from offset zero with a new sex code. Every server reply arrives on the main-thread handler,
 * which parses it into matesList, refreshes the adapter and shows or hides the empty view.
 * MATES_SEX and offset are shared by the request builder, the handler and the refresh callbacks,
 * so each later page reuses the last chosen filter.
 */
package com.BranoLia.android.quaranex.playmates;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.seduce.NearByNet;
import com.rentenia.base.BaseActivity;
import com.rentenia.pchat.ChatHelper;
import com.BranoLia.android.quaranex.chat.IWYEntrance;
import com.rentenia.base.CommonTitleView;
import com.rentenia.util.CommonUtil;
import com.rentenia.util.Constant;
import com.utils.lib.ss.net.HttpHelper;
import com.utils.lib.ss.common.ToastHelper;
import com.BranoLia.android.quaranex.util.IWYProgress;
import com.rentenia.util.PrefUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import com.rentenia.seduce.EmptyView;
import com.rentenia.util.GPSDistanceUtil;
import com.rentenia.seduce.PlayMates;

/**
 * 游戏玩友界面
 */
@SuppressLint("HandlerLeak")
public class CurrentGameMatesActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
	
	// 加载所有游戏粉丝
	public static final int LOAD_ALL_GAME_FANS = 1001;
	// 加载所有男性游戏粉丝
	public static final int LOAD_MALE_GAME_FANS = 1002;
	// 加载所有女性游戏粉丝
	public static final int LOAD_FEMALE_GAME_FANS = 1003;
	
	private PullToRefreshListView pullToRefreshListView = null;
	private ListView currentGameMatesListView = null;
	/**
	 * Backing list shared with gameMatesAdapter; parseGameMates appends rows and only a filter
	 * change clears it, so each change must be followed by notifyDataSetChanged.
	 */
	private ArrayList<PlayMates> matesList = new ArrayList<PlayMates>();
	private PlayMatesAdapter gameMatesAdapter = null;
	private PopupWindow fansPopupWindow = null;
	private View fansActionView = null;
	private RelativeLayout allLayout = null;
	private ImageView allFImageView = null;
	private ImageView allIconImageView = null;
	private TextView allTextView = null;
	private RelativeLayout maleLayout = null;
	private ImageView maleFImageView = null;
	private ImageView maleIconImageView = null;
	private TextView maleTextView = null;
	private RelativeLayout femaleLayout = null;
	private ImageView femaleFImageView = null;
	private ImageView femaleIconImageView = null;
	private TextView femaleTextView = null;
	private EmptyView emptyView = null;
	
	/**
	 * Sex code of the last request, set by getCurrentGameMates; it stays empty until the first
	 * request in onCreate.
	 */
	private String MATES_SEX = "";
	/**
	 * Sex codes used by the filter; ALL_MATES is never sent to the server and instead causes the
	 * sex parameter to be left out.
	 */
	private String ALL_MATES = "3";
	private String MALE_MATES = "0";
	private String FEMALE_MATES = "1";
	
	private Context context = null;
	private String uid = null;
	private String token = null;
	private String mac = null;
	private String gameId = null;
	/**
	 * The user's own stored position as strings; "0" for both means no position was saved.
	 */
	private String latitude = null;
	private String longtitude = null;
	/**
	 * Number of mates already loaded, sent as the paging offset; reset to 0 on a filter change and
	 * set to matesList.size() before each further page.
	 */
	private int offset = 0;
	private CommonTitleView commonTitleView = null;
	private String pageID = "52";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.current_game_mates_view);
		// Order matters: initView needs context from initBasicData, initListeners needs the views,
		// and the first fetch needs gameId and the stored position.
		initBasicData();
		initView();
		initListeners();
		getCurrentGameMates(ALL_MATES);
	}
	
	private void initBasicData(){
		context = this;
		uid = PrefUtil.getUid();
		token = PrefUtil.getToken();
		mac = PrefUtil.getMacAddr();
		latitude = PrefUtil.instance().getPref("latitude", "0");
		longtitude = PrefUtil.instance().getPref("longtitude", "0");
		// Null if the launching intent carries no gameId extra; the value is passed into the
		// request as is.
		gameId = getIntent().getStringExtra("gameId");
	}
	
	private void initView(){
		commonTitleView = (CommonTitleView)findViewById(R.id.common_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setLeftBtnOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		commonTitleView.setCenterTitle("游戏粉丝");
		commonTitleView.setRightBtnText("筛选");
		commonTitleView.setRightBtnOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onEnvent("1046");
				showFansPopupWindow(v);
			}
		});
		
		pullToRefreshListView = (PullToRefreshListView)findViewById(R.id.current_game_mates_pull_listview);
		pullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(ChatHelper.getPullLabel(context));
		currentGameMatesListView = pullToRefreshListView.getRefreshableView();
		gameMatesAdapter = new PlayMatesAdapter(context, matesList);
		currentGameMatesListView.setAdapter(gameMatesAdapter);
		
		// The popup content is inflated once and reused by every PopupWindow built later; the male
		// and female markers start hidden, so the all option looks selected.
		fansActionView = LayoutInflater.from(context).inflate(R.layout.game_fans_select_view, null);
		allLayout = (RelativeLayout)fansActionView.findViewById(R.id.search_all_layout);
		allFImageView = (ImageView)fansActionView.findViewById(R.id.all_f_imageview);
		allIconImageView = (ImageView)fansActionView.findViewById(R.id.all_icon_imageview);
		allTextView = (TextView)fansActionView.findViewById(R.id.search_all_textview);
		allTextView.getPaint().setFakeBoldText(true);
		maleLayout = (RelativeLayout)fansActionView.findViewById(R.id.search_male_layout);
		maleFImageView = (ImageView)fansActionView.findViewById(R.id.male_f_imageview);
		maleFImageView.setVisibility(View.INVISIBLE);
		maleIconImageView = (ImageView)fansActionView.findViewById(R.id.male_icon_imageview);
		maleTextView = (TextView)fansActionView.findViewById(R.id.search_male_textview);
		maleTextView.getPaint().setFakeBoldText(true);
		femaleLayout = (RelativeLayout)fansActionView.findViewById(R.id.search_female_layout);
		femaleFImageView = (ImageView)fansActionView.findViewById(R.id.female_f_imageview);
		femaleFImageView.setVisibility(View.INVISIBLE);
		femaleIconImageView = (ImageView)fansActionView.findViewById(R.id.female_icon_imageview);
		femaleTextView = (TextView)fansActionView.findViewById(R.id.search_female_textview);
		femaleTextView.getPaint().setFakeBoldText(true);
	}
	
	/**
	 * Highlights the pressed filter row on ACTION_DOWN and resets the other two rows on every
	 * touch event; filterType uses the sex codes 0 male, 1 female, 3 all. The pressed row is not
	 * reset on release, so it stays marked as the current choice. Any other filterType changes
	 * nothing.
	 */
	private void clickBackgroudChange(int filterType, MotionEvent event){
		switch (filterType) {
		// 选择男性
		case 0:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				maleFImageView.setVisibility(View.VISIBLE);
				maleIconImageView.setBackgroundResource(R.drawable.icon_male_sel);
				maleTextView.setTextColor(getResources().getColor(R.color.common_orange_text_color));
				maleLayout.setBackgroundResource(R.color.press_sel_color);
				break;
			}
			femaleFImageView.setVisibility(View.INVISIBLE);
			femaleIconImageView.setBackgroundResource(R.drawable.icon_female);
			femaleTextView.setTextColor(getResources().getColor(R.color.common_black_text_color));
			femaleLayout.setBackgroundResource(R.color.transparent);
			allFImageView.setVisibility(View.INVISIBLE);
			allIconImageView.setBackgroundResource(R.drawable.icon_all);
			allTextView.setTextColor(getResources().getColor(R.color.common_black_text_color));
			allLayout.setBackgroundResource(R.color.transparent);
			break;
		// 选择女性
		case 1:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				femaleFImageView.setVisibility(View.VISIBLE);
				femaleIconImageView.setBackgroundResource(R.drawable.icon_female_sel);
				femaleTextView.setTextColor(getResources().getColor(R.color.common_orange_text_color));
				femaleLayout.setBackgroundResource(R.color.press_sel_color);
				break;
			}
			maleFImageView.setVisibility(View.INVISIBLE);
			maleIconImageView.setBackgroundResource(R.drawable.icon_male);
			maleTextView.setTextColor(getResources().getColor(R.color.common_black_text_color));
			maleLayout.setBackgroundResource(R.color.transparent);
			allFImageView.setVisibility(View.INVISIBLE);
			allIconImageView.setBackgroundResource(R.drawable.icon_all);
			allTextView.setTextColor(getResources().getColor(R.color.common_black_text_color));
			allLayout.setBackgroundResource(R.color.transparent);
			break;
		// 所有
		case 3:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				allFImageView.setVisibility(View.VISIBLE);
				allIconImageView.setBackgroundResource(R.drawable.icon_all_sel);
				allTextView.setTextColor(getResources().getColor(R.color.common_orange_text_color));
				allLayout.setBackgroundResource(R.color.press_sel_color);
				break;
			}
			maleFImageView.setVisibility(View.INVISIBLE);
			maleIconImageView.setBackgroundResource(R.drawable.icon_male);
			maleTextView.setTextColor(getResources().getColor(R.color.common_black_text_color));
			maleLayout.setBackgroundResource(R.color.transparent);
			femaleFImageView.setVisibility(View.INVISIBLE);
			femaleIconImageView.setBackgroundResource(R.drawable.icon_female);
			femaleTextView.setTextColor(getResources().getColor(R.color.common_black_text_color));
			femaleLayout.setBackgroundResource(R.color.transparent);
			break;
		}
	}
	
	private void initListeners(){
		currentGameMatesListView.setOnItemClickListener(itemClickListener);
		pullToRefreshListView.setOnRefreshListener(this);
		allLayout.setOnClickListener(onClickListener);
		maleLayout.setOnClickListener(onClickListener);
		femaleLayout.setOnClickListener(onClickListener);
		// The touch listeners only restyle rows and return false, so the click listeners above
		// still receive the tap.
		allLayout.setOnTouchListener(onTouchListener);
		maleLayout.setOnTouchListener(onTouchListener);
		femaleLayout.setOnTouchListener(onTouchListener);
	}
	
	/**
	 * Builds the signed request for one page and sends it asynchronously; the reply comes back to
	 * handler as message 25. Example: with the female filter active and 20 mates loaded, a pull
	 * sends sex=1 and offset=20.
	 */
	private void getCurrentGameMates(String sex){
		IWYProgress.getInstance().showProgress(context, getString(R.string.wait_tip));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "game");
		params.put("operation", "fetchGameFansByGPS");
		params.put("gameid", gameId);
		params.put("lng", longtitude);
		params.put("lat", latitude);
		// For all mates the sex parameter is omitted instead of sending "3".
		if(!sex.equals(ALL_MATES)){
			params.put("sex", sex);
		}
		// Stored before the reply arrives so later pages reuse the same filter.
		MATES_SEX = sex;
		params.put("offset", new StringBuilder(String.valueOf(offset)).toString());
		params.put("mac", mac);
		params.put("uid", uid);
		params.put("token", token);
		params.put("channel_id", PrefUtil.getChannelId());
		// Time is sent in whole seconds since the epoch.
		params.put("time", new StringBuilder(String.valueOf(System.currentTimeMillis() / 1000L)).toString());
		// The sign is computed over every other parameter and added last, so this must stay after
		// all other puts.
		String sign = NearByNet.getSign(params);
		params.put("sign", sign);
		HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params, handler, 25);
	}
	
	/**
	 * Bound to the main looper, so handleMessage can update views with the reply of a background
	 * request.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 加载游戏粉丝分页信息成功
			case 25:
				IWYProgress.getInstance().dismissProgress();
				pullToRefreshListView.onRefreshComplete();
				// A null msg.obj becomes the text "null", which fails JSON parsing and leaves the
				// list unchanged.
				String result = String.valueOf(msg.obj);
				parseGameMates(result);
				gameMatesAdapter.notifyDataSetChanged();
				// Checked after parsing, so an appended page that adds nothing keeps the earlier
				// rows and the empty view stays hidden.
				if(matesList.isEmpty()){
					showEmptyView(1);
				} else {
					closeEmptyView();
				}
				break;
			case HttpHelper.NETWORK_EXCEPTION:
				IWYProgress.getInstance().dismissProgress();
				pullToRefreshListView.onRefreshComplete();
				showEmptyView(0);
				break;
			// Filter change: nothing happens when the chosen filter is already active. Otherwise
			// offset and list are reset before the request so it asks for the first page, and the
			// adapter is notified at once to clear the visible rows while the reply is pending.
			case LOAD_ALL_GAME_FANS:
				if(MATES_SEX != ALL_MATES){
					offset = 0;
					matesList.clear();
					getCurrentGameMates(ALL_MATES);
					gameMatesAdapter.notifyDataSetChanged();
				}
				break;
			case LOAD_MALE_GAME_FANS:
				if(MATES_SEX != MALE_MATES){
					offset = 0;
					matesList.clear();
					getCurrentGameMates(MALE_MATES);
					gameMatesAdapter.notifyDataSetChanged();
				}
				break;
			case LOAD_FEMALE_GAME_FANS:
				if(MATES_SEX != FEMALE_MATES){
					offset = 0;
					matesList.clear();
					getCurrentGameMates(FEMALE_MATES);
					gameMatesAdapter.notifyDataSetChanged();
				}
				break;
			// Sent by the refresh callbacks when no further page is expected; it only stops the
			// refresh spinner.
			case 1:
				pullToRefreshListView.onRefreshComplete();
				break;
			}
		}
	};
	
	/**
	 * When status is "ok", appends one PlayMates for each element of "list" to matesList, keeping
	 * earlier pages. A missing required field or an unparsable coordinate throws, and the catch
	 * ends parsing: mates added so far are kept and the rest of the page is dropped. image_count
	 * is optional and stays null when it is absent or JSON null.
	 */
	private void parseGameMates(String json){
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(json);
			// A reply without status also lands in the catch, with no toast.
			String status = jsonObject.getString("status");
			if("ok".equals(status)){
				if(!jsonObject.isNull("list")){
					String matesString = jsonObject.getString("list");
					JSONArray jsonArray = new JSONArray(matesString);
					int size = jsonArray.length();
					for(int i = 0; i < size; i ++){
						JSONObject matesObject = jsonArray.getJSONObject(i);
						String uid = matesObject.getString("uid");
						String nickname = matesObject.getString("nickname");
						String image = matesObject.getString("image");
						String sex = matesObject.getString("sex");
						String birthday = matesObject.getString("birthday");
						String longitude = matesObject.getString("longitude");
						String latitude = matesObject.getString("latitude");
						// 距离在本地计算，此处只要求字段存在
						matesObject.getString("distance");
						String time = matesObject.getString("time");
						String my_game = matesObject.getString("my_game");
						String authenticate = matesObject.getString("authenticate");
						String imageCount = null;
						if(!matesObject.isNull("image_count")){
							imageCount = matesObject.getString("image_count");
						}
						PlayMates mates = new PlayMates();
						mates.setUid(uid);
						mates.setNickName(nickname);
						mates.setImage(image);
						mates.setSex(sex);
						mates.setBirthday(birthday);
						mates.setLongitude(longitude);
						mates.setLatitude(latitude);
						// this.latitude and longtitude are the user's own stored position, while
						// latitude and longitude are the mate's. The stored defaults of "0" mean
						// that no location was saved, so the distance is unknown.
						String distance = "0".equals(this.latitude) && "0".equals(longtitude) ? "距离不详"
								: GPSDistanceUtil.calculateDistanceByGoogle(Double.parseDouble(this.latitude), Double.parseDouble(longtitude), 
								Double.parseDouble(latitude), Double.parseDouble(longitude));
						mates.setDistance(distance);
						mates.setTime(time);
						mates.setMyGame(my_game);
						mates.setImageCount(imageCount);
						mates.setAuthenticate(authenticate);
						matesList.add(mates);
					}
				}
			} else {
				ToastHelper.makeText(context, "获取数据失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates the empty view on first use and attaches it as the list's empty view. Type 0 shows
	 * the network error tip, 1 the no-fans tip, and any other value keeps the previous text.
	 */
	private void showEmptyView(int type){
		if (emptyView == null) {
			emptyView = new EmptyView(context);
		}
		emptyView.setVisibility(View.VISIBLE);
		if(type == 0){
			emptyView.setActionViewVisible(View.GONE);
			emptyView.setTipText(getResources().getString(R.string.network_exception_tip));
		} else if(1 == type){
			emptyView.setActionViewVisible(View.GONE);
			emptyView.setTipText(getResources().getString(R.string.empty_fans_tip));
		}
		currentGameMatesListView.setEmptyView(emptyView);
	}
	
	/**
	 * Only hides the view; the list keeps it as its empty view.
	 */
	private void closeEmptyView(){
		if(emptyView != null){
			emptyView.setVisibility(View.GONE);
		}
	}
	
	private void showFansPopupWindow(View anchorView){
		// After getFansPopupWindow, the window shows under the title's right button whether it was
		// just built or reused.
		getFansPopupWindow();
		fansPopupWindow.showAsDropDown(anchorView);
	}
	
	private void initFansPupupWindow(){
		// Focusable and full screen, so taps on the popup background reach the touch listener on
		// fansActionView below.
		fansPopupWindow = new PopupWindow(fansActionView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		fansPopupWindow.setAnimationStyle(R.style.PauseDialogAnimation);
		fansPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_bg));
		fansActionView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the popup content closes the window; returning false lets the touch
				// be handled as usual.
				closeFansActionPopWindow();
				return false;
			}
		});
	}
	
	private void closeFansActionPopWindow(){
		if (fansPopupWindow != null && fansPopupWindow.isShowing()) {
			fansPopupWindow.dismiss();
			fansPopupWindow = null;
		}
	}
	
	/**
	 * If a window is still held, it is dismissed here and the caller shows it again; otherwise a
	 * new one is built. closeFansActionPopWindow drops the reference, so the next open after a
	 * selection builds a fresh window.
	 */
	private void getFansPopupWindow() {
		if (fansPopupWindow != null) {
			fansPopupWindow.dismiss();
			return;
		} else {
			initFansPupupWindow();
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Opens the profile only when the login check passes.
			if (CommonUtil.checkLogin(context, 1)) {
				onEnvent("1048","0");
				// Rows are offset by one from matesList, so row 1 shows matesList index 0.
				PlayMates mates = matesList.get(position - 1);
				String matesUid = mates.getUid();
				IWYEntrance.enterPersonalInfo(context, matesUid);
			}
		}
	};
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each row posts its load message instead of reloading directly, then closes the
			// popup.
			if (v == allLayout) {
				handler.sendEmptyMessage(LOAD_ALL_GAME_FANS);
				closeFansActionPopWindow();
			} else if (v == maleLayout) {
				handler.sendEmptyMessage(LOAD_MALE_GAME_FANS);
				closeFansActionPopWindow();
			} else if (v == femaleLayout) {
				handler.sendEmptyMessage(LOAD_FEMALE_GAME_FANS);
				closeFansActionPopWindow();
			}
		}
	};
	
	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (v == allLayout) {
				clickBackgroudChange(3, event);
			} else if (v == maleLayout) {
				clickBackgroudChange(0, event);
			} else if (v == femaleLayout) {
				clickBackgroudChange(1, event);
			}
			return false;
		}
		
	};
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Both pull directions append the next page rather than reloading. A count ending in 0 or
		// 9 is taken to mean more data may follow: 20 loaded gives remainder 0 and fetches from
		// offset 20, 19 gives 9 and fetches, and 23 gives 3 and stops with a toast.
		offset = matesList.size();
		int lefeNum = offset % 10;
		if(lefeNum != 0 && lefeNum != 9){
			handler.sendEmptyMessage(1);
			ToastHelper.makeText(context, "数据已加载完");
		} else {
			getCurrentGameMates(MATES_SEX);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Same paging rule as pulling down.
		offset = matesList.size();
		int lefeNum = offset % 10;
		if(lefeNum != 0 && lefeNum != 9){
			handler.sendEmptyMessage(1);
			ToastHelper.makeText(context, "数据已加载完");
		} else {
			getCurrentGameMates(MATES_SEX);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected String getPageId() {
		// Returned to BaseActivity as this screen's page id.
		return pageID;
	}
}
