/*
 * Stand-in server part for the older version's players (person, playmates, seduce), registered for
 * the actions "userRelation", "userMedal", "user", "userEncounter" and "game" before the others of
 * those actions: a user's follows, fans and friends as rows of {uid follows rid} with the other
 * player's data (getUserRelationList with a "type": 1 friends, 2 follows, 3 fans; a plain JSON
 * array), their counts (getUserRelationCount), unfollowing in the old form (cancelAttention without a token:
 * plain text 1 done, 3 not followed, 2 failed), the device's contacts matched by phone or e-mail
 * (addAttentionByContacts: "name,1,phone*name,2,email*..." gives the users found, relation "1" when
 * already followed), every medal (getAllUserMedalInfo, texts in Base64), a report on a user
 * (reportUser: 1, -30 when reported before) and a call to upload photos (remindUserUploadImage),
 * a user's card in the old form (user getUserHomeInfoNew without "rtime": the fields at the top, with his
 * albumsJson, medalJson and gameJson), the players near a position (userEncounter nearby: within 50 km "senior_players", the rest by
 * distance "nearby"; filtered by sex A/M/F and game; getNearByUserByGPS: those within "distance" km, a plain
 * array), the encounters' front page (userEncounter index_ue:
 * vitality, whether the user's card is complete enough to meet others in "ret", the players to meet and
 * those with a position; without a user a refusal, with "ret" -1), a game's players near a position (game
 * fetchGameFansByGPS), and the games to filter by (game getGameList; GameMatchAction answers myGames). Positions are the
 * seed users' in data/locations.json and the last one that each user sent.
 */
package com.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class MatesAction extends Action {

	static final int PAGE_SIZE = 20;
	static final double CITY_KM = 50;

	@Override
	public Object answer(String op, Request req, Store store) throws Exception {
		JsonObject me = store.user(req.get("uid"));
		if ("getUserRelationList".equals(op) && "123".contains(req.get("type", "-")) && req.get("type", "").length() == 1) {
			return relations(store, me, req).toString();
		} else if ("cancelAttention".equals(op) && req.get("token") == null) {
			// 旧版的取消关注不带 token，回答是纯文本：1 已取消，3 本未关注，2 失败
			String rid = req.get("rid", "");
			if (me == null || store.user(rid) == null) {
				return "2";
			}
			if (!UserCardAction.follows(me, rid)) {
				return "3";
			}
			JsonArray follows = Store.array(me, "follows");
			for (int i = follows.size() - 1; i >= 0; i--) {
				if (rid.equals(follows.get(i).getAsString())) {
					follows.remove(i);
				}
			}
			return "1";
		} else if ("getUserHomeInfoNew".equals(op) && req.get("rtime") == null) {
			// 旧版的名片：资料平铺在回答里，带相册、勋章与游戏
			JsonObject user = store.user(req.get("viewUid"));
			if (user == null) {
				return result(0);
			}
			JsonObject o = UserCardAction.counts(store, user, result(1));
			for (String k : new String[] { "uid", "nickname", "sex", "image", "signature", "birthday", "province", "city",
					"level", "experience", "integral", "phone", "email", "upgradeOfExperience" }) {
				o.addProperty(k, Store.str(user, k));
			}
			// 旧版读签名时先做 Base64 解码
			o.addProperty("signature", base64(Store.str(user, "signature")));
			o.addProperty("relation", me == null ? "0" : UserCardAction.relation(me, user));
			o.addProperty("authenticate", Store.str(user, "identity").length() > 0 ? "1" : "0");
			int exp = Integer.parseInt(Store.str(user, "experience").length() > 0 ? Store.str(user, "experience") : "0");
			int upgrade = Integer.parseInt(Store.str(user, "upgradeOfExperience").length() > 0 ? Store.str(user, "upgradeOfExperience") : "100");
			o.addProperty("expPercent", String.valueOf(exp + upgrade == 0 ? 0 : exp * 100 / (exp + upgrade)));
			o.addProperty("dynamicCount", "0");
			o.add("albumsJson", Store.array(user, "albums"));
			o.add("medalJson", Store.array(user, "medals"));
			JsonArray games = new JsonArray();
			for (JsonElement id : UserAction.games(user)) {
				JsonObject g = GameCenterAction.game(store, id.getAsString());
				if (g != null) {
					JsonObject game = new JsonObject();
					game.addProperty("gameId", Store.str(g, "game_id"));
					game.addProperty("gameName", Store.str(g, "game_name"));
					game.addProperty("gameIcon", Store.str(g, "game_icon"));
					games.add(game);
				}
			}
			o.add("gameJson", games);
			o.addProperty("gameCount", String.valueOf(games.size()));
			return o;
		} else if ("getUserRelationCount".equals(op)) {
			if (me == null) {
				return "0";
			}
			JsonObject o = new JsonObject();
			o.addProperty("eachother_count", String.valueOf(edges(store, me, "1").size()));
			o.addProperty("follow_count", String.valueOf(edges(store, me, "2").size()));
			o.addProperty("fans_count", String.valueOf(edges(store, me, "3").size()));
			o.addProperty("group_count", "0");
			JsonArray a = new JsonArray();
			a.add(o);
			return a.toString();
		} else if ("addAttentionByContacts".equals(op)) {
			return me == null ? "0" : contacts(store, me, req.get("contacts", "")).toString();
		} else if ("getAllUserMedalInfo".equals(op)) {
			JsonObject o = result(1);
			o.addProperty("maxTime", String.valueOf(store.loadTime()));
			JsonArray json = new JsonArray();
			for (JsonElement e : store.list("medals", "medal")) {
				JsonObject m = e.getAsJsonObject().deepCopy();
				m.addProperty("typeName", Store.str(store.data("medals").getAsJsonObject("type"), Store.str(m, "type")));
				m.addProperty("conditions", base64(Store.str(m, "conditions")));
				m.addProperty("description", base64(Store.str(m, "description")));
				json.add(m);
			}
			o.add("json", json);
			return o;
		} else if ("reportUser".equals(op)) {
			JsonObject user = store.user(req.get("byReportUid"));
			if (me == null || user == null) {
				return result(0);
			}
			JsonArray reports = Store.array(user, "reportedBy");
			for (JsonElement e : reports) {
				if (e.getAsString().equals(Store.str(me, "uid"))) {
					return result(-30);
				}
			}
			reports.add(Store.str(me, "uid"));
			return result(1);
		} else if ("remindUserUploadImage".equals(op)) {
			return result(me == null || store.user(req.get("tid")) == null ? 0 : 1);
		} else if ("index_ue".equals(op)) {
			if (signedIn(req, store) == null) {
				JsonObject o = status("fail");
				o.addProperty("msg", "请先登录");
				// 两个勾搭页都读 ret：没有登录的用户，没有资料可查
				o.addProperty("ret", "-1");
				return o;
			}
			JsonObject o = status("ok");
			o.addProperty("msg", "");
			// 资料不全不能邂逅：-10 没有头像，-20 没有昵称或生日，-40 相册没有照片
			o.addProperty("ret", Store.str(me, "image").length() == 0 ? "-10" : Store.str(me, "nickname").length() == 0
					|| Store.str(me, "birthday").length() == 0 ? "-20" : Store.array(me, "albums").size() == 0 ? "-40" : "0");
			o.addProperty("vitality", UserEncounterAction.vitality(store, me));
			o.addProperty("max_vitality", UserEncounterAction.max(store));
			o.addProperty("user_level", Integer.parseInt(Store.str(me, "level").length() > 0 ? Store.str(me, "level") : "1"));
			JsonArray players = new JsonArray(), located = new JsonArray();
			for (JsonElement e : store.list("users", "users")) {
				JsonObject u = e.getAsJsonObject();
				if (u != me && Store.str(u, "nickname").length() > 0 && !"1".equals(Store.str(u, "frozen"))) {
					JsonObject p = new JsonObject();
					p.addProperty("uid", Integer.parseInt(Store.str(u, "uid")));
					p.addProperty("nickname", Store.str(u, "nickname"));
					p.addProperty("image", Store.str(u, "image"));
					players.add(p);
					if (position(store, u) != null) {
						located.add(p);
					}
				}
			}
			JsonObject encounter = new JsonObject();
			encounter.addProperty("active_count", players.size());
			encounter.addProperty("match_count", me.has("votes") ? me.getAsJsonObject("votes").size() : 0);
			encounter.add("user_list", players);
			o.add("encounter", encounter);
			JsonObject nearby = new JsonObject();
			nearby.addProperty("active_count", located.size());
			nearby.addProperty("senior_players", located.size());
			nearby.add("user_list", located);
			o.add("nearby", nearby);
			return o;
		} else if ("nearby".equals(op) || "fetchGameFansByGPS".equals(op) || "getNearByUserByGPS".equals(op)) {
			return nearby(op, store, me, req);
		} else if ("getGameList".equals(op)) {
			JsonArray list = new JsonArray();
			for (JsonElement e : store.list("games", "games")) {
				list.add(game(e.getAsJsonObject()));
			}
			JsonObject o = status("ok");
			o.add("gamelist", list);
			return o;
		}
		return null;
	}

	/** 关系的另一方：type 1 互相关注的好友，2 我关注的人，3 关注我的人 */
	static List<JsonObject> edges(Store store, JsonObject me, String type) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		if ("3".equals(type)) {
			return UserCardAction.fans(store, me);
		}
		for (JsonElement e : Store.array(me, "follows")) {
			JsonObject other = store.user(e.getAsString());
			if (other != null && ("2".equals(type) || UserCardAction.follows(other, Store.str(me, "uid")))) {
				list.add(other);
			}
		}
		return list;
	}

	private static JsonArray relations(Store store, JsonObject me, Request req) {
		JsonArray rows = new JsonArray();
		if (me == null) {
			return rows;
		}
		String type = req.get("type");
		List<JsonObject> others = edges(store, me, type);
		int start = req.getInt("start", 0);
		int end = Math.min(others.size(), start + req.getInt("rows", 10));
		for (int i = start; i < end; i++) {
			JsonObject other = others.get(i);
			JsonObject row = person(store, other);
			// 一行是一次关注：uid 关注了 rid
			boolean fan = "3".equals(type);
			row.addProperty("uid", Store.str(fan ? other : me, "uid"));
			row.addProperty("rid", Store.str(fan ? me : other, "uid"));
			row.addProperty("status", UserCardAction.relation(me, other));
			row.addProperty("time", String.valueOf(store.loadTime()));
			row.addProperty("dynamic_count", "0");
			rows.add(row);
		}
		return rows;
	}

	/** 列表中一个玩家的资料 */
	private static JsonObject person(Store store, JsonObject u) {
		JsonObject p = new JsonObject();
		for (String k : new String[] { "uid", "nickname", "image", "sex", "birthday", "level" }) {
			p.addProperty(k, Store.str(u, k));
		}
		String[] at = position(store, u);
		p.addProperty("longitude", at == null ? "" : at[0]);
		p.addProperty("latitude", at == null ? "" : at[1]);
		p.addProperty("image_count", String.valueOf(Store.array(u, "albums").size()));
		p.addProperty("authenticate", Store.str(u, "identity").length() > 0 ? "1" : "0");
		p.addProperty("age", String.valueOf(UserCardAction.age(u)));
		p.addProperty("region", (Store.str(u, "province") + " " + Store.str(u, "city")).trim());
		p.addProperty("fans_count", String.valueOf(UserCardAction.fans(store, u).size()));
		JsonArray played = new JsonArray();
		JsonArray mygame = new JsonArray();
		StringBuilder names = new StringBuilder();
		for (JsonElement id : UserAction.games(u)) {
			JsonObject g = GameCenterAction.game(store, id.getAsString());
			if (g != null) {
				JsonObject last = new JsonObject();
				last.addProperty("gameId", Store.str(g, "game_id"));
				last.addProperty("gameName", Store.str(g, "game_name"));
				played.add(last);
				mygame.add(game(g));
				names.append(names.length() > 0 ? "," : "").append(Store.str(g, "game_name"));
			}
		}
		p.addProperty("lastplayed", played.toString());
		p.addProperty("my_game", names.toString());
		p.add("mygame", mygame);
		return p;
	}

	private static JsonObject game(JsonObject g) {
		JsonObject o = new JsonObject();
		o.addProperty("game_id", Store.str(g, "game_id"));
		o.addProperty("game_name", Store.str(g, "game_name"));
		o.addProperty("game_icon", Store.str(g, "game_icon"));
		return o;
	}

	private static JsonArray contacts(Store store, JsonObject me, String contacts) {
		JsonArray found = new JsonArray();
		for (String contact : contacts.split("\\*")) {
			String[] f = contact.split(",");
			if (f.length < 3) {
				continue;
			}
			for (int i = 2; i < f.length; i++) {
				String value = f[i].trim();
				for (JsonElement e : store.list("users", "users")) {
					JsonObject u = e.getAsJsonObject();
					String key = "2".equals(f[1]) ? "email" : "phone";
					if (u != me && value.length() > 0 && value.equals(Store.str(u, key))) {
						JsonObject o = new JsonObject();
						o.addProperty("relation", UserCardAction.follows(me, Store.str(u, "uid")) ? "1" : "0");
						o.addProperty("phone", value);
						o.addProperty("userid", Store.str(u, "uid"));
						for (String k : new String[] { "nickname", "image", "birthday", "sex", "email" }) {
							o.addProperty(k, Store.str(u, k));
						}
						o.addProperty("lastplayed", person(store, u).get("my_game").getAsString());
						found.add(o);
					}
				}
			}
		}
		return found;
	}

	private Object nearby(String op, Store store, JsonObject me, Request req) {
		String lng = req.get("lng", req.get("longitude", "")), lat = req.get("lat", req.get("latitude", ""));
		double[] here;
		try {
			here = new double[] { Double.parseDouble(lng), Double.parseDouble(lat) };
		} catch (Exception e) {
			return status("fail");
		}
		if (me != null) {
			JsonObject at = new JsonObject();
			at.addProperty("lng", lng);
			at.addProperty("lat", lat);
			store.data("locations").add(Store.str(me, "uid"), at);
		}
		String sex = req.get("sex", "A");
		String game = req.get("game_id", req.get("gameid", "0"));
		if (game.length() == 0 || "null".equals(game)) {
			game = "0";
		}
		List<JsonObject> city = new ArrayList<JsonObject>();
		List<JsonObject> far = new ArrayList<JsonObject>();
		List<Double> farKm = new ArrayList<Double>();
		for (JsonElement e : store.list("users", "users")) {
			JsonObject u = e.getAsJsonObject();
			String[] at = position(store, u);
			String s = Store.str(u, "sex");
			boolean sexFits = "M".equals(sex) || "0".equals(sex) ? "0".equals(s) : "F".equals(sex) || "1".equals(sex) ? "1".equals(s) : true;
			if (u == me || at == null || !sexFits || !"0".equals(game) && !UserAction.games(u).toString().contains("\"" + game + "\"")) {
				continue;
			}
			double km = km(here[0], here[1], Double.parseDouble(at[0]), Double.parseDouble(at[1]));
			if ("getNearByUserByGPS".equals(op) && km > req.getInt("distance", 100)) {
				continue;
			}
			if (km <= CITY_KM && "nearby".equals(op)) {
				city.add(u);
			} else {
				int i = 0;
				while (i < farKm.size() && farKm.get(i) <= km) {
					i++;
				}
				far.add(i, u);
				farKm.add(i, km);
			}
		}
		int offset = req.getInt("offset", req.getInt("start", 0));
		int rows = req.getInt("rows", PAGE_SIZE);
		JsonArray page = new JsonArray();
		for (int i = offset; i >= 0 && i < far.size() && i < offset + rows; i++) {
			JsonObject p = person(store, far.get(i));
			p.addProperty("distance", String.format("%.2f", farKm.get(i)));
			p.addProperty("time", String.valueOf(store.loadTime()));
			p.addProperty("dynamic_count", "0");
			page.add(p);
		}
		if ("getNearByUserByGPS".equals(op)) {
			return page.toString();
		}
		JsonObject o = status("ok");
		if ("fetchGameFansByGPS".equals(op)) {
			o.add("list", page);
			return o;
		}
		JsonArray near = new JsonArray();
		for (JsonObject u : offset == 0 ? city : new ArrayList<JsonObject>()) {
			near.add(person(store, u));
		}
		JsonObject senior = new JsonObject();
		senior.add("user_list", near);
		o.add("senior_players", senior);
		JsonObject rest = new JsonObject();
		rest.add("user_list", page);
		o.add("nearby", rest);
		return o;
	}

	/** 用户的位置 {经度, 纬度}，没有为 null */
	private static String[] position(Store store, JsonObject u) {
		JsonElement e = store.data("locations").get(Store.str(u, "uid"));
		if (e == null || !e.isJsonObject()) {
			return null;
		}
		return new String[] { Store.str(e.getAsJsonObject(), "lng"), Store.str(e.getAsJsonObject(), "lat") };
	}

	/** 两点间的距离（公里），球面余弦 */
	private static double km(double lng1, double lat1, double lng2, double lat2) {
		double a = Math.toRadians(lat1), b = Math.toRadians(lat2);
		double c = Math.sin(a) * Math.sin(b) + Math.cos(a) * Math.cos(b) * Math.cos(Math.toRadians(lng2 - lng1));
		return 6371 * Math.acos(Math.max(-1, Math.min(1, c)));
	}
}
