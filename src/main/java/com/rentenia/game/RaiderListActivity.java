/*
 * Shows a paged list of guide entries for one game and guide category, loaded from the content
 * server; tapping an entry opens it as a web page. The id, gameId and title extras set the request
 * and the title bar. getData posts a signed request for the current page, and the main-thread
 * handler parses the reply into the shared list that RaiderListAdapter displays. Pulling down
 * resets page to 0 so the reply replaces the list, while pulling up increments page so the reply
 * is appended.
 */
package com.rentenia.game;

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
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.util.Constant;
import com.rentenia.util.IwyLog;
import com.rentenia.util.PageEnter;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RaiderListActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Shared with the adapter by reference; parse changes it in place before notifyDataSetChanged.
	 */
	private ArrayList<RaidersListInfo> list = new ArrayList<RaidersListInfo>();
	private RaiderListAdapter adapter = null;
	private String id = null;
	private String gameId = null;
	private String title = null;
	/**
	 * Zero-based page number sent with every request; page 0 means the reply replaces the list
	 * rather than extending it.
	 */
	private int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.raider_list_activity_view);
		// Extras are read before super.onCreate, so id, gameId and title are already set for
		// anything it runs.
		getIntentData();
		super.onCreate(savedInstanceState);

		//获取攻略数据
		getData();
	}

	@Override
	protected void getIntentData() {
		id = getIntent().getStringExtra("id");
		gameId = getIntent().getStringExtra("gameId");
		title = getIntent().getStringExtra("title");
	}

	@Override
	protected void initViews() {

		PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.fans_listview);
		pullToRefreshListView.setOnRefreshListener(this);
		ListView listView = pullToRefreshListView.getRefreshableView();

		adapter = new RaiderListAdapter(context, list);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				int size = list.size();
				if (size == 0)
					return;
				// 减去下拉刷新头部占用的位置
				int temp = position - 1;

				// Clamping keeps the index within [0, size - 1]. Position 1 maps to entry 0, and a
				// position past the end maps to the last entry.
				if (temp >= size) {
					temp = size - 1;
				}
				if (temp < 0) {
					temp = 0;
				}

				RaidersListInfo bean = list.get(temp);
				String linkTo = bean.getLinkTo();
				// Entries without a url are not opened and are not counted.
				if (linkTo == null)
					return;
				PageEnter.getInstance().gotoWebDetail(context, bean.getId(),
						linkTo, "5");
				// 点击统计
				IwyDataStatistics.onEvent(pageId, "1163", "77");

			}
		});

	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitleText(title);
		commonTitleView.setRightBtnVisibility(View.GONE);

		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {

			@Override
			public void onLeftBtnClick() {
				finish();

			}
		});
	}

	@Override
	protected void initListener() {
		super.initListener();
	}

	/**
	 * 请求攻略列表数据
	 */
	private void getData() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("action", "gameRaiders");
		param.put("operation", "getList");
		String mac = PrefUtil.getMac();
		param.put("macAddress", mac);
		param.put("gameId", gameId);
		param.put("lid", id);
		param.put("page", String.valueOf(page));
		// The sign is the MD5 of mac, gameId, id and page, each followed by a semicolon, in that
		// order; for page 2 the hashed text ends with ";2;". A null value is concatenated as the
		// text null.
		String sign = MD5Utils.toMD5(mac+";"+gameId+";"+id+";"+page+";");
		param.put("sign", sign);

		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, param,
				handler);
	}

	/**
	 * Bound to the main looper, so parsing and list changes run on the UI thread; only NET_SUCCESS
	 * messages are acted on.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 请求返回结果
			case HttpHelper.NET_SUCCESS:
				String result = String.valueOf(msg.obj);
				IwyLog.e(result);
				parse(result);
				// The adapter is notified only after parse has finished changing the list.
				adapter.notifyDataSetChanged();
				((PullToRefreshListView) findViewById(R.id.fans_listview)).onRefreshComplete();
				break;
			}
		}
	};

	private void parse(String json) {

		ArrayList<RaidersListInfo> listData = new ArrayList<RaidersListInfo>();
		try {

			JSONObject jsonObject = new JSONObject(json);
			// Entries are kept only when result is "1". Any other result still reaches the page-0
			// clear below, so a first page with that result empties the list.
			if ("1".equals(jsonObject.getString("result"))) {

				JSONArray jsonArray = jsonObject
						.getJSONArray("data");
				int len = jsonArray.length();

				if (len > 0) {
					for (int j = 0; j < len; j++) {

						JSONObject object = jsonArray.getJSONObject(j);
						RaidersListInfo raidersInfo = RaidersListInfo
								.parseJsonObject(object);
						listData.add(raidersInfo);
						// Sorting after each add leaves this page newest first by ctime, the
						// reverse of RaidersListInfo.compareTo. Each page is sorted separately and
						// then appended, so this order holds within a page only.
						Collections.sort(listData, Collections.reverseOrder());
					}
				}
			}

			// A JSONException thrown before this point skips both the clear and the append,
			// leaving the list as it was.
			if (page == 0) {
				list.clear();
			}
			list.addAll(listData);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下拉刷新
	 */
	private void pullDown() {
		page = 0;
		getData();
	}

	/**
	 * 上拉加载
	 */
	private void pullUp() {
		// page is advanced before the request, so getData sends the next page number.
		page = page + 1;
		getData();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pullDown();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pullUp();
	}

	@Override
	protected String getPageId() {
		return "135";
	}

}
