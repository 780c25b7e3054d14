/*
 * Stand-in server part for the backend's game pages (action "games", beside GamesAction), from
 * data/games.json and the users' followed games (users.json "games"): a game's introduction, tags,
 * servers and related games (getGameBase), its servers (getServerList), its fans and the signed-in
 * user's rank among them (getGameFans), following and unfollowing games (subscribeGames, cancelGames: "list" holds the
 * ids, comma separated) and a user's followed games, as ids (userGames) and with their counts
 * (userGamesRelatedList).
 */
package com.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class GameCenterAction extends Action {

	@Override
	public Object answer(String op, Request req, Store store) throws Exception {
		if ("getGameBase".equals(op)) {
			JsonObject game = game(store, req.get("game_id"));
			if (game == null) {
				return status("fail");
			}
			JsonObject o = status("ok");
			JsonObject base = GamesAction.flat(game);
			base.add("promotion", game.has("promotion") ? game.get("promotion") : new JsonArray());
			o.add("gameBase", base);
			o.add("server_list", servers(game));
			o.add("tags", tags(store, game));
			if (game.has("relational")) {
				o.addProperty("relationalGames", Store.str(game, "relational"));
			}
			return o;
		} else if ("getServerList".equals(op)) {
			JsonObject game = game(store, req.get("game_id"));
			JsonObject o = status(game == null ? "fail" : "ok");
			if (game != null) {
				o.add("server_list", servers(game));
			}
			return o;
		} else if ("getGameFans".equals(op)) {
			return fans(req, store);
		} else if ("subscribeGames".equals(op) || "cancelGames".equals(op)) {
			JsonObject user = signedIn(req, store);
			if (user == null) {
				return status("fail");
			}
			JsonArray games = UserAction.games(user);
			for (String id : req.get("list", "").split(",")) {
				JsonPrimitive p = new JsonPrimitive(id.trim());
				if (game(store, id.trim()) == null) {
					continue;
				}
				if ("subscribeGames".equals(op) && !games.contains(p)) {
					games.add(p);
				} else if ("cancelGames".equals(op)) {
					games.remove(p);
				}
			}
			return status("ok");
		} else if ("userGames".equals(op)) {
			JsonObject user = store.user(req.get("target_uid"));
			if (user == null) {
				return status("fail");
			}
			StringBuilder ids = new StringBuilder();
			for (JsonElement id : UserAction.games(user)) {
				ids.append(ids.length() == 0 ? "" : ",").append(id.getAsString());
			}
			JsonObject o = status("ok");
			o.addProperty("games", ids.toString());
			o.addProperty("last", String.valueOf(System.currentTimeMillis() / 1000));
			return o;
		} else if ("userGamesRelatedList".equals(op)) {
			JsonObject user = store.user(req.get("target_uid"));
			if (user == null) {
				return status("fail");
			}
			JsonArray list = new JsonArray();
			for (JsonElement id : UserAction.games(user)) {
				JsonObject game = game(store, id.getAsString());
				if (game == null) {
					continue;
				}
				JsonObject o = new JsonObject();
				o.addProperty("game_id", id.getAsString());
				o.addProperty("fansCount", String.valueOf(fansOf(store, id.getAsString()).size()));
				JsonObject quantity = new JsonObject();
				quantity.addProperty("gift", String.valueOf(count(store.list("gifts", "gifts"), "gameId", id.getAsString())));
				quantity.addProperty("raiders", String.valueOf(count(store.list("raiders", "raiders"), "gameId", id.getAsString())));
				quantity.addProperty("discuss", String.valueOf(count(store.list("groups", "groups"), "gameId", id.getAsString())));
				o.add("quantity", quantity);
				list.add(o);
			}
			JsonObject o = status("ok");
			o.add("list", list);
			return o;
		}
		return null;
	}

	/** 一个游戏的粉丝(可按性别筛选)，与当前用户在粉丝中的名次 */
	private JsonObject fans(Request req, Store store) throws Exception {
		String gameId = req.get("game_id");
		if (game(store, gameId) == null) {
			return status("fail");
		}
		String sex = req.get("sex", "");
		JsonArray fans = new JsonArray();
		JsonArray users = fansOf(store, gameId);
		JsonObject me = null;
		int rank = 0;
		for (int i = 0; i < users.size(); i++) {
			JsonObject u = users.get(i).getAsJsonObject();
			if (Store.str(u, "uid").equals(req.get("uid"))) {
				me = u;
				rank = i + 1;
			}
			// sex 为空或 "2" 时不筛选
			if (sex.length() == 0 || "2".equals(sex) || sex.equals(Store.str(u, "sex"))) {
				fans.add(fan(u));
			}
		}
		JsonObject data = new JsonObject();
		data.add("managers", new JsonArray());
		// 只有第一页带上粉丝，之后的页为空
		data.add("fans", req.getInt("offset", 0) > 1 ? new JsonArray() : fans);
		if (me != null) {
			data.add("current_user", fan(me));
			data.addProperty("my_rank", String.valueOf(rank));
		}
		JsonObject o = status("ok");
		o.add("data", data);
		return o;
	}

	static JsonObject fan(JsonObject u) {
		JsonObject o = new JsonObject();
		for (String key : new String[] { "uid", "nickname", "sex", "birthday", "city", "image", "level" }) {
			o.addProperty(key, Store.str(u, key));
		}
		o.addProperty("identity", "0");
		o.addProperty("image_count", "0");
		o.addProperty("vip_role", "0");
		o.addProperty("latest_news", Store.str(u, "signature"));
		return o;
	}

	static JsonArray fansOf(Store store, String gameId) {
		JsonArray fans = new JsonArray();
		for (JsonElement e : store.list("users", "users")) {
			if (UserAction.games(e.getAsJsonObject()).contains(new JsonPrimitive(gameId))) {
				fans.add(e);
			}
		}
		return fans;
	}

	static JsonObject game(Store store, String gameId) {
		return Store.find(store.list("games", "games"), "game_id", gameId);
	}

	private static JsonArray servers(JsonObject game) {
		JsonArray list = new JsonArray();
		if (game.has("servers")) {
			for (JsonElement e : game.getAsJsonArray("servers")) {
				JsonObject s = e.getAsJsonObject();
				JsonObject o = new JsonObject();
				o.addProperty("serv_id", Store.str(s, "id"));
				o.addProperty("serv_name", Store.str(s, "name"));
				o.addProperty("atime", Store.str(s, "open_time"));
				o.addProperty("remote_sid", Store.str(s, "id"));
				list.add(o);
			}
		}
		return list;
	}

	private static JsonArray tags(Store store, JsonObject game) {
		JsonArray list = new JsonArray();
		if (game.has("tags")) {
			for (JsonElement id : game.getAsJsonArray("tags")) {
				JsonObject tag = Store.find(store.list("tags", "tag"), "tag_id", id.getAsString());
				if (tag != null) {
					list.add(tag);
				}
			}
		}
		return list;
	}

	static int count(JsonArray array, String field, String value) {
		int n = 0;
		for (JsonElement e : array) {
			if (value.equals(Store.str(e.getAsJsonObject(), field))) {
				n++;
			}
		}
		return n;
	}
}
