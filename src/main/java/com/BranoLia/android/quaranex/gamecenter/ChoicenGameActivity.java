/*
 * Shows a list of featured games. onCreate sets up the title bar and binds LatestGameAdapter to
 * choicenGameList. It then shows a progress dialog and requests page 1 of the list, with handler
 * as the callback, but only when the network is available. The main-thread handler dismisses the
 * progress dialog, parses the JSON reply into DownloadGameDto entries, and notifies the adapter.
 * The reply supplies only game ids; the details of each game come from the locally stored
 * MatchTableBean table.
 */
package com.BranoLia.android.quaranex.gamecenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.BranoLia.android.quaranex.chat.IWYHttpAction;
import com.rentenia.base.CommonTitleView;
import com.BranoLia.android.quaranex.gamematch.MatchTableBean;
import com.rentenia.pendent.FUtil;
import com.utils.lib.ss.common.ToastHelper;
import com.BranoLia.android.quaranex.util.IWYProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.utils.lib.ss.net.NetStatus;

public class ChoicenGameActivity extends BaseActivity {

	private Context context = null;

	private CommonTitleView commonTitleView = null; // 标题栏

	private ListView listView = null; // 数据视图
	private LatestGameAdapter adapter = null; // 适配器
	/**
	 * The adapter shares this list object, so parseLatestGame appends to it in place and
	 * notifyDataSetChanged must follow.
	 */
	private List<DownloadGameDto> choicenGameList = new ArrayList<DownloadGameDto>(); // 精选游戏列表

	private String pageID = "46";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.latest_game_activity_view);
		context = this;

		initView();
		// initView must run first, because the handler calls adapter.notifyDataSetChanged when the
		// reply arrives.
		initData();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitle("精选游戏");
		commonTitleView.setLeftBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView = (ListView) findViewById(R.id.latest_game_listview);
		// handler is a field initializer, so it already exists when onCreate runs.
		adapter = new LatestGameAdapter(context, choicenGameList, handler);
		adapter.setPageID(pageID);
		listView.setAdapter(adapter);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		if (NetStatus.checkNetWorkStatus(context)) {
			// Both message codes handled in handleMessage dismiss this progress dialog.
			IWYProgress.getInstance().showProgress(context, "");
			IWYHttpAction.getLatestGame(1, handler);
		} else {
			ToastHelper.makeText(context, "请检查网络连接");
		}
	}

	/**
	 * 处理数据的Handler
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		// Bound to the main looper, so this code may touch the adapter and the list that the
		// ListView reads.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 游戏列表返回
			case 84:
				IWYProgress.getInstance().dismissProgress();
				String result = String.valueOf(msg.obj);
				System.err.println(result);
				parseLatestGame(result);
				adapter.notifyDataSetChanged();
				break;

			// 请求异常
			case 14:
				ToastHelper.makeText(context, "请检查网络连接");
				IWYProgress.getInstance().dismissProgress();
				break;
			}
		};
	};

	/**
	 * 解析游戏列表
	 */
	private void parseLatestGame(String json) {
		// A non-JSON reply is ignored and the list is left unchanged.
		if (FUtil.isJSonFormat(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				// getString throws if "status" is absent; the catch below absorbs this.
				String status = jsonObject.getString("status");
				if ("ok".equals(status)) {
					// isNull is true both when "list" is missing and when it is JSON null.
					if (!jsonObject.isNull("list")) {
						HashMap<String, MatchTableBean> allGameInfo = MatchTableBean
								.loadFromLocal();
						JSONArray jsonArray = jsonObject.getJSONArray("list");
						int size = jsonArray.length();
						for (int i = 0; i < size; i++) {
							JSONObject jsonObj = jsonArray.getJSONObject(i);
							String id = jsonObj.getString("id");
							// For example, with list [{"id":"7"},{"id":"9"}] and only "7" in the
							// local map, exactly one DTO is added and "9" is skipped.
							MatchTableBean game = allGameInfo.get(id);
							DownloadGameDto recomd = new DownloadGameDto();
							if (game != null) {
								String appMark = game.getAppMark();
								String gameName = game.getGameName();
								String gameSize = game.getAppSize();
								String typeName = game.getTypeName();
								String gameIcon = game.getGameIcon();
								String fansCount = game.getFansCount();
								String pkgName = game.getPackageName();
								String gameId = game.getGameid();
								// The game id is taken from the local bean, not from the reply
								// entry.
								recomd.setGameId(gameId);
								recomd.setGameIntruduce(appMark);
								recomd.setGameName(gameName);
								recomd.setGameSize(gameSize);
								recomd.setGameType(typeName);
								recomd.setIcon(gameIcon);
								recomd.setPlayCount(fansCount);
								recomd.setPackageName(pkgName);
								choicenGameList.add(recomd);
							}
						}
					}
				}
			} catch (Exception e) {

				// An exception ends the loop, and entries added before it remain in the list.
				e.printStackTrace();
			}
		}
	}

	@Override
	protected String getPageId() {
		// The same pageID is also handed to the adapter in initView.
		return pageID;
	}
}
