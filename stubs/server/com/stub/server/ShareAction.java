/*
 * Stand-in server part for the backend's sharing (action "share"): getShareFormat answers the share
 * texts of data/system.json ("share"), one per share type.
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
		}
		return null;
	}
}
