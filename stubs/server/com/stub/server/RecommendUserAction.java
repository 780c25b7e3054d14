/*
 * Stand-in server part for the players that the older version's visitor menu recommends (action
 * "user", operation getRecommendUserInfo): every user of data/users.json that has a nickname, as
 * uid, nickname and image, in "json" as a string (the app parses it a second time).
 */
package com.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class RecommendUserAction extends Action {

	@Override
	public Object answer(String op, Request req, Store store) {
		if (!"getRecommendUserInfo".equals(op)) {
			return null;
		}
		JsonArray list = new JsonArray();
		for (JsonElement e : store.list("users", "users")) {
			JsonObject u = e.getAsJsonObject();
			if (u.has("nickname") && u.get("nickname").isJsonPrimitive() && u.get("nickname").getAsString().length() > 0) {
				JsonObject p = new JsonObject();
				p.add("uid", u.get("uid"));
				p.add("nickname", u.get("nickname"));
				p.add("image", u.get("image"));
				list.add(p);
			}
		}
		JsonObject o = result(1);
		o.addProperty("json", list.toString());
		return o;
	}
}
