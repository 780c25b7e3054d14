/*
 * Stand-in server part for the backend's user pages and player lists (action "user", beside
 * UserAction): a user's card (getUserHomeInfoNew, which also records the viewer as a visitor), the
 * recommended players (getUserRecommendList), the visitors (getUserVisitorList) and the search for
 * players by uid or nickname (searchById, searchByName). Follows, visitors, albums and medals are
 * kept in each user of data/users.json ("follows": uids, "visitors": [{uid, time}], "albums":
 * [{id, image}], "medals": ids); the counts and relations are computed from them. Answers are
 * {"result": 1, "json": ...}, -10 when the token does not match.
 */
package com.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UserCardAction extends Action {

	static final int PAGE_SIZE = 20;

	@Override
	public Object answer(String op, Request req, Store store) throws Exception {
		if (!"getUserHomeInfoNew".equals(op) && !"getUserRecommendList".equals(op) && !"getUserVisitorList".equals(op)
				&& !"searchById".equals(op) && !"searchByName".equals(op)) {
			return null;
		}
		JsonObject me;
		try {
			me = store.signedIn(req);
		} catch (IllegalAccessException e) {
			return result(-10);
		}
		if ("getUserHomeInfoNew".equals(op)) {
			JsonObject user = store.user(req.get("viewUid"));
			if (user == null) {
				return result(0);
			}
			if (me != null && me != user) {
				visit(store, me, user);
			}
			JsonObject o = result(1);
			o.add("json", card(store, me, user));
			return o;
		}
		List<JsonObject> found = new ArrayList<JsonObject>();
		if ("getUserVisitorList".equals(op)) {
			JsonObject user = store.user(req.get("viewUid", req.get("uid")));
			JsonArray json = new JsonArray();
			for (JsonElement e : user == null ? new JsonArray() : Store.array(user, "visitors")) {
				JsonObject v = store.user(Store.str(e.getAsJsonObject(), "uid"));
				if (v != null) {
					JsonObject p = player(store, me, v);
					p.addProperty("time", Store.str(e.getAsJsonObject(), "time"));
					json.add(p);
				}
			}
			JsonObject o = result(1);
			o.add("json", json);
			return o;
		}
		String wd = req.get("wd", "").trim();
		for (JsonElement e : store.list("users", "users")) {
			JsonObject u = e.getAsJsonObject();
			String nickname = Store.str(u, "nickname");
			if (nickname.length() == 0 || u == me || "1".equals(Store.str(u, "frozen"))) {
				continue;
			}
			if ("searchById".equals(op) ? Store.str(u, "uid").equals(wd)
					: "searchByName".equals(op) ? wd.length() > 0 && nickname.contains(wd)
					: me == null || !follows(me, Store.str(u, "uid"))) {
				found.add(u);
			}
		}
		if ("getUserRecommendList".equals(op) && me != null) {
			// 共同游戏多的排在前面
			for (int i = 1; i < found.size(); i++) {
				for (int j = i; j > 0 && common(me, found.get(j)) > common(me, found.get(j - 1)); j--) {
					found.add(j - 1, found.remove(j));
				}
			}
		}
		return page(store, me, found, req.getInt("page", 0));
	}

	/** 一页玩家：{"result":1,"json":[玩家]} */
	static JsonObject page(Store store, JsonObject me, List<JsonObject> users, int page) {
		JsonArray json = new JsonArray();
		for (int i = page * PAGE_SIZE; i >= 0 && i < users.size() && i < (page + 1) * PAGE_SIZE; i++) {
			json.add(player(store, me, users.get(i)));
		}
		JsonObject o = result(1);
		o.add("json", json);
		return o;
	}

	/** 列表中的一个玩家，relation 为 me 与他的关系 */
	static JsonObject player(Store store, JsonObject me, JsonObject u) {
		JsonObject p = new JsonObject();
		String[] keys = { "uid", "nickname", "image", "level", "birthday", "sex", "province", "city", "identity" };
		for (String k : keys) {
			p.addProperty(k, Store.str(u, k));
		}
		p.addProperty("imageCount", String.valueOf(Store.array(u, "albums").size()));
		StringBuilder games = new StringBuilder();
		for (JsonElement g : UserAction.games(u)) {
			games.append(games.length() > 0 ? "," : "").append(g.getAsString());
		}
		p.addProperty("myGame", games.toString());
		p.addProperty("relation", me == null ? "0" : relation(me, u));
		return p;
	}

	/** 名片：资料、粉丝和关注数、与看的人的关系、勋章、相册 */
	private static JsonObject card(Store store, JsonObject me, JsonObject user) {
		JsonObject o = player(store, me, user);
		o.addProperty("signature", Store.str(user, "signature"));
		counts(store, user, o);
		o.add("albums", Store.array(user, "albums"));
		return o;
	}

	/** 加上算出的数量：粉丝、关注、访客、照片、勋章(及其 id 列表)、讨论组、游戏角色 */
	static JsonObject counts(Store store, JsonObject user, JsonObject o) {
		o.addProperty("fansCount", String.valueOf(fans(store, user).size()));
		o.addProperty("followCount", String.valueOf(Store.array(user, "follows").size()));
		o.addProperty("visitorsCount", String.valueOf(Store.array(user, "visitors").size()));
		o.addProperty("imageCount", String.valueOf(Store.array(user, "albums").size()));
		o.addProperty("medalCount", String.valueOf(Store.array(user, "medals").size()));
		o.add("medal", Store.array(user, "medals"));
		int discuss = 0;
		for (JsonElement g : store.list("groups", "groups")) {
			discuss += Store.str(g.getAsJsonObject(), "uid").equals(Store.str(user, "uid")) ? 1 : 0;
		}
		o.addProperty("discussCount", String.valueOf(discuss));
		int roles = 0;
		for (JsonElement r : store.list("games", "roles")) {
			roles += Store.str(r.getAsJsonObject(), "uid").equals(Store.str(user, "uid")) ? 1 : 0;
		}
		o.addProperty("gameRoleCount", String.valueOf(roles));
		return o;
	}

	static boolean follows(JsonObject user, String uid) {
		for (JsonElement e : Store.array(user, "follows")) {
			if (e.getAsString().equals(uid)) {
				return true;
			}
		}
		return false;
	}

	/** 关注 user 的人 */
	static List<JsonObject> fans(Store store, JsonObject user) {
		List<JsonObject> fans = new ArrayList<JsonObject>();
		for (JsonElement e : store.list("users", "users")) {
			if (follows(e.getAsJsonObject(), Store.str(user, "uid"))) {
				fans.add(e.getAsJsonObject());
			}
		}
		return fans;
	}

	/** "0" 未关注，"1" 已关注，"2" 互相关注 */
	static String relation(JsonObject me, JsonObject other) {
		if (!follows(me, Store.str(other, "uid"))) {
			return "0";
		}
		return follows(other, Store.str(me, "uid")) ? "2" : "1";
	}

	private static int common(JsonObject me, JsonObject other) {
		int n = 0;
		for (JsonElement g : UserAction.games(other)) {
			n += UserAction.games(me).contains(g) ? 1 : 0;
		}
		return n;
	}

	/** 记下来访：同一人只留最近的一次，最近的在前 */
	private static void visit(Store store, JsonObject me, JsonObject user) {
		JsonArray visitors = Store.array(user, "visitors");
		for (int i = visitors.size() - 1; i >= 0; i--) {
			if (Store.str(visitors.get(i).getAsJsonObject(), "uid").equals(Store.str(me, "uid"))) {
				visitors.remove(i);
			}
		}
		JsonObject v = new JsonObject();
		v.addProperty("uid", Store.str(me, "uid"));
		v.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
		JsonArray updated = new JsonArray();
		updated.add(v);
		updated.addAll(visitors);
		user.add("visitors", updated);
	}

	/** 由生日("yyyy-MM-dd")算出的周岁，没有生日为 0 */
	static int age(JsonObject user) {
		String[] b = Store.str(user, "birthday").split("-");
		if (b.length != 3) {
			return 0;
		}
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - Integer.parseInt(b[0]);
		int m = now.get(Calendar.MONTH) + 1;
		if (m < Integer.parseInt(b[1]) || m == Integer.parseInt(b[1]) && now.get(Calendar.DAY_OF_MONTH) < Integer.parseInt(b[2])) {
			age--;
		}
		return age;
	}
}
