/*
 * Stand-in server part for the older version's blacklist (action "userRelation"), kept per user in
 * data/blacklists.json ({"uid": ["rid", ...]}): addUserToBlacklist (plain text 1 added, 3 already
 * there, 0 no such user), delUserFromBlacklist (1 removed, 0 not there) and the list,
 * getUserRelationList with type 4 (a plain array of rows: uid, rid, and the blocked user's nickname
 * and image).
 */
package com.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class BlacklistAction extends Action {

	@Override
	public Object answer(String op, Request req, Store store) throws Exception {
		String uid = req.get("uid", "");
		String rid = req.get("rid", "");
		if ("addUserToBlacklist".equals(op)) {
			if (store.user(uid) == null || store.user(rid) == null || uid.equals(rid)) {
				return "0";
			}
			JsonArray list = Store.array(store.data("blacklists"), uid);
			if (list.contains(new JsonPrimitive(rid))) {
				return "3";
			}
			list.add(rid);
			return "1";
		} else if ("delUserFromBlacklist".equals(op)) {
			return Store.array(store.data("blacklists"), uid).remove(new JsonPrimitive(rid)) ? "1" : "0";
		} else if ("getUserRelationList".equals(op) && "4".equals(req.get("type"))) {
			JsonArray rows = new JsonArray();
			for (JsonElement e : Store.array(store.data("blacklists"), uid)) {
				JsonObject other = store.user(e.getAsString());
				if (other != null) {
					JsonObject row = new JsonObject();
					row.addProperty("uid", uid);
					row.addProperty("rid", Store.str(other, "uid"));
					row.addProperty("nickname", Store.str(other, "nickname"));
					row.addProperty("image", Store.str(other, "image"));
					rows.add(row);
				}
			}
			return rows.toString();
		}
		return null;
	}
}
