/*
 * Stand-in server part for the backend's game center index (action "newGame", operation "index"),
 * from data/games.json: each game's latest dynamic ("dynamic"), the latest and the chosen games
 * ("newGames", "chosenGames": ids, comma separated) and the signed-in user's followed games.
 */
package com.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class NewGameAction extends Action {

	@Override
	public Object answer(String op, Request req, Store store) throws Exception {
		if (!"index".equals(op)) {
			return null;
		}
		JsonObject dynamics = new JsonObject();
		for (JsonElement e : store.list("games", "games")) {
			JsonObject game = e.getAsJsonObject();
			if (game.has("dynamic")) {
				JsonObject d = new JsonObject();
				d.addProperty("content", Store.str(game, "dynamic"));
				dynamics.add(Store.str(game, "game_id"), d);
			}
		}
		JsonObject o = status("ok");
		o.add("list", dynamics);
		o.addProperty("newGames", Store.str(store.data("games"), "newGames"));
		o.addProperty("chosenGames", Store.str(store.data("games"), "chosenGames"));
		JsonObject user = signedIn(req, store);
		StringBuilder mine = new StringBuilder();
		if (user != null) {
			for (JsonElement id : UserAction.games(user)) {
				mine.append(mine.length() == 0 ? "" : ",").append(id.getAsString());
			}
		}
		o.addProperty("my_games", mine.toString());
		return o;
	}
}
