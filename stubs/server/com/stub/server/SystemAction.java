/*
 * Stand-in server part for the backend's settings (action "system"): getConfig answers the news and
 * rank tabs and the rating page of data/system.json ("config"), and the caller's address.
 */
package com.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class SystemAction extends Action {

	@Override
	public Object answer(String op, Request req, Store store) {
		if (!"getConfig".equals(op)) {
			return null;
		}
		JsonObject o = result(1);
		for (Map.Entry<String, JsonElement> e : store.data("system").getAsJsonObject("config").entrySet()) {
			o.add(e.getKey(), e.getValue());
		}
		o.addProperty("ip", req.remoteIp);
		return o;
	}
}
