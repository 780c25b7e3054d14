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
			if (gameId.equals(Store.str(r.getAsJsonObject(), "game_id")) && "1".equals(Store.str(r.getAsJsonObject(), "status"))) {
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
				JsonObject o = DiscussAction.groupJson(store, g);
				o.addProperty("active", Store.str(o, "fansCount"));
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
}
