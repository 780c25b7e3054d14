/*
 * Stand-in server part for the backend's medals (action "userMedal"): getUserMedalInfo answers every
 * medal of data/medals.json and the names of their types; getUserMedal the ids of the medals that
 * a user holds (his "medals" in data/users.json).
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
		} else if ("getUserMedal".equals(op)) {
			JsonObject user = store.user(req.get("viewUid"));
			if (user == null) {
				return result(0);
			}
			JsonObject o = result(1);
			o.add("json", Store.array(user, "medals"));
			return o;
		}
		return null;
	}
}
