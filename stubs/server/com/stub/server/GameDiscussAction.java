/*
 * Stand-in server part for a game's discussion area (action "userDiscuss", operation getGameDisscus),
 * from data/groups.json and data/games.json: the game's fans, its authenticated roles, its picture and
 * its discussion groups (the first recommended, the others hot).
 */
package com.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class GameDiscussAction extends Action {

	@Override
	public Object answer(String op, Request req, Store store) throws Exception {
		if (!"getGameDisscus".equals(op)) {
			return null;
		}
		String gameId = req.get("gameId", "");
		JsonObject game = GameCenterAction.game(store, gameId);
		if (game == null) {
			return result(0);
		}
		JsonArray fans = GameCenterAction.fansOf(store, gameId);
		JsonArray users = new JsonArray();
		for (JsonElement u : fans) {
			users.add(GameCenterAction.fan(u.getAsJsonObject()));
		}
		int certified = 0;
		for (JsonElement r : store.list("games", "roles")) {
			if (gameId.equals(Store.str(r.getAsJsonObject(), "game_id"))) {
				certified++;
			}
		}
		JsonArray recommend = new JsonArray();
		JsonArray hot = new JsonArray();
		// 只有第一页带上讨论组
		if (req.getInt("page", 1) <= 1) {
			for (JsonElement e : store.list("groups", "groups")) {
				JsonObject g = e.getAsJsonObject();
				if (!gameId.equals(Store.str(g, "gameId"))) {
					continue;
				}
				int members = g.has("members") ? g.getAsJsonArray("members").size() : 0;
				JsonObject o = new JsonObject();
				o.addProperty("id", Store.str(g, "id"));
				o.addProperty("uid", Store.str(g, "uid"));
				o.addProperty("image", Store.str(g, "image"));
				o.addProperty("title", Store.str(g, "name"));
				o.addProperty("description", Store.str(g, "intro"));
				o.addProperty("browseCount", "0");
				o.addProperty("discussCount", String.valueOf(posts(store, Store.str(g, "id"))));
				o.addProperty("fansCount", String.valueOf(members));
				o.addProperty("active", String.valueOf(members));
				o.addProperty("levelLimit", "0");
				o.addProperty("gameId", gameId);
				o.addProperty("ctime", Store.str(g, "ctime"));
				o.addProperty("isEssence", "0");
				(recommend.size() == 0 ? recommend : hot).add(o);
			}
		}
		JsonObject o = result(1);
		o.addProperty("fansCount", String.valueOf(fans.size()));
		o.add("userJson", users);
		o.addProperty("certified", String.valueOf(certified));
		o.addProperty("headImage", Store.str(game, "game_icon"));
		o.add("recommendJson", recommend);
		o.add("hotJson", hot);
		return o;
	}

	private static int posts(Store store, String groupId) {
		int n = 0;
		for (JsonElement e : store.list("groups", "posts")) {
			if (groupId.equals(Store.str(e.getAsJsonObject(), "groupId"))) {
				n++;
			}
		}
		return n;
	}
}
