/*
 * Stand-in server part for the backend's accounts (action "user") that the security settings use:
 * binding a phone or an e-mail. sendVCode "sends" a six-digit code to a phone (printed on the server's
 * output and, as the app reads it, in the answer); the same code stands for that phone until it is
 * used. An e-mail waits for its check as the user's "unverifyEmail". boundPhone answers in plain text:
 * 1 bound, -20 no code was sent to that phone, -30 the code does not match, -40 another user has the
 * phone, 0 no such user.
 */
package com.stub.server;

import com.google.gson.JsonObject;

public class PhoneBindAction extends Action {

	@Override
	public Object answer(String op, Request req, Store store) {
		if ("boundPhone".equals(op)) {
			return String.valueOf(boundPhone(store.user(req.get("uid")), req.get("phone", ""), req.get("vcode", ""), store));
		} else if ("getUserPE".equals(op)) {
			JsonObject user = store.user(req.get("uid"));
			if (user == null) {
				return result(0);
			}
			JsonObject o = result(1);
			o.addProperty("phone", Store.str(user, "phone"));
			o.addProperty("email", Store.str(user, "email"));
			return o;
		} else if (!"sendVCode".equals(op) && !"boundNewPhone".equals(op)) {
			return null;
		}
		JsonObject user;
		try {
			user = store.signedIn(req);
		} catch (IllegalAccessException e) {
			return result(-10);
		}
		if (user == null) {
			return result(0);
		} else if ("sendVCode".equals(op)) {
			return sendVCode(user, req, store);
		}
		// 换绑：先核对旧手机和发给它的验证码
		String oldPhone = req.get("oldPhone", "");
		if (!oldPhone.equals(Store.str(user, "phone")) || !req.get("oldVCode", "").equals(Store.str(store.data("vcodes"), oldPhone))) {
			return result(0);
		}
		int r = boundPhone(user, req.get("phone", ""), req.get("vcode", ""), store);
		if (r == 1) {
			store.data("vcodes").remove(oldPhone);
		}
		return result(r);
	}

	/** type 1 手机：发出验证码；type 2 邮箱：记为待验证的邮箱 */
	private JsonObject sendVCode(JsonObject user, Request req, Store store) {
		String val = req.get("val", "");
		if ("2".equals(req.get("type"))) {
			user.addProperty("unverifyEmail", val);
			System.out.println("stub server: mail to " + val + ": please verify your address");
			return result(1);
		}
		if (!val.matches("1[0-9]{10}")) {
			return result(0);
		}
		JsonObject codes = store.data("vcodes");
		if (!codes.has(val)) {
			codes.addProperty(val, String.valueOf(100000 + store.random(900000)));
		}
		String code = Store.str(codes, val);
		System.out.println("stub server: sms to " + val + ": " + code);
		JsonObject o = result(1);
		o.addProperty("vcode", code);
		return o;
	}

	private int boundPhone(JsonObject user, String phone, String vcode, Store store) {
		if (user == null) {
			return 0;
		}
		JsonObject codes = store.data("vcodes");
		if (!codes.has(phone)) {
			return -20;
		}
		if (!Store.str(codes, phone).equals(vcode)) {
			return -30;
		}
		JsonObject other = Store.find(store.list("users", "users"), "phone", phone);
		if (other != null && other != user) {
			return -40;
		}
		codes.remove(phone);
		user.addProperty("phone", phone);
		return 1;
	}
}
