/*
 * Stand-in server part for the backend's game roles (action "gameRole"): what the authentication of a
 * role rewards and the game's servers (authenticationRequest), a role sent for authentication, with
 * its picture when one is uploaded (uploadRole: kept in data/games.json "roles", status "0" until
 * checked), and a user's roles (getUserAuthentication; game_id "0" for every game).
 */
package com.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class GameRoleAction extends Action {

	@Override
	public Object answer(String op, Request req, Store store) throws Exception {
		if ("authenticationRequest".equals(op)) {
			JsonObject game = GameCenterAction.game(store, req.get("game_id"));
			if (game == null) {
				return status("fail");
			}
			JsonArray servers = new JsonArray();
			for (JsonElement e : game.getAsJsonArray("servers")) {
				JsonObject s = new JsonObject();
				s.addProperty("serv_name", Store.str(e.getAsJsonObject(), "name"));
				s.addProperty("atime", Store.str(e.getAsJsonObject(), "open_time"));
				servers.add(s);
			}
			JsonObject o = status("ok");
			o.addProperty("reward", Store.str(store.data("games"), "roleReward"));
			o.add("servers", servers);
			return o;
		} else if ("uploadRole".equals(op)) {
			JsonObject user = signedIn(req, store);
			JsonObject o;
			if (user == null) {
				o = status("fail");
				o.addProperty("msg", "请先登录");
			} else if (GameCenterAction.game(store, req.get("game_id")) == null || req.get("role_name", "").length() == 0
					|| req.get("server_name", "").length() == 0) {
				o = status("fail");
				o.addProperty("msg", "游戏、服务器和角色名不能为空");
			} else {
				JsonArray roles = store.list("games", "roles");
				JsonObject role = new JsonObject();
				role.addProperty("id", Store.nextId(roles, "id", 1));
				role.addProperty("uid", Store.str(user, "uid"));
				role.addProperty("game_id", req.get("game_id"));
				role.addProperty("server_name", req.get("server_name"));
				role.addProperty("role_name", req.get("role_name"));
				role.addProperty("is_vip", req.get("is_vip", "0"));
				role.addProperty("status", "0");
				role.addProperty("image", req.files.isEmpty() ? "" : req.files.get(0));
				roles.add(role);
				o = status("ok");
			}
			return o;
		} else if ("getUserAuthentication".equals(op)) {
			String gameId = req.get("game_id", "0");
			JsonArray list = new JsonArray();
			for (JsonElement e : store.list("games", "roles")) {
				JsonObject r = e.getAsJsonObject();
				if (Store.str(r, "uid").equals(req.get("target_uid")) && ("0".equals(gameId) || gameId.equals(Store.str(r, "game_id")))) {
					list.add(r);
				}
			}
			JsonObject o = status("ok");
			o.add("list", list);
			return o;
		}
		return null;
	}
}
