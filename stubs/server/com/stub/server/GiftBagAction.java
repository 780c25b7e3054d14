/*
 * Stand-in server part for the older version's gift bags of a game (action "giftPack": giftPackList,
 * myGiftPacks, topRecord) and the players who got a gift (action "gift": giftReceiveList), from
 * data/gifts.json: a game's gifts with the codes left, the codes that the signed-in user got for the
 * game, the game's latest receipts, a gift's players (by sex "0" or "1"; any other value: all) a page of 20 at a time from
 * "offset". The codes themselves are handed out by GiftAction/GiftPackAction, once each.
 */
package com.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class GiftBagAction extends Action {

	@Override
	public Object answer(String op, Request req, Store store) throws Exception {
		String gameId = req.get("gameid", "");
		JsonObject user = signedIn(req, store);
		JsonObject o = status("ok");
		if ("giftPackList".equals(op)) {
			o.addProperty("last", String.valueOf(System.currentTimeMillis() / 1000));
			JsonArray list = new JsonArray();
			JsonObject game = GameCenterAction.game(store, gameId);
			for (JsonElement e : store.list("gifts", "gifts")) {
				JsonObject g = e.getAsJsonObject();
				if (game == null || !gameId.equals(Store.str(g, "gameId"))) {
					continue;
				}
				JsonObject b = new JsonObject();
				b.addProperty("gift_id", Store.str(g, "id"));
				b.addProperty("title", Store.str(g, "name"));
				b.addProperty("second_title", Store.str(g, "serverName"));
				b.addProperty("content", Store.str(g, "content"));
				b.addProperty("exp_date", Store.str(g, "endTime"));
				b.addProperty("game_id", gameId);
				b.addProperty("server_id", "0");
				b.addProperty("view_count", "0");
				b.addProperty("receive_level", "0");
				JsonArray poster = new JsonArray();
				poster.add(Store.str(g, "image"));
				b.add("poster", poster);
				b.addProperty("status", GiftPackAction.left(g) > 0 ? 1 : 0);
				b.addProperty("quantity", String.valueOf(Store.array(g, "codes").size()));
				b.addProperty("unreceive", String.valueOf(GiftPackAction.left(g)));
				b.addProperty("atime_end", Store.str(g, "endTime"));
				b.addProperty("use_level", "0");
				b.addProperty("integral", "0");
				b.addProperty("original_price", Store.str(g, "originalPrice"));
				b.addProperty("current_price", Store.str(g, "price"));
				b.addProperty("game_icon", Store.str(game, "game_icon"));
				b.addProperty("game_name", Store.str(game, "game_name"));
				b.addProperty("server_name", Store.str(g, "serverName"));
				list.add(b);
			}
			o.add("list", list);
			return o;
		} else if ("myGiftPacks".equals(op) || "topRecord".equals(op)) {
			boolean mine = "myGiftPacks".equals(op);
			if (mine && user == null) {
				return status("fail");
			}
			JsonArray list = new JsonArray();
			JsonArray receives = store.list("gifts", "receives");
			for (int i = receives.size() - 1; i >= 0; i--) {
				JsonObject r = receives.get(i).getAsJsonObject();
				JsonObject g = GiftAction.gift(store, Store.str(r, "giftId"));
				String uid = Store.str(r, "uid");
				if (g == null || !gameId.equals(Store.str(g, "gameId")) || mine && !uid.equals(Store.str(user, "uid"))) {
					continue;
				}
				JsonObject b = new JsonObject();
				b.addProperty("gift_id", Store.str(g, "id"));
				b.addProperty("gift_token", Store.str(GiftPackAction.taken(g), uid));
				b.addProperty("exchange", "0");
				b.addProperty("ctime", Store.str(r, "time"));
				if (mine) {
					b.addProperty("gameid", gameId);
				} else {
					JsonObject u = store.user(uid);
					b.addProperty("receive_id", Store.str(r, "id"));
					b.addProperty("uid", uid);
					b.addProperty("game_id", gameId);
					b.addProperty("title", Store.str(g, "name"));
					b.addProperty("exchange_time", "0");
					b.addProperty("status", "1");
					b.addProperty("name", u == null ? "" : Store.str(u, "nickname"));
					b.addProperty("image", u == null ? "" : Store.str(u, "image"));
				}
				list.add(b);
			}
			o.add("list", list);
			return o;
		} else if ("giftReceiveList".equals(op)) {
			JsonObject g = GiftAction.gift(store, req.get("gift_id", ""));
			String sex = req.get("sex", "3");
			boolean bySex = "0".equals(sex) || "1".equals(sex);
			JsonArray players = new JsonArray();
			JsonArray receives = store.list("gifts", "receives");
			for (int i = receives.size() - 1; g != null && i >= 0; i--) {
				JsonObject r = receives.get(i).getAsJsonObject();
				JsonObject u = store.user(Store.str(r, "uid"));
				if (u != null && Store.str(r, "giftId").equals(Store.str(g, "id")) && (!bySex || sex.equals(Store.str(u, "sex")))) {
					JsonObject p = new JsonObject();
					for (String key : new String[] { "uid", "image", "sex", "birthday" }) {
						p.addProperty(key, Store.str(u, key));
					}
					p.addProperty("name", Store.str(u, "nickname"));
					p.addProperty("ctime", Store.str(r, "time"));
					p.addProperty("location_lat", u.has("lat") ? Store.str(u, "lat") : "0");
					p.addProperty("location_lng", u.has("lng") ? Store.str(u, "lng") : "0");
					p.addProperty("authenticate", "0");
					p.addProperty("image_count", "0");
					StringBuilder games = new StringBuilder();
					for (JsonElement id : UserAction.games(u)) {
						games.append(games.length() == 0 ? "" : ",").append(id.getAsString());
					}
					p.addProperty("my_game", games.toString());
					players.add(p);
				}
			}
			JsonArray list = new JsonArray();
			for (int i = req.getInt("offset", 0); i < players.size() && list.size() < 20; i++) {
				list.add(players.get(i));
			}
			o.addProperty("is_new", "1");
			o.addProperty("count", String.valueOf(players.size()));
			o.add("list", list);
			return o;
		}
		return null;
	}
}
