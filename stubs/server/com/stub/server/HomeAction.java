/*
 * Stand-in server part for the older version's home feed (action "home"): getInfoNew (the feed of
 * platform news, activities, gifts, hot games and the game, player and group ranks, paged by the
 * feed's id, filtered by the menu's selectType), getHomeTopList (a rank in full: id 10 the games by
 * players, 11 the players by integral, 12 the groups by members), getHomeUserList (the players of a
 * feed item: a gift's takers (homeType 2) or a game's players, by sex) and getTheysGames (the games
 * that the players of a rank play). All computed from games.json, users.json, gifts.json,
 * groups.json and news.json; texts that the app decodes go out in Base64, images and pages as the
 * data's addresses of this server.
 */
package com.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class HomeAction extends Action {

	private static final int PAGE = 6;

	@Override
	public Object answer(String op, Request req, Store store) throws Exception {
		if ("getInfoNew".equals(op)) {
			return feed(req, store);
		} else if ("getHomeTopList".equals(op)) {
			return top(req.get("id"), store);
		} else if ("getHomeUserList".equals(op)) {
			return players(req, store);
		} else if ("getTheysGames".equals(op)) {
			return theirGames(req, store);
		}
		return null;
	}

	// ---------------- 首页信息流 ----------------

	/** 菜单的 selectType 所含的信息类型，"0" 为全部 */
	private static List<String> types(String selectType) {
		if ("1".equals(selectType)) {
			return Arrays.asList("7");
		} else if ("2".equals(selectType)) {
			return Arrays.asList("2");
		} else if ("3".equals(selectType)) {
			return Arrays.asList("0");
		} else if ("4".equals(selectType)) {
			return Arrays.asList("8");
		} else if ("5".equals(selectType)) {
			return Arrays.asList("10", "11", "12");
		}
		return null;
	}

	private JsonObject feed(Request req, Store store) throws Exception {
		List<JsonObject> all = new ArrayList<JsonObject>();
		all.add(news(store));
		for (JsonElement e : store.list("news", "events")) {
			all.add(activity(e.getAsJsonObject(), store));
		}
		long now = System.currentTimeMillis() / 1000;
		for (JsonElement e : store.list("gifts", "gifts")) {
			JsonObject gift = e.getAsJsonObject();
			if (Long.parseLong(Store.str(gift, "startTime")) <= now && now < Long.parseLong(Store.str(gift, "endTime"))) {
				all.add(gift(gift, store));
			}
		}
		all.add(rankItem("10", "游戏排行", "热玩榜", store));
		all.add(rankItem("11", "玩家排行", "积分达人", store));
		all.add(rankItem("12", "小组排行", "人气小组", store));
		for (JsonElement e : store.list("games", "games")) {
			all.add(hotGame(e.getAsJsonObject(), store));
		}
		// 编号从新到旧：排在前面的编号大
		for (int i = 0; i < all.size(); i++) {
			all.get(i).addProperty("id", String.valueOf(all.size() - i));
		}
		List<String> types = types(req.get("selectType"));
		boolean older = "2".equals(req.get("type"));
		long from = Long.parseLong(req.get("id", "0"));
		JsonArray data = new JsonArray();
		for (JsonObject item : all) {
			long id = Long.parseLong(Store.str(item, "id"));
			if ((types == null || types.contains(Store.str(item, "type"))) && (!older || id < from) && data.size() < PAGE) {
				data.add(item);
			}
		}
		JsonObject o = result(1);
		o.add("data", data);
		o.add("topJson", new JsonArray());
		return o;
	}

	private static JsonObject item(String type, String gameId, JsonObject json) {
		// 没有评论、赞、浏览的一项为 0
		for (String count : new String[] { "replyCount", "praiseCount", "browseCount" }) {
			if (!json.has(count)) {
				json.addProperty(count, "0");
			}
		}
		JsonObject item = new JsonObject();
		item.addProperty("type", type);
		item.addProperty("gameId", gameId);
		item.add("json", json);
		return item;
	}

	/** 游戏名与图标(游戏有的时候) */
	private void gameOf(JsonObject json, String gameId, Store store) throws Exception {
		JsonObject game = GameCenterAction.game(store, gameId);
		if (game != null) {
			json.addProperty("gameName", base64(Store.str(game, "game_name")));
			json.addProperty("gameIcon", Store.str(game, "game_icon"));
		}
	}

	/** 平台新闻：资讯与游戏速报，第一条是大图 */
	private JsonObject news(Store store) throws Exception {
		JsonObject json = new JsonObject();
		json.addProperty("typeName", "平台新闻");
		JsonArray list = new JsonArray();
		for (JsonElement e : store.list("news", "items")) {
			JsonObject n = e.getAsJsonObject();
			if (!"news".equals(Store.str(n, "list")) && !"gameShare".equals(Store.str(n, "list"))) {
				continue;
			}
			JsonObject o = new JsonObject();
			o.addProperty("id", Store.str(n, "id"));
			o.addProperty("image", Store.str(n, "image"));
			o.addProperty("label", Store.str(n, "typeName"));
			o.addProperty("title", base64(Store.str(n, "title")));
			o.addProperty("replyCount", String.valueOf(Store.array(n, "replies").size()));
			o.addProperty("praiseCount", String.valueOf(Store.array(n, "praise").size()));
			o.addProperty("browseCount", Store.str(n, "browseCount"));
			o.addProperty("url", Store.str(n, "url"));
			list.add(o);
		}
		json.add("json", list);
		return item("7", "0", json);
	}

	/** 游戏活动：开始、结束时间由今天算起 */
	private JsonObject activity(JsonObject event, Store store) throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long day = 24L * 3600 * 1000;
		JsonObject json = new JsonObject();
		json.addProperty("targetId", Store.str(event, "id"));
		json.addProperty("typeName", Store.str(event, "typeName"));
		gameOf(json, Store.str(event, "gameId"), store);
		json.addProperty("title", base64(Store.str(event, "rebate")));
		json.addProperty("content", base64(Store.str(event, "title")));
		json.addProperty("image", Store.str(event, "image"));
		json.addProperty("url", Store.str(event, "url"));
		json.addProperty("startTime", f.format(new Date(System.currentTimeMillis() + event.get("startDays").getAsLong() * day)));
		json.addProperty("endTime", f.format(new Date(System.currentTimeMillis() + event.get("endDays").getAsLong() * day)));
		return item("0", Store.str(event, "gameId"), json);
	}

	/** 礼包：已领的玩家 */
	private JsonObject gift(JsonObject gift, Store store) throws Exception {
		JsonObject json = new JsonObject();
		json.addProperty("targetId", Store.str(gift, "id"));
		json.addProperty("typeName", "礼包");
		gameOf(json, Store.str(gift, "gameId"), store);
		json.addProperty("title", base64(Store.str(gift, "name")));
		json.addProperty("content", base64(Store.str(gift, "content")));
		json.addProperty("image", Store.str(gift, "image"));
		json.addProperty("endTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(Store.str(gift, "endTime")) * 1000)));
		JsonArray players = new JsonArray();
		for (JsonObject user : takers(gift, store)) {
			players.add(player(user, store));
		}
		json.add("json", players);
		return item("2", Store.str(gift, "gameId"), json);
	}

	private List<JsonObject> takers(JsonObject gift, Store store) {
		List<JsonObject> users = new ArrayList<JsonObject>();
		for (String uid : gift.getAsJsonObject("taken").keySet()) {
			if (store.user(uid) != null) {
				users.add(store.user(uid));
			}
		}
		return users;
	}

	private JsonObject player(JsonObject user, Store store) {
		JsonObject o = new JsonObject();
		o.addProperty("uid", Store.str(user, "uid"));
		o.addProperty("image", Store.str(user, "image"));
		return o;
	}

	/** 玩这款游戏的玩家 */
	private List<JsonObject> gamers(String gameId, Store store) {
		List<JsonObject> users = new ArrayList<JsonObject>();
		for (JsonElement e : GameCenterAction.fansOf(store, gameId)) {
			users.add(e.getAsJsonObject());
		}
		return users;
	}

	/** 热门游戏：游戏的玩家 */
	private JsonObject hotGame(JsonObject game, Store store) throws Exception {
		String gameId = Store.str(game, "game_id");
		JsonObject json = new JsonObject();
		json.addProperty("targetId", gameId);
		json.addProperty("typeName", "热门游戏");
		gameOf(json, gameId, store);
		json.addProperty("title", base64(Store.str(game, "description")));
		json.addProperty("image", Store.str(game, "list_icon"));
		JsonArray players = new JsonArray();
		for (JsonObject user : gamers(gameId, store)) {
			players.add(player(user, store));
		}
		json.add("json", players);
		return item("8", gameId, json);
	}

	/** 排行：前三名，点开看全部(targetId 即排行的类型) */
	private JsonObject rankItem(String type, String typeName, String title, Store store) throws Exception {
		JsonObject json = new JsonObject();
		json.addProperty("targetId", type);
		json.addProperty("typeName", typeName);
		json.addProperty("topTitle", typeName);
		json.addProperty("title", base64(title));
		JsonArray list = new JsonArray();
		for (JsonElement e : rank(type, store)) {
			JsonObject r = e.getAsJsonObject();
			JsonObject o = new JsonObject();
			o.addProperty("id", Store.str(r, "10".equals(type) ? "gameId" : "11".equals(type) ? "uid" : "id"));
			o.addProperty("name", base64(Store.str(r, "10".equals(type) ? "gameName" : "11".equals(type) ? "nickname" : "name")));
			o.addProperty("image", Store.str(r, "10".equals(type) ? "gameIcon" : "image"));
			o.addProperty("description", base64("10".equals(type) ? Store.str(GameCenterAction.game(store, Store.str(r, "gameId")), "description")
					: Store.str(r, "11".equals(type) ? "signature" : "label")));
			o.addProperty("labelName", "10".equals(type) ? "在玩" : "11".equals(type) ? "积分" : "成员");
			o.addProperty("labelCount", Store.str(r, "10".equals(type) ? "number" : "11".equals(type) ? "number" : "members"));
			if (!"10".equals(type)) {
				o.add("json", icons(r, store));
			}
			list.add(o);
			if (list.size() == 3) {
				break;
			}
		}
		json.add("json", list);
		return item(type, "0", json);
	}

	/** 玩家或小组成员在玩的游戏的图标 */
	private JsonArray icons(JsonObject ranked, Store store) {
		JsonArray icons = new JsonArray();
		for (JsonObject game : gamesOf(ranked.has("uid") ? Arrays.asList(Store.str(ranked, "uid")) : members(ranked), store)) {
			JsonObject o = new JsonObject();
			o.addProperty("image", Store.str(game, "game_icon"));
			icons.add(o);
		}
		return icons;
	}

	// ---------------- 排行 ----------------

	private JsonObject top(String id, Store store) {
		JsonObject o = result(1);
		o.add("data", rank(id, store));
		return o;
	}

	private static void sort(List<JsonObject> list, final String key) {
		Collections.sort(list, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(Long.parseLong(Store.str(b, key)), Long.parseLong(Store.str(a, key)));
			}
		});
	}

	/** 10 游戏(按在玩人数)，11 玩家(按积分，没有昵称的不计)，12 小组(按成员)；各以 app 读的字段 */
	private JsonArray rank(String id, Store store) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		if ("10".equals(id)) {
			for (JsonElement e : store.list("games", "games")) {
				JsonObject game = e.getAsJsonObject();
				list.add(topGame(game, String.valueOf(gamers(Store.str(game, "game_id"), store).size()), store));
			}
		} else if ("11".equals(id)) {
			for (JsonElement e : store.list("users", "users")) {
				JsonObject user = e.getAsJsonObject();
				if (Store.str(user, "nickname").length() > 0) {
					JsonObject o = new JsonObject();
					o.addProperty("uid", Store.str(user, "uid"));
					o.addProperty("image", Store.str(user, "image"));
					o.addProperty("nickname", Store.str(user, "nickname"));
					o.addProperty("number", Store.str(user, "integral"));
					o.addProperty("description", "积分");
					o.addProperty("signature", Store.str(user, "signature"));
					list.add(o);
				}
			}
		} else if ("12".equals(id)) {
			for (JsonElement e : store.list("groups", "groups")) {
				JsonObject group = e.getAsJsonObject();
				JsonObject o = new JsonObject();
				o.addProperty("id", Store.str(group, "id"));
				o.addProperty("image", Store.str(group, "image"));
				o.addProperty("name", Store.str(group, "name"));
				o.addProperty("members", String.valueOf(Store.array(group, "members").size()));
				o.addProperty("label", Store.str(group, "intro"));
				o.add("memberList", Store.array(group, "members"));
				list.add(o);
			}
		}
		sort(list, "12".equals(id) ? "members" : "number");
		JsonArray data = new JsonArray();
		for (JsonObject o : list) {
			data.add(o);
		}
		return data;
	}

	private JsonObject topGame(JsonObject game, String number, Store store) {
		JsonObject o = new JsonObject();
		o.addProperty("gameId", Store.str(game, "game_id"));
		o.addProperty("gameName", Store.str(game, "game_name"));
		o.addProperty("gameIcon", Store.str(game, "game_icon"));
		o.addProperty("number", number);
		o.addProperty("star", Store.str(game, "app_star"));
		o.addProperty("description", "人在玩");
		return o;
	}

	private static List<String> members(JsonObject group) {
		List<String> uids = new ArrayList<String>();
		for (JsonElement e : Store.array(group, "memberList")) {
			uids.add(e.getAsString());
		}
		return uids;
	}

	/** 这些玩家在玩的游戏，按游戏库的顺序 */
	private List<JsonObject> gamesOf(List<String> uids, Store store) {
		List<JsonObject> games = new ArrayList<JsonObject>();
		for (JsonElement e : store.list("games", "games")) {
			JsonObject game = e.getAsJsonObject();
			for (JsonObject user : gamers(Store.str(game, "game_id"), store)) {
				if (uids.contains(Store.str(user, "uid")) && !games.contains(game)) {
					games.add(game);
				}
			}
		}
		return games;
	}

	// ---------------- 他们在玩 ----------------

	/** 排行(11 玩家，12 小组)上的玩家在玩的游戏；type 2 接着 gameId 之后 */
	private JsonObject theirGames(Request req, Store store) {
		List<String> uids = new ArrayList<String>();
		for (JsonElement e : rank(req.get("targetId"), store)) {
			JsonObject r = e.getAsJsonObject();
			if (r.has("uid")) {
				uids.add(Store.str(r, "uid"));
			} else {
				uids.addAll(members(r));
			}
		}
		JsonArray data = new JsonArray();
		boolean after = !"2".equals(req.get("type"));
		for (JsonObject game : gamesOf(uids, store)) {
			int n = 0;
			for (JsonObject user : gamers(Store.str(game, "game_id"), store)) {
				n += uids.contains(Store.str(user, "uid")) ? 1 : 0;
			}
			if (after && data.size() < PAGE) {
				data.add(topGame(game, String.valueOf(n), store));
			}
			after = after || Store.str(game, "game_id").equals(req.get("gameId"));
		}
		JsonObject o = result(1);
		o.add("data", data);
		return o;
	}

	// ---------------- 玩家列表 ----------------

	/** 礼包(homeType 2)的领取者或游戏的玩家，sex 为空时全部；type 2 接着 id 之后 */
	private JsonObject players(Request req, Store store) {
		List<JsonObject> users;
		if ("2".equals(req.get("homeType"))) {
			JsonObject gift = Store.find(store.list("gifts", "gifts"), "id", req.get("targetId"));
			users = gift == null ? new ArrayList<JsonObject>() : takers(gift, store);
		} else {
			users = gamers(req.get("targetId"), store);
		}
		String sex = req.get("sex", "");
		boolean older = "2".equals(req.get("type"));
		long from = Long.parseLong(req.get("id", "0"));
		JsonArray data = new JsonArray();
		for (int i = 0; i < users.size(); i++) {
			JsonObject user = users.get(i);
			long id = users.size() - i;
			if ((sex.length() > 0 && !"-1".equals(sex) && !sex.equals(Store.str(user, "sex"))) || (older && id >= from) || data.size() >= 10) {
				continue;
			}
			JsonObject o = new JsonObject();
			o.addProperty("id", String.valueOf(id));
			o.addProperty("uid", Store.str(user, "uid"));
			o.addProperty("nickname", Store.str(user, "nickname"));
			o.addProperty("sex", Store.str(user, "sex"));
			o.addProperty("image", Store.str(user, "image"));
			o.addProperty("birthday", Store.str(user, "birthday"));
			JsonArray games = Store.array(user, "games");
			JsonObject game = games.size() == 0 ? null : GameCenterAction.game(store, games.get(0).getAsString());
			o.addProperty("lastPlayed", game == null ? "" : Store.str(game, "game_name"));
			o.addProperty("locationLat", "");
			o.addProperty("locationLng", "");
			data.add(o);
		}
		JsonObject o = result(1);
		o.add("data", data);
		return o;
	}
}
