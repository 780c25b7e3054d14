/*
 * Stand-in server part for the backend's follows between users as the in-game pendant asks for them
 * (action "userRelation"), kept in each user's "follows" (data/users.json): the users that a user
 * follows (getUserRelationList: a plain array of {"rid"}) and following a user (attentionUser:
 * plain text 1 done, 2 already followed, 0 no such user).
 */
package com.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class UserRelationAction extends Action {

	@Override
	public Object answer(String op, Request req, Store store) throws Exception {
		JsonObject user = store.user(req.get("uid"));
		if ("getUserRelationList".equals(op)) {
			JsonArray list = new JsonArray();
			if (user != null) {
				int start = req.getInt("start", 0);
				int rows = req.getInt("rows", 20);
				JsonArray follows = Store.array(user, "follows");
				for (int i = start; i < follows.size() && i < start + rows; i++) {
					JsonObject o = new JsonObject();
					o.addProperty("rid", follows.get(i).getAsString());
					list.add(o);
				}
			}
			return list.toString();
		} else if ("attentionUser".equals(op)) {
			String rid = req.get("rid", "");
			if (user == null || store.user(rid) == null || rid.equals(Store.str(user, "uid"))) {
				return "0";
			}
			if (UserCardAction.follows(user, rid)) {
				return "2";
			}
			Store.array(user, "follows").add(rid);
			return "1";
		}
		return null;
	}
}
