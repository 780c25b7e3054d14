/*
 * Loads a game's news areas from the server and shows them in a list. freshData stores the game id
 * and sends a signed request through HttpHelper, which hands the reply to a main-looper handler as
 * message 0. The handler parses the JSON, and a result of 1 builds a new InfoAreaAdapter over the
 * parsed list.
 */
package com.rentenia.game;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseRelativeLayout;
import com.rentenia.thirdsdk.IwyScrollListener;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class InfoAreaView extends BaseRelativeLayout {
	private String gameId = null;

	public InfoAreaView(Context context) {
		super(context);
		init();
	}

	private void init() {
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(context).inflate(R.layout.info_area_view, this);
	}

	/**
	 * Every call sends a new request, and every successful reply replaces the list's adapter.
	 */
	public void freshData(String gameId) {
		this.gameId = gameId;
		getData();
	}

	private void getData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "gameShare");
		params.put("operation", "getGameNewsInfo");
		String uid = PrefUtil.getUid();
		String token = PrefUtil.getToken();
		// The time is in seconds, so 1700000000123 ms becomes "1700000000".
		String rTime = new StringBuilder(String.valueOf(System
				.currentTimeMillis() / 1000)).toString();
		params.put("uid", uid);
		params.put("token", token);
		params.put("gameId", gameId);
		params.put("rtime", rTime);
		// The sign is the MD5 of "uid;token;gameId;rtime;", trailing separator included. A null
		// uid, token or gameId appends as "null".
		StringBuilder sb = new StringBuilder(String.valueOf(uid));
		sb.append(";");
		sb.append(token);
		sb.append(";");
		sb.append(gameId);
		sb.append(";");
		sb.append(rTime);
		sb.append(";");
		params.put("sign", MD5Utils.toMD5(sb.toString()));
		params.put("channelId", PrefUtil.getChannelId());
		params.put("version", PrefUtil.getVersionName());
		params.put("mac", PrefUtil.getMac());
		// The reply comes back to handler with what set to 0.
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params,
				handler, 0);
	}

	private void parse(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// A missing result or a result other than 1 leaves the list untouched, and any parse
			// error is caught and only printed.
			if (!jsonObject.isNull("result")
					&& 1 == jsonObject.getInt("result")) {
				ArrayList<InfoArea> infoAreaList = InfoArea
						.fromJsonArray(jsonObject.getJSONArray("json"));
				refreshViews(infoAreaList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void refreshViews(ArrayList<InfoArea> infoAreaList) {
		ListView listView = (ListView) findViewById(R.id.info_listview);
		listView.setOnScrollListener(new IwyScrollListener());
		InfoAreaAdapter adapter = new InfoAreaAdapter(context, infoAreaList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(infoAreaList));
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {
		private ArrayList<InfoArea> infoAreaList = null;

		public ItemClickListener(ArrayList<InfoArea> infoAreaList) {
			this.infoAreaList = infoAreaList;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			infoAreaList.size();
		}
	}

	/**
	 * Runs on the main looper, so parsing and the view updates happen on the UI thread.
	 * String.valueOf turns a null obj into "null", which then fails in the caught parse.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				String result = String.valueOf(msg.obj);
				parse(result);
				break;
			default:
				break;
			}
		}
	};

}
