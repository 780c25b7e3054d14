/*
 * Stand-in server part for the backend's accounts (action "user"): register, sign in, the account
 * made for a device ("fastEnter"), the profile, user name and password. Users are in data/users.json,
 * user names and passwords in plain text; the app sends them in its DES form (see Store.plain).
 * Result codes are those the app's parsers handle: 1 done, 0 failed or wrong password, -10 the token
 * does not match, -20/-30 no such account, -30/-40 nothing changed, -35 the user name is taken (on
 * sign-in: the account is frozen, "frozen": "1" in its data). An appeal (from the appeal page that
 * the server serves, files/html/appeal) is kept in the store ("appeals", "appeals"). getMyInfo asked in
 * the older version's form (without "type") gives the signature in Base64, as that version reads it.
 */
package com.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class UserAction extends Action {

	@Override
	public Object answer(String op, Request req, Store store) throws Exception {
		if ("userReg".equals(op)) {
			return register(req, store);
		} else if ("userLogin".equals(op)) {
			return login(req, store);
		} else if ("fastEnter".equals(op)) {
			return fastEnter(req, store);
		} else if ("forgotPassword".equals(op)) {
			return forgotPassword(req, store);
		} else if ("getUserGameImage".equals(op)) {
			return gameImages(req, store);
		} else if ("appeal".equals(op)) {
			return appeal(req, store);
		} else if ("userLogout".equals(op)) {
			// 注销：令牌作废，回答为纯文本 1/0
			JsonObject user = store.user(req.get("uid"));
			if (user == null) {
				return "0";
			}
			user.addProperty("token", store.newToken());
			return "1";
		}
		JsonObject user;
		try {
			user = store.signedIn(req);
		} catch (IllegalAccessException e) {
			return result(-10);
		}
		if ("getMyInfo".equals(op)) {
			if (user == null) {
				return result(0);
			}
			JsonObject o = UserCardAction.counts(store, user, profile(user));
			if (req.get("type") == null) {
				// 旧版的问法不带 type，它读签名时先做 Base64 解码
				o.addProperty("signature", base64(Store.str(user, "signature")));
			}
			return o;
		} else if ("setUserInfo".equals(op)) {
			return user == null ? result(0) : setUserInfo(user, req, store);
		} else if ("changeUserPwd".equals(op)) {
			return user == null ? result(0) : change(user, req, store);
		} else if ("getUsername".equals(op)) {
			if (user == null) {
				return result(0);
			}
			JsonObject o = result(1);
			o.addProperty("username", Store.wire(Store.str(user, "username")));
			o.addProperty("type", Integer.parseInt(Store.str(user, "type")));
			return o;
		}
		return null;
	}

	/** 用户资料：用户的各项(密码等除外)，用户名为传输形式，再加上算出的数量 */
	public static JsonObject profile(JsonObject user) {
		JsonObject o = result(1);
		for (Map.Entry<String, JsonElement> e : user.entrySet()) {
			String k = e.getKey();
			if (e.getValue().isJsonPrimitive() && !"password".equals(k) && !"mac".equals(k)) {
				o.add(k, e.getValue());
			}
		}
		o.addProperty("username", Store.wire(Store.str(user, "username")));
		o.addProperty("gameCount", String.valueOf(games(user).size()));
		return o;
	}

	/** 用户关注的游戏 id 列表 */
	public static JsonArray games(JsonObject user) {
		return Store.array(user, "games");
	}

	private JsonObject newUser(Store store, String name, String password, String type, Request req) {
		JsonArray users = store.list("users", "users");
		JsonObject u = new JsonObject();
		u.addProperty("uid", Store.nextId(users, "uid", 100001));
		u.addProperty("username", name);
		u.addProperty("password", password);
		u.addProperty("nickname", "");
		u.addProperty("sex", "0");
		u.addProperty("image", "");
		u.addProperty("level", "1");
		u.addProperty("experience", "0");
		u.addProperty("integral", "0");
		u.addProperty("type", type);
		u.addProperty("mac", req.get("macAddress", ""));
		u.addProperty("channelId", req.get("channelId", ""));
		u.addProperty("token", store.newToken());
		u.add("games", new JsonArray());
		users.add(u);
		return u;
	}

	private JsonObject register(Request req, Store store) {
		String name = Store.plain(req.get("username"));
		String password = Store.plain(req.get("password"));
		if (name == null || name.trim().length() == 0 || password == null || password.length() == 0) {
			return result(0);
		}
		if (store.userByName(name) != null) {
			return result(-35);
		}
		return profile(newUser(store, name, password, "1", req));
	}

	private JsonObject login(Request req, Store store) {
		JsonObject user = store.userByName(Store.plain(req.get("username")));
		if (user == null) {
			return result(-30);
		}
		if (!Store.str(user, "password").equals(Store.plain(req.get("password")))) {
			return result(0);
		}
		if ("1".equals(Store.str(user, "frozen"))) {
			return result(-35);
		}
		JsonObject o = profile(user);
		// 还没有昵称的用户先去完善资料
		o.addProperty("newUser", Store.str(user, "nickname").length() == 0 ? 1 : 0);
		// 旧版的积分页(wallet.IntegralActivity)
		o.addProperty("integralUrl", store.url("/points/" + Store.str(user, "uid")));
		return o;
	}

	/** 本机的账号：同一台机器(mac)再来时是同一个账号，用户名和密码由服务器生成 */
	private JsonObject fastEnter(Request req, Store store) {
		String mac = req.get("macAddress", "");
		JsonObject user = null;
		if (mac.length() > 0 && !"null".equals(mac)) {
			for (JsonElement e : store.list("users", "users")) {
				JsonObject u = e.getAsJsonObject();
				if (mac.equals(Store.str(u, "mac")) && "2".equals(Store.str(u, "type"))) {
					user = u;
				}
			}
		}
		if (user == null) {
			String name;
			do {
				name = "qx" + store.randomText(6);
			} while (store.userByName(name) != null);
			user = newUser(store, name, store.randomText(8), "2", req);
		}
		JsonObject o = profile(user);
		o.addProperty("password", Store.wire(Store.str(user, "password")));
		return o;
	}

	private JsonObject forgotPassword(Request req, Store store) {
		JsonObject user = store.userByName(Store.plain(req.get("username")));
		if (user == null) {
			return result(-20);
		}
		String val = req.get("val", "");
		String type = req.get("type", "0");
		boolean phone = val.equals(Store.str(user, "phone"));
		boolean email = val.equals(Store.str(user, "email"));
		boolean match = "1".equals(type) ? phone : "2".equals(type) ? email : phone || email;
		return result(val.length() > 0 && match ? 1 : -30);
	}

	private JsonObject setUserInfo(JsonObject user, Request req, Store store) {
		String[] fields = { "nickname", "sex", "birthday", "signature", "province", "city" };
		for (String f : fields) {
			if (req.get(f) != null) {
				user.addProperty(f, req.get(f));
			}
		}
		String classic = req.get("classicImage", "0");
		if ("1".equals(classic)) {
			// 经典头像：游戏角色头像之一
			for (JsonElement g : store.list("games", "games")) {
				JsonObject img = Store.find(g.getAsJsonObject().has("images") ? g.getAsJsonObject().getAsJsonArray("images")
						: new JsonArray(), "id", req.get("classicImageId"));
				if (img != null) {
					user.addProperty("image", Store.str(img, "image"));
				}
			}
		} else if ("2".equals(classic)) {
			// 第三方账号的头像
			if (req.get("image", "").length() > 0) {
				user.addProperty("image", req.get("image"));
			}
		} else if (!req.files.isEmpty()) {
			user.addProperty("image", req.files.get(0));
		}
		return profile(user);
	}

	/** 修改用户名和/或密码 */
	private JsonObject change(JsonObject user, Request req, Store store) {
		String name = Store.plain(req.get("username"));
		String password = Store.plain(req.get("password"));
		boolean hasName = name != null && name.length() > 0;
		boolean hasPassword = password != null && password.length() > 0;
		if (!hasName && !hasPassword) {
			return result(0);
		}
		if (hasName) {
			JsonObject other = store.userByName(name);
			if (other == user && !hasPassword) {
				return result(-30);
			} else if (other != null && other != user) {
				return result(-35);
			}
		}
		if (hasPassword && !hasName && password.equals(Store.str(user, "password"))) {
			return result(-40);
		}
		if (hasName) {
			user.addProperty("username", name);
			user.addProperty("type", "1");
		}
		if (hasPassword) {
			user.addProperty("password", password);
		}
		return result(1);
	}

	/** 帐号申诉：帐号(明文)、联系方式、说明和设备 mac */
	private JsonObject appeal(Request req, Store store) {
		String name = req.get("username", "");
		String contact = req.get("contact", "");
		if (name.length() == 0 || contact.length() == 0) {
			return result(0);
		}
		JsonObject o = new JsonObject();
		o.addProperty("username", name);
		o.addProperty("contact", contact);
		o.addProperty("content", req.get("content", ""));
		o.addProperty("mac", req.get("mac", ""));
		store.list("appeals", "appeals").add(o);
		return result(1);
	}

	/** 所关注游戏的角色头像 */
	private JsonObject gameImages(Request req, Store store) {
		JsonArray json = new JsonArray();
		for (String id : req.get("gameIds", "").split(",")) {
			JsonObject g = Store.find(store.list("games", "games"), "game_id", id.trim());
			if (g != null && g.has("images")) {
				JsonObject o = new JsonObject();
				o.addProperty("gameId", Store.str(g, "game_id"));
				o.addProperty("gameName", Store.str(g, "game_name"));
				o.add("list", g.get("images"));
				json.add(o);
			}
		}
		JsonObject o = result(1);
		o.add("json", json);
		return o;
	}
}
