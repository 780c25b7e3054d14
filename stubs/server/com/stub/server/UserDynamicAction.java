/*
 * Stand-in server part for the backend's game dynamics as the in-game pendant asks for them (action
 * "userDynamic"), from data/dynamics.json: a game's dynamics, newest first, ten at a time, with their
 * photos, comments and praises (getGameTopicGroupDynamic: type 1 the newest, type 2 the ones older
 * than dynamicId), whether a game has dynamics newer than the client's newest
 * (getGameTopicGroupDynamicRedDot), a user's praise (praise: a praise shows in the next list) and the
 * share texts (getForwardContents). Texts the app decodes are sent in Base64.
 */
package com.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UserDynamicAction extends Action {

	private static final int PAGE = 10;

	@Override
	public Object answer(String op, Request req, Store store) throws Exception {
		String gameId = req.get("gameId", "");
		long dynamicId = Long.parseLong(req.get("dynamicId", "0"));
		if ("getGameTopicGroupDynamic".equals(op)) {
			boolean older = "2".equals(req.get("type"));
			JsonArray json = new JsonArray();
			for (JsonObject d : ofGame(store, gameId)) {
				if (json.size() < PAGE && (!older || id(d) < dynamicId)) {
					json.add(dynamic(d, store));
				}
			}
			JsonObject o = result(1);
			o.add("json", json);
			return o;
		} else if ("getGameTopicGroupDynamicRedDot".equals(op)) {
			List<JsonObject> list = ofGame(store, gameId);
			return result(!list.isEmpty() && id(list.get(0)) > dynamicId ? 1 : 0);
		} else if ("praise".equals(op)) {
			JsonObject user;
			try {
				user = store.signedIn(req);
			} catch (IllegalAccessException e) {
				return result(-10);
			}
			JsonObject d = Store.find(store.list("dynamics", "dynamics"), "id", req.get("dynamicId"));
			if (user == null || d == null) {
				return result(0);
			}
			JsonArray praises = Store.array(d, "praises");
			for (JsonElement p : praises) {
				if (p.getAsString().equals(Store.str(user, "uid"))) {
					return result(-40);
				}
			}
			praises.add(Store.str(user, "uid"));
			JsonArray praiseJson = new JsonArray();
			praiseJson.add(praise(user));
			JsonObject o = result(1);
			o.add("praiseJson", praiseJson);
			return o;
		} else if ("getForwardContents".equals(op)) {
			JsonArray json = new JsonArray();
			for (JsonElement e : store.list("dynamics", "forwards")) {
				JsonObject f = e.getAsJsonObject();
				JsonObject o = new JsonObject();
				o.addProperty("type", Store.str(f, "type"));
				o.addProperty("target", Store.str(f, "target"));
				o.addProperty("contents", base64(Store.str(f, "contents")));
				o.addProperty("isOpen", Store.str(f, "isOpen"));
				json.add(o);
			}
			JsonObject o = result(1);
			o.add("json", json);
			return o;
		}
		return null;
	}

	private static JsonObject dynamic(JsonObject d, Store store) throws Exception {
		JsonObject author = store.user(Store.str(d, "uid"));
		JsonObject o = new JsonObject();
		o.addProperty("id", Store.str(d, "id"));
		o.addProperty("uid", Store.str(d, "uid"));
		o.addProperty("nickname", author == null ? "" : Store.str(author, "nickname"));
		o.addProperty("userImage", author == null ? "" : Store.str(author, "image"));
		o.addProperty("authenticate", "0");
		o.addProperty("praiseCount", String.valueOf(Store.array(d, "praises").size()));
		o.addProperty("commentCount", String.valueOf(Store.array(d, "comments").size()));
		o.addProperty("sound", Store.str(d, "sound"));
		o.addProperty("soundLength", Store.str(d, "soundLength"));
		o.addProperty("createTime", Store.str(d, "createTime"));
		o.addProperty("labelType", "0");
		o.addProperty("labelName", "");
		o.addProperty("dataType", "0");
		o.addProperty("isPublic", "1");
		o.addProperty("status", "1");
		o.addProperty("isTop", "0");
		o.addProperty("longitude", "");
		o.addProperty("latitude", "");
		o.addProperty("location", "");
		o.addProperty("content", base64(Store.str(d, "content")));
		JsonArray comments = new JsonArray();
		for (JsonElement e : Store.array(d, "comments")) {
			JsonObject c = e.getAsJsonObject();
			JsonObject u = store.user(Store.str(c, "uid"));
			JsonObject oc = new JsonObject();
			oc.addProperty("type", "1");
			oc.addProperty("commentId", Store.str(c, "commentId"));
			oc.addProperty("uid", Store.str(c, "uid"));
			oc.addProperty("nickname", u == null ? "" : Store.str(u, "nickname"));
			oc.addProperty("content", Store.str(c, "content"));
			oc.addProperty("createTime", Store.str(c, "createTime"));
			comments.add(oc);
		}
		o.add("commentJson", comments);
		JsonArray praises = new JsonArray();
		for (JsonElement e : Store.array(d, "praises")) {
			JsonObject u = store.user(e.getAsString());
			if (u != null) {
				praises.add(praise(u));
			}
		}
		o.add("praiseJson", praises);
		JsonArray photos = new JsonArray();
		for (JsonElement e : Store.array(d, "images")) {
			JsonObject p = new JsonObject();
			p.addProperty("image", e.getAsString());
			photos.add(p);
		}
		o.add("json", photos);
		return o;
	}

	private static JsonObject praise(JsonObject user) {
		JsonObject p = new JsonObject();
		p.addProperty("uid", Store.str(user, "uid"));
		p.addProperty("nickname", Store.str(user, "nickname"));
		p.addProperty("image", Store.str(user, "image"));
		return p;
	}

	private static long id(JsonObject d) {
		return Long.parseLong(Store.str(d, "id"));
	}

	/** 一个游戏的动态，新的在前 */
	private static List<JsonObject> ofGame(Store store, String gameId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : store.list("dynamics", "dynamics")) {
			if (gameId.equals(Store.str(e.getAsJsonObject(), "gameId"))) {
				list.add(e.getAsJsonObject());
			}
		}
		Collections.sort(list, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(id(b), id(a));
			}
		});
		return list;
	}
}
