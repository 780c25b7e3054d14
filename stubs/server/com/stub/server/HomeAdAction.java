/*
 * Stand-in server part for the backend's start-page adverts (action "homeAd"): the adverts of
 * data/system.json ("homeAd") of the type asked for.
 */
package com.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class HomeAdAction extends Action {

	@Override
	public Object answer(String op, Request req, Store store) {
		if (!"getHomeAd".equals(op)) {
			return null;
		}
		JsonArray json = new JsonArray();
		for (JsonElement e : store.list("system", "homeAd")) {
			if (Store.str(e.getAsJsonObject(), "type").equals(req.get("type", ""))) {
				json.add(e);
			}
		}
		JsonObject o = result(1);
		o.add("json", json);
		return o;
	}
}
