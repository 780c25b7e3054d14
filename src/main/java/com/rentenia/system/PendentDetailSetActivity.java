/*
 * Shows the per-game pendant switches: a master switch stored in the "startPendent" preference and
 * a list of the user's games, each with its own show flag. On create it posts a signed
 * "new_myGames2" request. The main-looper handler parses the reply, keeps only game ids found in
 * the local PendentSetDbHelper game map, appends those beans to gameList, and refreshes the
 * adapter. gameList is the same list object the adapter reads, so appending to it is what fills
 * the rows. Tapping a row switch flips that bean's flag in memory and writes it to the database.
 */
package com.rentenia.system;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.gamecenter.MatchTableBean;
import com.rentenia.pendent.PendentSetDbHelper;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PendentDetailSetActivity extends BaseActivity {

	// 数据源
	private ArrayList<MatchTableBean> gameList = new ArrayList<MatchTableBean>();
	// 适配器
	private PendentDetailSetAdapter adapter = null;
	/**
	 * Toggles the master preference between 0 and 1 and redraws the list, because the adapter
	 * hides every row's switch while the preference is 0.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.start_btn:
				int isOpen = PrefUtil.instance().getIntPref("startPendent", 0);
				if (isOpen == 0) {
					PrefUtil.instance().setIntPref("startPendent", 1);
					((ImageView) findViewById(R.id.start_btn)).setImageResource(R.drawable.switch_on);
				} else {
					PrefUtil.instance().setIntPref("startPendent", 0);
					((ImageView) findViewById(R.id.start_btn)).setImageResource(R.drawable.switch_off);
				}
				
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate; the overrides below look up views with
		// findViewById, which only finds them once a layout is set.
		setContentView(R.layout.pendent_detail_set_activity_view);
		super.onCreate(savedInstanceState);
		
		// 获取用户游戏
		getUserGames();
	}

	@Override
	protected void initViews() {
		ArrayList<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.start_btn);

		for (Integer viewId : idList) {
			findViewById(viewId).setOnClickListener(listener);
		}
		// Syncs the master switch image with the stored preference before the list is built.
		initStatus();
		
		ListView listView = (ListView)findViewById(R.id.game_listview);
		// The adapter gets this activity's own gameList, so beans that parse adds later become
		// rows after notifyDataSetChanged.
		adapter = new PendentDetailSetAdapter(context, gameList);
		listView.setAdapter(adapter);
		adapter.setListener(new ClickListener());
	}
	
	@Override
	protected void initTitle() {
		// title view
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setRightBtnVisibility(View.GONE);
		commonTitleView.setCenterTitleText("神器开关");
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			
			@Override
			public void onLeftBtnClick() {
				onBackPressed();
			}
		});
	}
	
	private void initStatus() {
		int isOpen = PrefUtil.instance().getIntPref("startPendent", 0);
		if (isOpen == 0) {
			((ImageView) findViewById(R.id.start_btn)).setImageResource(R.drawable.switch_off);
		} else {
			((ImageView) findViewById(R.id.start_btn)).setImageResource(R.drawable.switch_on);
		}
	}

	/**
	 * 获取当前用户游戏信息
	 */
	private void getUserGames() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "games");
		map.put("operation", "new_myGames2");
		map.put("uid", PrefUtil.getUid());
		map.put("token", PrefUtil.getToken());
		map.put("channel_id", PrefUtil.getChannelId());
		map.put("mac", PrefUtil.getMac());
		map.put("driverOS", "2");
		map.put("version", PrefUtil.getVersionName());
		// Request time in whole seconds, added before signing so that it is covered by the sign.
		map.put("time", System.currentTimeMillis() / 1000 + "");
		map.put("last", "0");

		// The sign is computed over all parameters put so far; any parameter added after this line
		// would not be covered by it.
		String sign = MD5Utils.getSign(map);
		map.put("sign", sign);

		// The reply comes back to handler with what set to 0.
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, map, handler, 0);
	}

	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// String.valueOf turns a null obj into the text "null", which is not a JSON
				// object, so parse throws inside its try and leaves the list unchanged.
				String result = String.valueOf(msg.obj);
				parse(result);

				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		};
	};

	private void parse(String runInfo) {
		try {
			JSONObject jo = new JSONObject(runInfo);
			// A reply with no status, or with a status other than "ok", adds nothing to the list.
			if (jo.isNull("status")) {
				return;
			}
			String status = jo.getString("status");

			if ("ok".equals(status)) { // 数据拿到
				JSONArray ja = jo.getJSONArray("list");
				int length = ja.length();
				// 获取游戏库
				HashMap<String, MatchTableBean> gameMap = null;
				// The database game map is read only when the list has entries; with length 0 the
				// loop never touches gameMap.
				if (length > 0) {
					gameMap = PendentSetDbHelper.getInstance().getGameMap();
				}

				for (int i = 0; i < length; i++) {
					jo = ja.getJSONObject(i);
					String gameId = jo.getString("game_id");
					// Ids missing from the local game library are skipped, so the list can be
					// shorter than the server's: three ids with one unknown yield two rows.
					MatchTableBean bean = gameMap.get(gameId);

					if (bean != null) {
						gameList.add(bean);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	class ClickListener implements PendentDetailSetAdapter.Listener {
		
		@Override
		public void onClicked(int position) {
			int gameSize = gameList.size();
			if (gameSize == 0) {
				return;
			}

			// Clamps position into range: with three games, a position of 5 becomes 2 and -1
			// becomes 0.
			if (position >= (gameSize - 1)) {
				position = gameSize - 1;
			}
			
			if (position < 0) {
				position = 0;
			}
			
			MatchTableBean bean = gameList.get(position);
			int status = bean.getShowPendent();	
			// Flips 0 to 1 and any other value to 0; the database below receives the same value
			// after the row is redrawn.
			bean.setShowPendent(status == 0 ? 1 : 0);

			adapter.notifyDataSetChanged();

			// 更新数据库
			PendentSetDbHelper.getInstance().setShowPendent(bean.getGameId(), status == 0 ? 1 : 0);
		}
	}
	
}
