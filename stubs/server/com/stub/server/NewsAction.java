/*
 * Stand-in server part for the backend's news (actions "news", "gameShare", "image", "video" and
 * "activity"), from data/news.json: the items of each list ("items", list = the action) by kind
 * (stype) and game, newest first, ten a page (getList); the recommended items and the adverts (news
 * getIndex); the news tabs (news getNavigatin, the "newsNav" of data/system.json); an item's page with
 * its counts (getOneNews, getOneGameShare, getDetail; each read counts), its replies (getNewsReply,
 * getGameShareReply, a guide's getGameRaidersReply: type 1 the newest, type 2 those older than
 * replyId; getReply: by page), a signed-in user's reply and praise (a praise counts once); a video's
 * address (video getNewUrl, getOne); the events of the event hall (activity getIndex: those of the tab
 * selectType, all for tab 0; type 2, a pull-up: those after the event aid). A seeded item's time is
 * "daysAgo" days before the server started. Texts the app decodes are sent in Base64.
 */
package com.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class NewsAction extends Action {

	private static final int PAGE = 10;
	private static final long DAY = 24 * 60 * 60;

	@Override
	public Object answer(String op, Request req, Store store) throws Exception {
		String action = req.get("action", "");
		// 图库的回复、赞以 JSON 应答，其余以纯文本结果码应答
		boolean json = "image".equals(action);
		if ("news".equals(action) && "getNavigatin".equals(op)) {
			JsonObject o = result(1);
			o.add("json", store.data("system").getAsJsonObject("config").get("newsNav"));
			return o;
		} else if ("news".equals(action) && "getIndex".equals(op)) {
			return recommended(req, store);
		} else if ("activity".equals(action) && "getIndex".equals(op)) {
			return events(req.get("selectType", "0"), "2".equals(req.get("type", "1")) ? req.get("aid", "0") : null, store);
		} else if ("getList".equals(op)) {
			return list(action, req, store);
		} else if ("getOneNews".equals(op) || "getOneGameShare".equals(op) || "getDetail".equals(op)) {
			JsonObject item = item(req, store);
			return item == null ? result(0) : page(item, store);
		} else if ("getNewsReply".equals(op) || "getGameShareReply".equals(op) || "getReply".equals(op)
				|| "getGameRaidersReply".equals(op)) {
			JsonObject item = item(req, store);
			return item == null ? result(0) : replies(item, req, store);
		} else if ("reply".equals(op) || "praise".equals(op)) {
			String code = "reply".equals(op) ? reply(req, store) : praise(req, store);
			return json ? result(Integer.parseInt(code)) : code;
		} else if ("video".equals(action) && ("getNewUrl".equals(op) || "getOne".equals(op))) {
			JsonObject item = Store.find(items(store), "id", req.get("getOne".equals(op) ? "vid" : "id"));
			if (item == null || !"video".equals(Store.str(item, "list"))) {
				return result(0);
			}
			JsonObject o = result(1);
			o.addProperty("url", Store.str(item, "url"));
			o.addProperty("title", Store.str(item, "title"));
			o.addProperty("subtitle", Store.str(item, "title"));
			return o;
		}
		return null;
	}

	private static JsonArray items(Store store) {
		return store.list("news", "items");
	}

	/** 请求所指的一项：资讯 nid、游戏资讯 sid、图集 targetId；攻略 rid(data/raiders.json) */
	private static JsonObject item(Request req, Store store) {
		if (req.get("rid") != null) {
			return Store.find(store.list("raiders", "raiders"), "id", req.get("rid"));
		}
		String id = req.get("nid", req.get("sid", req.get("targetId", "")));
		return Store.find(items(store), "id", id);
	}

	/** 时间(秒)：发表时记下的 ctime，种子数据为服务器启动前 daysAgo 天 */
	private static long time(JsonObject o, Store store) {
		if (o.has("ctime")) {
			return o.get("ctime").getAsLong();
		}
		return store.loadTime() - (o.has("daysAgo") ? o.get("daysAgo").getAsLong() : 0) * DAY;
	}

	static int count(JsonObject o, String key) {
		return o.has(key) ? o.getAsJsonArray(key).size() : 0;
	}

	/** 列表里的一项，键如 NewGameBean 所读 */
	static JsonObject entry(JsonObject item, Store store) throws Exception {
		JsonObject o = new JsonObject();
		o.addProperty("id", Store.str(item, "id"));
		o.addProperty("title", base64(Store.str(item, "title")));
		o.addProperty("type", Store.str(item, "stype"));
		o.addProperty("typeName", Store.str(item, "typeName"));
		o.addProperty("comeFrom", Store.str(item, "comeFrom"));
		o.addProperty("url", Store.str(item, "url"));
		o.addProperty("jumpType", Store.str(item, "jumpType"));
		o.addProperty("gameId", Store.str(item, "gameId"));
		o.addProperty("status", Store.str(item, "status"));
		o.addProperty("ctime", String.valueOf(time(item, store)));
		StringBuilder images = new StringBuilder();
		JsonElement image = item.get("image");
		if (image != null && image.isJsonArray()) {
			for (JsonElement e : image.getAsJsonArray()) {
				images.append(images.length() == 0 ? "" : ",").append(e.getAsString());
			}
		} else if (image != null) {
			images.append(image.getAsString());
		}
		o.addProperty("image", images.toString());
		return o;
	}

	/** 按时间从新到旧排好的项 */
	private static List<JsonObject> sorted(Store store) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : items(store)) {
			list.add(e.getAsJsonObject());
		}
		Collections.sort(list, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				long da = a.has("daysAgo") ? a.get("daysAgo").getAsLong() : 0;
				long db = b.has("daysAgo") ? b.get("daysAgo").getAsLong() : 0;
				return da != db ? (da < db ? -1 : 1) : Store.str(b, "id").compareTo(Store.str(a, "id"));
			}
		});
		return list;
	}

	private static JsonArray page(List<JsonObject> list, int page, Store store) throws Exception {
		JsonArray data = new JsonArray();
		for (int i = page * PAGE; i >= 0 && i < list.size() && i < (page + 1) * PAGE; i++) {
			data.add(entry(list.get(i), store));
		}
		return data;
	}

	private JsonObject list(String action, Request req, Store store) throws Exception {
		String stype = req.get("stype", "");
		String gameId = req.get("gameId", "0");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject item : sorted(store)) {
			if (action.equals(Store.str(item, "list")) && (stype.length() == 0 || stype.equals(Store.str(item, "stype")))
					&& ("0".equals(gameId) || gameId.equals(Store.str(item, "gameId")))) {
				list.add(item);
			}
		}
		JsonObject o = result(1);
		o.add("data", page(list, req.getInt("page", 0), store));
		return o;
	}

	private JsonObject recommended(Request req, Store store) throws Exception {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject item : sorted(store)) {
			if ("1".equals(Store.str(item, "recommend"))) {
				list.add(item);
			}
		}
		JsonObject o = result(1);
		JsonArray ads = new JsonArray();
		for (JsonElement e : store.list("news", "ads")) {
			JsonObject ad = e.getAsJsonObject().deepCopy();
			ad.addProperty("title", base64(Store.str(ad, "title")));
			ads.add(ad);
		}
		o.add("ad", ads);
		o.add("data", page(list, req.getInt("page", 0), store));
		return o;
	}

	/** 一项的详情页：地址与计数；每次读取都计一次浏览 */
	private JsonObject page(JsonObject item, Store store) throws Exception {
		int browse = item.has("browseCount") ? item.get("browseCount").getAsInt() : 0;
		item.addProperty("browseCount", browse + 1);
		JsonObject o = result(1);
		o.addProperty("replyCount", String.valueOf(count(item, "replies")));
		o.addProperty("praiseCount", String.valueOf(count(item, "praise")));
		o.addProperty("gameId", Store.str(item, "gameId"));
		o.addProperty("subtitle", Store.str(item, "typeName"));
		o.addProperty("title", base64(Store.str(item, "title")));
		o.addProperty("url", Store.str(item, "url"));
		o.addProperty("jumpType", Store.str(item, "jumpType"));
		return o;
	}

	private JsonObject replies(JsonObject item, Request req, Store store) throws Exception {
		JsonArray all = item.has("replies") ? item.getAsJsonArray("replies") : new JsonArray();
		List<JsonObject> newest = new ArrayList<JsonObject>();
		for (int i = all.size() - 1; i >= 0; i--) {
			newest.add(all.get(i).getAsJsonObject());
		}
		int from = 0;
		if (req.get("page") != null) {
			from = (req.getInt("page", 1) - 1) * PAGE;
		} else if ("2".equals(req.get("type"))) {
			// 更早的：replyId 之前的回复
			long before = Long.parseLong(req.get("replyId", "0"));
			while (from < newest.size() && Long.parseLong(Store.str(newest.get(from), "id")) >= before) {
				from++;
			}
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		JsonArray data = new JsonArray();
		for (int i = Math.max(from, 0); i < newest.size() && data.size() < PAGE; i++) {
			JsonObject r = newest.get(i);
			JsonObject user = store.user(Store.str(r, "uid"));
			JsonObject o = new JsonObject();
			o.addProperty("id", Store.str(r, "id"));
			o.addProperty("uid", Store.str(r, "uid"));
			o.addProperty("nickname", user == null ? "" : Store.str(user, "nickname"));
			o.addProperty("image", user == null ? "" : Store.str(user, "image"));
			o.addProperty("createTime", format.format(new Date(time(r, store) * 1000)));
			o.addProperty("content", base64(Store.str(r, "content")));
			data.add(o);
		}
		JsonObject o = result(1);
		o.add("replyData", data);
		return o;
	}

	/** 结果码：1 成功，0 没有此项或内容为空，-10 未登录或令牌不符 */
	private String reply(Request req, Store store) {
		JsonObject user;
		try {
			user = store.signedIn(req);
		} catch (IllegalAccessException e) {
			return "-10";
		}
		JsonObject item = item(req, store);
		String content = req.get("content", "").trim();
		if (user == null) {
			return "-10";
		} else if (item == null || content.length() == 0) {
			return "0";
		}
		JsonArray replies = Store.array(item, "replies");
		JsonObject r = new JsonObject();
		r.addProperty("id", Store.nextId(replies, "id", 1));
		r.addProperty("uid", Store.str(user, "uid"));
		r.addProperty("content", content);
		r.addProperty("ctime", System.currentTimeMillis() / 1000);
		replies.add(r);
		return "1";
	}

	/** 结果码：1 成功，-40 已赞过，0 没有此项，-10 未登录或令牌不符 */
	private String praise(Request req, Store store) {
		JsonObject user;
		try {
			user = store.signedIn(req);
		} catch (IllegalAccessException e) {
			return "-10";
		}
		JsonObject item = item(req, store);
		if (user == null) {
			return "-10";
		} else if (item == null) {
			return "0";
		}
		JsonArray praise = Store.array(item, "praise");
		if (praise.contains(user.get("uid"))) {
			return "-40";
		}
		praise.add(Store.str(user, "uid"));
		return "1";
	}

	/** 活动馆：页卡 selectType 的活动(各活动的 type 是其页卡，0 页卡是全部)；起止时间为服务器启动时间前后的天数 */
	private JsonObject events(String selectType, String after, Store store) throws Exception {
		JsonArray json = new JsonArray();
		for (JsonElement e : store.list("news", "events")) {
			JsonObject event = e.getAsJsonObject().deepCopy();
			if (!"0".equals(selectType) && !selectType.equals(Store.str(event, "type"))) {
				continue;
			}
			if (after != null) {
				after = after.equals(Store.str(event, "id")) ? null : after;
				continue;
			}
			event.addProperty("stime", String.valueOf(store.loadTime() + event.remove("startDays").getAsLong() * DAY));
			event.addProperty("etime", String.valueOf(store.loadTime() + event.remove("endDays").getAsLong() * DAY));
			json.add(event);
		}
		JsonObject o = result(1);
		o.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
		o.add("json", json);
		return o;
	}
}
