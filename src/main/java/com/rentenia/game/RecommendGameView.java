/*
 * Hosts the recommended-games list: it inflates the layout, wires the adapter and scroll/click
 * listeners, and loads the games once on demand. freshData starts a background job only when the
 * list is empty and no load is running. The worker posts message 1 to show progress, then either 0
 * with the chosen games or 2 on any exception. The handler processes these on the main looper,
 * where gameList is changed and the adapter refreshed. Games are picked from the ids returned by
 * G2ResultDbHelper, minus those in MyGameDbHelper. The server reply only attaches Dynamic content
 * to the game beans.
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
import com.rentenia.data.G2ResultDbHelper;
import com.rentenia.emptyview.OnlyCharEmptyView;
import com.rentenia.gamecenter.GameHelper;
import com.rentenia.gamecenter.MatchTableBean;
import com.rentenia.gamecenter.MyGameDbHelper;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.IwyScrollListener;
import com.rentenia.util.Constant;
import com.rentenia.util.PageEnter;
import com.rentenia.util.PrefUtil;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.ThreadPool;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class RecommendGameView extends BaseRelativeLayout {
	private static final String PAGE_ID = "43";
	private ListView listView = null;
	private RecommendGameAdapter adapter = null;
	private ArrayList<MatchTableBean> gameList = new ArrayList<MatchTableBean>();
	/**
	 * Set before a fetch starts and cleared by messages 0 and 2; it keeps repeated freshData calls
	 * from starting parallel requests.
	 */
	private boolean loading = false;

	public RecommendGameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public RecommendGameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RecommendGameView(Context context) {
		super(context);
		init();
	}

	private void init() {
		initViews();
	}

	public void freshData() {
		// Once games have arrived the list is non-empty, so later calls never reload; after a
		// failure the list stays empty and loading is cleared, so a later call retries.
		if (gameList.isEmpty() && !loading) {
			loading = true;
			getGameDynamic();
		}
	}

	private void initViews() {
		LayoutInflater.from(context).inflate(R.layout.recommend_game_view, this);
		listView = (ListView) findViewById(R.id.recommend_game_listview);
		adapter = new RecommendGameAdapter(context, gameList);
		listView.setAdapter(adapter);
		adapter.setPageId(PAGE_ID);

		listView.setOnScrollListener(new IwyScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				super.onScrollStateChanged(view, scrollState);
				// Any state other than idle, whether touch scrolling or flinging, counts as
				// scrolling for the adapter.
				adapter.setOnScroll(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is clamped into the list's range before lookup; with 3 games, a
				// position of 3 becomes 2.
				int size = gameList.size();
				if (position >= size) {
					position = size - 1;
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

	/**
	 * Bound to the main looper so that messages sent from the ThreadPool worker are handled on the
	 * UI thread, the only place gameList is modified.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				ArrayList<MatchTableBean> list = (ArrayList<MatchTableBean>) msg.obj;
				loading = false;
				gameList.addAll(list);
				// Loaders are built for the new games before the rows are redrawn, so getView
				// finds a loader for each new id.
				adapter.freshData();
				adapter.notifyDataSetChanged();
				IwyProgress.getInstance().dismissProgress();
				showNetView(false);
				break;
			case 1:
				IwyProgress.getInstance().showProgress(context,"");
				break;
			case 2:
				loading = false;
				IwyProgress.getInstance().dismissProgress();
				showNetView(true);
				break;
			}
		}
	};

	private void getGameDynamic() {
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				try {
					// Progress is requested before any network or database work begins.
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
					params.put("time", System.currentTimeMillis()
							+ "");
					// The sign is computed from the map as filled so far, so any parameter put
					// after this line is not covered by it.
					params.put("sign", MD5Utils.getSign(params));
					String result = HttpHelper.sendRequest(
							Constant.PATH_APP_CONTENT_URL, params);
					ArrayList<MatchTableBean> list = new ArrayList<MatchTableBean>();
					ArrayList<String> myGameIdList = MyGameDbHelper
							.getMyGameList();
					ArrayList<String> gameIdByScorDesc = G2ResultDbHelper
							.getRecommedGameIds();
					int gSize = gameIdByScorDesc.size();
					HashMap<String, MatchTableBean> map = GameHelper
							.getInstance().getGameInfoHashMap();
					// A reply that is not JSON throws, and the catch block sends message 2.
					JSONObject jsonObject = new JSONObject(result);
					if (!jsonObject.isNull("status")
							&& "ok".equals(jsonObject.getString("status"))
							&& !jsonObject.isNull("list")) {
						JSONObject object = jsonObject.getJSONObject("list");
						Iterator<?> iterator = object.keys();
						while (iterator.hasNext()) {
							String key = iterator.next().toString();
							JSONObject dynObject = object.getJSONObject(key);
							Dynamic dynamic = Dynamic.fromJsonObject(dynObject);
							// Server keys not found in the game map are skipped; a matching bean
							// gets its Dynamic set in place, and that same object may later go
							// into list.
							if (map.containsKey(key)) {
								MatchTableBean game = map.get(key);
								if (game != null) {
									game.setDynamic(dynamic);
								}

							}
						}
						// Keeps the ids in the order they are returned, skipping ids absent from
						// the map, the user's own games and null beans. For example, ids [a, b,
						// c], a map holding a and c, and c owned give [a].
						for (int i = 0; i < gSize; i++){
							String gameId = gameIdByScorDesc.get(i);
							if(map.containsKey(gameId)){
								if(!myGameIdList.contains(gameId)){
									MatchTableBean gameBean = map.get(gameId);
									if(gameBean!=null){
										list.add(gameBean);
									}
								}
							}
						}
						// If nothing qualifies, every game in the map is shown, including owned
						// ones, in HashMap iteration order.
						if(list.isEmpty()){
							list.addAll(mapToArrayList(map));
						}
						handler.obtainMessage(0, list).sendToTarget();
					}else{
						for (int i = 0; i < gSize; i++){
							String gameId = gameIdByScorDesc.get(i);
							if(map.containsKey(gameId)){
								if(!myGameIdList.contains(gameId)){
									MatchTableBean gameBean = map.get(gameId);
									if(gameBean!=null){
										list.add(gameBean);
									}
								}
							}
						}
						if(list.isEmpty()){
							list.addAll(mapToArrayList(map));
						}
						handler.obtainMessage(0, list).sendToTarget();
					}

				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			}

		});
	}
	
	/**
	 * Copies the map's values in HashMap iteration order, which is unspecified, and includes null
	 * values.
	 */
	private ArrayList<MatchTableBean> mapToArrayList(
			HashMap<String, MatchTableBean> map) {
		ArrayList<MatchTableBean> list = new ArrayList<MatchTableBean>();
		Iterator<Map.Entry<String, MatchTableBean>> iter = map
				.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, MatchTableBean> entry = iter.next();
			MatchTableBean bean = entry.getValue();
			list.add(bean);
		}
		return list;
	}

	private void showNetView(boolean show) {
		OnlyCharEmptyView emptyView = (OnlyCharEmptyView) findViewById(R.id.empty_view);
		// The empty view appears only for a failure with no games loaded; a failure after games
		// have been shown keeps the list visible.
		emptyView
				.setVisibility((show && gameList.isEmpty()) ? View.VISIBLE
						: View.GONE);
		if (show) {
			emptyView.setText(R.string.pull_not_net_tip);
		}
	}
}
