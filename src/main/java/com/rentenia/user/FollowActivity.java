/*
 * Shows a paged, pull-to-refresh list of the users that a given user follows. The title, the
 * empty-state text and the click statistics change with whether that user is the signed-in one.
 * The first page loads with a progress dialog when the window is attached; pulling down reloads
 * page 0 and pulling up asks for the next page. getFollows signs and sends the request, and the
 * main-looper handler takes the reply to parse, which fills playerList (shared with the adapter),
 * then to checkEmptyView. pageNum is read by all of these and is stepped back by rollBackPage
 * whenever a page fails.
 */
package com.rentenia.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.emptyview.ImageCharAndBtnEmptyView;
import com.rentenia.player.FollowAdapter;
import com.rentenia.player.Player;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.IwyScrollListener;
import com.rentenia.util.Constant;
import com.rentenia.util.PageEnter;
import com.rentenia.util.PrefUtil;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的关注
 */
public class FollowActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

/**
 * Backing list shared by reference with the adapter, so changes only show after
 * notifyDataSetChanged.
 */
private ArrayList<Player> playerList = new ArrayList<Player>();
	private FollowAdapter adapter = null;
	/**
	 * Zero-based page sent with each request; page 0 also tells parse to replace the rows rather
	 * than append to them.
	 */
	private int pageNum = 0;
	/**
	 * Never null once getIntentData has run: a missing extra becomes an empty string, so the
	 * parameters and signature carry "" instead of the text "null".
	 */
	private String viewUid = null;
	/**
	 * False when viewUid is empty, otherwise true only if viewUid equals the signed-in uid.
	 */
	private boolean isMySelf = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fans_activity_view);
		// Runs before super.onCreate so viewUid and isMySelf are set before the base class setup
		// continues.
		getIntentData();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void getIntentData() {
		viewUid = getIntent().getStringExtra("viewUid");
		if (viewUid == null) {
			viewUid = "";
		}
		isMySelf = CheckHelper.isNullOrEmpty(viewUid) ? false : viewUid
				.equals(PrefUtil.getUid());
	}

	@Override
	protected void initViews() {
		PullToRefreshListView plv = (PullToRefreshListView) findViewById(R.id.fans_listview);
		plv.setOnRefreshListener(this);
		ListView listView = plv.getRefreshableView();
		adapter = new FollowAdapter(context, playerList);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new IwyScrollListener());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				int size = playerList.size();
				if (size != 0) {
					int realSize = size;
					// The position is shifted down by one and clamped into 0..size-1; with 5
					// players, position 1 maps to index 0, position 0 to index 0 and position 9 to
					// index 4.
					int index = position - 1;
					index = index >= realSize ? (realSize - 1) : index;
					index = index < 0 ? 0 : index;
					Player player = playerList.get(index);
					PageEnter.getInstance().toPersonalChatPage(
							context, player.getUid(), player.getNickName(),
							player.getImage());
					IwyDataStatistics.onEvent(pageId, "1048", isMySelf ? "9"
							: "20");
				}
			}
		});
	}

	@Override
	protected void initTitle() {
		CommonTitleView titleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		titleView.setLeftBtnText("返回");
		titleView.setCenterTitleText(isMySelf ? "我的关注" : "Ta的关注");
		titleView.setRightBtnVisibility(View.GONE);
		titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
	}

	/**
	 * Sends one list request for the current pageNum; the reply comes back to handler under the
	 * tag 0 passed to sendRequest, or as HttpHelper.NET_ERROR.
	 */
	private void getFollows(boolean showProgress) {
		if (showProgress) {
			handler.sendEmptyMessage(1);
		}
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("action", "userRelation");
		paramMap.put("operation", "getUserFollowList");
		String uid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		// Request time in whole seconds, used in both the sign string and the rtime parameter so
		// the two agree.
		String rtime = System.currentTimeMillis() / 1000 + "";
		// The sign is the MD5 of uid, token, viewUid, page and rtime, each followed by ";", so for
		// page 2 the string ends ";2;<rtime>;"; the same values are also sent as plain parameters
		// below.
		String signBuild = uid + ";" + token + ";" + viewUid + ";" + pageNum
				+ ";" + rtime + ";";
		paramMap.put("uid", uid);
		paramMap.put("viewUid", viewUid);
		paramMap.put("token", token);
		paramMap.put("page", pageNum + "");
		paramMap.put("rtime", rtime);
		paramMap.put("sign", MD5Utils.toMD5(signBuild));
		paramMap.put("channelId", PrefUtil.getChannelId());
		paramMap.put("version", PrefUtil.getVersionName());
		paramMap.put("mac", PrefUtil.getMac());
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL,
				paramMap, handler, 0);
	}

	/**
	 * Bound to the main looper so the list, progress dialog and empty view are touched on the UI
	 * thread, whatever thread sends the message.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Reply to getFollows: parse first, then close the progress and pull indicator and
			// recheck the empty view against the updated list.
			case 0:
				String jsonString = String.valueOf(msg.obj);
				parse(jsonString);
				IwyProgress.getInstance().dismissProgress();
				((PullToRefreshListView) findViewById(R.id.fans_listview)).onRefreshComplete();
				checkEmptyView();
				break;
			case 1:
				IwyProgress.getInstance().showProgress(context, "");
				break;
			// On a network failure the list stays as it is and the page step of a pull-up is
			// undone.
			case HttpHelper.NET_ERROR:
				IwyProgress.getInstance().dismissProgress();
				((PullToRefreshListView) findViewById(R.id.fans_listview)).onRefreshComplete();
				rollBackPage();
				break;
			// Sent by parse when the reply can't be read.
			case 2:
				IwyProgress.getInstance().dismissProgress();
				break;
			}
		};
	};

	private void parse(String json) {
		try {
			JSONObject jsonObj = new JSONObject(json);
			// Anything other than result 1, including a missing result, counts as a failed page.
			if (jsonObj.isNull("result") || 1 != jsonObj.getInt("result")) {
				rollBackPage();
				return;
			}
			// If the json array is absent, the list stays unchanged and pageNum is not rolled
			// back.
			if (!jsonObj.isNull("json")) {
				JSONArray array = jsonObj.getJSONArray("json");
				// Page 0 is a fresh load, so the old rows are dropped before the new ones are
				// added.
				if (pageNum == 0) {
					playerList.clear();
				}
				playerList.addAll(Player.fromJsonArray(array));
				adapter.notifyDataSetChanged();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			rollBackPage();
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * The empty view appears only for an empty list; its button, which opens the player page,
	 * shows only on the signed-in user's own list.
	 */
	private void checkEmptyView() {
		boolean isEmpty = playerList.isEmpty();
		ImageCharAndBtnEmptyView emptyView = (ImageCharAndBtnEmptyView) findViewById(R.id.empty_view);
		emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
		if (isEmpty) {
			emptyView.setText(isMySelf ? R.string.empty_my_follow
					: R.string.empty_u_follow);
			emptyView.setBtnVisible(isMySelf ? View.VISIBLE : View.GONE);
			emptyView.setBtnText("去看看");
			emptyView.setBtnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PageEnter.getInstance().toPlayerPage(context, 1);
				}
			});
		}
	}

	private void onPullDown() {
		pageNum = 0;
		getFollows(false);
	}

	private void onPullUp() {
		// Incremented before sending so the request asks for the next page; a failure undoes it.
		++pageNum;
		getFollows(false);
	}

	/** 加载更多失败：页码退回，下次上拉仍请求这一页 */
	private void rollBackPage() {
		// The guard keeps a failed page-0 refresh at 0, since both parse and the network error
		// path call this on any failure, not only after a pull-up.
		if (pageNum > 0) {
			pageNum--;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		onPullDown();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		onPullUp();
	}

	@Override
	protected String getPageId() {
		return "30";
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The first load happens here with the progress dialog; later loads come only from pull
		// gestures and skip it.
		getFollows(true);
	}
}
