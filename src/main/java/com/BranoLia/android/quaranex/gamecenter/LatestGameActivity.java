/*
 * Lists the newest games. onCreate sets up the title bar and a LatestGameAdapter over
 * latestGameList. If the network is up, it shows a progress dialog and requests the list through
 * IWYHttpAction, passing the handler. The handler parses the JSON reply into latestGameList and
 * refreshes the adapter, or shows a network toast for the other handled message value.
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

public class LatestGameActivity extends BaseActivity {

	private Context context = null;

	private CommonTitleView commonTitleView = null;
	private ListView listView = null;
	private LatestGameAdapter adapter = null;
	/**
	 * This list is shared with the adapter; parseLatestGame appends to it in place, and nothing in
	 * this class clears it.
	 */
	private List<DownloadGameDto> latestGameList = new ArrayList<DownloadGameDto>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.latest_game_activity_view);
		context = this;
		
		initView();
		initData();
	}

	private void initView() {
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setCenterTitle("最新游戏");
		commonTitleView.setLeftBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView = (ListView) findViewById(R.id.latest_game_listview);
		adapter = new LatestGameAdapter(context, latestGameList, handler);
		adapter.setPageID(pageId);
		listView.setAdapter(adapter);
	}

	/**
	 * The handler is bound to the main looper, so parsing and notifyDataSetChanged run on the UI
	 * thread whichever thread sends the reply.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 84:
				IWYProgress.getInstance().dismissProgress();
				// A null obj becomes the text "null", which cannot parse as a JSON object, so
				// nothing is added.
				String result = String.valueOf(msg.obj);
				parseLatestGame(result);
				adapter.notifyDataSetChanged();
				break;
				
			case 14:
				ToastHelper.makeText(context, "请检查网络连接");
				IWYProgress.getInstance().dismissProgress();
				break;

			default:
				break;
			}
		}
	};

	private void initData() {
		boolean networkStatus = NetStatus.checkNetWorkStatus(context);
		// When offline, only a toast is shown and no progress dialog is started, so the list stays
		// empty.
		if (networkStatus) {
			IWYProgress.getInstance().showProgress(context, "");
			IWYHttpAction.getLatestGame(0, handler);
		} else {
			ToastHelper.makeText(context, "请检查网络连接");
		}
	}

	private void parseLatestGame(String json) {
		if (FUtil.isJSonFormat(json)) {
			JSONObject jsonObject;
			// Any JSON error silently ends parsing; games appended before the failing element stay
			// in the list.
			try {
				jsonObject = new JSONObject(json);
				String status = jsonObject.getString("status");
				// A reply is used only when its status is "ok" and its "list" is present and
				// non-null; anything else leaves the list unchanged.
				if ("ok".equals(status) && !jsonObject.isNull("list")) {
					HashMap<String, MatchTableBean> allGameInfo = MatchTableBean.loadFromLocal();
					JSONArray jsonArray = jsonObject.getJSONArray("list");
					int size = jsonArray.length();
					for (int i = 0; i < size; i++) {
						JSONObject temp = jsonArray.getJSONObject(i);
						String id = temp.getString("id");
						// Each id is resolved against the locally stored game table. The details
						// come from that table, not from the reply, and ids missing locally are
						// dropped.
						MatchTableBean game = allGameInfo.get(id);
						DownloadGameDto recomd = new DownloadGameDto();
						if (game != null) {
							recomd.setGameId(game.getGameid());
							recomd.setGameIntruduce(game.getAppMark());
							recomd.setGameName(game.getGameName());
							recomd.setGameSize(game.getAppSize());
							recomd.setGameType(game.getTypeName());
							recomd.setIcon(game.getGameIcon());
							recomd.setPlayCount(game.getFansCount());
							recomd.setPackageName(game.getPackageName());
							latestGameList.add(recomd);
						} 
					}
				}
			} catch (Exception e) {
				
			}
		} 
	}

	@Override
	protected String getPageId() {
		return "45";
	}

}
