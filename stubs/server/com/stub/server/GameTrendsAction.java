/*
 * Stand-in server part for the older version's trends of a game (action "gameShare", operation
 * getGameShare), from the news of data/games.json: type "1" the newest (all of the game's news, newest
 * first), type "2" those older than "sid"; title and description in Base64 as the app reads them.
 */
package com.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class GameTrendsAction extends Action {

	@Override
	public Object answer(String op, Request req, Store store) throws Exception {
		if (!"getGameShare".equals(op)) {
			return null;
		}
		String gameId = req.get("gameId", "");
		int older = "2".equals(req.get("type", "1")) ? req.getInt("sid", 0) : Integer.MAX_VALUE;
		JsonArray news = store.list("games", "news");
		JsonArray data = new JsonArray();
		for (int i = news.size() - 1; i >= 0; i--) {
			JsonObject n = news.get(i).getAsJsonObject();
			if (!gameId.equals(Store.str(n, "gameId")) || Integer.parseInt(Store.str(n, "id")) >= older) {
				continue;
			}
			JsonObject t = new JsonObject();
			t.addProperty("id", Store.str(n, "id"));
			t.addProperty("type", Store.str(n, "type"));
			t.addProperty("typeName", "资讯");
			t.addProperty("title", base64(Store.str(n, "title")));
			t.addProperty("description", base64(Store.str(n, "subTitle")));
			t.addProperty("image", Store.str(n, "image"));
			t.addProperty("url", Store.str(n, "url"));
			t.addProperty("createTime", String.valueOf(store.loadTime()));
			t.addProperty("browseCount", Store.str(n, "count"));
			t.addProperty("praiseCount", "0");
			t.addProperty("replyCount", "0");
			data.add(t);
		}
		JsonObject o = result(data.size() > 0 ? 1 : 0);
		o.add("data", data);
		return o;
	}
}
