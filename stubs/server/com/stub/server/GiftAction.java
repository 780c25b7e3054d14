/*
 * Stand-in server part for the backend's gift center (action "gift"), from data/gifts.json (the gifts
 * that GiftPackAction hands out to the pendant too): the gifts of the user's games (relationalGifts)
 * or of one game (getGiftsByGame), the past ones only when flag is "2", with the number of past ones
 * (count_invalid) and the server time (last); the gifts the user received (myGiftPacksDetail); the
 * latest receipts (topRecord); one gift with its players (getGiftPack); a code handed out once
 * (handGiftPack, as GiftPackAction.give); the players who received a gift, by sex, a page at a time
 * (giftReceiveNewList); asking for gifts of a game (askForGiftByGame); the older version's gift center: the
 * gifts being handed out with an ad for each (hotGifts) and the games that have gifts (gameGifts).
 */
package com.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class GiftAction extends Action {

	private static final int PAGE_SIZE = 20;

	@Override
	public Object answer(String op, Request req, Store store) throws Exception {
		JsonObject user = signedIn(req, store);
		long now = System.currentTimeMillis() / 1000;
		JsonObject o = status("ok");
		o.addProperty("last", String.valueOf(now));
		if ("relationalGifts".equals(op) || "getGiftsByGame".equals(op) || "myGiftPacksDetail".equals(op)) {
			JsonArray list = new JsonArray();
			int past = 0;
			JsonArray scope = new JsonArray();
			if ("myGiftPacksDetail".equals(op)) {
				// 最近领取的在前
				JsonArray receives = store.list("gifts", "receives");
				for (int i = receives.size() - 1; user != null && i >= 0; i--) {
					JsonObject r = receives.get(i).getAsJsonObject();
					if (Store.str(r, "uid").equals(Store.str(user, "uid"))) {
						scope.add(gift(store, Store.str(r, "giftId")));
					}
				}
			} else {
				for (JsonElement e : store.list("gifts", "gifts")) {
					String gameId = Store.str(e.getAsJsonObject(), "gameId");
					if ("getGiftsByGame".equals(op) ? gameId.equals(req.get("game_id"))
							: user != null && UserAction.games(user).contains(new JsonPrimitive(gameId))) {
						scope.add(e);
					}
				}
			}
			for (JsonElement e : scope) {
				boolean over = now > Long.parseLong(Store.str(e.getAsJsonObject(), "endTime"));
				past += over ? 1 : 0;
				if (over || !"2".equals(req.get("flag"))) {
					list.add(summary(e.getAsJsonObject()));
				}
			}
			o.add("list", list);
			o.addProperty("count_invalid", past);
			return o;
		} else if ("topRecord".equals(op)) {
			JsonArray receives = store.list("gifts", "receives");
			String version = String.valueOf(receives.size());
			o.addProperty("last", version);
			o.addProperty("is_new", version.equals(req.get("last")) ? 0 : 1);
			JsonArray list = new JsonArray();
			for (int i = receives.size() - 1; i >= 0 && list.size() < 10; i--) {
				JsonObject r = receives.get(i).getAsJsonObject();
				JsonObject g = gift(store, Store.str(r, "giftId"));
				JsonObject record = new JsonObject();
				record.addProperty("receive_id", Store.str(r, "id"));
				record.addProperty("uid", Store.str(r, "uid"));
				record.addProperty("gift_id", Store.str(g, "id"));
				record.addProperty("title", Store.str(g, "name"));
				record.addProperty("name", Store.str(store.user(Store.str(r, "uid")), "nickname"));
				record.addProperty("game_id", Store.str(g, "gameId"));
				list.add(record);
			}
			o.add("list", list);
			return o;
		} else if ("getGiftPack".equals(op)) {
			JsonObject g = gift(store, req.get("gift_id"));
			if (g == null) {
				return status("fail");
			}
			JsonObject detail = summary(g);
			detail.addProperty("receive_level", 0);
			detail.addProperty("integral", 0);
			JsonArray poster = new JsonArray();
			poster.add(Store.str(g, "image"));
			detail.add("poster", poster);
			detail.add("gift_poster_size", new JsonArray());
			detail.addProperty("link_to", 0);
			detail.add("link_value", new JsonObject());
			detail.addProperty("is_allow", 1);
			o.add("list", detail);
			JsonArray players = players(store, g, "2");
			JsonObject receive = new JsonObject();
			receive.addProperty("receiveCount", String.valueOf(players.size()));
			JsonArray receiveList = new JsonArray();
			for (int i = 0; i < players.size() && i < 10; i++) {
				JsonObject p = new JsonObject();
				p.addProperty("uid", Store.str(players.get(i).getAsJsonObject(), "uid"));
				p.addProperty("image", Store.str(players.get(i).getAsJsonObject(), "image"));
				receiveList.add(p);
			}
			receive.add("receiveList", receiveList);
			o.add("receive", receive);
			return o;
		} else if ("handGiftPack".equals(op)) {
			JsonObject g = gift(store, req.get("gift_id"));
			String msg = GiftPackAction.give(store, user, g, req.get("game_id", ""));
			o.addProperty("action", msg == null ? "ok" : "fail");
			if (msg == null) {
				o.addProperty("token", Store.str(GiftPackAction.taken(g), Store.str(user, "uid")));
			}
			o.addProperty("show_tips", msg == null ? "领取成功，激活码已复制" : msg);
			return o;
		} else if ("giftReceiveNewList".equals(op)) {
			JsonObject g = gift(store, req.get("gift_id"));
			JsonArray players = g == null ? new JsonArray() : players(store, g, req.get("sex", "2"));
			JsonArray list = new JsonArray();
			for (int i = req.getInt("offset", 0); i < players.size() && list.size() < PAGE_SIZE; i++) {
				list.add(players.get(i));
			}
			o.add("list", list);
			return o;
		} else if ("hotGifts".equals(op) || "gameGifts".equals(op)) {
			// 旧版的礼包中心：正在领取的礼包，各以其图作广告(点开是这个礼包)；更多礼包：有礼包的游戏与其礼包数
			JsonArray ads = new JsonArray();
			JsonArray list = new JsonArray();
			JsonObject counts = new JsonObject();
			for (JsonElement e : store.list("gifts", "gifts")) {
				JsonObject g = e.getAsJsonObject();
				if (Long.parseLong(Store.str(g, "startTime")) > now || now > Long.parseLong(Store.str(g, "endTime"))) {
					continue;
				}
				list.add(summary(g));
				JsonObject ad = new JsonObject();
				ad.addProperty("ad_id", "gift" + Store.str(g, "id"));
				ad.addProperty("link_to", "1");
				ad.addProperty("style", "1");
				ad.addProperty("link", Store.str(g, "id"));
				ad.addProperty("banner", Store.str(g, "image"));
				ad.addProperty("game_id", Store.str(g, "gameId"));
				ads.add(ad);
				String gameId = Store.str(g, "gameId");
				counts.addProperty(gameId, counts.has(gameId) ? counts.get(gameId).getAsInt() + 1 : 1);
			}
			if ("hotGifts".equals(op)) {
				o.add("ad_list", ads);
				o.add("giftList", list);
				return o;
			}
			JsonArray games = new JsonArray();
			for (String gameId : counts.keySet()) {
				JsonObject game = new JsonObject();
				game.addProperty("game_id", Integer.parseInt(gameId));
				game.addProperty("gift_count", counts.get(gameId).getAsInt());
				games.add(game);
			}
			o.add("list", games);
			return o;
		} else if ("askForGiftByGame".equals(op)) {
			JsonObject ask = new JsonObject();
			ask.addProperty("gameId", req.get("game_id", ""));
			ask.addProperty("uid", req.get("uid", ""));
			store.list("gifts", "asks").add(ask);
			o.addProperty("msg", "已收到你的申请，有礼包时会通知你");
			return o;
		}
		return null;
	}

	static JsonObject gift(Store store, String id) {
		return Store.find(store.list("gifts", "gifts"), "id", id);
	}

	/** 列表中的一个礼包：领取时间 atime_start 至 atime_end，兑换截止 exp_date，剩余 unreceive，发放方式 assign */
	static JsonObject summary(JsonObject g) {
		JsonObject o = new JsonObject();
		o.addProperty("gift_id", Store.str(g, "id"));
		o.addProperty("title", Store.str(g, "name"));
		o.addProperty("content", Store.str(g, "content"));
		o.addProperty("game_id", Store.str(g, "gameId"));
		o.addProperty("atime_start", Store.str(g, "startTime"));
		o.addProperty("atime_end", Store.str(g, "endTime"));
		o.addProperty("exp_date", Store.str(g, "endTime"));
		o.addProperty("unreceive", String.valueOf(GiftPackAction.left(g)));
		o.addProperty("assign", Store.str(g, "assign"));
		o.addProperty("server_name", Store.str(g, "serverName"));
		o.addProperty("original_price", Store.str(g, "originalPrice"));
		o.addProperty("current_price", Store.str(g, "price"));
		o.addProperty("type", "1");
		o.addProperty("status", "1");
		return o;
	}

	/** 领过这个礼包的玩家(最近领取的在前)，sex 为 "2" 时不分性别 */
	private static JsonArray players(Store store, JsonObject gift, String sex) {
		JsonArray players = new JsonArray();
		JsonArray receives = store.list("gifts", "receives");
		for (int i = receives.size() - 1; i >= 0; i--) {
			JsonObject r = receives.get(i).getAsJsonObject();
			JsonObject u = store.user(Store.str(r, "uid"));
			if (u != null && Store.str(r, "giftId").equals(Store.str(gift, "id")) && ("2".equals(sex) || sex.equals(Store.str(u, "sex")))) {
				JsonObject p = GameCenterAction.fan(u);
				p.addProperty("name", Store.str(u, "nickname"));
				p.addProperty("ctime", Store.str(r, "time"));
				players.add(p);
			}
		}
		return players;
	}
}
