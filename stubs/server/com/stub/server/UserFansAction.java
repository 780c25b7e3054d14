/*
 * Stand-in server part for the backend's follows between users as the user pages ask for them
 * (action "userRelation"): following and unfollowing a user (attention, cancelAttention: {"result":
 * 1 done, -20 already followed, 0 no such user or not followed}) and a user's fans and follows, a
 * page at a time (getUserFansList, getUserFollowList). The follows are each user's "follows" in
 * data/users.json; the fans of a user are those who follow him.
 */
package com.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class UserFansAction extends Action {

	@Override
	public Object answer(String op, Request req, Store store) throws Exception {
		if (!"attention".equals(op) && !"cancelAttention".equals(op) && !"getUserFansList".equals(op)
				&& !"getUserFollowList".equals(op)) {
			return null;
		}
		JsonObject me;
		try {
			me = store.signedIn(req);
		} catch (IllegalAccessException e) {
			return result(-10);
		}
		if ("attention".equals(op) || "cancelAttention".equals(op)) {
			String rid = req.get("rid", "");
			if (me == null || store.user(rid) == null || rid.equals(Store.str(me, "uid"))) {
				return result(0);
			}
			boolean following = UserCardAction.follows(me, rid);
			if ("attention".equals(op)) {
				if (following) {
					return result(-20);
				}
				Store.array(me, "follows").add(rid);
				return result(1);
			}
			if (!following) {
				return result(0);
			}
			for (int i = Store.array(me, "follows").size() - 1; i >= 0; i--) {
				if (rid.equals(Store.array(me, "follows").get(i).getAsString())) {
					Store.array(me, "follows").remove(i);
				}
			}
			return result(1);
		}
		JsonObject user = store.user(req.get("viewUid", req.get("uid")));
		if (user == null) {
			return result(0);
		}
		List<JsonObject> players;
		if ("getUserFansList".equals(op)) {
			players = UserCardAction.fans(store, user);
		} else {
			players = new ArrayList<JsonObject>();
			for (JsonElement e : Store.array(user, "follows")) {
				if (store.user(e.getAsString()) != null) {
					players.add(store.user(e.getAsString()));
				}
			}
		}
		return UserCardAction.page(store, me, players, req.getInt("page", 0));
	}
}
