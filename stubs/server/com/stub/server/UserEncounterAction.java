/*
 * Stand-in server part for the backend's encounters (action "userEncounter"): the purposes a user
 * may look for (getTypes, data/encounter.json), the next player who fits a filter of sex, purpose,
 * age, star sign and region and whom the user has not voted on yet (doSearch), a like or a pass on
 * him (doVote, which costs one point of vitality), and the players who liked the user (getMyFansList;
 * viewFans opens one for a point of vitality, delFans drops one). A user's purpose, vitality and
 * votes ({uid: {vote: "1" pass or "2" like, time}}) are kept in data/users.json. Answers are
 * {"status": "ok"|"fail", "ret", "msg", ...} as the app reads them.
 */
package com.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class UserEncounterAction extends Action {

	@Override
	public Object answer(String op, Request req, Store store) throws Exception {
		JsonObject me = store.user(req.get("uid"));
		boolean signed = me != null && Store.str(me, "token").equals(req.get("token"));
		if ("getTypes".equals(op)) {
			JsonObject o = status("ok", "");
			o.add("list", store.list("encounter", "types"));
			return o;
		} else if ("doSearch".equals(op)) {
			if (!signed) {
				return status("fail", "请先登录");
			}
			JsonObject found = null;
			for (JsonElement e : store.list("users", "users")) {
				JsonObject u = e.getAsJsonObject();
				if (u != me && Store.str(u, "nickname").length() > 0 && !"1".equals(Store.str(u, "frozen")) && !votes(me).has(Store.str(u, "uid")) && fits(u, req)) {
					found = u;
					break;
				}
			}
			if (found == null) {
				return status("fail", "暂时没有符合条件的玩家，换个条件试试");
			}
			return matched(store, me, found);
		} else if ("doVote".equals(op)) {
			JsonObject other = store.user(req.get("tuid"));
			if (!signed || other == null || !"1".equals(req.get("vote")) && !"2".equals(req.get("vote"))) {
				return status("fail", "投票失败");
			}
			if (vitality(store, me) <= 0) {
				return status("fail", "活力不足");
			}
			JsonObject vote = new JsonObject();
			vote.addProperty("vote", req.get("vote"));
			vote.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
			votes(me).add(Store.str(other, "uid"), vote);
			me.addProperty("vitality", vitality(store, me) - 1);
			JsonObject o = status("ok", "");
			o.addProperty("vitality", vitality(store, me));
			return o;
		} else if ("getMyFansList".equals(op)) {
			if (!signed) {
				return status("fail", "请先登录");
			}
			JsonArray list = new JsonArray();
			List<JsonObject> fans = likers(store, me);
			for (int i = req.getInt("offset", 0); i >= 0 && i < fans.size() && list.size() < 20; i++) {
				JsonObject u = fans.get(i);
				JsonObject p = new JsonObject();
				p.addProperty("uid", Store.str(u, "uid"));
				p.addProperty("nickname", Store.str(u, "nickname"));
				p.addProperty("image", Store.str(u, "image"));
				p.addProperty("sex", Store.str(u, "sex"));
				p.addProperty("age", String.valueOf(UserCardAction.age(u)));
				p.addProperty("region", Store.str(u, "province") + " " + Store.str(u, "city"));
				p.addProperty("to", purpose(store, u));
				p.addProperty("match", liked(me, u) ? "1" : "0");
				p.addProperty("vote_time", Store.str(votes(u).getAsJsonObject(Store.str(me, "uid")), "time"));
				list.add(p);
			}
			JsonObject o = status("ok", "");
			o.add("user_list", list);
			return o;
		} else if ("viewFans".equals(op) || "delFans".equals(op)) {
			JsonObject fan = store.user(req.get("tuid"));
			if (!signed || fan == null || !liked(fan, me)) {
				return status("fail", "该玩家不在喜欢你的人中");
			}
			if ("delFans".equals(op)) {
				votes(fan).remove(Store.str(me, "uid"));
				return status("ok", "");
			}
			if (vitality(store, me) <= 0) {
				return status("fail", "活力不足");
			}
			me.addProperty("vitality", vitality(store, me) - 1);
			JsonObject o = status("ok", "");
			o.addProperty("vitality", vitality(store, me));
			o.addProperty("tuid", Integer.parseInt(Store.str(fan, "uid")));
			return o;
		}
		return null;
	}

	private static JsonObject status(String status, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		o.addProperty("ret", "0");
		o.addProperty("msg", msg);
		return o;
	}

	/** 找到的玩家：资料、照片、游戏，以及他是否已经喜欢我(been_voted) */
	private static JsonObject matched(Store store, JsonObject me, JsonObject u) {
		JsonObject o = status("ok", "");
		o.addProperty("vitality", vitality(store, me));
		o.addProperty("max_vitality", max(store));
		o.addProperty("to", purpose(store, u));
		JsonArray photos = new JsonArray();
		for (JsonElement a : Store.array(u, "albums")) {
			photos.add(Store.str(a.getAsJsonObject(), "image"));
		}
		o.add("photos", photos);
		o.addProperty("photo_count", photos.size());
		JsonArray games = new JsonArray();
		for (JsonElement id : UserAction.games(u)) {
			JsonObject g = Store.find(store.list("games", "games"), "game_id", id.getAsString());
			if (g != null) {
				JsonObject game = new JsonObject();
				game.addProperty("game_id", Integer.parseInt(Store.str(g, "game_id")));
				game.addProperty("game_name", Store.str(g, "game_name"));
				game.addProperty("game_icon", Store.str(g, "game_icon"));
				games.add(game);
			}
		}
		o.add("mygame", games);
		o.addProperty("game_count", games.size());
		JsonObject user = new JsonObject();
		user.addProperty("uid", Integer.parseInt(Store.str(u, "uid")));
		user.addProperty("nickname", Store.str(u, "nickname"));
		user.addProperty("image", Store.str(u, "image"));
		user.addProperty("sex", Store.str(u, "sex").length() == 0 ? 0 : Integer.parseInt(Store.str(u, "sex")));
		user.addProperty("region", Store.str(u, "province") + " " + Store.str(u, "city"));
		user.addProperty("age", UserCardAction.age(u));
		o.add("user", user);
		o.addProperty("been_voted", liked(u, me) ? 1 : 0);
		return o;
	}

	/** 是否符合筛选：性别 M/F(A 或空不限)、目的(0 或空不限)、年龄段 "a-b"、星座序号 1-12、地区 "省-市" */
	private static boolean fits(JsonObject u, Request req) throws Exception {
		String sex = req.get("sex", "A");
		if ("M".equals(sex) && !"0".equals(Store.str(u, "sex")) || "F".equals(sex) && !"1".equals(Store.str(u, "sex"))) {
			return false;
		}
		String type = req.get("type", "0");
		if (!"0".equals(type) && !type.equals(Store.str(u, "purpose"))) {
			return false;
		}
		String[] age = req.get("age", "").split("-");
		if (age.length == 2 && (UserCardAction.age(u) < Integer.parseInt(age[0]) || UserCardAction.age(u) > Integer.parseInt(age[1]))) {
			return false;
		}
		String star = req.get("constellation", "");
		if (star.length() > 0 && !star.equals(String.valueOf(star(u)))) {
			return false;
		}
		String[] region = URLDecoder.decode(req.get("region", ""), "UTF-8").split("-");
		if (region[0].length() > 0 && !region[0].equals(Store.str(u, "province"))) {
			return false;
		}
		return region.length < 2 || "不限".equals(region[1]) || region[1].equals(Store.str(u, "city"));
	}

	/** 星座序号：白羊座 1 …… 双鱼座 12，没有生日为 0 */
	private static int star(JsonObject u) {
		String[] b = Store.str(u, "birthday").split("-");
		if (b.length != 3) {
			return 0;
		}
		int[] edge = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };
		int m = Integer.parseInt(b[1]);
		return Integer.parseInt(b[2]) >= edge[m - 1] ? (m + 9) % 12 + 1 : (m + 8) % 12 + 1;
	}

	private static JsonObject votes(JsonObject user) {
		if (!user.has("votes") || !user.get("votes").isJsonObject()) {
			user.add("votes", new JsonObject());
		}
		return user.getAsJsonObject("votes");
	}

	/** a 喜欢 b */
	private static boolean liked(JsonObject a, JsonObject b) {
		JsonElement v = votes(a).get(Store.str(b, "uid"));
		return v != null && "2".equals(Store.str(v.getAsJsonObject(), "vote"));
	}

	/** 喜欢 me 的人 */
	private static List<JsonObject> likers(Store store, JsonObject me) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : store.list("users", "users")) {
			if (liked(e.getAsJsonObject(), me)) {
				list.add(e.getAsJsonObject());
			}
		}
		return list;
	}

	private static String purpose(Store store, JsonObject u) {
		JsonObject t = Store.find(store.list("encounter", "types"), "id", Store.str(u, "purpose"));
		return t == null ? "" : Store.str(t, "name");
	}

	static int max(Store store) {
		return store.data("encounter").get("maxVitality").getAsInt();
	}

	/** 活力，没有记录时为满值 */
	static int vitality(Store store, JsonObject u) {
		return u.has("vitality") ? u.get("vitality").getAsInt() : max(store);
	}
}
