/*
 * Stand-in server part for the backend's search by a word (wd, or keyword for gifts), registered for
 * the actions that the app's search asks: guides ("gameRaiders" search, data/raiders.json), topic
 * groups and their posts ("userDiscuss" searchGroup, searchDiscuss, data/groups.json) and gift packs
 * ("gift" searchGift, data/gifts.json). A thing is found when its name, title or text holds the word;
 * results come a page (page) at a time in the form each of the app's lists reads. Players are
 * searched by UserCardAction, games in the app's own game library.
 */
package com.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class SearchAction extends Action {

	@Override
	public Object answer(String op, Request req, Store store) throws Exception {
		String wd = "searchGift".equals(op) ? req.get("keyword", "") : req.get("wd", "");
		int first = req.getInt("page", 0) * UserCardAction.PAGE_SIZE;
		JsonArray json = new JsonArray();
		if ("search".equals(op) && "gameRaiders".equals(req.get("action"))) {
			for (JsonElement e : store.list("raiders", "raiders")) {
				JsonObject r = e.getAsJsonObject();
				if (holds(wd, r, "title", "description")) {
					JsonObject o = new JsonObject();
					o.addProperty("id", Store.str(r, "id"));
					o.addProperty("title", Store.str(r, "title"));
					o.addProperty("image", store.relative(Store.str(r, "image")));
					o.addProperty("comeFrom", Store.str(r, "label"));
					o.addProperty("jumpType", "1");
					json.add(o);
				}
			}
		} else if ("searchGroup".equals(op)) {
			for (JsonElement e : store.list("groups", "groups")) {
				JsonObject g = e.getAsJsonObject();
				if (holds(wd, g, "name", "intro")) {
					JsonObject o = new JsonObject();
					o.addProperty("id", Store.str(g, "id"));
					o.addProperty("title", Store.str(g, "name"));
					o.addProperty("image", store.relative(Store.str(g, "image")));
					o.addProperty("levelLimit", Store.str(g, "levelLimit").length() == 0 ? "0" : Store.str(g, "levelLimit"));
					json.add(o);
				}
			}
		} else if ("searchDiscuss".equals(op)) {
			for (JsonElement e : store.list("groups", "posts")) {
				JsonObject p = e.getAsJsonObject();
				if (holds(wd, p, "title", "content")) {
					JsonObject author = store.user(Store.str(p, "uid"));
					JsonObject o = new JsonObject();
					o.addProperty("id", Store.str(p, "id"));
					o.addProperty("uid", Store.str(p, "uid"));
					o.addProperty("nickname", author == null ? "" : Store.str(author, "nickname"));
					o.addProperty("image", author == null ? "" : Store.str(author, "image"));
					o.addProperty("content", Store.str(p, "content"));
					o.addProperty("ctime", Store.str(p, "ctime"));
					o.addProperty("commentCount", String.valueOf(p.has("comments") ? p.getAsJsonArray("comments").size() : 0));
					o.addProperty("praiseCount", String.valueOf(p.has("praise") ? p.getAsJsonArray("praise").size() : 0));
					json.add(o);
				}
			}
		} else if ("searchGift".equals(op)) {
			JsonArray gifts = new JsonArray();
			for (JsonElement e : store.list("gifts", "gifts")) {
				JsonObject g = e.getAsJsonObject();
				if (wd.length() > 0 && holds(wd, g, "name", "content")) {
					gifts.add(GiftAction.summary(g));
				}
			}
			JsonObject o = status("ok");
			o.add("giftList", gifts);
			return o;
		} else {
			return null;
		}
		JsonArray page = new JsonArray();
		for (int i = first; i >= 0 && i < json.size() && i < first + UserCardAction.PAGE_SIZE; i++) {
			page.add(json.get(i));
		}
		JsonObject o = result(1);
		o.add("json", page);
		return o;
	}

	/** 某一项中含有这个词(空词不算) */
	private static boolean holds(String wd, JsonObject o, String... keys) {
		for (String k : keys) {
			if (wd.trim().length() > 0 && Store.str(o, k).contains(wd.trim())) {
				return true;
			}
		}
		return false;
	}
}
