/*
 * Stand-in server part for the backend's games (action "games"), from data/games.json: the game types
 * (getGameTypes) and the list of games that the app matches against the installed apps
 * (fetchGameMatchList), the games that a user follows (new_myGames2); the app's own latest version
 * from data/system.json ("appVersion", checkAppVersion) and the recommended apps (getSdkList).
 */
package com.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class GamesAction extends Action {

	@Override
	public Object answer(String op, Request req, Store store) throws Exception {
		if ("getGameTypes".equals(op)) {
			JsonObject o = new JsonObject();
			o.addProperty("status", "ok");
			o.add("game_type", store.list("games", "gameTypes"));
			return o;
		} else if ("fetchGameMatchList".equals(op)) {
			JsonArray list = new JsonArray();
			for (JsonElement e : store.list("games", "games")) {
				list.add(flat(e.getAsJsonObject()));
			}
			JsonObject o = result(1);
			o.add("list", list);
			return o;
		} else if ("checkAppVersion".equals(op)) {
			return checkAppVersion(req, store);
		} else if ("getSdkList".equals(op)) {
			return sdkList(store);
		} else if ("new_myGames2".equals(op)) {
			// 用户关注的游戏
			JsonObject user;
			try {
				user = store.signedIn(req);
			} catch (IllegalAccessException e) {
				user = null;
			}
			JsonObject o = new JsonObject();
			if (user == null) {
				o.addProperty("status", "error");
				return o;
			}
			JsonArray list = new JsonArray();
			for (JsonElement id : UserAction.games(user)) {
				JsonObject g = new JsonObject();
				g.addProperty("game_id", id.getAsString());
				list.add(g);
			}
			o.addProperty("status", "ok");
			o.add("list", list);
			return o;
		}
		return null;
	}

	/**
	 * 与最新版本比较：result 0 已是最新，1 可以升级，2 低于最低可用版本须升级；有新版本时附上版本号、
	 * 更新说明和安装包地址
	 */
	private JsonObject checkAppVersion(Request req, Store store) {
		JsonObject latest = store.data("system").getAsJsonObject("appVersion");
		String version = req.get("version", "0");
		int result = compare(version, Store.str(latest, "version")) >= 0 ? 0
				: compare(version, Store.str(latest, "minVersion")) < 0 ? 2 : 1;
		JsonObject o = result(result);
		o.addProperty("status", "ok");
		if (result != 0) {
			o.addProperty("version", Store.str(latest, "version"));
			o.addProperty("changeLog", Store.str(latest, "changeLog"));
			o.addProperty("download", Store.str(latest, "download"));
		}
		return o;
	}

	/** 按点分隔的数字逐段比较两个版本号 */
	static int compare(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = number(i < x.length ? x[i] : "0") - number(i < y.length ? y[i] : "0");
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 推荐应用：各个游戏的名称、图标、类型、大小(MB，数据中为字节数)、安装包和包名 */
	private JsonObject sdkList(Store store) {
		JsonArray list = new JsonArray();
		for (JsonElement e : store.list("games", "games")) {
			JsonObject g = e.getAsJsonObject();
			JsonObject type = Store.find(store.list("games", "gameTypes"), "type_id", Store.str(g, "type_id"));
			JsonObject o = new JsonObject();
			o.addProperty("id", Store.str(g, "game_id"));
			o.addProperty("name", Store.str(g, "game_name"));
			o.addProperty("icon", Store.str(g, "game_icon"));
			o.addProperty("description", type == null ? "" : Store.str(type, "type_name"));
			o.addProperty("size", String.valueOf(Long.parseLong(Store.str(g, "app_size")) / (1024 * 1024)));
			o.addProperty("downloadUrl", Store.str(g, "download"));
			o.addProperty("packageName", Store.str(g, "package"));
			list.add(o);
		}
		JsonObject o = result(1);
		o.add("list", list);
		return o;
	}

	/** 只含文字项的游戏信息 */
	static JsonObject flat(JsonObject game) {
		JsonObject o = new JsonObject();
		for (Map.Entry<String, JsonElement> e : game.entrySet()) {
			if (e.getValue().isJsonPrimitive()) {
				o.add(e.getKey(), e.getValue());
			}
		}
		return o;
	}
}
