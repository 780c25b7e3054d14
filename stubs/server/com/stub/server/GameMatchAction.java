/*
 * Stand-in server part for the older version's games (action "game", beside GamesAction and
 * GameCenterAction, which answer the operations that the program sends under "games"), from
 * data/games.json, gifts.json, groups.json, questions.json and the users' followed games: the match
 * table of all games (getGameMatchList), a user's games with their news, gift and fans (myGames), and
 * with their topic group and questions too (new_myGames, read for one's own games and for another
 * user's), the user's picks from the match page
 * (commitMatchList: the game ids become the user's games) and the device's apps (commitAppsList:
 * answered with the games whose package is among them), a game's promotions (getGamePromotionList),
 * its introduction (getGameBase) and the game types (getGameTypes), in the older forms (with "last").
 */
package com.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GameMatchAction extends Action {

	@Override
	public Object answer(String op, Request req, Store store) throws Exception {
		if ("getGameMatchList".equals(op)) {
			return matchTable(store);
		} else if ("myGames".equals(op) || "new_myGames".equals(op)) {
			JsonObject user = store.user(req.get("uid", ""));
			if (user == null) {
				return status("fail");
			}
			JsonArray list = new JsonArray();
			for (JsonElement id : UserAction.games(user)) {
				JsonObject game = GameCenterAction.game(store, id.getAsString());
				if (game != null) {
					list.add("myGames".equals(op) ? withNews(store, game) : withGroup(store, game));
				}
			}
			JsonObject o = status("ok");
			o.add("list", list);
			return o;
		} else if ("commitMatchList".equals(op)) {
			JsonObject user = signedIn(req, store);
			if (user == null) {
				return status("fail");
			}
			JsonArray games = UserAction.games(user);
			for (Map.Entry<String, JsonElement> e : JsonParser.parseString(req.get("match", "{}")).getAsJsonObject().entrySet()) {
				JsonPrimitive p = new JsonPrimitive(e.getKey());
				if (GameCenterAction.game(store, e.getKey()) != null && !games.contains(p)) {
					games.add(p);
				}
			}
			return status("ok");
		} else if ("commitAppsList".equals(op)) {
			Set<String> packages = new HashSet<String>();
			JsonObject apps = JsonParser.parseString(req.get("match", "{}")).getAsJsonObject();
			for (JsonElement a : Store.array(apps, "list")) {
				packages.add(Store.str(a.getAsJsonObject(), "package"));
			}
			JsonArray list = new JsonArray();
			for (JsonElement e : store.list("games", "games")) {
				if (packages.contains(Store.str(e.getAsJsonObject(), "package"))) {
					list.add(matchRow(store, e.getAsJsonObject()));
				}
			}
			JsonObject o = status("ok");
			o.add("list", list);
			return o;
		} else if ("getGamePromotionList".equals(op) || "getGameBase".equals(op)) {
			JsonObject game = GameCenterAction.game(store, req.get("game_id", ""));
			if (game == null) {
				return status("fail");
			}
			JsonObject o = status("ok");
			o.addProperty("last", String.valueOf(store.loadTime()));
			if ("getGamePromotionList".equals(op)) {
				o.add("promotion_list", game.has("promotion") ? game.get("promotion") : new JsonArray());
			} else {
				o.addProperty("fansCount", String.valueOf(GameCenterAction.fansOf(store, Store.str(game, "game_id")).size()));
				o.add("gameBase", base(store, game));
			}
			return o;
		} else if ("getGameTypes".equals(op)) {
			JsonArray types = new JsonArray();
			for (JsonElement e : store.list("games", "gameTypes")) {
				JsonObject t = e.getAsJsonObject().deepCopy();
				t.addProperty("last_update_time", String.valueOf(store.loadTime()));
				types.add(t);
			}
			JsonObject o = status("ok");
			o.addProperty("last", String.valueOf(store.loadTime()));
			o.add("game_type", types);
			return o;
		}
		return null;
	}

	/** 匹配表：所有游戏，匹配周期与没匹配上时推荐的游戏 */
	private static JsonObject matchTable(Store store) {
		JsonArray list = new JsonArray();
		for (JsonElement e : store.list("games", "games")) {
			list.add(matchRow(store, e.getAsJsonObject()));
		}
		JsonObject o = status("ok");
		o.addProperty("cycle", "7");
		o.addProperty("recommend", Store.str(store.data("games"), "chosenGames"));
		o.add("list", list);
		return o;
	}

	/** 匹配表的一行：旧版读的每一项都在 */
	private static JsonObject matchRow(Store store, JsonObject game) {
		JsonObject o = new JsonObject();
		String[][] keys = { { "game_id", "game_id" }, { "game_name", "game_name" }, { "game_icon", "game_icon" },
				{ "list_icon", "list_icon" }, { "package", "package" }, { "type_id", "type_id" }, { "game_version", "game_version" },
				{ "app_size", "app_size" }, { "app_star", "app_star" }, { "app_mark", "app_mark" }, { "is_official", "is_official" },
				{ "driverOS", "driverOS" }, { "child_count", "child_count" }, { "download_switch", "download_switch" },
				{ "app_download_switch", "download_switch" }, { "app_download_link", "app_download_link" }, { "fansCount", "fansCount" } };
		for (String[] k : keys) {
			o.addProperty(k[0], game.has(k[1]) ? Store.str(game, k[1]) : "");
		}
		o.addProperty("playerNum", String.valueOf(GameCenterAction.fansOf(store, Store.str(game, "game_id")).size()));
		o.addProperty("app_star_url", "");
		o.addProperty("ProcessName", Store.str(game, "package"));
		o.addProperty("enforce_update", "0");
		o.addProperty("child", "");
		o.addProperty("identifier", "");
		return o;
	}

	/** 游戏简介：旧版读的每一项都在，没有的为空 */
	private static JsonObject base(Store store, JsonObject game) {
		JsonObject o = GamesAction.flat(game);
		JsonObject type = Store.find(store.list("games", "gameTypes"), "type_id", Store.str(game, "type_id"));
		o.addProperty("type", type == null ? "" : Store.str(type, "type_name"));
		o.addProperty("group_count", String.valueOf(GameCenterAction.count(store.list("groups", "groups"), "gameId", Store.str(game, "game_id"))));
		// 旧版的游戏简介给平台的名字(它显示它，并只开 Android 与通用的游戏)：1 iOS，2 Android，其余通用
		String os = Store.str(game, "driverOS");
		o.addProperty("driverOS", "1".equals(os) ? "iOS" : "2".equals(os) ? "Android" : "通用");
		for (String key : new String[] { "app_poster_img", "app_star_url", "app_price", "app_dimension", "app_taste",
				"app_fight_type", "app_music", "is_ranking" }) {
			if (!o.has(key)) {
				o.addProperty(key, "");
			}
		}
		return o;
	}

	/** 用户的一个游戏：最新资讯、一个礼包与玩家 */
	private static JsonObject withNews(Store store, JsonObject game) {
		String id = Store.str(game, "game_id");
		JsonObject o = matchRow(store, game);
		JsonArray fans = GameCenterAction.fansOf(store, id);
		o.addProperty("playCount", String.valueOf(fans.size()));
		o.addProperty("fansListCount", String.valueOf(fans.size()));
		JsonObject news = new JsonObject();
		JsonObject n = Store.find(store.list("games", "news"), "gameId", id);
		news.addProperty("id", n == null ? "" : Store.str(n, "id"));
		news.addProperty("title", n == null ? "" : Store.str(n, "title"));
		news.addProperty("link", n == null ? "" : Store.str(n, "url"));
		o.add("gameNews", news);
		JsonObject gift = new JsonObject();
		JsonObject g = Store.find(store.list("gifts", "gifts"), "gameId", id);
		gift.addProperty("id", g == null ? "" : Store.str(g, "id"));
		gift.addProperty("title", g == null ? "" : Store.str(g, "name"));
		o.add("gameGift", gift);
		JsonArray fansList = new JsonArray();
		for (JsonElement f : fans) {
			JsonObject u = f.getAsJsonObject();
			JsonObject fan = new JsonObject();
			fan.addProperty("uid", Store.str(u, "uid"));
			fan.addProperty("nickname", Store.str(u, "nickname"));
			fan.addProperty("image", u.has("image") ? Store.str(u, "image") : "");
			fansList.add(fan);
		}
		o.add("gameFansList", fansList);
		return o;
	}

	/** 用户的一个游戏：资讯、礼包与玩家(他人的游戏所读)，玩家数、它的话题组与问答(我的游戏所读) */
	private static JsonObject withGroup(Store store, JsonObject game) throws Exception {
		String id = Store.str(game, "game_id");
		JsonObject o = withNews(store, game);
		o.addProperty("fansCount", String.valueOf(GameCenterAction.fansOf(store, id).size()));
		JsonObject group = Store.find(store.list("groups", "groups"), "gameId", id);
		if (group != null) {
			JsonObject dynamic = new JsonObject();
			dynamic.addProperty("topicGroupId", Store.str(group, "id"));
			dynamic.addProperty("topicGroupName", Store.str(group, "name"));
			o.add("dynamic", dynamic);
		}
		JsonArray questions = new JsonArray();
		for (JsonElement e : store.list("questions", "questions")) {
			JsonObject q = e.getAsJsonObject();
			if (id.equals(Store.str(q, "gameId"))) {
				JsonObject a = new JsonObject();
				a.addProperty("id", Store.str(q, "id"));
				a.addProperty("uid", Store.str(q, "uid"));
				JsonObject asker = store.user(Store.str(q, "uid"));
				a.addProperty("nickname", asker == null ? "" : Store.str(asker, "nickname"));
				a.addProperty("gameid", id);
				a.addProperty("title", base64(Store.str(q, "title")));
				a.addProperty("imgFlag", "0");
				questions.add(a);
			}
		}
		o.add("question", questions);
		return o;
	}
}
