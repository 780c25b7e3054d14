/*
 * Stand-in server part for the backend's store of messages sent while the app was off (path
 * /app/offline): the messages of data/messages.json for the user (tid = uid) newer than uptime, by
 * box (game, system, user, userchat).
 */
package com.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class OfflineAction extends Action {

	@Override
	public Object answer(String op, Request req, Store store) {
		long since = req.getInt("uptime", 0);
		JsonObject o = new JsonObject();
		o.addProperty("result", "1");
		String[] boxes = { "game", "system", "user", "userchat" };
		for (String box : boxes) {
			JsonArray list = new JsonArray();
			for (JsonElement e : store.list("messages", box)) {
				JsonObject m = e.getAsJsonObject();
				if (Store.str(m, "tid").equals(req.get("uid")) && Long.parseLong(Store.str(m, "time")) > since) {
					list.add(m);
				}
			}
			o.add(box, list);
		}
		return o;
	}
}
