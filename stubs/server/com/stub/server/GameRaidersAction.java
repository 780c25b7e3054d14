/*
 * Stand-in server part for the backend's game guides as the in-game pendant asks for them (action
 * "gameRaiders"), from data/raiders.json: the guides of a game, newest first, titles and summaries in
 * Base64 (getAllToPendant), whether a game has guides newer than the client's newest
 * (getPendantRedDot), and a user's praise of a guide (praise: plain text 1, -40 already praised,
 * 0 not signed in or no such guide), a guide's page with its comment and praise counts (getOneGameRaiders),
 * its comments and a comment on it (getGameRaidersReply, reply: as NewsAction answers the news').
 */
package com.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GameRaidersAction extends Action {

	@Override
	public Object answer(String op, Request req, Store store) throws Exception {
		String gameId = req.get("gameId", "");
		if ("getAllToPendant".equals(op)) {
			JsonArray json = new JsonArray();
			for (JsonObject r : ofGame(store, gameId)) {
				JsonObject o = new JsonObject();
				o.addProperty("id", Store.str(r, "id"));
				o.addProperty("labelName", Store.str(r, "label"));
				o.addProperty("title", base64(Store.str(r, "title")));
				o.addProperty("description", base64(Store.str(r, "description")));
				o.addProperty("url", Store.str(r, "url"));
				json.add(o);
			}
			JsonObject o = result(1);
			o.add("json", json);
			return o;
		} else if ("getPendantRedDot".equals(op)) {
			long rid = Long.parseLong(req.get("rid", "0"));
			List<JsonObject> list = ofGame(store, gameId);
			return result(!list.isEmpty() && Long.parseLong(Store.str(list.get(0), "id")) > rid ? 1 : 0);
		} else if ("praise".equals(op)) {
			JsonObject user;
			try {
				user = store.signedIn(req);
			} catch (IllegalAccessException e) {
				return "0";
			}
			JsonObject r = Store.find(store.list("raiders", "raiders"), "id", req.get("rid"));
			if (user == null || r == null) {
				return "0";
			}
			JsonArray praises = Store.array(r, "praises");
			for (JsonElement p : praises) {
				if (p.getAsString().equals(Store.str(user, "uid"))) {
					return "-40";
				}
			}
			praises.add(Store.str(user, "uid"));
			return "1";
		} else if ("getOneGameRaiders".equals(op)) {
			// 攻略的详情页：地址与评论、赞的数目
			JsonObject r = Store.find(store.list("raiders", "raiders"), "id", req.get("rid"));
			if (r == null) {
				return result(0);
			}
			JsonObject o = result(1);
			o.addProperty("replyCount", String.valueOf(NewsAction.count(r, "replies")));
			o.addProperty("praiseCount", String.valueOf(NewsAction.count(r, "praises")));
			o.addProperty("gameId", Store.str(r, "gameId"));
			o.addProperty("subtitle", Store.str(r, "label"));
			o.addProperty("title", base64(Store.str(r, "title")));
			o.addProperty("url", Store.str(r, "url"));
			o.addProperty("jumpType", "");
			return o;
		} else if ("reply".equals(op) || "getGameRaidersReply".equals(op)) {
			// 攻略的评论：如资讯的评论
			return new NewsAction().answer(op, req, store);
		}
		return null;
	}

	/** 一个游戏的攻略，新的在前 */
	static List<JsonObject> ofGame(Store store, String gameId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : store.list("raiders", "raiders")) {
			if (gameId.equals(Store.str(e.getAsJsonObject(), "gameId"))) {
				list.add(e.getAsJsonObject());
			}
		}
		Collections.sort(list, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(Long.parseLong(Store.str(b, "id")), Long.parseLong(Store.str(a, "id")));
			}
		});
		return list;
	}
}
