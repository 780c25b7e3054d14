/*
 * Stand-in server part for the backend's game ads (action "gameAd", getGameAd), from data/ads.json:
 * the ads for one place of the app (show_on) and kind (type), answered as {"status": "ok", "is_new",
 * "list", "count", "last"}. "last" is the version of the ads; a request that sends the current
 * version back gets is_new 0 and no list (the app shows the ads it kept).
 */
package com.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class GameAdAction extends Action {

	@Override
	public Object answer(String op, Request req, Store store) throws Exception {
		if (!"getGameAd".equals(op)) {
			return null;
		}
		JsonArray list = new JsonArray();
		for (JsonElement e : store.list("ads", "ads")) {
			JsonObject ad = e.getAsJsonObject();
			if (Store.str(ad, "show_on").equals(req.get("show_on")) && Store.str(ad, "type").equals(req.get("type", Store.str(ad, "type")))) {
				list.add(ad);
			}
		}
		String version = Store.str(store.data("ads"), "version");
		JsonObject o = status("ok");
		o.addProperty("last", version);
		o.addProperty("count", list.size());
		if (version.equals(req.get("last"))) {
			o.addProperty("is_new", 0);
		} else {
			o.addProperty("is_new", 1);
			o.add("list", list);
		}
		return o;
	}
}
