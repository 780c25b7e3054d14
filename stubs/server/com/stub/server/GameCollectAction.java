/*
 * Stand-in server part for the backend's click counts (action "gameCollect"): each click on an app,
 * a download (clickDoo) or a game's ad is counted per game in data/games.json "clicks".
 */
package com.stub.server;

import com.google.gson.JsonObject;

public class GameCollectAction extends Action {

	@Override
	public Object answer(String op, Request req, Store store) throws Exception {
		if (!"clickApp".equals(op) && !"clickDoo".equals(op) && !"clickGameAd".equals(op)) {
			return null;
		}
		JsonObject clicks = store.data("games").has("clicks") ? store.data("games").getAsJsonObject("clicks") : new JsonObject();
		store.data("games").add("clicks", clicks);
		String key = op + ":" + req.get("game_id", "");
		clicks.addProperty(key, (clicks.has(key) ? clicks.get(key).getAsInt() : 0) + 1);
		return result(1);
	}
}
