/*
 * A RelativeLayout that shows a pull-to-refresh list of news items for one game, whose id comes
 * from the hosting Activity's intent extra "game_id". On construction it requests the newest items
 * if the network is up, and otherwise shows a no-network tip. Pulling down asks for the first page
 * again and replaces the list; pulling up asks for items older than the last one shown and appends
 * them. Each request runs on its own GetDataTask. Its reply is parsed on the UI thread by
 * dealWithResult and parsingJsonArray, then mirrored into the local "gametrends" table.
 * mActionStyle is set before every request and tells the shared parser whether to replace or
 * append.
 */
package com.BranoLia.android.quaranex.gamehome;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.db.IWYDBUtil;
import com.rentenia.news.WebDetailActivity;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.utils.lib.ss.common.Base64;
import com.BranoLia.android.quaranex.util.HttpUtil;
import com.rentenia.util.IwyLog;
import com.rentenia.util.PrefUtil;
import com.BranoLia.android.quaranex.util.SoundPoolUtil;
import com.BranoLia.android.quaranex.util.SoundType;
import com.BranoLia.android.quaranex.view.IWUProgressDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.utils.lib.ss.net.NetStatus;
import com.rentenia.util.Constant;

public class GameTrendsView extends RelativeLayout {

	private SQLiteDatabase mTrendsDatabase;
	private View mView;
	private PullToRefreshListView mPullRefreshListView;
	private com.handmark.pulltorefresh.library.MyListView mListView;
	private LoaderTrendsAdapter mAdapter;
	private String mGameId;
	/**
	 * Size of the list just before an append, so after a pull-up the list scrolls to the first new
	 * row.
	 */
	private int mSelection = 0;
	private IWUProgressDialog mProgressDialog;
	private NoInfoTipsView mInfoTipsView;
	private String TAG = "GameTrendsView";
	private Context mContext;
	private String mUid;
	/**
	 * Set to the id of the first element of each non-empty reply; it is only written to the log.
	 */
	private String mLastId = "0";
	/**
	 * Id of the oldest item in the list, sent as "sid" on pull-up; it stays null until the first
	 * non-empty reply.
	 */
	private String mFirstId;
	// 1：下拉刷新，2：上拉加载更多
	private int mActionStyle = 1;
	/**
	 * The one list instance shared by the adapter, the parser, the database save and the click
	 * handler, so it is changed in place and never reassigned after init.
	 */
	List<GameTrendsInfo> mTrendInfoList = null;

	public GameTrendsView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public GameTrendsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Start and end use the same page label so the analytics can pair them for the time the
		// view is attached.
		TalkingData.onPageStart(mContext, "2_游戏新闻页");
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		TalkingData.onPageEnd(mContext, "2_游戏新闻页");
	}

	private void init() {
		mInfoTipsView = new NoInfoTipsView(mContext);
		mProgressDialog = new IWUProgressDialog(mContext)
				.setMessage(R.string.wait_tip);
		mProgressDialog.setMessage(mContext.getResources().getString(
				R.string.wait_tip));
		mUid = PrefUtil.getUid();
		// A null or empty uid is stored as "0", so database rows and keys always get a value.
		if (null == mUid || "".equals(mUid)) {
			mUid = "0";
		}
		// The cast means this view must be built with an Activity context; any other Context
		// throws ClassCastException here.
		mGameId = ((Activity) mContext).getIntent().getStringExtra("game_id");
		mTrendsDatabase = IWYDBUtil.getInstance().getSqLiteDatabase();
		mTrendInfoList = new ArrayList<GameTrendsInfo>();
		mView = LayoutInflater.from(mContext).inflate(
				R.layout.game_trends_view, this);
		initView();
		// Connected: show the spinner and fetch. Offline: show the tip with true and send no
		// request.
		if (NetStatus.checkNetWorkStatus(mContext.getApplicationContext())) {
			mProgressDialog.show();
			sendPostToGetNewData();
		} else {
			setTipsAdapter(true);
		}
	}

	private void initView() {
		mPullRefreshListView = (PullToRefreshListView) mView
				.findViewById(R.id.game_trends_listView);
		// The label is set once, with the time the view is built, and is not updated after later
		// refreshes.
		mPullRefreshListView
				.setLastUpdatedLabel(DateUtils.formatDateTime(mContext
						.getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL));

		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					public void onPullDownToRefresh(
							PullToRefreshBase refreshView) {
						SoundPoolUtil.Instance().playSounds(
								SoundType.PULL_DOWN);
						sendPostToGetNewData();
					}

					public void onPullUpToRefresh(PullToRefreshBase refreshView) {
						sendPostToGetOldData();
					};
				});
		// Click handling and the adapter go on the inner list, not on the pull-to-refresh wrapper.
		mListView = (com.handmark.pulltorefresh.library.MyListView) mPullRefreshListView
				.getRefreshableView();
		mListView.setOnItemClickListener(onItemClickListener);
		mListView.setDivider(null);		
				
		// The adapter gets the same list object that parsingJsonArray fills.
		mAdapter = new LoaderTrendsAdapter(mContext, mTrendInfoList,
				mGameId);
		mListView.setAdapter(mAdapter);
	}

	private void sendPostToGetNewData() {
		GetDataTask task = new GetDataTask();
		mActionStyle = 1;
		IwyLog.i(TAG, "send pack to get new data, max id = " + mLastId);
		// Pull-down always sends trendId "0" with type "1", which asks for the first page; the
		// parser then replaces the whole list with it.
		task.setParams(mGameId, "0", "1",
				true, "trendId");
		task.execute();
	}

	private void sendPostToGetOldData() {
		mActionStyle = 2;
		GetDataTask task = new GetDataTask();
		IwyLog.i(TAG, "send pack to get old data, min id = " + mFirstId);
		// Pull-up sends the oldest shown id under the key "sid" with type "2"; the reply is
		// appended.
		task.setParams(mGameId, mFirstId, "2", true, "sid");
		task.execute();
	}

	/**
	 * One ContentValues is reused, and every key is overwritten for each item, so no value carries
	 * over from the previous row. Every item in the list is written after each reply, including
	 * items already saved. replace() deletes any row that clashes on a unique key and inserts the
	 * new one. The combined key is gameId followed by trendId, e.g. "12" and "345" give "12345".
	 */
	private void saveTrendsData() {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < mTrendInfoList.size(); i++) {
			cv.put("trendId", mTrendInfoList.get(i).getTrendid());
			cv.put("gameId", mGameId);
			cv.put("type", mTrendInfoList.get(i).getType());
			cv.put("replyCount", mTrendInfoList.get(i).getReplyCount());
			cv.put("praiseCount", mTrendInfoList.get(i).getPraiseCount());
			cv.put("image", mTrendInfoList.get(i).getImage());
			cv.put("uid", mUid);
			cv.put("url", mTrendInfoList.get(i).getUrl());
			cv.put("typeName", mTrendInfoList.get(i).getTypeName());
			cv.put("title", mTrendInfoList.get(i).getTitle());
			cv.put("description", mTrendInfoList.get(i).getDescription());
			cv.put("createTime", mTrendInfoList.get(i).getCreateTime());
			cv.put("browseCount", mTrendInfoList.get(i).getBrowseCount());
			cv.put("gameidAndTid", mGameId
					+ mTrendInfoList.get(i).getTrendid());
			mTrendsDatabase.replace("gametrends", null, cv);
		}
	}

	/**
	 * Only result "1" is parsed. Any other result shows the tip with false, but only while the
	 * list is empty, so loaded items stay visible. Malformed JSON is logged and leaves the list as
	 * it was.
	 */
	private void dealWithResult(String s) {
		IwyLog.i(TAG, "dealWithResult-" + s);
		JSONObject json;
		try {
			json = new JSONObject(s);
			if ("1".equals(json.getString("result"))) {
				parsingJsonArray(json.getString("data"));
			} else {
				// 请求失败且当前没有数据时显示提示
				if (0 == mTrendInfoList.size()) {
					setTipsAdapter(false);
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * A null or "0" data string means no items, and the list is left untouched. Otherwise
	 * pull-down clears the list first and pull-up records its old size. Example: 20 rows are shown
	 * and a pull-up returns 10. mSelection becomes 20, the list grows to 30, the view scrolls to
	 * row 20, and mFirstId becomes the id of row 29.
	 */
	private void parsingJsonArray(String data) {
		if (null == data) {
			return;
		}
		boolean method = "0".equals(data);
		if (method) {
			return;
		}
		JSONArray jsaonArray;
		JSONObject json;
		try {
			jsaonArray = new JSONArray(data);
			if (1 == mActionStyle) {
				mTrendInfoList.clear();
			} else {
				mSelection = mTrendInfoList.size();
			}
			for (int i = 0; i < jsaonArray.length(); i++) {
				json = jsaonArray.getJSONObject(i);
				GameTrendsInfo gametrednsinfo = new GameTrendsInfo();
				gametrednsinfo.setTrendid(json.getString("id"));
				gametrednsinfo.setDescription(
						Base64.decode2Str(json.getString("description")));
				gametrednsinfo.setType(json.getString("type"));
				gametrednsinfo.setReplyCount(json.getString("replyCount"));
				gametrednsinfo.setPraiseCount(json.getString("praiseCount"));
				gametrednsinfo.setCreateTime(json.getString("createTime"));
				gametrednsinfo.setGameid(mGameId);
				gametrednsinfo.setTitle(Base64.decode2Str(json.getString("title")));
				gametrednsinfo.setGameandTid(mGameId + json.getString("id")
						+ mUid);
				gametrednsinfo.setUrl(json.getString("url"));
				gametrednsinfo.setBrowseCount(json.getString("browseCount"));
				gametrednsinfo.setImage(json.getString("image"));
				gametrednsinfo.setTypeName(json.getString("typeName"));
				gametrednsinfo.setUid(mUid);
				mTrendInfoList.add(gametrednsinfo);
			}
			if (jsaonArray.length() > 0) {
				// 最后的id为显示当前的最新id,从服务器获取的最新id为返回数组的第一个元素的id
				mLastId = jsaonArray
						.getJSONObject(0).getString("id");
				// 列表中最旧一条的id，用于加载更多
				mFirstId = mTrendInfoList.get(mTrendInfoList.size() - 1).getTrendid();
			}
			// The adapter is attached again because setTipsAdapter may have set it to null.
			mListView.setAdapter(mAdapter);
			mAdapter.setInfo(mTrendInfoList);
			if (2 == mActionStyle) {
				mListView.setSelection(mSelection);
			}
			// 解析完json数据之后存入本地
			saveTrendsData();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * An AsyncTask can execute only once, so each request creates a new task. setParams must run
	 * before execute.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String> {
		private Map<String, String> mParams;

		public void setParams(String gamd_id, String Action_id, String type_id,
				boolean last, String sttyle) {
			mParams = new HashMap<String, String>();
			mParams.put("action", "gameShare");
			mParams.put("operation", "getGameShare");
			mParams.put("gameId", mGameId);
			// The caller chooses the key for the id: "trendId" for a refresh, "sid" for loading
			// more.
			mParams.put(sttyle, Action_id);
			mParams.put("type", type_id);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			String mRequestResult = null;
			try {
				IwyLog.i(TAG,
						"doInBackground : send pack to server to get gridview data!");
				// The network call runs off the UI thread. On any exception, message 100 goes to
				// mHandler and null is returned, so onPostExecute skips parsing.
				HttpURLConnection conn = (HttpURLConnection) HttpUtil.sendPostRequest(
						Constant.PATH_APP_CONTENT_URL, mParams, null);
				// 从网络返回的数据，会使用到Handler不能直接执行UI的相关操作
				mRequestResult = HttpUtil.read2String(conn.getInputStream())
						.toString();
			} catch (Exception e) {
				mHandler.obtainMessage(100).sendToTarget();
				e.printStackTrace();
			}
			return mRequestResult;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			IwyLog.i(TAG, "onPostExecute" + result);
			mProgressDialog.dismiss();
			if (null != result) {
				dealWithResult(result);
			}
			mPullRefreshListView.onRefreshComplete();
		}
	}

	// 点击listview的Item
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Data rows start at position 1, so position - 1 indexes the list; tapping position 3
			// opens item 2, and position 0 does nothing.
			if (1 <= position) {
				IWUDataStatistics.onEvent("53", "1208", "77");
				TalkingData.onEvent(mContext, "4_游戏新闻浏览", null, "玩家在游戏主页进行浏览新闻操作");
				Intent intent = new Intent();
				intent.setClass(mContext, WebDetailActivity.class);
				GameTrendsInfo info = mTrendInfoList.get(position-1);
				intent.putExtra("ID", info.getTrendid());
				intent.putExtra("GAMEID", info.getGameid());
				intent.putExtra("URL", info.getUrl());
				// The detail screen gets the type name as TITLE and the item title as SHARE_TITLE.
				intent.putExtra("TITLE", info.getTypeName());
				intent.putExtra("TYPE", "1");
				intent.putExtra("SHARE_TITLE", info.getTitle());
				intent.putExtra("RIGHT_SHOW", false);
				mContext.startActivity(intent);
				
				((Activity)mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		}
	};

	// 请求失败（消息100）时，下拉刷新且没有数据则显示无网络提示
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		// Built on the main Looper, so message 100 sent from doInBackground is handled on the UI
		// thread, where setTipsAdapter can touch views.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				if (1 == mActionStyle
						&& (0 == mTrendInfoList.size())) {
					setTipsAdapter(true);
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * The flag goes to NoInfoTipsView.setNetStatus. It is true when there is no network at start
	 * or a request failed, and false when the server answered with a result other than "1". A null
	 * adapter lets the list show the empty view.
	 */
	private void setTipsAdapter(boolean notEmpty) {
		mInfoTipsView.setNetStatus(notEmpty);
		mListView.setEmptyView(mInfoTipsView);
		mListView.setAdapter(null);
	}
}
