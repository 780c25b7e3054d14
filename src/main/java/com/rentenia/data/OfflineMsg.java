/*
 * Fetches messages missed while offline and replays each one through PushMsgHelper as if it had
 * just been pushed. pullOffLineMsg sends a signed request on a pool thread, carrying the uid and
 * the last message time from LstTimeDbHelper. handleOfflineMsg collects the game, system, user and
 * userchat arrays in that order. It then hands the messages over one at a time with pauses between
 * them.
 */
package com.rentenia.data;

import com.rentenia.application.IwyApplication;
import com.rentenia.push.PushMsgHelper;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.ThreadPool;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfflineMsg {

	private static OfflineMsg offlineMsg = null;

	public static OfflineMsg getInstance() {
		if (offlineMsg == null) {
			offlineMsg = new OfflineMsg();
		}
		return offlineMsg;
	}

	public void pullOffLineMsg() {

		ThreadPool.add(new Runnable() {

			@Override
			public void run() {
				try {

					HashMap<String, String> params = new HashMap<String, String>();
					String uid = PrefUtil.getUid();
					String type = "0";
					String updatetime = LstTimeDbHelper.getLstMsgTime();

					params.put("uid", uid);
					params.put("uptime", updatetime);
					params.put("type", type);
					String mHmKey = "SIGN_KEY_PLACEHOLDER";
					// The sign input joins uid, type, updatetime and the key with "mc". For
					// example, uid "7", type "0" and uptime "0" give "7mc0mc0mc" followed by the
					// key.
					String stemp = uid + "mc" + type + "mc" + updatetime + "mc" + mHmKey;

					String sign = MD5Utils.toMD5(stemp);

					params.put("sign", sign);
					String result = HttpHelper.sendRequest(Constant.BOKA_OFFLINE_MSG_URL, params);

					handleOfflineMsg(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	private void handleOfflineMsg(String json) throws Exception {
		try {
			ArrayList<String> list = new ArrayList<String>();
			JSONObject jsonObject = new JSONObject(json);
			// Only a result of "1" is handled. Missing arrays are skipped, so any subset of the
			// four groups can arrive.
			if (!jsonObject.isNull("result") && "1".equals(jsonObject.getString("result"))) {
				if (!jsonObject.isNull("game")) {
					JSONArray gameArray = jsonObject.getJSONArray("game");
					for (int i = 0, length = gameArray.length(); i < length; i++) {
						JSONObject gameObj = gameArray.getJSONObject(i);
						list.add(gameObj.toString());
					}
				}

				if (!jsonObject.isNull("system")) {
					JSONArray systemArray = jsonObject.getJSONArray("system");
					for (int i = 0, length = systemArray.length(); i < length; i++) {
						JSONObject systemObj = systemArray.getJSONObject(i);
						list.add(systemObj.toString());
					}
				}

				if (!jsonObject.isNull("user")) {
					JSONArray userArray = jsonObject.getJSONArray("user");
					for (int i = 0, length = userArray.length(); i < length; i++) {
						JSONObject userObj = userArray.getJSONObject(i);
						list.add(userObj.toString());
					}
				}

				if (!jsonObject.isNull("userchat")) {
					JSONArray userChatArray = jsonObject.getJSONArray("userchat");
					for (int i = 0, length = userChatArray.length(); i < length; i++) {
						JSONObject userChatObj = userChatArray.getJSONObject(i);
						list.add(userChatObj.toString());
					}
				}

				int count = 0;
				// The sleeps run on the pool thread: three messages wait 600, 250 and 250 ms, 1100
				// ms in all. count rises only after a successful hand-off, so when the first
				// message fails, the next one waits 600 ms again.
				for (String msg : list) {
					// wait longer before the first message, then pace the rest
					long delay = 250;
					if (0 == count) {
						delay = 600;
					}
					try {
						Thread.sleep(delay);
						// Each message is passed as the string form of its JSON object.
						PushMsgHelper.getInstance().handlePushMsg(IwyApplication.getInstance(), true, msg, true);
						count++;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				list.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
