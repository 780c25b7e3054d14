/*
 * Stand-in server part for the backend's guide pages of a game (action "gameRaiders", beside
 * GameRaidersAction), from data/raiders.json: the guide index, its newest guide on top and one
 * category per label (getIndex), and a label's guides, ten a page (getList; "lid" is the label).
 * Titles go in Base64, as the app reads them.
 */
package com.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class GameGuideAction extends Action {

	private static final int PAGE = 10;

	@Override
	public Object answer(String op, Request req, Store store) throws Exception {
		String gameId = req.get("gameId", "");
		if ("getIndex".equals(op)) {
			List<JsonObject> guides = ofGame(store, gameId, null);
			JsonArray top = new JsonArray();
			JsonArray data = new JsonArray();
			List<String> labels = new ArrayList<String>();
			for (JsonObject g : guides) {
				if (top.size() == 0 || Long.parseLong(Store.str(g, "id")) > Long.parseLong(Store.str(top.get(0).getAsJsonObject(), "id"))) {
					JsonObject t = new JsonObject();
					t.addProperty("id", Store.str(g, "id"));
					t.addProperty("title", base64(Store.str(g, "title")));
					t.addProperty("url", Store.str(g, "url"));
					top = new JsonArray();
					top.add(t);
				}
				String label = Store.str(g, "label");
				if (!labels.contains(label)) {
					labels.add(label);
					JsonObject item = new JsonObject();
					item.addProperty("id", label);
					item.addProperty("name", label);
					JsonArray items = new JsonArray();
					items.add(item);
					JsonObject category = new JsonObject();
					category.addProperty("typeName", label);
					category.add("list", items);
					data.add(category);
				}
			}
			JsonObject o = result(1);
			o.add("topJson", top);
			o.add("data", data);
			return o;
		} else if ("getList".equals(op)) {
			List<JsonObject> guides = ofGame(store, gameId, req.get("lid", ""));
			int page = Math.max(1, req.getInt("page", 1));
			JsonArray data = new JsonArray();
			for (int i = (page - 1) * PAGE; i < Math.min(guides.size(), page * PAGE); i++) {
				JsonObject g = guides.get(i);
				JsonObject o = new JsonObject();
				o.addProperty("id", Store.str(g, "id"));
				o.addProperty("gameId", gameId);
				o.addProperty("type", "1");
				o.addProperty("typeName", Store.str(g, "label"));
				o.addProperty("comeFrom", Store.str(g, "description"));
				o.addProperty("title", base64(Store.str(g, "title")));
				o.addProperty("url", Store.str(g, "url"));
				o.addProperty("ctime", Store.str(g, "id"));
				data.add(o);
			}
			JsonObject o = result(1);
			o.add("data", data);
			return o;
		}
		return null;
	}

	private static List<JsonObject> ofGame(Store store, String gameId, String label) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : store.list("raiders", "raiders")) {
			JsonObject g = e.getAsJsonObject();
			if (gameId.equals(Store.str(g, "gameId")) && (label == null || label.equals(Store.str(g, "label")))) {
				list.add(g);
			}
		}
		return list;
	}
}
