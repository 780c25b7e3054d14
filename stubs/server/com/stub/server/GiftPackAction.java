/*
 * Stand-in server part for the backend's gifts as the in-game pendant asks for them (action
 * "giftPack"), from data/gifts.json: the gifts of a game with the ones the user holds
 * (getGiftExpandByGame), the newest gift id of a game (getMaxGiftIdByGame), handing out a code
 * (handGiftPack: each code once, so the count left falls; give() is shared with GiftAction) and
 * asking for gifts of a game that has none (askForGiftByGame).
 */
package com.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class GiftPackAction extends Action {

	@Override
	public Object answer(String op, Request req, Store store) throws Exception {
		String gameId = req.get("gameid", "");
		if ("getGiftExpandByGame".equals(op)) {
			JsonArray giftList = new JsonArray();
			JsonArray myGiftList = new JsonArray();
			for (JsonElement e : store.list("gifts", "gifts")) {
				JsonObject g = e.getAsJsonObject();
				if (!gameId.equals(Store.str(g, "gameId"))) {
					continue;
				}
				giftList.add(GiftAction.summary(g));
				if (taken(g).has(req.get("uid", ""))) {
					JsonObject my = new JsonObject();
					my.addProperty("gift_id", Store.str(g, "id"));
					myGiftList.add(my);
				}
			}
			JsonObject o = status("ok");
			o.add("giftList", giftList);
			o.add("myGiftList", myGiftList);
			return o;
		} else if ("getMaxGiftIdByGame".equals(op)) {
			long max = 0;
			for (JsonElement e : store.list("gifts", "gifts")) {
				JsonObject g = e.getAsJsonObject();
				if (gameId.equals(Store.str(g, "gameId"))) {
					max = Math.max(max, Long.parseLong(Store.str(g, "id")));
				}
			}
			JsonObject o = status("ok");
			o.addProperty("maxid", String.valueOf(max));
			return o;
		} else if ("askForGiftByGame".equals(op)) {
			JsonArray asks = store.list("gifts", "asks");
			JsonObject ask = new JsonObject();
			ask.addProperty("gameId", gameId);
			ask.addProperty("uid", req.get("uid", ""));
			asks.add(ask);
			return status("ok");
		} else if ("handGiftPack".equals(op)) {
			return hand(req, store);
		}
		return null;
	}

	/** 领取：status 为 ok 时，action 为 ok 并带激活码(token)，或为 fail 并带原因(msg) */
	private JsonObject hand(Request req, Store store) {
		JsonObject o = status("ok");
		JsonObject user = signedIn(req, store);
		JsonObject gift = Store.find(store.list("gifts", "gifts"), "id", req.get("giftid"));
		String msg = give(store, user, gift, req.get("gameid", ""));
		if (msg != null) {
			o.addProperty("action", "fail");
			o.addProperty("msg", msg);
			return o;
		}
		o.addProperty("action", "ok");
		o.addProperty("token", Store.str(taken(gift), Store.str(user, "uid")));
		return o;
	}

	/**
	 * 发给用户这个礼包的下一个激活码(记入 taken 与领取记录 receives，领取礼包的任务随之完成)，返回 null；
	 * 不能领取时返回原因
	 */
	static String give(Store store, JsonObject user, JsonObject gift, String gameId) {
		long now = System.currentTimeMillis() / 1000;
		if (user == null) {
			return "请先登录";
		} else if (gift == null || !Store.str(gift, "gameId").equals(gameId)) {
			return "没有这个礼包";
		} else if (taken(gift).has(Store.str(user, "uid"))) {
			return "你已经领过这个礼包了";
		} else if (left(gift) <= 0) {
			return "礼包已经领完了";
		} else if (now < Long.parseLong(Store.str(gift, "startTime")) || now > Long.parseLong(Store.str(gift, "endTime"))) {
			return "不在礼包的领取时间内";
		}
		JsonArray codes = gift.getAsJsonArray("codes");
		taken(gift).addProperty(Store.str(user, "uid"), codes.get(codes.size() - left(gift)).getAsString());
		JsonArray receives = store.list("gifts", "receives");
		JsonObject r = new JsonObject();
		r.addProperty("id", Store.nextId(receives, "id", 1));
		r.addProperty("giftId", Store.str(gift, "id"));
		r.addProperty("uid", Store.str(user, "uid"));
		r.addProperty("time", String.valueOf(now));
		receives.add(r);
		UserTaskAction.settle(store, user);
		return null;
	}

	/** 领过这个礼包的用户和他们的激活码 */
	static JsonObject taken(JsonObject gift) {
		if (!gift.has("taken")) {
			gift.add("taken", new JsonObject());
		}
		return gift.getAsJsonObject("taken");
	}

	/** 还没有发出的激活码个数 */
	static int left(JsonObject gift) {
		return gift.getAsJsonArray("codes").size() - taken(gift).size();
	}
}
