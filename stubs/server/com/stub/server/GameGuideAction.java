/*
 * Stand-in server part for the backend's guide pages of a game (action "gameRaiders", beside
 * GameRaidersAction), from data/raiders.json: the guide index, its newest guide on top and one
 * category per label (getIndex), and a label's guides, ten a page (getList; "lid" is the label).
 * For the older version's game page: the labels (getTopLabel) and a label's guides, newest first, ten a page
 * (getGameRaiders; type 2: those older than rid). Titles go in Base64, as the app reads them.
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
		} else if ("getTopLabel".equals(op)) {
			// 旧版游戏页的攻略：分类标签(标签名即 id)
			JsonArray data = new JsonArray();
			for (JsonObject g : ofGame(store, gameId, null)) {
				JsonObject l = new JsonObject();
				l.addProperty("id", Store.str(g, "label"));
				l.addProperty("name", Store.str(g, "label"));
				if (!data.contains(l)) {
					data.add(l);
				}
			}
			JsonObject o = result(1);
			o.add("data", data);
			return o;
		} else if ("getGameRaiders".equals(op)) {
			// 旧版游戏页的攻略，新的在前，一页十篇：type 1 最新的，2 比 rid 旧的；lid 空时全部分类
			String lid = req.get("lid", "");
			long rid = Long.parseLong(req.get("rid", "0"));
			JsonArray data = new JsonArray();
			int number = 0;
			for (JsonObject g : GameRaidersAction.ofGame(store, gameId)) {
				if (lid.length() > 0 && !lid.equals(Store.str(g, "label"))) {
					continue;
				}
				number++;
				if (data.size() < PAGE && ("1".equals(req.get("type", "1")) || Long.parseLong(Store.str(g, "id")) < rid)) {
					JsonObject o = new JsonObject();
					for (String key : new String[] { "id", "image", "status", "statusName", "url" }) {
						o.addProperty(key, Store.str(g, key));
					}
					o.addProperty("lid", Store.str(g, "label"));
					o.addProperty("labelName", Store.str(g, "label"));
					o.addProperty("type", "1");
					o.addProperty("title", base64(Store.str(g, "title")));
					o.addProperty("description", base64(Store.str(g, "description")));
					o.addProperty("createTime", Store.str(g, "ctime"));
					o.addProperty("praiseCount", String.valueOf(NewsAction.count(g, "praises")));
					o.addProperty("replyCount", String.valueOf(NewsAction.count(g, "replies")));
					o.addProperty("browseCount", String.valueOf(NewsAction.count(g, "browses")));
					data.add(o);
				}
			}
			if (data.size() == 0) {
				return result(0);
			}
			JsonObject o = result(1);
			o.addProperty("number", number);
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
