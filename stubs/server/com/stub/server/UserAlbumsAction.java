/*
 * Stand-in server part for the backend's photo albums (action "userAlbums"), kept in each user's
 * "albums" ([{id, image}], data/users.json): a user's album (getUserAlbums: {"result": 1, "json":
 * photos, "albumsLimitCount"}, -20 when a viewer below level 3 looks at another's album), adding
 * the uploaded photos up to the limit (uploadUserAlbums, with the newest photo's id and image) and deleting one (delUserAlbums: plain text
 * 1 or 0).
 */
package com.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class UserAlbumsAction extends Action {

	static final int LIMIT = 8;

	@Override
	public Object answer(String op, Request req, Store store) throws Exception {
		JsonObject me;
		try {
			me = store.signedIn(req);
		} catch (IllegalAccessException e) {
			return "delUserAlbums".equals(op) ? "0" : result(-10);
		}
		if ("getUserAlbums".equals(op)) {
			JsonObject user = store.user(req.get("viewUid"));
			if (user == null) {
				return result(0);
			}
			if (user != me && (me == null || Integer.parseInt(Store.str(me, "level")) < 3)) {
				return result(-20);
			}
			JsonObject o = result(1);
			o.add("json", Store.array(user, "albums"));
			o.addProperty("albumsLimitCount", LIMIT);
			return o;
		} else if ("uploadUserAlbums".equals(op)) {
			if (me == null || req.files.isEmpty()) {
				return result(0);
			}
			JsonArray albums = Store.array(me, "albums");
			int id = nextId(store);
			for (String url : req.files) {
				if (albums.size() >= LIMIT) {
					break;
				}
				JsonObject photo = new JsonObject();
				photo.addProperty("id", String.valueOf(id++));
				photo.addProperty("image", url);
				// 新照片在前
				JsonArray updated = new JsonArray();
				updated.add(photo);
				updated.addAll(albums);
				me.add("albums", updated);
				albums = updated;
			}
			// 最新的一张照片（旧版的个人名片读它的 id 与 image）
			JsonObject o = result(1);
			if (albums.size() > 0) {
				o.addProperty("id", Store.str(albums.get(0).getAsJsonObject(), "id"));
				o.addProperty("image", Store.str(albums.get(0).getAsJsonObject(), "image"));
			}
			return o;
		} else if ("delUserAlbums".equals(op)) {
			JsonArray albums = me == null ? new JsonArray() : Store.array(me, "albums");
			for (int i = 0; i < albums.size(); i++) {
				if (Store.str(albums.get(i).getAsJsonObject(), "id").equals(req.get("pid"))) {
					albums.remove(i);
					return "1";
				}
			}
			return "0";
		}
		return null;
	}

	/** 所有相册中最大的照片 id 加一 */
	private static int nextId(Store store) {
		JsonArray all = new JsonArray();
		for (JsonElement u : store.list("users", "users")) {
			all.addAll(Store.array(u.getAsJsonObject(), "albums"));
		}
		return Integer.parseInt(Store.nextId(all, "id", 1));
	}
}
