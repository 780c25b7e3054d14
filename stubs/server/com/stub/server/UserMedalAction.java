/*
 * Stand-in server part for the backend's medals (action "userMedal"): getUserMedalInfo answers every
 * medal of data/medals.json and the names of their types.
 */
package com.stub.server;

import com.google.gson.JsonObject;

public class UserMedalAction extends Action {

	@Override
	public Object answer(String op, Request req, Store store) {
		if ("getUserMedalInfo".equals(op)) {
			JsonObject o = result(1);
			o.add("type", store.data("medals").get("type"));
			o.add("json", store.list("medals", "medal"));
			return o;
		}
		return null;
	}
}
