package com.BranoLia.android.quaranex.playerinfo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.BranoLia.android.quaranex.footprint.FootDynItem;
import com.BranoLia.android.quaranex.footprint.TopicEntity;
import com.BranoLia.android.quaranex.footprint.TopicGroup;
import com.BranoLia.android.quaranex.util.HttpRequest;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 足迹、话题、话题组和个人动态的联网与解析。列表请求的应答以 what 4 送到 handler（热门话题为 54），
 * 网络失败时送 14。
 */
public class DynNet extends DynBaseNet {

	/** 列表的应答 */
	public static final int LIST_OK = 4;
	/** 热门话题的应答 */
	public static final int HOT_TOPIC_OK = 54;
	/** 网络失败 */
	public static final int NET_FAIL = 14;
	/** 好友的更早动态 */
	public static final int OLD_DYN_OK = 1;

	private String mUid;

	/** 应答先到这里：失败（空的应答或网络状态码）转为 14 */
	private Handler mNetHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			String ret = (String) msg.obj;
			if (ret == null || "".equals(ret) || HttpRequest.STATUS__EXP.equals(ret)
					|| HttpRequest.STATUS_TIME_OUT.equals(ret) || HttpRequest.STATUS_OK.equals(ret)) {
				mHandler.sendEmptyMessage(NET_FAIL);
			} else {
				mHandler.obtainMessage(msg.what, ret).sendToTarget();
			}
		}
	};

	public DynNet(Handler handler, String uid) {
		super(handler);
		mUid = uid;
	}

	public void setUid(String uid) {
		mUid = uid;
	}

	private HashMap<String, String> params(String operation) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "userDynamic");
		params.put("operation", operation);
		params.put("uid", mUid);
		params.put("token", PrefUtil.getToken());
		params.put("version", PrefUtil.getVersionName());
		return params;
	}

	private void send(HashMap<String, String> params, int what) {
		httpRequest.execute(Constant.PATH_APP_CONTENT_URL, params, mNetHandler, what);
	}

	/** 关注的人的足迹，type 1 刷新（minId 为上次最新的一条），2 加载比 minId 早的 */
	public void getFootPrint(String type, String minId, String macAddress) {
		HashMap<String, String> params = params("getFootPrint");
		params.put("type", type);
		params.put("dynamicId", minId);
		params.put("macAddress", macAddress);
		send(params, LIST_OK);
	}

	/** 公共频道的足迹（带置顶和话题组） */
	public void getPublicFootPrint(String type, String minId, String macAddress) {
		HashMap<String, String> params = params("getPublicFootPrint");
		params.put("type", type);
		params.put("dynamicId", minId);
		params.put("macAddress", macAddress);
		send(params, LIST_OK);
	}

	/** 一个话题的足迹 */
	public void getDynTopic(String topicName, String minId, String type, String macAddress) {
		HashMap<String, String> params = params("getDynTopic");
		params.put("topic", topicName);
		params.put("type", type);
		params.put("dynamicId", minId);
		params.put("macAddress", macAddress);
		send(params, LIST_OK);
	}

	/** 一个话题组的足迹和它的话题 */
	public void getDynTopicGroup(String groupId, String minId, String type, String macAddress) {
		HashMap<String, String> params = params("getDynTopicGroup");
		params.put("topicGroupId", groupId);
		params.put("type", type);
		params.put("dynamicId", minId);
		params.put("macAddress", macAddress);
		send(params, LIST_OK);
	}

	/** 全部话题组 */
	public void getTopicGroupInfoList(String type) {
		HashMap<String, String> params = params("getTopicGroupInfoList");
		params.put("type", type);
		send(params, LIST_OK);
	}

	/** 热门搜索话题 */
	public void getHotSearchTopic(String macAddress) {
		HashMap<String, String> params = params("getHotSearchTopic");
		params.put("macAddress", macAddress);
		send(params, HOT_TOPIC_OK);
	}

	/** 用户（mUid）自己的动态 */
	public void getSelfDyn(String minId, String type) {
		HashMap<String, String> params = params("getSelfDyn");
		params.put("type", type);
		params.put("dynamicId", minId);
		send(params, LIST_OK);
	}

	/** 好友最新的动态 */
	public void getFriendNewDyn() {
		HashMap<String, String> params = params("getFriendDyn");
		params.put("type", "1");
		params.put("dynamicId", "0");
		send(params, LIST_OK);
	}

	/** 好友比 minId 早的动态 */
	public void getFriendOldDyn(String minId, String minTime) {
		HashMap<String, String> params = params("getFriendDyn");
		params.put("type", "2");
		params.put("dynamicId", minId);
		params.put("createTime", minTime);
		send(params, OLD_DYN_OK);
	}

	/** 比上次最新的一条新的动态数 */
	public String getNewNumByDynList(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			if (!obj.isNull("newNums")) {
				return obj.getString("newNums");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "0";
	}

	/** 足迹列表（json） */
	public List<FootDynItem> getFootDynList(String json) {
		return footList(json, "json");
	}

	/** 置顶的足迹（topJson） */
	public List<FootDynItem> getFootTopList(String json) {
		List<FootDynItem> list = footList(json, "topJson");
		for (FootDynItem item : list) {
			item.setTop(true);
		}
		return list;
	}

	private List<FootDynItem> footList(String json, String key) {
		List<FootDynItem> list = new ArrayList<FootDynItem>();
		try {
			JSONArray array = new JSONObject(json).getJSONArray(key);
			for (int i = 0; i < array.length(); i++) {
				FootDynItem item = (FootDynItem) fillFootDynItem(new FootDynItem(), array.getJSONObject(i), 1);
				list.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/** 好友动态列表（json） */
	public List<DynItem> getDynList(String json) {
		List<DynItem> list = new ArrayList<DynItem>();
		try {
			JSONArray array = new JSONObject(json).getJSONArray("json");
			for (int i = 0; i < array.length(); i++) {
				list.add((DynItem) fillDynItem(new DynItem(), array.getJSONObject(i), 1));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/** 话题组下的话题（topicJson） */
	public List<TopicEntity> getTopicList(String json) {
		List<TopicEntity> list = new ArrayList<TopicEntity>();
		try {
			JSONArray array = new JSONObject(json).getJSONArray("topicJson");
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				TopicEntity topic = new TopicEntity();
				topic.setId(o.optString("id"));
				topic.setName(o.optString("name"));
				topic.setNums(o.optString("nums", "0"));
				list.add(topic);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/** 公共频道的话题组（topicGroupJson），没有时为 null */
	public List<TopicGroup> getTopicGroupList(String json) {
		try {
			return groups(new JSONObject(json).getJSONArray("topicGroupJson"));
		} catch (JSONException e) {
			return null;
		}
	}

	/** 全部话题组（json） */
	public List<TopicEntity> parseTopicMoreGroupList(String json) {
		List<TopicEntity> list = new ArrayList<TopicEntity>();
		try {
			list.addAll(groups(new JSONObject(json).getJSONArray("json")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	private List<TopicGroup> groups(JSONArray array) throws JSONException {
		List<TopicGroup> list = new ArrayList<TopicGroup>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			TopicGroup group = new TopicGroup();
			group.setId(o.optString("id"));
			group.setName(o.optString("name"));
			group.setIcon(o.optString("icon"));
			group.setGameId(o.optString("gameId", "0"));
			group.setNums(o.optString("nums", "0"));
			list.add(group);
		}
		return list;
	}
}
