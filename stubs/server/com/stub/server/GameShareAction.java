/*
 * Stand-in server part for the backend's news of a game (action "gameShare", operation
 * getGameNewsInfo): the information area's entries of data/games.json "news" for gameId.
 */
package com.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class GameShareAction extends Action {

	@Override
	public Object answer(String op, Request req, Store store) throws Exception {
		if (!"getGameNewsInfo".equals(op)) {
			return null;
		}
		JsonArray json = new JsonArray();
		for (JsonElement e : store.list("games", "news")) {
			if (req.get("gameId", "").equals(Store.str(e.getAsJsonObject(), "gameId"))) {
				json.add(e);
			}
		}
		JsonObject o = result(1);
		o.add("json", json);
		return o;
	}
}
