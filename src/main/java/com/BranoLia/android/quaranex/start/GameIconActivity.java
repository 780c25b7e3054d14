/*
 * Shows per-game lists of avatar images so the user can pick one, then returns the pick to the
 * caller. onCreate builds the list and adapter, then getGamesIcon requests the images. The reply
 * comes back on handler, pareseGameIcon refills gameList in place, and the adapter is refreshed.
 * Tapping an image records its index on its game, returns that GameIcon under "gameIcon" with
 * result code 10, and closes the screen.
 */
package com.BranoLia.android.quaranex.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.util.Constant;
import com.utils.lib.ss.net.HttpHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import com.rentenia.pendent.FUtil;
import com.rentenia.start.GameIconSelectorAdapter;
import com.rentenia.start.GameIcon;
import com.rentenia.start.IwyGame;

public class GameIconActivity extends BaseActivity {

	private CommonTitleView commonTitleView = null;
	private ListView listView = null;
	/**
	 * Shared with the adapter by reference, so refilling it in place and then calling
	 * notifyDataSetChanged updates the list.
	 */
	private ArrayList<IwyGame> gameList = new ArrayList<IwyGame>();
	private GameIconSelectorAdapter adapter = null;

	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Message 0 matches the code passed to HttpHelper.sendRequest in getGamesIcon.
			case 0:
				String result = String.valueOf(msg.obj);
				pareseGameIcon(result);
				// adapter is created in initView(), which onCreate runs before getGamesIcon(), so
				// it exists when the reply arrives.
				adapter.notifyDataSetChanged();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_icon_view);
		initDefltData();
		initView();
		getGamesIcon();
	}

	private void initView() {
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setLeftNoDrawbleBtnText("取消");
		commonTitleView.setCenterTitle("选择头像");
		commonTitleView.setLeftNoDrawableBtnOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView = (ListView) findViewById(R.id.game_icon_listview);
		adapter = new GameIconSelectorAdapter(context, gameList);
		adapter.setOnImageClickListener(onImageClickListener);
		listView.setAdapter(adapter);
	}

	private void initDefltData() {

	}

	/**
	 * 获取游戏图片列表
	 */
	private void getGamesIcon() {
		HashMap<String, String> params = new HashMap<String, String>();
		// 动作类型
		params.put("action", "user");
		params.put("operation", "getUserGameImage");

		// 用户游戏列表
		String gameIds = PrefUtil.instance().getPref(
				"match_gameids", "10001");
		Log.e("取图", "---------: " + gameIds);
		String mac = PrefUtil.getMacAddr();
		params.put("gameIds", gameIds);
		params.put("macAddress", mac);

		// The signature is the MD5 of gameIds and mac, each followed by a semicolon, e.g.
		// "10001;<mac>;" with the default ids.
		String sign = gameIds + ";" + mac + ";";
		sign = MD5Utils.toMD5(sign);
		params.put("sign", sign);

		HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params, handler, 0);
	}

	/**
	 * 解析游戏图标json
	 */
	private void pareseGameIcon(String json) {
		if (FUtil.isJSonFormat(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				int result = jsonObject.getInt("result");
				// Only result 1 replaces the list; any other result, or text that is not JSON,
				// leaves the old list in place.
				if (1 == result) {
					// Cleared before parsing, so if a later entry throws, the games parsed so far
					// stay and the rest are lost.
					gameList.clear();
					JSONArray jsonArray = jsonObject.getJSONArray("json");
					int size = jsonArray.length();
					for (int i = 0; i < size; i++) {
						IwyGame iwuGame = new IwyGame();
						ArrayList<GameIcon> gameIconList = new ArrayList<GameIcon>();
						JSONObject gameObject = jsonArray.getJSONObject(i);
						String gameId = gameObject.getString("gameId");
						JSONArray imgArray = gameObject.getJSONArray("list");
						int imgLength = imgArray.length();
						for (int j = 0; j < imgLength; j++) {
							JSONObject imgObject = imgArray.getJSONObject(j);
							String id = imgObject.getString("id");
							String imageUrl = imgObject.getString("image");
							GameIcon gameIcon = new GameIcon();
							gameIcon.setId(id);
							gameIcon.setUrl(imageUrl);
							gameIconList.add(gameIcon);
						}
						iwuGame.setGameId(gameId);
						iwuGame.setGameIconList(gameIconList);
						gameList.add(iwuGame);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	GameIconSelectorAdapter.OnImageClickListener onImageClickListener = new GameIconSelectorAdapter.OnImageClickListener() {

		@Override
		public void onImageClicked(IwyGame iwuGame, int lstPosition, int imgIdex) {
			// The game is looked up by lstPosition in gameList. The index is stored as a string
			// because that is the form in which the game keeps it.
			IwyGame iwuGame2 = gameList.get(lstPosition);
			iwuGame2.setImgSelectedIndex(imgIdex + "");
			adapter.notifyDataSetChanged();
			GameIcon gameIcon = iwuGame2.getGameIconList().get(imgIdex);
			Intent intent = new Intent();
			intent.putExtra("gameIcon", gameIcon);
			// The caller reads the chosen icon from the "gameIcon" extra under result code 10.
			GameIconActivity.this.setResult(10, intent);
			finish();
		}
	};

	@Override
	protected String getPageId() {
		return null;
	}

}
