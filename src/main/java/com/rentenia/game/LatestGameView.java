/*
 * Loads the list of newly released games once and shows it, with a progress dialog while it loads
 * and an empty-state text on failure. freshData starts a ThreadPool task only when nothing is
 * loaded and no load is running. The task talks to the main-looper handler by message code: 1
 * shows the progress dialog, 0 hands over the finished list, and 2 reports failure. The list is
 * made by matching the returned ids against GameHelper's game map and attaching each game's
 * Dynamic data. gameList is shared with the adapter and changed only inside the handler.
 */
package com.rentenia.game;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseRelativeLayout;
import com.rentenia.emptyview.OnlyCharEmptyView;
import com.rentenia.gamecenter.GameHelper;
import com.rentenia.gamecenter.MatchTableBean;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.IwyScrollListener;
import com.rentenia.util.Constant;
import com.rentenia.util.PageEnter;
import com.rentenia.util.PrefUtil;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.StringUtils;
import com.utils.lib.ss.common.ThreadPool;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class LatestGameView extends BaseRelativeLayout {
	private static final String PAGE_ID = "45";
	private ListView listView = null;
	private RecommendGameAdapter adapter = null;
	/**
	 * The adapter gets this same list instance in initViews, so the handler fills it by appending
	 * rather than replacing it.
	 */
	private ArrayList<MatchTableBean> gameList = new ArrayList<MatchTableBean>();
	/**
	 * Set in freshData and cleared by handler messages 0 and 2, so a failed load lets the next
	 * freshData try again.
	 */
	private boolean loading = false;

	public LatestGameView(Context context) {
		super(context);
		init();
	}

	public LatestGameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LatestGameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		initViews();
	}

	Handler handler = new Handler(Looper.getMainLooper()){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				@SuppressWarnings("unchecked")
				ArrayList<MatchTableBean> list = (ArrayList<MatchTableBean>) msg.obj;
				// Appended rather than replaced; freshData sends no second request meanwhile.
				loading = false;
				gameList.addAll(list);
				adapter.freshData();
				adapter.notifyDataSetChanged();
				IwyProgress.getInstance().dismissProgress();
				// Passing false always hides the empty view, even when the list that arrived was
				// empty.
				showNetView(false);
				break;
			case 1:
				IwyProgress.getInstance().showProgress(context, "");
				break;
			case 2:
				loading = false;
				IwyProgress.getInstance().dismissProgress();
				// The empty view appears only if gameList is still empty, so a failure after an
				// earlier load keeps the shown games.
				showNetView(true);
				break;
			default:
				break;
			}
		};
	}; 
	/**
	 * Does nothing once a load has filled gameList or while one is running.
	 */
	public void freshData() {
		if (gameList.isEmpty() && !loading) {
			loading = true;
			getLatestGames();
		}
	}

	private void initViews() {
		LayoutInflater.from(context).inflate(R.layout.latest_game_view, this);
		listView = (ListView) findViewById(R.id.recommend_game_listview);
		adapter = new RecommendGameAdapter(context, gameList);
		adapter.setPageId(PAGE_ID);
		listView.setAdapter(adapter);
		// 0 is SCROLL_STATE_IDLE, so the adapter is told it is scrolling for any other state.
		listView.setOnScrollListener(new IwyScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				super.onScrollStateChanged(view, scrollState);
				adapter.setOnScroll(scrollState != 0);
			}
			
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clamps the clicked position into the list. With 3 games, position 5 becomes 2.
				int size = gameList.size();
				if (position >= size) {
					position = (size -1);
				}
				if (position < 0) {
					position = 0;
				}
				MatchTableBean game = gameList.get(position);
				PageEnter.getInstance().toGameIntroducePage(context,
						game.getGameId());
				IwyDataStatistics.onEvent(PAGE_ID, "1149", "51");
			}
		});
	}

	private void getLatestGames() {
		ThreadPool.add(new Runnable() {

			@Override
			public void run() {
				try {
					// Sent from the worker thread before the request, so the progress dialog is
					// shown on the UI thread.
					handler.sendEmptyMessage(1);
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("action", "newGame");
					params.put("operation", "index");
					params.put("uid", PrefUtil.getUid());
					params.put("token", PrefUtil.getToken());
					params.put("mac", PrefUtil.getMac());
					params.put("channel_id", PrefUtil.getChannelId());
					params.put("driverOS", "2");
					params.put("version", PrefUtil.getVersionName());
					// This timestamp is in milliseconds.
					params.put("time", System.currentTimeMillis() + "");
					// The sign covers only the parameters put before it, so any parameter added
					// after this line is left out of the sign.
					params.put("sign", MD5Utils.getSign(params));
					String result = HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL,
							params);
					JSONObject jsonObject = new JSONObject(result);
					// A status other than "ok", a missing "newGames" or an empty "newGames" each
					// end in message 2.
					if (!jsonObject.isNull("status")
							&& "ok".equals(jsonObject.getString("status"))) {
						if (!jsonObject.isNull("newGames")) {
							String latestGameIds = jsonObject
									.getString("newGames");
							if (!CheckHelper.isNullOrEmpty(latestGameIds)) {
								HashMap<String, Dynamic> dyMap = new HashMap<String, Dynamic>();
								JSONObject object = jsonObject
										.getJSONObject("list");
								// Each key in "list" is a game id that maps to its Dynamic data. A
								// missing "list" throws and ends in message 2 through the catch.
								Iterator iterator = object.keys();
								while (iterator.hasNext()) {
									String key = iterator.next().toString();
									JSONObject dynObject = object
											.getJSONObject(key);
									Dynamic dynamic = Dynamic
											.fromJsonObject(dynObject);
									dyMap.put(key, dynamic);
								}
								ArrayList<MatchTableBean> list = new ArrayList<MatchTableBean>();
								HashMap<String, MatchTableBean> map = GameHelper
										.getInstance().getGameInfoHashMap();
								String[] gameIds = StringUtils
										.parseTextToArray(latestGameIds);
								// The list keeps the order of gameIds and skips ids that are
								// missing from the map or map to null. For example, ids [a, b, c]
								// with b missing give [a, c].
								for (String gameId : gameIds) {
									if (map.containsKey(gameId)) {
										MatchTableBean game = map.get(gameId);
										if (game != null) {
											if (dyMap.containsKey(gameId)) {
												Dynamic dynamic = dyMap
														.get(gameId);
												game.setDynamic(dynamic);
											}
											list.add(game);
										}
									}
								}

								// An empty list still goes out as success, so loading clears and
								// gameList stays empty, and a later freshData call will request
								// again.
								handler.obtainMessage(0, list).sendToTarget();
							} else {
								handler.sendEmptyMessage(2);
							}
						} else {
							handler.sendEmptyMessage(2);
						}
					} else {
						handler.sendEmptyMessage(2);
					}
				} catch (Exception e) {
					// Any network or JSON failure ends here and is reported as message 2.
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			}
		});
	}

	/**
	 * Looks up the empty view on each call. The not-connected text is set only when show is true.
	 */
	private void showNetView(boolean show) {
		OnlyCharEmptyView emptyView = (OnlyCharEmptyView) findViewById(R.id.empty_view);
		emptyView.setVisibility(show && gameList.isEmpty()?VISIBLE:GONE);
		if (show) {
			emptyView.setText(R.string.pull_not_net_tip);
		}
	}

}
