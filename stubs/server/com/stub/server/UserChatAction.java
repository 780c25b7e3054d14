/*
 * Stand-in server part for the backend's chat files (action "userChat"): uploadChatPic and
 * uploadChatSound keep the file that a signed-in user uploads and answer its URL as "name".
 */
package com.stub.server;

import com.google.gson.JsonObject;

public class UserChatAction extends Action {

	@Override
	public Object answer(String op, Request req, Store store) throws Exception {
		if (!"uploadChatPic".equals(op) && !"uploadChatSound".equals(op)) {
			return null;
		}
		JsonObject user = signedIn(req, store);
		if (user == null || req.files.isEmpty()) {
			return result(0);
		}
		JsonObject o = result(1);
		o.addProperty("name", req.files.get(0));
		return o;
	}
}
