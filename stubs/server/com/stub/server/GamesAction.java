/*
 * Stand-in server part for the backend's games (action "games"), from data/games.json: the game types
 * (getGameTypes) and the list of games that the app matches against the installed apps
 * (fetchGameMatchList), and the games that a user follows (new_myGames2).
 */
package com.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class GamesAction extends Action {

	@Override
	public Object answer(String op, Request req, Store store) throws Exception {
		if ("getGameTypes".equals(op)) {
			JsonObject o = status("ok");
			o.add("game_type", store.list("games", "gameTypes"));
			return o;
		} else if ("fetchGameMatchList".equals(op)) {
			JsonArray list = new JsonArray();
			for (JsonElement e : store.list("games", "games")) {
				list.add(flat(e.getAsJsonObject()));
			}
			JsonObject o = result(1);
			o.add("list", list);
			return o;
		} else if ("new_myGames2".equals(op)) {
			// 用户关注的游戏
			JsonObject user = signedIn(req, store);
			if (user == null) {
				return status("error");
			}
			JsonArray list = new JsonArray();
			for (JsonElement id : UserAction.games(user)) {
				JsonObject g = new JsonObject();
				g.addProperty("game_id", id.getAsString());
				list.add(g);
			}
			JsonObject o = status("ok");
			o.add("list", list);
			return o;
		}
		return null;
	}

	/** 只含文字项的游戏信息 */
	static JsonObject flat(JsonObject game) {
		JsonObject o = new JsonObject();
		for (Map.Entry<String, JsonElement> e : game.entrySet()) {
			if (e.getValue().isJsonPrimitive()) {
				o.add(e.getKey(), e.getValue());
			}
		}
		return o;
	}
}
