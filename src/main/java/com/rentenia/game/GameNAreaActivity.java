/*
 * Shows one game's area: a header (icon, background image, fan count, certified count, fan grid)
 * above a sticky list that switches between a discussion-group tab and a news tab. Each tab sends
 * a signed request through HttpHelper, and the replies come back to the main-thread handler as
 * message 0 or 4. Parsing fills the shared lists behind the two adapters and can post follow-up
 * messages for the fan grid and the background image. Both the header and the floating bar hold a
 * copy of the tab row, and one click listener drives both. That listener also swaps the tab
 * styling through swithViews.
 */
package com.rentenia.game;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.MyListView;
import com.handmark.pulltorefresh.library.ObservableScrollViewCallbacks;
import com.handmark.pulltorefresh.library.PullToRefreshStickyListView;
import com.handmark.stickylistheaders.StickyListHeadersListView;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.emptyview.OnlyCharEmptyView;
import com.rentenia.gamecenter.GameHelper;
import com.rentenia.guider.GuiderPaintView;
import com.rentenia.share.ShareEntance;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.ImageLoadListener;
import com.rentenia.thirdsdk.IwyScrollListener;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.Constant;
import com.rentenia.util.PageEnter;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.info.DeviceInfo;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏专区
 *  
 */
@SuppressLint("InflateParams")
public class GameNAreaActivity extends BaseActivity {
	/**
	 * The plain views belong to the floating bar in the activity layout; the f_ copies are the
	 * same ids looked up inside headerView, so every tab restyle must touch both.
	 */
	private TextView discussTextView = null;
	private TextView f_discussTextView = null;
	private TextView infoTextView = null;
	private TextView f_infoTextView = null;

	private PullToRefreshStickyListView pullToRefreshStickyListView = null;
	private StickyListHeadersListView strickyListView = null;
	private View headerView = null;

	private LinearLayout floatLayout = null;

	/**
	 * Scroll distance in pixels beyond which the floating tab bar is shown; it is set to 150 dp
	 * (102 + 48) in initDiscussViews.
	 */
	private int MAX_SCROLL_Y = 0;

	/**
	 * Backing list owned by discussAreaAdapter; it is cleared and refilled in place, never
	 * replaced, so the adapter keeps seeing the same instance.
	 */
	private ArrayList<DiscussGroup> discussGroupList = new ArrayList<DiscussGroup>();
	private DiscussAreaAdapter discussAreaAdapter = null;
	private ArrayList<InfoArea> infoAreaList = new ArrayList<InfoArea>();
	private InfoAreaNAdapter infoAreaNAdapter = null;
	private String gameId = null;
	private int page = 0;// 页码
	/**
	 * Also read by checkEmpty, so the empty view is only handled while the discussion tab is
	 * current.
	 */
	private int whichPage = 0;// 0 话题区,1资讯区

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set and the intent extras are read before the base onCreate. initBasic
		// must run before getData, because getData fires a tab click that ends in swithViews, and
		// swithViews applies the drawables loaded by initBasic.
		setContentView(R.layout.game_n_area_activity_view);
		getIntentData();
		super.onCreate(savedInstanceState);
		initBasic();
		getData();
	}

	@Override
	protected void getIntentData() {
		gameId = getIntent().getStringExtra("gameId");
		whichPage = getIntent().getIntExtra("whichPage", 0);
	}

	/**
	 * Opens the tab chosen by the caller by simulating a click on that tab. Any value other than 1
	 * falls back to the discussion tab.
	 */
	private void getData() {
		switch (whichPage) {
		case 0:
			listener.onClick(findViewById(R.id.discuss_area_layout));
			break;
		case 1:
			listener.onClick(findViewById(R.id.info_area_layout));
			// The news tab also fetches discussion data, because the header's fan count, fan grid
			// and background image only arrive in the discussion response.
			getDiscussData();
			break;
		default:
			listener.onClick(findViewById(R.id.discuss_area_layout));
			break;
		}
	}

	@Override
	protected void initViews() {
		// The header is inflated once and reused. initDiscussViews attaches this same instance to
		// the list, and initListener looks its children up.
		if (null == headerView) {
			headerView = LayoutInflater.from(context).inflate(R.layout.game_n_area_header_view, null);
		}

		discussTextView = (TextView) findViewById(R.id.discuss_area_textview);
		f_discussTextView = (TextView) headerView.findViewById(R.id.discuss_area_textview);

		infoTextView = (TextView) findViewById(R.id.info_area_textview);
		f_infoTextView = (TextView) headerView.findViewById(R.id.info_area_textview);

		ImageView gameIconImageView = (ImageView) headerView.findViewById(R.id.game_icon_imageview);
		// The icon URL comes from GameHelper by gameId; default_icon is shown until it loads. The
		// trailing 12 is passed through to the loader as given.
		UniversalImageLoadTool.disPlay(GameHelper.getInstance().getGameIcon(gameId), gameIconImageView, R.drawable.default_icon, 12);

		discussAreaAdapter = new DiscussAreaAdapter(context, discussGroupList);

		infoAreaNAdapter = new InfoAreaNAdapter(context, infoAreaList);
		infoAreaNAdapter.setGameId(gameId);

		initDiscussViews();
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("");
		String gameName = GameHelper.getInstance().getGameName(gameId);
		// If GameHelper has no name for this game, the title falls back to the generic area label.
		if (null == gameName) {
			gameName = "游戏专区";
		}
		commonTitleView.setCenterTitleText(gameName);
		commonTitleView.setRightBtnBackgroud(R.drawable.title_share_selector);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				finish();
			}

			@Override
			public void onRightBtnClick() {
				// 分享
				String gameName = GameHelper.getInstance().getGameName(gameId);
				// Shares with the header background URL and bitmap captured in freshGameBgImage.
				// Until that image has finished loading, both are still null.
				ShareEntance.getInstance().share(context, "6", gameId, gameName, null, null, null, shareImageUrl, shareBitmap);
				IwyDataStatistics.onEvent("50", "1066");
			}
		});
	}

	@Override
	protected void initListener() {
		// These ids live in the header; the four registered after the loop live in the activity
		// layout. Both tab rows use the same listener, so a tab works the same from either place.
		ArrayList<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.game_icon_imageview);
		idList.add(R.id.role_auth_layout);
		idList.add(R.id.discuss_area_textview);
		idList.add(R.id.discuss_area_layout_a);
		idList.add(R.id.info_area_textview);
		idList.add(R.id.info_area_layout_b);
		for (Integer viewId : idList) {
			headerView.findViewById(viewId).setOnClickListener(listener);
		}
		findViewById(R.id.discuss_area_layout).setOnClickListener(listener);
		findViewById(R.id.info_area_layout).setOnClickListener(listener);
		findViewById(R.id.create_discuss_group_layout).setOnClickListener(listener);
		findViewById(R.id.gift_textview).setOnClickListener(listener);
	}

	/**
	 * Handles every click on the page. Each tab case sets the adapter, the item listener,
	 * whichPage and the bottom button, then requests fresh data. swithViews then restyles the
	 * tabs; it ignores ids that are not tabs.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.create_discuss_group_layout:
				PageEnter.getInstance().toAddDiscussGroupPage(context);
				IwyDataStatistics.onEvent("50", "1433", "168");
				break;
			case R.id.game_icon_imageview:
				// 游戏信息
				PageEnter.getInstance().toGameIntroducePage(context, gameId);
				IwyDataStatistics.onEvent("50", "1148", "51");
				break;
			case R.id.role_auth_layout:
				// 游戏认证
				PageEnter.getInstance().toRoleAuthPage(context, gameId);
				IwyDataStatistics.onEvent("50", "1459", "153");
				break;
			case R.id.discuss_area_textview:
			case R.id.discuss_area_layout:
			case R.id.discuss_area_layout_a:
				// 话题区
				strickyListView.setAdapter(discussAreaAdapter);
				strickyListView.setOnItemClickListener(discussItemClickListener);
				whichPage = 0;
				getDiscussData();
				showCreateDiscussBtn();

				IwyDataStatistics.onEvent("156", "1477", "50");
				break;
			case R.id.info_area_textview:
			case R.id.info_area_layout:
			case R.id.info_area_layout_b:
				// 资讯区
				strickyListView.setAdapter(infoAreaNAdapter);
				// News rows get no item listener here, so tapping them does nothing in this
				// activity.
				strickyListView.setOnItemClickListener(null);
				whichPage = 1;
				getInfoData();
				// The discussion empty view is hidden right away, because checkEmpty ignores the
				// news tab.
				findViewById(R.id.emptyview).setVisibility(View.GONE);
				checkHasGiftType();
				
				IwyDataStatistics.onEvent("50", "1483", "156");
				break;
			case R.id.gift_textview:
				PageEnter.getInstance().toGameGiftPage(context, gameId);
				break;
			default:
				break;
			}
			swithViews(v);
		}
	};

	/**
	 * Bound to the main looper, so every reply is applied on the UI thread. What 0 and 4 are the
	 * request ids passed to HttpHelper.sendRequest; 2 and 3 are posted by parseDiscuss; 1 sets the
	 * type label from the message text.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				String result = String.valueOf(msg.obj);
				parseDiscuss(result);
				checkEmpty();
				showGuiderView();
				break;
			case 1:
				String type = msg.obj.toString();
				((TextView) findViewById(R.id.type_name_textview)).setText(type);
				break;
			case 2:
				// The fan list is padded before the grid adapter is built, so the grid shows the
				// padding cells.
				ArrayList<GameFans> fanList = (ArrayList<GameFans>) msg.obj;
				fillGameFansList(fanList);
				refreshFansGridView(fanList);
				break;
			case 3:
				String bgImage = String.valueOf(msg.obj);
				freshGameBgImage(bgImage);
				break;
			case 4:
				parseInfoJson(String.valueOf(msg.obj));
				showGuiderView();
				break;
			default:
				break;
			}
		}
	};

	private Bitmap shareBitmap = null;
	private String shareImageUrl = null;

	private void getDiscussData() {
		HashMap<String, String> params = new HashMap<String, String>();
		String action = "userDiscuss";
		String operation = "getGameDisscus";
		String uid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		// Request time in whole seconds. It is both sent and covered by the signature.
		String rTime = (System.currentTimeMillis() / 1000) + "";
		params.put("action", action);
		params.put("operation", operation);
		params.put("uid", uid);
		params.put("token", token);
		params.put("gameId", gameId);
		params.put("page", page + "");
		params.put("rtime", rTime);
		// The signature is an MD5 over the signed fields, each followed by ';'. For uid "7", token
		// "t", gameId "g", page 0 and rtime "100", it hashes "7;t;g;0;100;". The order must match
		// the parameters the request sends.
		String sign = MD5Utils.toMD5(uid + ";" + token + ";" + gameId + ";" + page + ";" + rTime + ";");
		params.put("sign", sign);
		params.put("channelId", PrefUtil.getChannelId());
		params.put("version", PrefUtil.getVersionName());
		params.put("mac", PrefUtil.getMac());
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, 0);
	}

	/**
	 * 获取游戏资讯
	 */
	private void getInfoData() {
		HashMap<String, String> params = new HashMap<String, String>();
		String action = "gameShare";
		String operation = "getGameNewsInfo";
		String uid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		String rTime = (System.currentTimeMillis() / 1000) + "";
		params.put("action", action);
		params.put("operation", operation);
		params.put("uid", uid);
		params.put("token", token);
		params.put("gameId", gameId);
		params.put("rtime", rTime);
		// Same scheme as the discussion request, but without a page field, e.g. "7;t;g;100;".
		String sign = MD5Utils.toMD5(uid + ";" + token + ";" + gameId + ";" + rTime + ";");
		params.put("sign", sign);
		params.put("channelId", PrefUtil.getChannelId());
		params.put("version", PrefUtil.getVersionName());
		params.put("mac", PrefUtil.getMac());
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, 4);

	}

	/**
	 * Only a result of 1 is processed. Header fields are optional and applied as they are found.
	 * recommendJson and hotJson are read with getJSONArray, so if either is missing an exception
	 * jumps to the catch; header updates already made stay in place and the group list is left as
	 * it was.
	 */
	private void parseDiscuss(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (!jsonObject.isNull("result")) {
				int result = jsonObject.getInt("result");
				if (1 == result) {
					if (!jsonObject.isNull("fansCount")) {
						String fansCount = jsonObject.getString("fansCount");
						((TextView) headerView.findViewById(R.id.fanscount_textview)).setText(fansCount);
					}
					if (!jsonObject.isNull("userJson")) {
						JSONArray fansArray = jsonObject.getJSONArray("userJson");
						ArrayList<GameFans> fanList = GameFans.fromJsonArray(fansArray);
						// The fan grid is refreshed through the handler, so it happens after this
						// message finishes, not inline.
						handler.obtainMessage(2, fanList).sendToTarget();
					}
					if (!jsonObject.isNull("certified")) {
						String certified = jsonObject.getString("certified");
						((TextView) headerView.findViewById(R.id.certifiedcount_textview)).setText(certified);
					}
					if (!jsonObject.isNull("headImage")) {
						String headImage = jsonObject.getString("headImage");
						handler.obtainMessage(3, headImage).sendToTarget();
					}

					JSONArray recommendArray = jsonObject.getJSONArray("recommendJson");
					// Recommended groups are placed ahead of hot groups in the combined list. The
					// first argument is passed to DiscussGroup.fromJsonArray as given.
					ArrayList<DiscussGroup> recommendDiscussGroups = DiscussGroup.fromJsonArray("bbb", recommendArray);

					JSONArray hotArray = jsonObject.getJSONArray("hotJson");
					ArrayList<DiscussGroup> hotDiscussGroups = DiscussGroup.fromJsonArray("aaa", hotArray);

					refreshDiscussViews(recommendDiscussGroups, hotDiscussGroups);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The null checks make this idempotent. Later calls from refreshDiscussViews reuse the
	 * existing list view and do not add the header or footer a second time.
	 */
	private void initDiscussViews() {
		if (null == pullToRefreshStickyListView) {
			pullToRefreshStickyListView = (PullToRefreshStickyListView) findViewById(R.id.sticky_list);
		}
		if (null == strickyListView) {
			// 102 + 48 = 150 dp, converted to pixels for the current screen density.
			MAX_SCROLL_Y = DeviceInfo.dip2px(context, 102.0F + 48);
			strickyListView = pullToRefreshStickyListView.getRefreshableView();
			strickyListView.setOnScrollListener(new IwyScrollListener());
			strickyListView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {

				@Override
				public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging, MyListView.ScrollState scrollState) {
					showFloatLayout(scrollY);
				}

			});
			strickyListView.addHeaderView(headerView);
			View footerView = LayoutInflater.from(context).inflate(R.layout.empty_footer_view, null);
			// The footer is inflated from empty_footer_view, and its click listener is explicitly
			// set to null.
			footerView.setOnClickListener(null);
			strickyListView.addFooterView(footerView);
			strickyListView.setAdapter(discussAreaAdapter);
			strickyListView.setOnItemClickListener(discussItemClickListener);
		}
	}

	/**
	 * Combines the two server lists and refreshes the adapter in place, so the adapter's reference
	 * to discussGroupList stays valid.
	 */
	private void refreshDiscussViews(ArrayList<DiscussGroup> recommendDiscussGroups, ArrayList<DiscussGroup> hotDiscussGroups) {
		initDiscussViews();

		ArrayList<DiscussGroup> groupList = new ArrayList<DiscussGroup>();
		groupList.addAll(recommendDiscussGroups);
		groupList.addAll(hotDiscussGroups);

		discussGroupList.clear();
		discussGroupList.addAll(groupList);
		discussAreaAdapter.notifyDataSetChanged();
	}

	private void refreshFansGridView(final ArrayList<GameFans> fanList) {
		GridView gridView = (GridView) headerView.findViewById(R.id.fans_gridview);
		gridView.setOnScrollListener(new IwyScrollListener());
		AreaGameFansAdapter fansAdapter = new AreaGameFansAdapter(context, fanList);
		gridView.setAdapter(fansAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clamps the tapped position into the list's range before reading it. clickType
				// selects the action: 0 opens a fan's card, 1 (padding cell) opens group creation,
				// 2 opens the full fan list.
				int size = fanList.size();
				if (position >= size) {
					position = size - 1;
				}
				if (position < 0) {
					position = 0;
				}
				GameFans fans = fanList.get(position);
				int clickType = fans.getClickType();
				if (clickType == 0) {
					// 粉丝名片
					PageEnter.getInstance().toUserCardPage(context, fans.getUid());
					IwyDataStatistics.onEvent("50", "1102", "20");
				} else if (1 == clickType) {
					// 空位
					PageEnter.getInstance().toAddDiscussGroupPage(context);

				} else if (2 == clickType) {
					// 更多
					PageEnter.getInstance().toGameFansPage(context, gameId);
					IwyDataStatistics.onEvent("50", "1154", "52");
				}
			}
		});
	}

	/**
	 * Pads the list in place up to five cells, and the last padding cell becomes the "more" entry.
	 * With 2 fans, leftNum is 3: two placeholder cells, then "more". With 5 or more fans, leftNum
	 * is 0 or less, so nothing is added and no "more" cell appears.
	 */
	private void fillGameFansList(ArrayList<GameFans> list) {
		int size = list.size();
		int leftNum = 5 - size;
		for (int i = 0; i < leftNum; i++) {
			GameFans fans = new GameFans();
			fans.setNickname("虚位以待");
			fans.setClickType(1);
			if (i == leftNum - 1) {
				fans.setNickname("更多");
				fans.setClickType(2);
			}
			list.add(fans);
		}
	}

	private void freshGameBgImage(String bgImage) {
		ImageView gameBgImageView = (ImageView) headerView.findViewById(R.id.bg_imageview);
		// Once the image has loaded, its bitmap and URL are kept for the share button in the title
		// bar.
		UniversalImageLoadTool.disPlay(bgImage, gameBgImageView, R.drawable.default_loading_rectangle_image, new ImageLoadListener() {
			@Override
			public void onLoadingComplete(String imageUrl, View arg1, Bitmap bitmap) {
				shareBitmap = bitmap;
				shareImageUrl = imageUrl;
			}
		});
	}

	/**
	 * 根据滚动距离显示或隐藏悬浮栏
	 */
	private void showFloatLayout(int scrollY) {
		if (null == floatLayout) {
			floatLayout = (LinearLayout) findViewById(R.id.float_layout);
		}
		// With MAX_SCROLL_Y at 150 dp, the floating tab bar appears once the list has scrolled 150
		// dp or more and hides again above that.
		floatLayout.setVisibility(scrollY >= MAX_SCROLL_Y ? View.VISIBLE : View.GONE);
	}

	AdapterView.OnItemClickListener discussItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// List positions include the rows before the first group; subtracting 2 maps position
			// 2 to group index 0. The result is then clamped into range, and an empty list returns
			// early so get() is never called on it.
			position = position - 2;
			int size = discussGroupList.size();
			if (size == 0) {
				return;
			}
			if (position >= size) {
				position = size - 1;
			}
			if (position < 0) {
				position = 0;
			}
			DiscussGroup group = discussGroupList.get(position);
			PageEnter.getInstance().toDiscussListPage(context, group.getId(), group.getLevelLimit());
			IwyDataStatistics.onEvent("50", "1241", "89");
		}
	};

	private void checkEmpty() {
		// Only the discussion tab manages the empty view here; the news tab hides it when it is
		// selected.
		if (1 != whichPage) {
			// 话题区
			boolean isEmpty = discussGroupList.isEmpty();
			OnlyCharEmptyView emptyView = (OnlyCharEmptyView) findViewById(R.id.emptyview);
			emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
			if (isEmpty) {
				emptyView.setText("没有话题，我来创建");
			}
		}
	}

	private void parseInfoJson(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (!jsonObject.isNull("result")) {
				int result = jsonObject.getInt("result");
				if (1 == result) {
					// The list is cleared only after a result of 1, so a failed reply leaves the
					// previous news on screen. checkHasGiftType then re-evaluates the gift button
					// against the new items.
					infoAreaList.clear();
					JSONArray jsonArray = jsonObject.getJSONArray("json");
					ArrayList<InfoArea> list = InfoArea.fromJsonArray(jsonArray);
					infoAreaList.addAll(list);
					infoAreaNAdapter.notifyDataSetChanged();

					checkHasGiftType();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Drawable discussDrawable = null;
	private Drawable discussDrawableP = null;
	private Drawable infoDrawable = null;
	private Drawable infoDrawableP = null;

	/**
	 * Bounds are set from each drawable's minimum size because setCompoundDrawables draws a
	 * drawable with its existing bounds; without them the icons would not appear.
	 */
	private void initBasic() {
		discussDrawable = getResources().getDrawable(R.drawable.area_discuss_selector);
		discussDrawable.setBounds(0, 0, discussDrawable.getMinimumWidth(), discussDrawable.getMinimumHeight());

		discussDrawableP = getResources().getDrawable(R.drawable.area_discuss_p);
		discussDrawableP.setBounds(0, 0, discussDrawableP.getMinimumWidth(), discussDrawableP.getMinimumHeight());

		infoDrawable = getResources().getDrawable(R.drawable.info_area_selector);
		infoDrawable.setBounds(0, 0, infoDrawable.getMinimumWidth(), infoDrawable.getMinimumHeight());

		infoDrawableP = getResources().getDrawable(R.drawable.info_area_p);
		infoDrawableP.setBounds(0, 0, infoDrawableP.getMinimumWidth(), infoDrawableP.getMinimumHeight());
	}

	
	/**
	 * The selected tab gets its pressed icon and color c1, and the other tab gets its selector
	 * icon and c7. The floating-bar and header copies are updated together so both rows always
	 * agree.
	 */
	private void swithViews(View v) {
		switch (v.getId()) {
		case R.id.discuss_area_textview:
		case R.id.discuss_area_layout:
		case R.id.discuss_area_layout_a:
			// 话题区
			discussTextView.setCompoundDrawables(discussDrawableP, null, null, null);
			f_discussTextView.setCompoundDrawables(discussDrawableP, null, null, null);

			infoTextView.setCompoundDrawables(infoDrawable, null, null, null);
			f_infoTextView.setCompoundDrawables(infoDrawable, null, null, null);

			discussTextView.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.c1));
			f_discussTextView.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.c1));

			infoTextView.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.c7));
			f_infoTextView.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.c7));

			break;
		case R.id.info_area_textview:
		case R.id.info_area_layout:
		case R.id.info_area_layout_b:
			// 资讯区
			discussTextView.setCompoundDrawables(discussDrawable, null, null, null);
			f_discussTextView.setCompoundDrawables(discussDrawable, null, null, null);

			infoTextView.setCompoundDrawables(infoDrawableP, null, null, null);
			f_infoTextView.setCompoundDrawables(infoDrawableP, null, null, null);

			discussTextView.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.c7));
			f_discussTextView.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.c7));

			infoTextView.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.c1));
			f_infoTextView.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.c1));
			break;
		default:
			break;
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	private void showGuiderView() {
		// The pref value 0 means the guide has not been shown yet. It is set to 1 right away, so
		// the overlay appears only the first time a reply arrives on this page.
		boolean isFirst = PrefUtil.instance().getIntPref("guiderGameArea", 0) == 0;
		findViewById(R.id.guider_layout).setVisibility(isFirst ? View.VISIBLE : View.GONE);
		if (isFirst) {
			PrefUtil.instance().setIntPref("guiderGameArea", 1);
			GuiderPaintView paintView = (GuiderPaintView) findViewById(R.id.guider_view);
			paintView.setOval(true);// 设置椭圆圈
			int halfWidth = 42;
			int width = DeviceInfo.getScreenWith(context);
			// The oval's horizontal center is three quarters across the screen plus 44 px,
			// converted to dp. On a 1080 px screen that is 1080 - 270 + 44 = 854 px. The oval then
			// spans xCenter ± 42 dp horizontally and 44 to 128 dp vertically, each converted back
			// to pixels.
			int xCenter =DeviceInfo.px2dip(context, width - (width / 4) + 44);
			paintView.refresh(DeviceInfo.dip2px(context, xCenter - halfWidth), DeviceInfo.dip2px(context, 44),
					DeviceInfo.dip2px(context, xCenter + halfWidth), DeviceInfo.dip2px(context, 44 + 84));
			// Tapping anywhere on the overlay hides it; nothing else needs to be reset.
			findViewById(R.id.guider_layout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * The gift button is shown only when no news item has type "0", and it is hidden once any such
	 * item is present. The create-group button is hidden in every case, since it belongs to the
	 * discussion tab.
	 */
	private void checkHasGiftType() {
		boolean hasGiftType=false;
		int size = infoAreaList.size();
		for (int i = 0; i < size; i++) {
            String type = infoAreaList.get(i).getType();
            if ("0".equals(type)) {
            	hasGiftType=true;
            }
        }
		findViewById(R.id.gift_textview).setVisibility(hasGiftType?View.GONE:View.VISIBLE);
		findViewById(R.id.create_discuss_group_layout).setVisibility(View.GONE);
	}
	
	/**
	 * Mirror of checkHasGiftType for the discussion tab: the create-group button is shown and the
	 * gift button is hidden.
	 */
	private void showCreateDiscussBtn() {
		findViewById(R.id.gift_textview).setVisibility(View.GONE);
		findViewById(R.id.create_discuss_group_layout).setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Activity results are also forwarded to ShareEntance, so share flows started from the
		// title button receive their results.
		ShareEntance.getInstance().onActivityResult(requestCode, resultCode, data);
	}
	
}
