/*
 * Stand-in server part for the older version's chat server (paths under /index.php): userchat/sendMsg
 * takes a private message from fid to tid, keeps it with the user's offline messages (data/messages.json,
 * "userchat") and pushes it to tid at once, as /app/pchat does, and answers the time it was kept (Unix
 * seconds), or 0 for an unknown user or an empty message; userchat/markReaded (tid has read fid's
 * messages) pushes "markReaded" to fid, whose device then shows its sent messages as read;
 * files/uploadChatPic and files/uploadChatSound keep the uploaded file as userChat's operations of those
 * names do.
 */
package com.stub.server;

import com.google.gson.JsonObject;

public class OldChatAction extends Action {

	private static final String[] FIELDS = { "fid", "tid", "nickname", "image", "content", "msgtype", "gps", "picname",
			"position", "soundfile", "soundlength" };

	@Override
	public Object answer(String op, Request req, Store store) throws Exception {
		String name = req.path.substring(req.path.lastIndexOf('/') + 1);
		if ("uploadChatPic".equals(name) || "uploadChatSound".equals(name)) {
			return new UserChatAction().answer(name, req, store);
		}
		String tid = req.get("tid", "");
		if ("markReaded".equals(name)) {
			String fid = req.get("fid", "");
			if (store.user(fid) == null || store.user(tid) == null) {
				return "0";
			}
			JsonObject m = new JsonObject();
			m.addProperty("systype", "markReaded");
			m.addProperty("fid", tid);
			m.addProperty("tid", fid);
			Broker.running.push(m.toString(), fid);
			return "1";
		}
		if (!"sendMsg".equals(name)) {
			return null;
		}
		boolean empty = req.get("content", "").length() == 0 && req.get("picname", "").length() == 0
				&& req.get("soundfile", "").length() == 0 && req.get("gps", "").length() == 0;
		if (store.user(req.get("fid", "")) == null || store.user(tid) == null || empty) {
			return "0";
		}
		String time = String.valueOf(System.currentTimeMillis() / 1000);
		JsonObject m = new JsonObject();
		m.addProperty("systype", "chat");
		for (String f : FIELDS) {
			m.addProperty(f, req.get(f, ""));
		}
		m.addProperty("time", time);
		store.list("messages", "userchat").add(m);
		Broker.running.push(m.toString(), tid);
		return time;
	}
}
