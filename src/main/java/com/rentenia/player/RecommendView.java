/*
 * Shows a pull-to-refresh list of recommended players, loaded page by page from a server, and lets
 * the user follow a player from a row. All work goes through one Handler on the main looper.
 * Message 3, sent 400 ms after construction, builds the views and starts the first load. Message 0
 * is the what value given to HttpHelper.sendRequest and leads to pares and the empty-view check.
 * Message 2 carries a tapped follow position to addAttenttion, and message 1, the value given to
 * UserRelationHelper.attentionUser, leads to parseAtten. A pull down reloads page 0 and replaces
 * the list, while a pull up requests the next page and appends it.
 */
package com.rentenia.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.base.BaseRelativeLayout;
import com.rentenia.emptyview.ImageCharAndBtnEmptyView;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.IwyScrollListener;
import com.rentenia.user.UserRelationHelper;
import com.rentenia.util.Constant;
import com.rentenia.util.PageEnter;
import com.rentenia.util.PrefUtil;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能简述:推荐
 */
public class RecommendView extends BaseRelativeLayout implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * Created in initViews, so it stays null until message 3 has run.
	 */
	private RecommendPlayerAdapter adapter = null;
	/**
	 * Shared by reference with the adapter, so each change here must be followed by
	 * adapter.notifyDataSetChanged.
	 */
	private ArrayList<Player> list = new ArrayList<Player>();
	/**
	 * Zero-based page number sent to the server and included in the signed string; pares and the
	 * NET_ERROR case step it back when a page does not load.
	 */
	private int pageNum = 0;

	public RecommendView(Context context) { // 延迟初始化界面
		super(context);
		// The views and the first request are built only when message 3 arrives about 400 ms
		// later, so the adapter and the list view do not exist before then.
		handler.sendEmptyMessageDelayed(3, 400);
	}

	private void init() { // 初始化view
		initViews();
		// Only this first load shows the progress dialog; pulls pass false and rely on the pull
		// indicator.
		getRcommends(true);
	}

	private void initViews() {
		LayoutInflater.from(context).inflate(R.layout.recommend_view, this);
		PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.fans_listview);
		pullToRefreshListView.setOnRefreshListener(this);
		ListView listView = pullToRefreshListView.getRefreshableView();
		adapter = new RecommendPlayerAdapter(context, list);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new IwyScrollListener());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int size = list.size();
				if (size == 0) { //0个好友则不存在点击事件
					return;
				}
				// Shifts the position down one and clamps it into 0..size-1: with 3 players, a
				// clicked position 5 becomes 4 and then 2, and position 0 becomes -1 and then 0.
				position = position - 1;
				position = (position >= size) ? (size - 1) : position;
				position = (position < 0) ? 0 : position;
				Player player = list.get(position);
				PageEnter.getInstance().toUserCardPage(context,
						player.getUid());
				IwyDataStatistics.onEvent("160", "1048", "20");

			}
		});
		adapter.setAttentionListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the position the adapter tagged on the button and posts the follow as
				// message 2 instead of doing it inside the click.
				int position = (Integer) v.getTag();
				handler.obtainMessage(2, position).sendToTarget();
			}
		});
	}

	private void addAttenttion(int position) { // 添加关注
		// Clamps like the item click, then removes the player before the follow request is sent,
		// so the row disappears at once; a later reload can bring the player back.
		int size = list.size();
		position = (position >= size) ? (size - 1) : position;
		position = (position < 0) ? 0 : position;
		Player player = list.get(position);
		list.remove(position);
		adapter.notifyDataSetChanged();
		UserRelationHelper.attentionUser(context, player.getUid(), handler, 1);
	}

	private void getRcommends(boolean showLoading) { // 获取推荐列表
		if (showLoading) {
			IwyProgress.getInstance().showProgress(context, "");
		}

		// The sign is the MD5 of uid;token;page;rtime; with a trailing semicolon. For example, uid
		// 42, page 1 and rtime 1000 are signed as "42;<token>;1;1000;".
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "user");
		params.put("operation", "getUserRecommendList");
		String uid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		// Seconds since the epoch as a decimal string; the same value goes into both the rtime
		// parameter and the signed string.
		String rtime = new StringBuilder(String.valueOf(System
				.currentTimeMillis() / 1000)).toString();
		String sign = new StringBuilder(String.valueOf(uid)).append(";")
				.append(token).append(";").append(pageNum).append(";")
				.append(rtime).append(";").toString();
		params.put("uid", uid);
		params.put("token", token);
		params.put("page", new StringBuilder(String.valueOf(pageNum))
				.toString());
		params.put("rtime", rtime);
		params.put("sign", MD5Utils.toMD5(sign));
		params.put("channelId", PrefUtil.getChannelId());
		params.put("version", PrefUtil.getVersionName());
		params.put("mac", PrefUtil.getMac());
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params,
				handler, 0);
	}

	private void pares(String json) { // 解析推荐列表
		// The page counter goes back one step unless this page loads.
		int requested = pageNum;
		if (pageNum > 0) {
			--pageNum;
		}
		// Every early return or exception leaves pageNum one step back, so the next pull up asks
		// for the failed page again. For example, a request for page 3 that returns result 0
		// leaves pageNum at 2.
		try {
			JSONObject object = new JSONObject(json);
			if (object.isNull("result")) {
				return;
			}

			int result = object.getInt("result");
			if (1 != result) {
				return;
			}

			if (object.isNull("json")) {
				return;
			}
			JSONArray array = object.getJSONArray("json");
			// A page 0 response replaces the whole list; any later page is appended.
			if (requested == 0) {
				list.clear();
			}
			list.addAll(Player.fromJsonArray(array));
			// The requested page is restored only after the players were parsed and added.
			pageNum = requested;
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
			IwyProgress.getInstance().dismissProgress();
		}
	}

	private void parseAtten(String json) {
		try {
			JSONObject object = new JSONObject(json);
			if (object.isNull("result")) {
				ToastHelper.makeText(context, "关注失败，请稍候再试");
				return;
			}
			int result = object.getInt("result");
			// Codes 1 and -20 both reload from page 0. Code -18 and any other code only show a
			// message, so the player that addAttenttion removed stays hidden until the next
			// reload.
			switch (result) {
			case 1:
				ToastHelper.makeText(context, "关注成功");
				onPullDown();
				break;
			case -18:
				ToastHelper.makeText(context, "关注已达上限");
				break;
			case -20:
				ToastHelper.makeText(context, "已关注");
				onPullDown();
				break;
			default:
				ToastHelper.makeText(context, "关注失败，请稍候再试");
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
			ToastHelper.makeText(context, "关注失败，请稍候再试");
		}
	}

	private void chekEmptyView() {
		// Runs after every list response, failed ones included, and sets the button listener again
		// each time the list is empty.
		if (list.isEmpty()) {
			ImageCharAndBtnEmptyView emptyView = (ImageCharAndBtnEmptyView) findViewById(R.id.empty_view);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(R.string.empty_recommend_player);
			emptyView.setBtnText("添加好友");
			emptyView.setBtnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					PageEnter.getInstance().toAddFriendsPage(context);
				}
			});
		} else {
			findViewById(R.id.empty_view).setVisibility(View.GONE);
		}
	}

	private void onPullDown() {
		// Reloads without the progress dialog; pares clears the list once the page 0 response
		// arrives.
		pageNum = 0;
		getRcommends(false);
	}

	private void onPullUp() {
		// Advances the page before the request; pares or the NET_ERROR case move it back if that
		// page does not load.
		++pageNum;
		getRcommends(false);
	}

	/**
	 * Bound to the main looper, so each message below runs on the UI thread whatever thread sends
	 * it.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 3:
				init();
				break;
			case 0:
				// The progress dialog and the pull indicator are ended before parsing, so they
				// close even when pares returns early.
				IwyProgress.getInstance().dismissProgress();
				((PullToRefreshListView) findViewById(R.id.fans_listview)).onRefreshComplete();
				String json = String.valueOf(msg.obj);
				pares(json);
				chekEmptyView();
				break;
			case 1:
				String attenJson = String.valueOf(msg.obj);
				parseAtten(attenJson);
				break;
			case 2:
				int position = (Integer) msg.obj;
				addAttenttion(position);
				break;
			// This code dismisses the progress dialog and ends a pull; a failed pull-up goes back a page.
			case HttpHelper.NET_ERROR:
				IwyProgress.getInstance().dismissProgress();
				PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.fans_listview);
				// A pull down has already set pageNum to 0, so only a pull up is stepped back
				// here, and the check keeps the page from going below zero.
				if (listView.isRefreshing() && pageNum > 0) {
					--pageNum;
				}
				listView.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		onPullDown();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		onPullUp();
	}
}
