/*
 * Shows the user's games in a list, with a recommendation panel as its footer. The constructor
 * inflates the views and starts getMyGame, which sends a signed request from a ThreadPool thread.
 * The reply is handled by the main-thread handler, which rebuilds gameList from the returned ids
 * and attaches per-game Dynamic data; parese then binds the list and refreshes the
 * recommendations. Recommendations come from updateRecommendViewInfos, which gathers the ids to
 * exclude into filterIds and passes them to updateRecommendView, and the exchange button runs that
 * same path again. A "mygame_refresh" broadcast, received only while the view is attached to a
 * window, repeats the whole fetch.
 */
package com.rentenia.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseRelativeLayout;
import com.rentenia.data.G2ResultDbHelper;
import com.rentenia.gamecenter.GameHelper;
import com.rentenia.gamecenter.MatchTableBean;
import com.rentenia.gamecenter.MyGameDbHelper;
import com.rentenia.util.Constant;
import com.rentenia.util.PageEnter;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.StringUtils;
import com.utils.lib.ss.common.ThreadPool;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的游戏视图
 */
public class MyGameView extends BaseRelativeLayout {
	/**
	 * 我的游戏列表
	 */
	ListView listView;

	/**
	 * 推荐ListView布局.
	 */
	LinearLayout mFootLayout;

	/** 推荐ListView */
	ListView reommendLV;

	/** 适配器 */
	private MyGameRecommendAdapter recommendAdapter;
	/**
	 * 服务器返回的我的游戏
	 */
	private ArrayList<MatchTableBean> gameList = new ArrayList<MatchTableBean>();
	/**
	 * 推荐的list
	 */
	private ArrayList<MatchTableBean> recommendList = new ArrayList<MatchTableBean>();

	public MyGameView(Context context) {
		super(context);
		init();
	}

	/**
	 * Order matters: initViews must run first because initFootView and initListener look up views
	 * in the inflated layout, and the footer is attached before parese ever sets the list's
	 * adapter.
	 */
	private void init() {
		initViews();
		initFootView();
		initListener();
		getMyGame();
	}

	private void initViews() {
		LayoutInflater.from(context).inflate(R.layout.my_game_view, this);
		listView = (ListView) findViewById(R.id.recommend_game_listview);
	}

	private void initFootView() {
		mFootLayout = (LinearLayout) View.inflate(context,
				R.layout.gm_user_games_recommend_layout, null);
		TextView exchangeTv = (TextView) mFootLayout
				.findViewById(R.id.exchange_tv);

		reommendLV = (ListView) mFootLayout
				.findViewById(R.id.gm_game_recommend_list);
		exchangeTv.setOnClickListener(exchangeListener);
		recommendAdapter = new MyGameRecommendAdapter(context, recommendList);
		reommendLV.setAdapter(recommendAdapter);
		reommendLV.setOnItemClickListener(recommendItemClickListener);
		// The footer is added here, before parese sets the adapter, so it sits below the game rows
		// each time the list is rebound.
		listView.addFooterView(mFootLayout);
	}

	private void initListener() {
		// Each id in idList gets the shared listener, whose switch picks the action for that id.
		ArrayList<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.downmgr_layout);
		for (Integer viewId : idList) {
			findViewById(viewId).setOnClickListener(listener);
		}
	}

	/**
	 * 解析
	 */
	private void parese() {
		RecommendGameAdapter adapter = new RecommendGameAdapter(context,
				gameList);
		listView.setAdapter(adapter);
		// The item listener keeps a reference to gameList itself, so later refills by the handler
		// are seen by clicks at once.
		listView.setOnItemClickListener(new ItemClickListener(
				gameList));

		 updateRecommendViewInfos();
	}

	View.OnClickListener exchangeListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Each tap recomputes the recommendations; the ids now on show are added to filterIds
			// first, so the next batch excludes them.
			updateRecommendViewInfos();
		}
	};

	/**
	 * 过滤已有游戏和已推荐游戏并更新推荐区域
	 */
	private void updateRecommendViewInfos() {
		// Adds each owned game id to filterIds unless it is already there, then appends every
		// currently recommended id without that check. filterIds is a field that is not cleared
		// here, so exclusions from earlier taps remain. Example: owned [g1,g2] with filterIds [g1]
		// gives [g1,g2], then recommended [r1,r2,r3] gives [g1,g2,r1,r2,r3].
		for (int i = 0; i < gameList.size(); i++) {
			if (filterIds != null && filterIds.size() > 0) {
				boolean isRn = false;
				for (int k = 0; k < filterIds.size(); k++) {
					if (filterIds.get(k).equals(gameList.get(i).getGameId())) {
						isRn = true;
						break;
					}
				}
				if (isRn)
					continue;
				else
					filterIds.add(gameList.get(i).getGameId());
			} else
				filterIds.add(gameList.get(i).getGameId());
		}

		for (int j = 0; j < recommendList.size(); j++) {
			filterIds.add(recommendList.get(j).getGameId());
		}
		updateRecommendView(filterIds);
	}

	/**
	 * Ids to exclude from recommendations, built up across calls of updateRecommendViewInfos.
	 */
	private ArrayList<String> filterIds = new ArrayList<String>();
	/**
	 * Candidate ids from G2ResultDbHelper, loaded on the first updateRecommendView call and reused
	 * after that.
	 */
	private ArrayList<String> ids = null;

	/** 更新推荐区域. */
	private void updateRecommendView(ArrayList<String> gameIds) {
		if (ids == null) {
			ids = (ArrayList<String>) G2ResultDbHelper.getRecommendScoreList();
		}
		ArrayList<String> recommendIds = new ArrayList<String>();
		// With no owned games the exclusion list is not consulted. Once a first batch exists,
		// three distinct ids are drawn at random from ids; before that, or with fewer than three
		// candidates, the first three ids (or fewer if there are fewer) are taken. Example: ids of
		// size 2 gives subList(0,2).
		if (gameList.isEmpty()) {
			// 随机选取3个不同的游戏需要至少3个候选
			if (!recommendList.isEmpty() && ids != null && ids.size() >= 3) {
				List<String> list = new ArrayList<String>();
				Random random = new Random();
				list.add(ids.get(random.nextInt(ids.size())));
				// A draw equal to an earlier entry is removed and i is stepped back, so that slot
				// is drawn again.
				for (int i = 1; i < 3; i++) {
					list.add(ids.get(random.nextInt(ids.size())));
					for (int j = 0; j < i; j++) {
						if (list.get(j).equals(list.get(i))) {
							list.remove(i);
							i--;
						}
					}
				}
				recommendIds.addAll(list);
			} else if (ids != null && ids.size() > 0) {
				recommendIds.addAll((ids.subList(0, Math.min(3, ids.size()))));
			}

		} else {
			// With owned games, GameHelper is asked for 3 ids, given the exclusion list.
			recommendIds = GameHelper.getInstance().getRecommedGameIds(gameIds,3);
		}

		// A null or empty result keeps the current recommendations. Otherwise the list is replaced
		// by only those ids GameHelper resolves to a bean, so fewer than three rows can appear.
		if (recommendIds != null && recommendIds.size() > 0) {
			recommendList.clear();
			for (int i = 0; i < recommendIds.size(); i++) {
				String id = recommendIds.get(i);
				MatchTableBean bean = GameHelper.getInstance().getGameInfo(id);
				if (bean != null) {
					recommendList.add(bean);
				}
			}
			recommendAdapter.notifyDataSetChanged();
		}	
		// Runs even when nothing changed, so the nested list's height matches its current rows.
		setListViewHeightBasedOnChildren(reommendLV);
	}

	OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.downmgr_layout:
				context.startActivity(new Intent(context,DownloadUIActivtiy.class));
				break;
			default:
				break;
			}

		}
	};

	private void getMyGame() {
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				// Runs on a ThreadPool thread. The sign is computed from the map as filled so far,
				// so it must stay the last put and any new parameter goes above it.
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("action", "newGame");
					params.put("operation", "index");
					params.put("uid", PrefUtil.getUid());
					params.put("token", PrefUtil.getToken());
					params.put("mac", PrefUtil.getMac());
					params.put("channel_id", PrefUtil.getChannelId());
					params.put("driverOS", "2");
					params.put("version", PrefUtil.getVersionName());
					params.put("time", System.currentTimeMillis() + "");
					params.put("sign", MD5Utils.getSign(params));

					// The 1 passed here is the what value handled by case 1 of handler.
					HttpHelper.sendRequest(context,
							Constant.PATH_APP_CONTENT_URL, params, handler, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Bound to the main looper, so parsing and the view updates below run on the UI thread even
	 * though the request was sent from a pool thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				String result = msg.obj.toString();

				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					if (!jsonObject.isNull("status")) {
						String status = jsonObject.getString("status");
						if ("ok".equals(status)) {
							// The reply must be ok and carry a non-null list object. The owned ids
							// themselves come from my_games, and ids missing from GameHelper's map
							// are dropped. Example: my_games naming g1 and g9, with only g1 known,
							// gives gameList [g1].
							if (!jsonObject.isNull("list")) {
								String myGames = jsonObject
										.getString("my_games");
								String[] gameIds = StringUtils
										.parseTextToArray(myGames);
								if (gameIds != null) {
									// gameList is cleared only after the id array parsed, so a
									// reply whose my_games yields null leaves the previous list on
									// screen.
									gameList.clear();
									HashMap<String, MatchTableBean> map = GameHelper
											.getInstance().getGameInfoHashMap();
									for (int i = 0; i < gameIds.length; i++) {
										String gameId = gameIds[i];
										if (map.containsKey(gameId)) {
											gameList.add(map.get(gameId));
										}
									}

									if (!CheckHelper.listIsEmpty(gameList)) {
										
										MyGameDbHelper.saveToDataBase(gameList);
									}

									JSONObject object = jsonObject
											.getJSONObject("list");
									// Each key of list is a game id; its object becomes a Dynamic
									// set on every matching bean in gameList, and keys for games
									// not owned are parsed but attached nowhere.
									Iterator<String> iterator = object.keys();
									while (iterator.hasNext()) {
										String key = iterator.next().toString();
										JSONObject dynObject = object
												.getJSONObject(key);

										Dynamic dynamic = Dynamic
												.fromJsonObject(dynObject);

										for (MatchTableBean bean : gameList) {
											if (bean.getGameId().equals(key)) {
												bean.setDynamic(dynamic);
											}
										}
									}
									// parese binds a new adapter on every successful reply.
									parese();
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			default:
				break;
			}
		}
	};

	AdapterView.OnItemClickListener recommendItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes recommendList directly because the shown code adds no header or
			// footer to the recommendation list.
			if (!CheckHelper.listIsEmpty(recommendList)) {
				if (recommendList.get(position) != null) {
					PageEnter.getInstance().toGameIntroducePage(context,
							recommendList.get(position).getGameId());
				}
			}
		}
	};

	/**
	 * 带参数listview点击事件监听
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {

		/**
		 * Same list object as gameList, so rows refilled by the handler are reflected here.
		 */
		ArrayList<MatchTableBean> myGameList = null;

		public ItemClickListener(ArrayList<MatchTableBean> myGameList) {
			super();
			this.myGameList = myGameList;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			int size = myGameList.size();
			if (size == 0) {
				return;
			}
			// The footer row sits at position size, so a click past the end opens nothing.
			if (position >= size) {
				return;
			}
			if (position < 0) {
				position = 0;
			}

			MatchTableBean bean = myGameList.get(position);

			PageEnter.getInstance().toGameAreaPage(context, bean.getGameId());
		}

	}

	/**
	 * Sizes the nested recommendation list, which sits in another list's footer, to the full
	 * height of its rows. Each row is measured with a 0 spec (unspecified, any size), the heights
	 * are summed, and one divider is added between each pair of rows. Example: 3 rows of 120px
	 * with a 2px divider give 360 + 2*2 = 364.
	 */
	private void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			if (listItem != null) {
				listItem.measure(0, 0);
				// 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight();
				// 统计所有子项的总高度
			}
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * Refetches the games whenever a mygame_refresh broadcast arrives, which reruns the full
	 * handler path.
	 */
	BroadcastReceiver mygameReceiver=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			getMyGame();
		}
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registration here is paired with unregistration in onDetachedFromWindow, so the receiver
		// is live only while the view is attached.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("mygame_refresh");
		context.registerReceiver(mygameReceiver, intentFilter);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		context.unregisterReceiver(mygameReceiver);
	}
}
