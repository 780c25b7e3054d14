/*
 * Stand-in server part for the backend's games (action "games") that the settings use: the app's own
 * latest version from data/system.json ("appVersion", checkAppVersion) and the recommended apps, made
 * from data/games.json (getSdkList).
 */
package com.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;

public class AppVersionAction extends Action {

	@Override
	public Object answer(String op, Request req, Store store) {
		if ("checkAppVersion".equals(op)) {
			return checkAppVersion(req, store);
		} else if ("getSdkList".equals(op)) {
			return sdkList(store);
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

	/** 推荐应用：各个游戏的名称、图标、类型、大小(MB)、安装包和包名 */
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
			// games.json 的 app_size 是字节数，这里以 MB 给出
			o.addProperty("size", new DecimalFormat("0.#").format(Double.parseDouble(Store.str(g, "app_size")) / (1024 * 1024)));
			o.addProperty("downloadUrl", Store.str(g, "download"));
			o.addProperty("packageName", Store.str(g, "package"));
			list.add(o);
		}
		JsonObject o = result(1);
		o.add("list", list);
		return o;
	}
}
