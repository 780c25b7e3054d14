/*
 * Shows a pull-to-refresh list of game questions that are loaded page by page from a server into
 * aqList, which the adapter displays. The constructors build the layout and queue message 2, so
 * the first request is sent from the main-looper handler. The handler treats message 0 as response
 * text, and NET_ERROR or 14 as a failed load. Pulling down resets pageNum to 0 and replaces the
 * list, while pulling up advances pageNum and appends to it. Each successful response is saved in
 * preferences. After a failure that leaves the list empty, the saved response is parsed instead
 * before the error view is shown.
 */
package com.rentenia.gameaq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.base.CommonTitleView;
import com.rentenia.emptyview.ImageCharEmptyView;
import com.rentenia.frame.SlidingMenu;
import com.rentenia.gamecenter.GameHelper;
import com.rentenia.gamecenter.MatchTableBean;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.rentenia.view.IwyProgress;
import com.tendcloud.tenddata.TCAgent;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameAQMainView extends RelativeLayout implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private static final String PAGE_ID = "67";
	private Context context = null;
	private CommonTitleView commonTitleView = null;
	private ImageView aqSearchImageView = null;
	private PullToRefreshListView pullToRefreshListView = null;
	private MyListView listView = null;

	private GameAqMainViewAdapter adapter = null;
	private ArrayList<IWUGQuestion> aqList = new ArrayList<IWUGQuestion>();
	private HashMap<String, MatchTableBean> gameMap = null;
	private SlidingMenu.OnOpenListener mOnOpenListener;

	private ImageCharEmptyView netExceptionView = null;

	/**
	 * Zero-based page number sent with the next request. At 0 a successful response replaces
	 * aqList, and above 0 it is appended. It is stepped back by one when a page fails.
	 */
	private int pageNum = 0;

	/**
	 * Runs on the main looper, so list, adapter and view changes made here happen on the UI
	 * thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				closeNetExceptionView();

				IwyProgress.getInstance().dismissProgress();
				// A null obj becomes the text "null", which fails JSON parsing inside prarse and
				// is only logged.
				String result = String.valueOf(msg.obj);
				prarse(result);

				handler.sendEmptyMessageDelayed(3, 800);

				break;
			case 1: // 刷新完毕
				pullToRefreshListView.onRefreshComplete();
				break;

			case 2:
				getFaqs();
				break;
			case 14:
			case HttpHelper.NET_ERROR:
				IwyProgress.getInstance().dismissProgress();
				// The page that could not be loaded is requested again on the next pull-up.
				if (pageNum > 0) {
					pageNum--;
				}
				// The cache holds the last successful response, which may be any page, so after a
				// failure an empty list can still be filled from it.
				if (aqList.isEmpty()) {
					PrefUtil prefUtil = PrefUtil.instance();
					String cacheJson = prefUtil.getPref("gameApMainView", "");
					prarse(cacheJson);
				}
				// The full-screen error view appears only when neither the network nor the cache
				// produced any rows. Otherwise the existing rows stay and a toast is shown.
				if (aqList.isEmpty()) {
					showNetExceptionView();
				} else {
					ToastHelper.makeText(context, "请检查网络连接");
				}
				break;
			default:
				break;
			}
		}
	};

	public GameAQMainView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public GameAQMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public GameAQMainView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		initViews();
		initListeners();
		// The first load is posted rather than called directly, so getFaqs runs from the handler
		// after construction finishes, with pageNum at 0.
		handler.sendEmptyMessageDelayed(2, 200);
	}

	private void initViews() {
		LayoutInflater.from(context).inflate(R.layout.game_aq_main_view, this);
		initTitle();
		aqSearchImageView = (ImageView) findViewById(R.id.aq_search_imageview);
		pullToRefreshListView = (PullToRefreshListView) findViewById(com.prinevo.sdk.util.R.id.quest_listview);
		listView = (MyListView) pullToRefreshListView.getRefreshableView();
		adapter = new GameAqMainViewAdapter(context, aqList);
		listView.setAdapter(adapter);
	}

	private void initTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnBackgroud(R.drawable.selector_btn_gc_menu);
		commonTitleView.setCenterTitleText("游戏问答");
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView
				.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

					@Override
					public void onLeftBtnClick() {
						if (null != mOnOpenListener) {
							mOnOpenListener.onOpen();
						}
					}
				});
	}

	/**
	 * Swaps the menu button for a back button that finishes the host. The context must therefore
	 * be an Activity, or the cast in the click handler fails.
	 */
	public void changeTitle() {
		commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnBackgroud(R.drawable.back_sel);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitleText("游戏问答");
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView
				.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

					@Override
					public void onLeftBtnClick() {
						((Activity) context).finish();
					}
				});
	}

	private void initListeners() {
		aqSearchImageView.setOnClickListener(onClickListener);
		listView.setOnItemClickListener(onItemClickListener);
		pullToRefreshListView.setOnRefreshListener(this);
	}

	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.aq_search_imageview:
				Intent intent = new Intent(context, IWantAskActivity.class);
				intent.putExtra("hint", "输入你想搜索的内容…");
				context.startActivity(intent);
				IwyDataStatistics.onEvent(PAGE_ID, "1176", "64");
				break;
			}
		}
	};

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (!aqList.isEmpty()) {
				// Shifts positions to match aqList, which assumes the list reports one extra
				// leading row. Position 3 opens index 2, and positions 0 and 1 both open index 0.
				if (position >= 1) {
					position--;
				}
				int aqSize = aqList.size();
				if (position < aqSize) {
					IWUGQuestion iwuQuestion = aqList.get(position);
					String gameId = iwuQuestion.getGameId();
					String gameName = iwuQuestion.getGameName();
					Intent intent = new Intent(context, GameAQActivity.class);
					intent.putExtra("gameId", gameId);
					intent.putExtra("gameName", gameName);
					context.startActivity(intent);
					IwyDataStatistics.onEvent(PAGE_ID, "1181", "68");
				}
			}
		}
	};

	private void showNetExceptionView() {
		if (netExceptionView == null) {
			netExceptionView = new ImageCharEmptyView(context);
		}
		netExceptionView.setText(R.string.pull_net_tip);
		netExceptionView.setVisibility(View.VISIBLE);
		// As the list's empty view, it is shown only while the adapter has no rows.
		listView.setEmptyView(netExceptionView);
	}

	private void closeNetExceptionView() {
		if (netExceptionView != null) {
			netExceptionView.setVisibility(View.GONE);
			listView.setEmptyView(null);
		}
	}

	/** 加载游戏问答 */
	private void getFaqs() {
		IwyProgress.getInstance().showProgress(context, "加载中，请稍候...");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "questions");
		params.put("operation", "getIndex");
		params.put("platform", "2");
		String mac = PrefUtil.getMac();
		params.put("macAddress", mac);
		// The page is sent as decimal text, for example "2" for the third page.
		params.put("page", new StringBuilder(String.valueOf(pageNum))
				.toString());
		// The signature is the MD5 of mac, platform and page joined and ended by semicolons. For
		// page 0 that is the MD5 of "<mac>;2;0;". A null mac appears as "null" in the signed text.
		params.put("sign", MD5Utils.toMD5(new StringBuilder(String.valueOf(mac)).append(";")
				.append("2").append(";").append(pageNum).append(";")
				.toString()));

		// The handler and the code 0 tell HttpHelper where to deliver the result, so the response
		// arrives as message 0 in the handler above.
		HttpHelper.sendRequest(context,
				Constant.PATH_APP_CONTENT_URL, params, handler,
				0);
	}

	/** 解析游戏问答数据 */
	private void prarse(String jsonResult) {
		try {
			JSONObject jsonObject = new JSONObject(jsonResult);
			int result = jsonObject.getInt("result");
			if (1 == result) {
				// 有效数据
				if (!aqList.isEmpty()) {
					// A pull-down result replaces old rows only after the server reports success,
					// so a failed refresh keeps the rows already shown.
					if (pageNum == 0) {
						aqList.clear();
					}
				}
				// 写入缓存
				PrefUtil prefUtil = PrefUtil.instance();
				// The whole response is saved for the error path, including appended pages. A
				// later cache read therefore restores only the last successful page.
				prefUtil.setPref("gameApMainView", jsonResult);
				if (!jsonObject.isNull("json")) {
					// The game table is fetched once and reused for every later page.
					if (null == gameMap) {
						gameMap = GameHelper.getInstance().getSimpleHashMap();
					}
					JSONArray jsonArray = jsonObject.getJSONArray("json");
					int size = jsonArray.length();
					for (int i = 0; i < size; i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						IWUGQuestion iwugQuestion = IWUGQuestion
								.fromJsonObject(object);
						String gameId = iwugQuestion.getGameId();
						MatchTableBean bean = gameMap.get(gameId);
						// A question is kept only if its game is in the table and has both a name
						// and an icon. A page can therefore add no rows even on success.
						if (null != bean) {
							String gameName = bean.getGameName();
							String gameIcon = bean.getGameIcon();
							if ((!CheckHelper.isNullOrEmpty(gameName))
									&& (!CheckHelper.isNullOrEmpty(gameIcon))) {
								iwugQuestion.setGameName(gameName);
								iwugQuestion.setGameIcon(gameIcon);
								aqList.add(iwugQuestion);
							}
						}
					}
				}
				// Runs after any successful result, so a page-0 response with no usable rows still
				// clears the list on screen.
				adapter.notifyDataSetChanged();
			} else if (pageNum > 0) {
				// The page that could not be loaded is requested again on the next pull-up.
				pageNum--;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setOnOpenListener(SlidingMenu.OnOpenListener onOpenListener) {
		mOnOpenListener = onOpenListener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		TCAgent.onPageStart(context, "7_问答首页");
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		TCAgent.onPageEnd(context, "7_问答首页");
	}

	// 下拉 0
	private void pullDown() {
		pageNum = 0;
		getFaqs();
	}

	// 上拉 >=1
	private void pullUp() {
		// Pulling up on an empty list loads page 0 rather than page 1, so no first page is
		// skipped.
		if (aqList.isEmpty()) {
			pullDown();
		} else {
			pageNum++;
			getFaqs();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The refresh indicator is closed after 300 ms whether or not the request has finished.
		// The progress dialog from getFaqs covers the rest of the wait.
		handler.sendEmptyMessageDelayed(1, 300);
		pullDown();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		handler.sendEmptyMessageDelayed(1, 300);
		pullUp();
	}
}
