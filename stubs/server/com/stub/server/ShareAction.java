/*
 * Stand-in server part for the backend's sharing (action "share"): getShareFormat answers the share
 * texts of data/system.json ("share"), one per share type; postShare records what a signed-in user
 * shared (the store's "shares").
 */
package com.stub.server;

import com.google.gson.JsonObject;

public class ShareAction extends Action {

	@Override
	public Object answer(String op, Request req, Store store) {
		if ("getShareFormat".equals(op)) {
			JsonObject o = result(1);
			o.add("json", store.data("system").get("share"));
			return o;
		} else if ("postShare".equals(op)) {
			// 记下用户分享的内容(分享数据ID 与目标ID)
			JsonObject user;
			try {
				user = store.signedIn(req);
			} catch (IllegalAccessException e) {
				return result(-1);
			}
			if (user == null) {
				return result(-1);
			}
			JsonObject share = new JsonObject();
			share.addProperty("uid", req.get("uid"));
			share.addProperty("id", req.get("id", "0"));
			share.addProperty("targetId", req.get("targetId", "0"));
			share.addProperty("rtime", req.get("rtime", ""));
			store.list("shares", "shares").add(share);
			return result(1);
		}
		return null;
	}
}
