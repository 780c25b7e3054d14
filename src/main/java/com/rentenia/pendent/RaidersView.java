/*
 * Lists guide entries for the current game. It first shows rows cached in the database, then
 * requests fresh ones over HTTP, and the reply comes back to a main-looper Handler. A successful
 * reply refills the shared raidersList in place, saves it and refreshes the adapter. Clicking a
 * row opens a single reused DetailRaidersView.
 */
package com.rentenia.pendent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.statistics.TalkingData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RaidersView extends FBaseView {

	private ListView raidersListView = null;
	private ArrayList<Raiders> raidersList = new ArrayList<Raiders>();
	private RaidersAdapter adapter = null;

	private FTipView tipView = null;

	public RaidersView(Context context) {
		super(context);
		init();
	}
	
	public RaidersView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		initViews();
		initData();
	}

	private void initViews() {
		LayoutInflater.from(context).inflate(R.layout.f_raiders_view, this);
		tipView = (FTipView) findViewById(R.id.f_tip_view);
		raidersListView = (ListView) findViewById(R.id.f_raiders_listview);
		// 先从数据库中读取,再做网络更新
		raidersList = FRaidersDBHelper.query();

		adapter = new RaidersAdapter(context, raidersList);
		adapter.setViewListener(viewListener);
		raidersListView.setAdapter(adapter);
	}

	private void initData() {
		String gameId = FGameInfo.getGameId();
		FHttp.getRaiders(gameId, handler);
	}
	
	/**
	 * Runs on the main thread so the views can be touched. For message 66, obj holds the response
	 * text; for message 67, the cached rows stay as they are.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 66:
					String result = String.valueOf(msg.obj);
					parseRaiders(result);
					// 下载完成,存入数据库
					FRaidersDBHelper.insert(raidersList);
					adapter.notifyDataSetChanged();
					// Either the list or the tip is shown, never both, based on whether any rows
					// remain after parsing.
					if(raidersList.isEmpty()) {
						raidersListView.setVisibility(View.GONE);
						tipView.setVisibility(View.VISIBLE);
					} else {
						raidersListView.setVisibility(View.VISIBLE);
						tipView.setVisibility(View.GONE);
					}
					
                    break;
                case 67:
					// The error text appears only when there is nothing cached to show; otherwise
					// the cached rows stay visible.
					if(raidersList.isEmpty()) {
						tipView.setVisibility(View.VISIBLE);
						tipView.setText("坑爹的网络把攻略吃掉了！\n请检查您的网络连接╭(╯^╰)╮");
					} else {
						raidersListView.setVisibility(View.VISIBLE);
						tipView.setVisibility(View.GONE);
					}
                    break;
            }
        }
    };
	
	private DetailRaidersView detailRaidersView = null;
	/**
	 * The detail view is created and given its data only on the first click. Later clicks pass the
	 * current list and position through ViewHelper.setDisplayView instead.
	 */
	ViewListener viewListener = new ViewListener() {

		@Override
		public void onClick(int position) {
			if (detailRaidersView == null) {
				detailRaidersView = new DetailRaidersView(context);
				detailRaidersView.setId(5);
				detailRaidersView.initData(raidersList, position);
			}
			ViewHelper.setDisplayView(detailRaidersView, raidersList, position);
			IwyDataStatistics.onEvent(PAGE_ID, "1322", DetailRaidersView.getPageId());
		}
	};

	/**
	 * Only a well-formed JSON reply whose "result" is 1 changes anything. The shared raidersList
	 * is cleared only when the "json" array is non-empty, so an empty array keeps the cached rows.
	 * Entries equal to one already present are skipped. A missing field throws part-way through,
	 * leaving the entries added before it.
	 */
	private ArrayList<Raiders> parseRaiders(String resultJson) {
		ArrayList<Raiders> raiderList = new ArrayList<Raiders>();
		try {
			if (FUtil.isJSonFormat(resultJson)) {
				JSONObject jsonObject = new JSONObject(resultJson);
				int flag = jsonObject.getInt("result");
				if (1 == flag) {
					JSONArray jsonArray = jsonObject.getJSONArray("json");
					int size = jsonArray.length();
					if (size > 0) {
						raidersList.clear();
					}
					for (int i = 0; i < size; i++) {
						JSONObject raidersObj = jsonArray.getJSONObject(i);
						String id = raidersObj.getString("id");
						String labelName = raidersObj.getString("labelName");
						String title = raidersObj.getString("title");
						String description = raidersObj.getString("description");
						String url = raidersObj.getString("url");
						Raiders raiders = new Raiders(id, labelName, title, description, url);
						if (!raidersList.contains(raiders)) {
							raidersList.add(raiders);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return raiderList;
	}

	/**
	 * A refresh repeats only the network request; the rows already shown stay until the reply
	 * arrives.
	 */
	@Override
	public void refreshView() {
		initData();
	}
	
	private static final String PAGE_ID = "121";

	public static String getPageId() {
		return PAGE_ID;
	}
	/**
	 * The start and end events use the same page label so the two can be paired.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		TalkingData.onPageStart(context, "6_攻略列表页");
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		TalkingData.onPageEnd(context, "6_攻略列表页");
	}
}
