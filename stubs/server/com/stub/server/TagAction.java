/*
 * Stand-in server part for the backend's tags (action "tag"): getTag answers the tags of
 * data/tags.json; recommend answers the data of the app's game recommendation: the weight of each tag
 * (a2), the user's weight of each tag, from the tags of the games the user follows (u2), and the tags
 * of each game (g2, from data/games.json).
 */
package com.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class TagAction extends Action {

	@Override
	public Object answer(String op, Request req, Store store) throws Exception {
		if ("getTag".equals(op)) {
			JsonObject o = result(1);
			for (Map.Entry<String, JsonElement> e : store.data("tags").entrySet()) {
				o.add(e.getKey(), e.getValue());
			}
			return o;
		} else if ("recommend".equals(op)) {
			return recommend(req, store);
		}
		return null;
	}

	private JsonObject recommend(Request req, Store store) {
		JsonArray tags = store.list("tags", "tag");
		JsonObject a2 = new JsonObject();
		for (JsonElement e : tags) {
			a2.addProperty(Store.str(e.getAsJsonObject(), "tag_id"), Store.str(e.getAsJsonObject(), "weight"));
		}
		JsonObject u2 = new JsonObject();
		JsonObject g2 = new JsonObject();
		JsonObject user = signedIn(req, store);
		for (JsonElement e : store.list("games", "games")) {
			JsonObject game = e.getAsJsonObject();
			String gameId = Store.str(game, "game_id");
			boolean followed = user != null && UserAction.games(user).contains(game.get("game_id"));
			JsonObject gameTags = new JsonObject();
			for (JsonElement t : game.has("tags") ? game.getAsJsonArray("tags") : new JsonArray()) {
				String tagId = t.getAsString();
				gameTags.addProperty(tagId, "1");
				if (followed && a2.has(tagId)) {
					// 用户对标签的权重：关注的游戏中含此标签的个数乘以标签权重
					double before = u2.has(tagId) ? u2.get(tagId).getAsDouble() : 0;
					u2.addProperty(tagId, String.valueOf(before + a2.get(tagId).getAsDouble()));
				}
			}
			g2.add(gameId, gameTags);
		}
		JsonObject o = result(1);
		o.addProperty("jsonObject", String.valueOf(store.loadTime()));
		o.add("a2", one(a2));
		o.add("u2", one(u2));
		o.add("g2", one(g2));
		return o;
	}

	private static JsonArray one(JsonObject o) {
		JsonArray a = new JsonArray();
		a.add(o);
		return a;
	}
}
