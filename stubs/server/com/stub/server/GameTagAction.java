/*
 * Stand-in server part for the backend's games by tag (action "gameTag", operation getGamesByTag):
 * the games of data/games.json whose "tags" hold tag_id, each with its latest dynamic.
 */
package com.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class GameTagAction extends Action {

	@Override
	public Object answer(String op, Request req, Store store) throws Exception {
		if (!"getGamesByTag".equals(op)) {
			return null;
		}
		JsonArray list = new JsonArray();
		for (JsonElement e : store.list("games", "games")) {
			JsonObject game = e.getAsJsonObject();
			if (game.has("tags") && game.getAsJsonArray("tags").contains(new JsonPrimitive(req.get("tag_id", "")))) {
				JsonObject o = new JsonObject();
				o.addProperty("game_id", Store.str(game, "game_id"));
				JsonObject d = new JsonObject();
				d.addProperty("content", Store.str(game, "dynamic"));
				o.add("userDynamic", d);
				list.add(o);
			}
		}
		JsonObject o = status("ok");
		o.add("list", list);
		return o;
	}
}
