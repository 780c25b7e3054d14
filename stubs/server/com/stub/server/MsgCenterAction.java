/*
 * Stand-in server part for the older version's message center (action "msgCenter"): getOfflineMsgs
 * answers what /app/offline keeps for the user (uid), newer than uptime, in the older version's shape:
 * "userChat" (the private messages), "msgCenter" (the visits, follows and the rest of the user, game
 * and system boxes) and "serverTime", the time of the answer.
 */
package com.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class MsgCenterAction extends Action {

	@Override
	public Object answer(String op, Request req, Store store) {
		if (!"getOfflineMsgs".equals(op)) {
			return null;
		}
		JsonObject boxes = (JsonObject) new OfflineAction().answer(op, req, store);
		JsonArray msgCenter = new JsonArray();
		for (String box : new String[] { "user", "game", "system" }) {
			for (JsonElement e : boxes.getAsJsonArray(box)) {
				msgCenter.add(e);
			}
		}
		JsonObject o = result(1);
		o.addProperty("serverTime", String.valueOf(System.currentTimeMillis() / 1000));
		o.add("userChat", boxes.getAsJsonArray("userchat"));
		o.add("msgCenter", msgCenter);
		return o;
	}
}
