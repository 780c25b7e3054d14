/*
 * Stand-in server part for the backend's private chat (path /app/pchat): a message from fid to tid,
 * signed with the app's salt, is kept with the user's offline messages (data/messages.json,
 * "userchat") and pushed through the broker to tid at once. Answers {"result":1}, or 0 for an
 * unknown user or a bad sign.
 */
package com.stub.server;

import com.google.gson.JsonObject;

public class PChatAction extends Action {

	private static final String[] FIELDS = { "fid", "tid", "nickname", "image", "content", "msgtype", "gps", "picname",
			"position", "soundfile", "soundlength" };

	@Override
	public Object answer(String op, Request req, Store store) throws Exception {
		String fid = req.get("fid", "");
		String tid = req.get("tid", "");
		if (store.user(fid) == null || store.user(tid) == null || !md5(fid + tid + "YOUR_SIGN_SALT").equals(req.get("sign"))) {
			return result(0);
		}
		JsonObject m = new JsonObject();
		m.addProperty("systype", "chat");
		for (String f : FIELDS) {
			m.addProperty(f, req.get(f, ""));
		}
		m.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
		store.list("messages", "userchat").add(m);
		Broker.running.push(m.toString(), tid);
		return result(1);
	}
}
