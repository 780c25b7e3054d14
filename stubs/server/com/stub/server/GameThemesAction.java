/*
 * Stand-in server part for the older version's game center (action "newGame": newIndex, getGameThemes,
 * collectSearch; action "gameThemes": getThemeInfo), from data/themes.json and data/games.json: the
 * banners, the picked games (with their topic group's news), the hot searches, the latest and the
 * chosen games, the topics and a topic's detail (its views counted on each visit), the words that
 * users searched; the latest and the chosen games' lists (action "gameParticular": getNewGameList,
 * getChosenGameList).
 */
package com.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class GameThemesAction extends Action {

	@Override
	public Object answer(String op, Request req, Store store) throws Exception {
		JsonObject data = store.data("themes");
		if ("newIndex".equals(op)) {
			JsonObject o = status("ok");
			o.add("banner", Store.array(data, "banner"));
			JsonArray adList = new JsonArray();
			for (JsonElement e : Store.array(data, "adList")) {
				JsonObject ad = e.getAsJsonObject();
				JsonObject a = new JsonObject();
				a.addProperty("game_id", Store.str(ad, "game_id"));
				if (ad.has("topicGroupId")) {
					JsonObject dynamic = new JsonObject();
					dynamic.addProperty("topicGroupId", Store.str(ad, "topicGroupId"));
					dynamic.addProperty("topicGroupName", Store.str(ad, "topicGroupName"));
					dynamic.addProperty("content", Store.str(ad, "content"));
					a.add("dynamic", dynamic);
				}
				adList.add(a);
			}
			o.add("adList", adList);
			JsonArray search = new JsonArray();
			for (JsonElement id : Store.array(data, "searchText")) {
				JsonObject s = new JsonObject();
				s.addProperty("game_id", id.getAsString());
				search.add(s);
			}
			o.add("search_text", search);
			o.addProperty("newGames", Store.str(store.data("games"), "newGames"));
			o.addProperty("chosenGames", Store.str(store.data("games"), "chosenGames"));
			return o;
		} else if ("getGameThemes".equals(op)) {
			JsonArray list = new JsonArray();
			for (JsonElement e : Store.array(data, "themes")) {
				JsonObject t = e.getAsJsonObject();
				JsonObject o = new JsonObject();
				for (String key : new String[] { "id", "title", "image", "is_hot", "is_new" }) {
					o.addProperty(key, Store.str(t, key));
				}
				list.add(o);
			}
			JsonObject o = status("ok");
			o.add("list", list);
			return o;
		} else if ("getThemeInfo".equals(op)) {
			JsonObject theme = Store.find(Store.array(data, "themes"), "id", req.get("tid", ""));
			if (theme == null) {
				return status("fail");
			}
			theme.addProperty("view", String.valueOf(Integer.parseInt(Store.str(theme, "view")) + 1));
			JsonObject o = status("ok");
			o.add("theme", theme);
			return o;
		} else if ("getNewGameList".equals(op) || "getChosenGameList".equals(op)) {
			JsonArray list = new JsonArray();
			for (String id : Store.str(store.data("games"), "getNewGameList".equals(op) ? "newGames" : "chosenGames").split(",")) {
				JsonObject g = new JsonObject();
				g.addProperty("id", id.trim());
				list.add(g);
			}
			JsonObject o = status("ok");
			o.add("list", list);
			return o;
		} else if ("collectSearch".equals(op)) {
			Store.array(data, "searchWords").add(req.get("word", ""));
			return status("ok");
		}
		return null;
	}
}
