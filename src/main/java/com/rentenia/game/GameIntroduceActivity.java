/*
 * Shows one game's details for the "gameId" intent extra. onCreate prepares a DownLoader for the
 * game and sends a signed request. The main-looper handler takes the reply under what 2:
 * freshViews fills the title, icon, stars, info, description, promotion pager, server, tags and
 * related games, then the DownView is bound to the stored loader. The title's right button follows
 * or unfollows the game through AddGameNet; the results come back as ADD_GAME or DELETE_GAME and
 * update the button and MyGameDbHelper. Until that reply is handled, downView stays null.
 */
package com.rentenia.game;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonDialog;
import com.rentenia.base.CommonTitleView;
import com.rentenia.download.DownLoader;
import com.rentenia.download.DownView;
import com.rentenia.gamecenter.GameHelper;
import com.rentenia.gamecenter.LocalAppInfo;
import com.rentenia.gamecenter.MatchTableBean;
import com.rentenia.gamecenter.MyGameDbHelper;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.Constant;
import com.rentenia.util.IwyLog;
import com.rentenia.util.PageEnter;
import com.rentenia.util.PrefUtil;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.StringUtils;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.info.DeviceInfo;
import com.utils.lib.ss.net.HttpHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏详情activiy
 * 
 */
public class GameIntroduceActivity extends BaseActivity {

	private CommonTitleView commonTitleView = null;
	/**
	 * Holds the DownLoader for this game, keyed by the numeric game id. initLoader fills it, and a
	 * what 0 message replaces the entry.
	 */
	private SparseArray<DownLoader> loaderMap = new SparseArray<DownLoader>();
	/**
	 * Stays null until the what 2 reply is handled, so a click on the download area before then
	 * does nothing.
	 */
	private DownView downView = null;
	/**
	 * Full description text kept after parsing, so the more/collapse toggle can copy it into
	 * either text view.
	 */
	private String description = null;
	/**
	 * Read from the intent. Several methods declare a local gameId that hides this field, and
	 * those use `this.gameId` when they need this game's id.
	 */
	private String gameId = null;

	@Override
	protected void initViews() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so any view lookup made during the base class's
		// creation already finds these views.
		setContentView(R.layout.game_introduce_activity_view);
		super.onCreate(savedInstanceState);
		gameId = getIntent().getStringExtra("gameId");
		// The request only queues work. The handler runs on the main looper after onCreate
		// returns, so initLoader below has filled loaderMap before any reply is handled.
		getGameInfo(gameId);
		initLoader();
	}

	/**
	 * Looks up this game's bean, gets its loader and registers it. If the game's id is in the
	 * installed-game map, the loader is forced to status 3 first.
	 */
	private void initLoader() {
		HashMap<String, String> localGameIdMap = LocalAppInfo.getLocalGameIds();
		MatchTableBean bean = GameHelper.getInstance().getGameInfo(gameId);
		// The id comes from the bean, not the field, and it hides the field inside this method.
		String gameId = bean.getGameId();
		DownLoader downLoader = DownLoader.getLoader(bean);
		if (localGameIdMap.containsKey(gameId)) {
			downLoader.setStatus(3);
		}
		// The key is the id parsed as an integer, so "105" is stored under 105. A non-numeric id
		// throws a NumberFormatException here.
		loaderMap.put(Integer.valueOf(gameId), downLoader);
	}

	@Override
	protected void initTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		// Placeholder text; freshViews replaces it with game_name when the reply parses.
		commonTitleView.setCenterTitleText("游戏名称");
		// Left blank until freshViews calls refreshFollowGameView with the follow state.
		commonTitleView.setRightBtnText("");
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onRightBtnClick() {
				// The choice depends on the local game table, not on the button text. For a game
				// already followed, a confirm dialog opens before anything is sent.
				if (MyGameDbHelper.isMyGameId(gameId)) {
					cancelAttention();
				} else {
					// The server's answer comes back to the handler as ADD_GAME.
					AddGameNet.submitAddGame(context, handler, gameId);
				}
			}

			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
	}

	@Override
	protected void initListener() {
		// All four clickable areas share one listener, which switches on the view id.
		ArrayList<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.down_layout);
		idList.add(R.id.more_introduce_click_textview);
		idList.add(R.id.server_layout);
		idList.add(R.id.enter_game_area);
		for (Integer viewId : idList) {
			findViewById(viewId).setOnClickListener(listener);
		}
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.down_layout:
				// Before the detail reply arrives there is no bound DownView, so the tap is
				// ignored.
				if (downView == null) {
					break;
				}
				// Hides the download button and shows the progress view. onActionPause, set in the
				// handler, swaps them back.
				v.setVisibility(View.GONE);
				downView.setVisibility(View.VISIBLE);
				downView.startDown();
				break;
			case R.id.more_introduce_click_textview:
				TextView allTextView = (TextView) findViewById(R.id.all_introduce_textview);
				// Toggles the description. While the full text is shown, a tap hides it and
				// returns to the short view; otherwise it shows the full text and hides the short
				// one. The toggle label swaps with each tap.
				if (allTextView.getVisibility() == View.VISIBLE) {
					((TextView) v).setText("更多");
					allTextView.setVisibility(View.GONE);
					findViewById(R.id.introduce_textview).setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.introduce_textview)).setText(description);
				} else {
					((TextView) v).setText("收起");
					allTextView.setVisibility(View.VISIBLE);
					allTextView.setText(description);
					findViewById(R.id.introduce_textview).setVisibility(View.GONE);
				}
				break;
			case R.id.server_layout:
				Intent intent = new Intent(context, ServerListActivity.class);
				intent.putExtra("gameId", gameId);
				startActivity(intent);
				break;
			case R.id.enter_game_area:
				PageEnter.getInstance().toGameAreaPage(context, gameId);
				IwyDataStatistics.onEvent(pageId, "1147", "156");
				break;
			}
		}
	};

	/**
	 * Bound to the main looper, so network callbacks posted here update views on the UI thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HttpHelper.NET_ERROR:
				IwyProgress.getInstance().dismissProgress();
				ToastHelper.makeText(context, R.string.fp_network_error);
				break;
			// Detail reply. freshViews catches its own exceptions, so the download view is still
			// bound and the game button still set when parsing fails partway.
			case 2:
				IwyProgress.getInstance().dismissProgress();
				String result = String.valueOf(msg.obj);
				freshViews(result);
				// Uses the field gameId, the same key initLoader stored under.
				DownLoader loader = loaderMap.get(Integer.valueOf(gameId));
				downView = (DownView) findViewById(R.id.downview);
				downView.init(loader, handler);
				downView.setPageId(pageId);
				downView.setDownActionListener(new DownView.DownActionListener() {
					@Override
					public void onActionPause() {
						downView.setVisibility(View.GONE);
						findViewById(R.id.down_layout).setVisibility(View.VISIBLE);
					}
				});
				initGameBtn();
				break;
			// Follow result from AddGameNet; the raw JSON is logged before parsing.
			case AddGameNet.ADD_GAME:
				String json = String.valueOf(msg.obj);
				IwyLog.e(json);
				parseFollowGame(json);
				break;
			case AddGameNet.DELETE_GAME:
				String cancelFollow = String.valueOf(msg.obj);
				IwyLog.e(cancelFollow);
				parseCancelFollowGame(cancelFollow);
				break;
			// Sent by getGameInfo before the request. NET_ERROR and what 2 both dismiss this
			// progress.
			case 3:
				IwyProgress.getInstance().showProgress(context, "");
				break;
			// A DownLoader posted in msg.obj rebinds the view and replaces the map entry under
			// that loader's own game id.
			case 0:
				DownLoader loadingLoader = (DownLoader) msg.obj;
				String gameId = loadingLoader.getGameId();
				downView.init(loadingLoader, handler);
				loaderMap.put(Integer.valueOf(gameId), loadingLoader);
				break;
			// Posted 300 ms after a successful parse. It scrolls down by the screen width minus
			// dip2px(150); with a width of 1080 and dip2px returning 450, that is 630 px.
			case 1:
				ScrollView scrollView = (ScrollView) findViewById(R.id.scrollview);
				scrollView.smoothScrollBy(0, DeviceInfo.getScreenWith(context) - DeviceInfo.dip2px(context, 150));
				break;
			}
		}
	};

	/**
	 * If no installed app matches the game, the download label shows; otherwise the start label
	 * shows.
	 */
	private void initGameBtn() {
		ArrayList<LocalAppInfo> list = LocalAppInfo.getLocalAppByGameId(gameId);
		boolean isEmpty = list.isEmpty();
		findViewById(R.id.down_textview).setVisibility(isEmpty ? View.VISIBLE : View.GONE);
		findViewById(R.id.start_game_textview).setVisibility(isEmpty ? View.GONE : View.VISIBLE);
	}

	/**
	 * Shows progress with what 3, then builds the request. The sign is computed from every
	 * parameter put in before it, so any parameter added after the sign line would not be covered.
	 */
	private void getGameInfo(String gameId) {
		handler.sendEmptyMessage(3);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "games");
		params.put("operation", "getGameBase");
		params.put("game_id", gameId);
		params.put("token", PrefUtil.getToken());
		params.put("last", "0");
		params.put("channel_id", PrefUtil.getChannelId());
		params.put("uid", PrefUtil.getUid());
		params.put("mac", PrefUtil.getMac());
		params.put("driverType", DeviceInfo.getBrand());
		params.put("driverModel", DeviceInfo.getModel());
		params.put("driverDisplay", "0");
		params.put("driverOS", "2");
		params.put("OSVersion", DeviceInfo.getSystemVersion());
		params.put("isJailbreak", "0");
		// Time in whole seconds: 1700000000123 ms becomes "1700000000".
		params.put("time", System.currentTimeMillis() / 1000 + "");
		params.put("version", PrefUtil.getVersionName());
		params.put("sign", MD5Utils.getSign(params));
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, 2);
	}

	@SuppressLint("SimpleDateFormat")
	private void freshViews(String json) {
		try {
			int relation = 0;
			if (MyGameDbHelper.isMyGameId(gameId)) {
				relation = 1;
			} else {
				relation = 0;
			}
			refreshFollowGameView(relation);
			JSONObject jsonObject = new JSONObject(json);
			// Only a status of exactly "ok" fills the page; any other status shows a failure
			// toast.
			if (!jsonObject.isNull("status") && "ok".equals(jsonObject.getString("status"))) {// 获取成功
				if (!jsonObject.isNull("gameBase")) {
					JSONObject object = jsonObject.getJSONObject("gameBase");
					String GameName = object.getString("game_name");
					commonTitleView.setCenterTitleText(GameName);
					String gameIcon = object.getString("game_icon");
					ImageView iconImageView = (ImageView) findViewById(R.id.game_icon_imageview);
					UniversalImageLoadTool.disPlay(gameIcon, iconImageView, R.drawable.default_icon, 12);
					String app_star = object.getString("app_star");
					initStart(app_star);// 初始化星星
					String app_language = object.getString("app_language");
					TextView languageTextView = (TextView) findViewById(R.id.language_textview);
					languageTextView.setText(app_language);
					String game_version = object.getString("game_version");
					TextView gameVersionTextView = (TextView) findViewById(R.id.version_textview);
					gameVersionTextView.setText(game_version);
					String release_date = object.getString("release_date");
					TextView dateTextView = (TextView) findViewById(R.id.date_textview);
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					// release_date is in seconds and is multiplied by 1000 to get milliseconds,
					// then formatted as year-month-day in the device's default time zone.
					dateTextView.setText(format.format(Long.valueOf(Long.valueOf(release_date) * 1000)));
					description = object.getString("description");
					description = StringUtils.ToDBC(description);
					// With no description, both the short text and the more toggle are hidden, so
					// the toggle can never show empty text.
					if (CheckHelper.isNullOrEmpty(description)) {
						findViewById(R.id.introduce_textview).setVisibility(View.GONE);
						findViewById(R.id.more_introduce_click_textview).setVisibility(View.GONE);
					} else {
						((TextView) findViewById(R.id.introduce_textview)).setText(description);
					}
					ArrayList<GamePromotion> promotionList = new ArrayList<GamePromotion>();
					// Each promotion entry must have all six keys, or the whole parse stops here.
					JSONArray promotionArray = object.getJSONArray("promotion");
					for (int i = 0; i < promotionArray.length(); i++) {
						JSONObject obj = promotionArray.getJSONObject(i);
						String id = obj.getString("promotion_id");
						String title = obj.getString("promotion_title");
						String file = obj.getString("promotion_file");
						String gameId = obj.getString("game_id");
						String type = obj.getString("type");
						String thumbFile = obj.getString("thumb_img");
						GamePromotion promotion = new GamePromotion(id, title, file, thumbFile, gameId, type);
						promotionList.add(promotion);
					}
					MyViewPager viewPager = (MyViewPager) findViewById(R.id.game_detail_viewpager);
					viewPager.setOnPageChangeListener(new MyViewPageListener());
					// The pager is made square, with each side equal to the screen width, and
					// pinned to the top of its parent.
					int width = DeviceInfo.getScreenWith(context);
					RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, width);
					param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					viewPager.setLayoutParams(param);
					// Dots are built only when there are promotions. With none, the adapter gets a
					// list holding one null item, so the pager still has one page.
					if (!promotionList.isEmpty()) {
						PromotionPageAdapter adapter = new PromotionPageAdapter(context, promotionList);
						viewPager.setAdapter(adapter);
						initDots(promotionList);
					} else {
						ArrayList<GamePromotion> proList = new ArrayList<GamePromotion>();
						proList.add(null);
						PromotionPageAdapter adapter = new PromotionPageAdapter(context, proList);
						viewPager.setAdapter(adapter);
					}
				}

				// Only the first server's name is shown. An absent or empty list hides the server
				// row.
				if (!jsonObject.isNull("server_list")) {
					ArrayList<GameServer> severList = new ArrayList<GameServer>();
					JSONArray serverArray = jsonObject.getJSONArray("server_list");
					int serverSize = serverArray.length();
					for (int i = 0; i < serverSize; i++) {
						JSONObject serverObject = serverArray.getJSONObject(i);
						String serv_name = serverObject.getString("serv_name");
						String atime = serverObject.getString("atime");
						GameServer server = new GameServer(serv_name, atime);
						severList.add(server);
					}
					if (!severList.isEmpty()) {
						((TextView) findViewById(R.id.server_name_textview)).setText(severList.get(0).getName());
					} else {
						findViewById(R.id.server_layout).setVisibility(View.GONE);
					}
				} else {
					findViewById(R.id.server_layout).setVisibility(View.GONE);
				}

				ArrayList<GameTag> tags = new ArrayList<GameTag>();
				// "tags" is required. If it is absent, getJSONArray throws and the related games
				// and the scroll are skipped.
				JSONArray labelArray = jsonObject.getJSONArray("tags");
				int length = labelArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject labelObject = labelArray.getJSONObject(i);
					String tag_id = labelObject.getString("tag_id");
					String tag_name = labelObject.getString("tag_name");
					String weight = labelObject.getString("weight");
					String tag_type = labelObject.getString("tag_type");
					GameTag tag = new GameTag(tag_id, tag_name, weight, tag_type);
					tags.add(tag);
				}
				if (!tags.isEmpty()) {
					ItemExpandGridView gridView = (ItemExpandGridView) findViewById(R.id.game_label_gridview);
					GameIntroGameTagAdapter adapter = new GameIntroGameTagAdapter(context, tags);
					gridView.setAdapter(adapter);
					gridView.setOnItemClickListener(new TagItemClickListener(tags));
				} else {
					findViewById(R.id.label_layout).setVisibility(View.GONE);
				}
				// Related games come last, then the delayed scroll (what 1) is posted.
				freshRelationGameLayout(jsonObject);
				handler.sendEmptyMessageDelayed(1, 300);
			} else {
				ToastHelper.makeText(context, "获取游戏信息失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Splits relationalGames into ids and keeps those present in GameHelper's simple map, except
	 * this game itself, up to four. Duplicates are not removed. For example, ids 3, 5 (this game),
	 * 8, 9, 11, 14, all known, give 3, 8, 9, 11. The loop still walks the rest but adds nothing
	 * more.
	 */
	private void freshRelationGameLayout(JSONObject jsonObject) throws Exception {
		if (jsonObject.isNull("relationalGames")) {
			findViewById(R.id.relation_game_layout).setVisibility(View.GONE);
		} else {
			String rGameIds = jsonObject.getString("relationalGames");
			String[] rGameid = StringUtils.parseTextToArray(rGameIds);
			// A null parse result hides the section the same way an absent key does.
			if (rGameid != null) {
				ArrayList<MatchTableBean> list = new ArrayList<MatchTableBean>();
				MatchTableBean game = null;
				HashMap<String, MatchTableBean> map = GameHelper.getInstance().getSimpleHashMap();
				for (int i = 0; i < rGameid.length; i++) {
					String gameId = rGameid[i];
					// The local gameId is the candidate; this.gameId is the game shown on this
					// page.
					if (map.containsKey(gameId) && !this.gameId.equals(gameId)) {
						game = map.get(gameId);
						if (list.size() < 4) {
							list.add(game);
						}
					}
				}
				// If every id was unknown or was this game, the section is hidden rather than
				// showing an empty grid.
				if (list.isEmpty()) {
					findViewById(R.id.relation_game_layout).setVisibility(View.GONE);
				} else {
					GridView gridView = (GridView) findViewById(R.id.game_gridview);
					RelationGameAdapter adapter = new RelationGameAdapter(context, list);
					gridView.setAdapter(adapter);
					gridView.setOnItemClickListener(new RelationGameItemClickListen(list));
				}
			} else {
				findViewById(R.id.relation_game_layout).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Dot views in page order, shared with MyViewPageListener.
	 */
	private ArrayList<ImageView> list = new ArrayList<ImageView>();

	private void initDots(ArrayList<GamePromotion> promotionList) {
		// The list is cleared so that its indices line up with the pager's pages.
		list.clear();
		ViewGroup viewGroup = (ViewGroup) findViewById(R.id.game_detail_dotviews);
		int length = promotionList.size();
		for (int i = 0; i < length; i++) {
			ImageView imageView = new ImageView(context);
			// Each dot is a square whose side is the intrinsic width of the normal dot drawable.
			int width = getResources().getDrawable(R.drawable.radio_normal).getIntrinsicWidth();
			imageView.setLayoutParams(new LinearLayout.LayoutParams(width, width));
			imageView.setPadding(0, 0, 12, 4);
			// The first dot starts selected, to match page 0.
			if (i == 0) {
				imageView.setBackgroundResource(R.drawable.radio_sel);
			} else {
				imageView.setBackgroundResource(R.drawable.radio_normal);
			}
			list.add(imageView);
			viewGroup.addView(imageView);
		}
	}

	class MyViewPageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Only the dot at the selected page index gets the selected drawable; all others are
			// reset to normal.
			for (int i = 0; i < list.size(); i++) {
				if (arg0 != i) {
					list.get(i).setBackgroundResource(R.drawable.radio_normal);
				} else {
					list.get(i).setBackgroundResource(R.drawable.radio_sel);
				}
			}
		}
	}

	/**
	 * The rating is multiplied by 10 and rounded, and only multiples of 5 from 0 to 50 match a
	 * case. "3.5" gives 35: three full stars, one half, one empty. "3.7" gives 37, which matches
	 * no case, so the stars are left as they were. A non-numeric value throws, and freshViews
	 * catches it.
	 */
	private void initStart(String data) {
		int star = Math.round(Float.valueOf(data) * 10);
		switch (star) {
		case 0:
			findViewById(R.id.start_1).setBackgroundResource(R.drawable.start_no);
			findViewById(R.id.start_2).setBackgroundResource(R.drawable.start_no);
			findViewById(R.id.start_3).setBackgroundResource(R.drawable.start_no);
			findViewById(R.id.start_4).setBackgroundResource(R.drawable.start_no);
			findViewById(R.id.start_5).setBackgroundResource(R.drawable.start_no);
			break;
		// Each step of 5 adds half a star from left to right, with 5 meaning one half star.
		case 5:
			findViewById(R.id.start_1).setBackgroundResource(R.drawable.start_half);
			findViewById(R.id.start_2).setBackgroundResource(R.drawable.start_no);
			findViewById(R.id.start_3).setBackgroundResource(R.drawable.start_no);
			findViewById(R.id.start_4).setBackgroundResource(R.drawable.start_no);
			findViewById(R.id.start_5).setBackgroundResource(R.drawable.start_no);
			break;
		case 10:
			findViewById(R.id.start_1).setBackgroundResource(R.drawable.start);
			findViewById(R.id.start_2).setBackgroundResource(R.drawable.start_no);
			findViewById(R.id.start_3).setBackgroundResource(R.drawable.start_no);
			findViewById(R.id.start_4).setBackgroundResource(R.drawable.start_no);
			findViewById(R.id.start_5).setBackgroundResource(R.drawable.start_no);
			break;
		case 15:
			findViewById(R.id.start_1).setBackgroundResource(R.drawable.start);
			findViewById(R.id.start_2).setBackgroundResource(R.drawable.start_half);
			findViewById(R.id.start_3).setBackgroundResource(R.drawable.start_no);
			findViewById(R.id.start_4).setBackgroundResource(R.drawable.start_no);
			findViewById(R.id.start_5).setBackgroundResource(R.drawable.start_no);
			break;
		case 20:
			findViewById(R.id.start_1).setBackgroundResource(R.drawable.start);
			findViewById(R.id.start_2).setBackgroundResource(R.drawable.start);
			findViewById(R.id.start_3).setBackgroundResource(R.drawable.start_no);
			findViewById(R.id.start_4).setBackgroundResource(R.drawable.start_no);
			findViewById(R.id.start_5).setBackgroundResource(R.drawable.start_no);
			break;
		case 25:
			findViewById(R.id.start_1).setBackgroundResource(R.drawable.start);
			findViewById(R.id.start_2).setBackgroundResource(R.drawable.start);
			findViewById(R.id.start_3).setBackgroundResource(R.drawable.start_half);
			findViewById(R.id.start_4).setBackgroundResource(R.drawable.start_no);
			findViewById(R.id.start_5).setBackgroundResource(R.drawable.start_no);
			break;
		case 30:
			findViewById(R.id.start_1).setBackgroundResource(R.drawable.start);
			findViewById(R.id.start_2).setBackgroundResource(R.drawable.start);
			findViewById(R.id.start_3).setBackgroundResource(R.drawable.start);
			findViewById(R.id.start_4).setBackgroundResource(R.drawable.start_no);
			findViewById(R.id.start_5).setBackgroundResource(R.drawable.start_no);
			break;
		case 35:
			findViewById(R.id.start_1).setBackgroundResource(R.drawable.start);
			findViewById(R.id.start_2).setBackgroundResource(R.drawable.start);
			findViewById(R.id.start_3).setBackgroundResource(R.drawable.start);
			findViewById(R.id.start_4).setBackgroundResource(R.drawable.start_half);
			findViewById(R.id.start_5).setBackgroundResource(R.drawable.start_no);
			break;
		case 40:
			findViewById(R.id.start_1).setBackgroundResource(R.drawable.start);
			findViewById(R.id.start_2).setBackgroundResource(R.drawable.start);
			findViewById(R.id.start_3).setBackgroundResource(R.drawable.start);
			findViewById(R.id.start_4).setBackgroundResource(R.drawable.start);
			findViewById(R.id.start_5).setBackgroundResource(R.drawable.start_no);
			break;
		case 45:
			findViewById(R.id.start_1).setBackgroundResource(R.drawable.start);
			findViewById(R.id.start_2).setBackgroundResource(R.drawable.start);
			findViewById(R.id.start_3).setBackgroundResource(R.drawable.start);
			findViewById(R.id.start_4).setBackgroundResource(R.drawable.start);
			findViewById(R.id.start_5).setBackgroundResource(R.drawable.start_half);
			break;
		// 50 is the only value that fills all five stars.
		case 50:
			findViewById(R.id.start_1).setBackgroundResource(R.drawable.start);
			findViewById(R.id.start_2).setBackgroundResource(R.drawable.start);
			findViewById(R.id.start_3).setBackgroundResource(R.drawable.start);
			findViewById(R.id.start_4).setBackgroundResource(R.drawable.start);
			findViewById(R.id.start_5).setBackgroundResource(R.drawable.start);
			break;
		}
	}

	/**
	 * Only a status of "ok" counts as success. Then the label switches to followed and the id is
	 * saved locally. A missing status, any other value or bad JSON all show the failure toast.
	 */
	private void parseFollowGame(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.isNull("status")) {
				ToastHelper.makeText(context, "关注失败");
			} else {
				String status = jsonObject.getString("status");
				if ("ok".equals(status)) {// 获取成功
					ToastHelper.makeText(context, "关注成功");
					refreshFollowGameView(1);
					MyGameDbHelper.saveMyGameId(gameId);
				} else {// 获取失败
					ToastHelper.makeText(context, "关注失败");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastHelper.makeText(context, "关注失败");
		}

	}

	/**
	 * 0 shows the follow label; any other value shows the followed label.
	 */
	private void refreshFollowGameView(int status) {
		// 顶部栏信息刷新
		commonTitleView.setRightBtnText(status == 0 ? "关注" : "已关注");
	}

	/**
	 * Same pattern as parseFollowGame. On "ok" the label returns to follow and the id is deleted
	 * from the local table.
	 */
	private void parseCancelFollowGame(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.isNull("status")) {
				ToastHelper.makeText(context, "取消关注失败");
			} else {
				String status = jsonObject.getString("status");
				if ("ok".equals(status)) {// 取消成功
					ToastHelper.makeText(context, "取消关注成功");
					refreshFollowGameView(0);
					MyGameDbHelper.deleteGameToDB(gameId);
				} else {// 取消失败
					ToastHelper.makeText(context, "取消关注失败");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastHelper.makeText(context, "取消关注失败");
		}
	}

	// 取消关注弹出框
	private void cancelAttention() {
		// The dialog is shown first and then filled in. Only the left (confirm) button sends the
		// delete; the right one just dismisses.
		final CommonDialog dialog = new CommonDialog(context);
		dialog.show();
		dialog.setContent("是否取消关注?");
		dialog.setLeftBtnText("确定");
		dialog.setRightBtnText("取消");
		dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The result comes back to the handler as DELETE_GAME.
				AddGameNet.submitDeleteGame(context, handler, gameId);
			}
		});
		dialog.setRightBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	protected String getPageId() {
		return "51";
	}

	/**
	 * Opens the tag's game list for the tapped item, using the tag list captured when the grid was
	 * built.
	 */
	class TagItemClickListener implements AdapterView.OnItemClickListener {
		ArrayList<GameTag> tagList = null;

		public TagItemClickListener(ArrayList<GameTag> tagList) {
			this.tagList = tagList;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			int size = tagList.size();
			if (size == 0) {
				return;
			}
			// The position is clamped into range: with 3 tags, position 5 becomes 2 and -1 becomes
			// 0. An empty list returns early.
			if (position >= size) {
				position = size - 1;
			}
			if (position < 0) {
				position = 0;
			}
			GameTag gameTag = tagList.get(position);
			PageEnter.getInstance().toTagGameListPage(context, gameTag.getId(), gameTag.getName());
			IwyDataStatistics.onEvent(pageId, "1475", "149");
		}
	}

	/**
	 * Opens this same detail page for the tapped related game, clamping the position the same way
	 * as for tags.
	 */
	class RelationGameItemClickListen implements AdapterView.OnItemClickListener {
		private ArrayList<MatchTableBean> list = null;

		public RelationGameItemClickListen(ArrayList<MatchTableBean> list) {
			this.list = list;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			int size = list.size();
			if (size == 0) {
				return;
			}
			if (position >= size) {
				position = size - 1;
			}
			if (position < 0) {
				position = 0;
			}
			MatchTableBean bean = list.get(position);
			// This starts a new detail page for the other game; this one stays on the back stack
			// unless PageEnter finishes it.
			PageEnter.getInstance().toGameIntroducePage(context, bean.getGameId());
			IwyDataStatistics.onEvent(pageId, "1467", "51");
		}
	}
}
