/*
 * Stand-in server part for the older version's account operations (action "user"), answered in plain
 * text as its screens read them: the password sent to the account's phone or e-mail
 * (forgotPasswordByPhone/forgotPasswordByEmail: 1 sent, -10 a value is empty, -30 no such account,
 * -40 the phone or e-mail is not the account's), a new user name (changeUsername: 1 done, -10 a value
 * is empty, -30 the token does not match, -20 no such user, -50 the name is taken; getusername answers
 * {"result":1,"username"}) and a new password (changePassword: 1 done, 0 the old password is wrong,
 * -10 a value is empty, -30 no such account, -35 the account is frozen) and an account's first user name
 * and password (boundAccount with a username: {"result":1,"uid","token"}, -10 a value is empty, -30 the
 * name is taken; the program's third-party binding has no username). Names and passwords travel in
 * the app's DES form (Store.plain).
 */
package com.stub.server;

import com.google.gson.JsonObject;

public class OldAccountAction extends Action {

	@Override
	public Object answer(String op, Request req, Store store) throws Exception {
		if ("forgotPasswordByPhone".equals(op) || "forgotPasswordByEmail".equals(op)) {
			String field = "forgotPasswordByPhone".equals(op) ? "phone" : "email";
			return String.valueOf(forgotPassword(store, Store.plain(req.get("username", "")), field, req.get(field, "")));
		} else if ("changeUsername".equals(op)) {
			return String.valueOf(changeUsername(req, store));
		} else if ("getusername".equals(op)) {
			JsonObject user = signedIn(req, store);
			if (user == null) {
				return result(0);
			}
			JsonObject o = result(1);
			o.addProperty("username", Store.wire(Store.str(user, "username")));
			return o;
		} else if ("changePassword".equals(op)) {
			return String.valueOf(changePassword(req, store));
		} else if ("boundAccount".equals(op) && req.get("username") != null) {
			return boundAccount(req, store);
		}
		return null;
	}

	private static int forgotPassword(Store store, String name, String field, String value) {
		if (name.length() == 0 || value.length() == 0) {
			return -10;
		}
		JsonObject user = store.userByName(name);
		if (user == null) {
			return -30;
		}
		if (!value.equals(Store.str(user, field))) {
			return -40;
		}
		System.out.println("stub server: " + ("phone".equals(field) ? "sms" : "mail") + " to " + value
				+ ": your password is " + Store.str(user, "password"));
		return 1;
	}

	private static int changeUsername(Request req, Store store) {
		String name = Store.plain(req.get("newUsername", ""));
		if (name.length() == 0 || req.get("uid", "").length() == 0 || req.get("token", "").length() == 0) {
			return -10;
		}
		JsonObject user;
		try {
			user = store.signedIn(req);
		} catch (IllegalAccessException e) {
			return -30;
		}
		if (user == null) {
			return -20;
		}
		JsonObject other = store.userByName(name);
		if (other != null && other != user) {
			return -50;
		}
		user.addProperty("username", name);
		return 1;
	}

	private static int changePassword(Request req, Store store) {
		String password = Store.plain(req.get("newPassword", ""));
		if (password.length() == 0 || req.get("uid", "").length() == 0) {
			return -10;
		}
		JsonObject user = signedIn(req, store);
		if (user == null) {
			return -30;
		}
		if ("1".equals(Store.str(user, "frozen"))) {
			return -35;
		}
		// 普通登录(type 0)核对旧密码；第三方登录的 key 是它的 openId
		if ("0".equals(req.get("type", "0")) && !Store.plain(req.get("key", "")).equals(Store.str(user, "password"))) {
			return 0;
		}
		user.addProperty("password", password);
		return 1;
	}

	/** 给(第三方登录或游客的)帐号设上通行证和密码 */
	private static JsonObject boundAccount(Request req, Store store) {
		String name = Store.plain(req.get("username", ""));
		String password = Store.plain(req.get("password", ""));
		if (name.length() == 0 || password.length() == 0) {
			return result(-10);
		}
		JsonObject user = store.user(req.get("uid"));
		if (user == null) {
			return result(0);
		}
		JsonObject other = store.userByName(name);
		if (other != null && other != user) {
			return result(-30);
		}
		user.addProperty("username", name);
		user.addProperty("password", password);
		user.addProperty("type", "1");
		JsonObject o = result(1);
		o.addProperty("uid", Store.str(user, "uid"));
		o.addProperty("token", Store.str(user, "token"));
		return o;
	}
}
