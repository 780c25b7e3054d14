/*
 * Builds the visitor list screen: it inflates the layout, binds a VisitorAdapter to playerList,
 * then asks the server for the current user's visitors. The request reports back to a main-looper
 * Handler. Message 1 shows a progress dialog, message 0 parses the response, adds the players to
 * the list and refreshes the adapter. Both message 0 and NET_SUCCESS hide the progress and then
 * show or hide the empty view. Tapping a row opens that player's card, and the empty view's button
 * opens the user's album page.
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.base.BaseRelativeLayout;
import com.rentenia.emptyview.ImageCharAndBtnEmptyView;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.IwyScrollListener;
import com.rentenia.util.Constant;
import com.rentenia.util.PageEnter;
import com.rentenia.util.PrefUtil;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @function 到访
 */
public class VisitorView extends BaseRelativeLayout {

	private VisitorAdapter adapter = null;
	/**
	 * The same list instance is handed to the adapter, so parse appending here is what the adapter
	 * shows.
	 */
	private ArrayList<Player> playerList = new ArrayList<Player>();

	public VisitorView(Context context) {
		super(context);
		init();
	}

	/**
	 * initViews has to run first, because the handler's response path uses the adapter and the
	 * layout's empty view.
	 */
	private void init() {
		initViews();
		getVisitors();
		initListeners();
	}

	private void initViews() {
		LayoutInflater.from(context).inflate(R.layout.visitor_view, this);
		PullToRefreshListView mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.fans_listview);
		ListView listView = mPullToRefreshListView.getRefreshableView();
		adapter = new VisitorAdapter(context, playerList);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new IwyScrollListener());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int len = playerList.size();
				if (len != 0) {
					// Positions are shifted down by one, then clamped into 0..len-1. With 5
					// players, position 1 opens player 0 and position 6 clamps to player 4.
					int index = position - 1;
					index = index >= len ? len - 1 : index;
					index = index < 0 ? 0 : index;
					Player player = playerList.get(index);
					PageEnter.getInstance().toUserCardPage(context,
							player.getUid());
					IwyDataStatistics.onEvent("161", "1048", "20");
				}
			}
		});
	}

	private void initListeners() {
		ArrayList<Integer> ints = new ArrayList<Integer>();
		ints.add(R.id.upgrade_textview);
		for (Integer id : ints) {
			findViewById(id).setOnClickListener(listener);
		}

	}

	/**
	 * 获取访问列表
	 */
	private void getVisitors() {
		// The progress dialog is shown only when there is nothing on screen yet.
		if (playerList.isEmpty()) {
			handler.sendEmptyMessage(1);
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "user");
		map.put("operation", "getUserVisitorList");

		String uid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		// viewUid is the same stored uid, so the list requested is the logged-in user's own
		// visitors.
		String viewUid = PrefUtil.getUid();
		// The request time is in whole seconds.
		String rtime = System.currentTimeMillis() / 1000L + "";
		// The signature is the MD5 of uid, token, viewUid and rtime, each followed by a semicolon,
		// in that order.
		String str = uid + ";" + token + ";"
				+ viewUid + ";" + rtime + ";";
		map.put("uid", uid);
		map.put("token", token);
		map.put("viewUid", viewUid);
		map.put("rtime", rtime);
		map.put("sign", MD5Utils.toMD5(str));
		map.put("channelId", PrefUtil.getChannelId());
		map.put("version", PrefUtil.getVersionName());
		map.put("mac", PrefUtil.getMac());
		// The trailing 0 matches the handler's case 0, which treats msg.obj as the response text.
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, map,
				handler, 0);
	}

	/**
	 * 解析到访列表
	 */
	private void parse(String str) {
		try {
			JSONObject json = new JSONObject(str);
			// Players are added only when result is 1 and a json array is present. The list is
			// never cleared, so each successful response appends to what is already shown.
			if (!json.isNull("result") && 1 == json.getInt("result")) {
				if (!json.isNull("json")) {
					JSONArray array = json.getJSONArray("json");
					playerList.addAll(Player.parseToVisitors(array));
					adapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.upgrade_textview:
				PageEnter.getInstance().toTaskCenterPage(context);
				break;
			default:
				break;
			}
		}
	};

	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				IwyProgress.getInstance().dismissProgress();
				// String.valueOf turns a null obj into "null", which then fails to parse and is
				// swallowed in parse.
				String backInfo = String.valueOf(msg.obj);
				parse(backInfo);
				chekEmptyView();
				break;
			case 1:
				IwyProgress.getInstance().showProgress(context, "");
				break;
			// This branch hides the progress and updates the empty view but parses nothing.
			case HttpHelper.NET_SUCCESS:
				IwyProgress.getInstance().dismissProgress();
				chekEmptyView();
				break;
			default:
				break;
			}
		}
	};

	private void chekEmptyView() {
		// When the list is empty, the empty view is configured each time with its text, its button
		// label and a button that opens the current user's album. When players exist, the empty
		// view is only hidden.
		if (playerList.isEmpty()) {
			ImageCharAndBtnEmptyView emptyView = (ImageCharAndBtnEmptyView) findViewById(R.id.empty_view);
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(R.string.empty_visitor);
			emptyView.setBtnText("上传靓照");
			emptyView.setBtnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PageEnter.getInstance().toUserAblumPage(context,
							PrefUtil.getUid());
				}
			});
		} else {
			findViewById(R.id.empty_view).setVisibility(View.GONE);
		}
	}
}
