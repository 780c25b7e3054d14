/*
 * Stand-in server part for the backend's rankings (action "ranking", getRankingList; and action
 * "userDiscuss", getDiscussGroupRankingList). A ranking is one of the "rankingNav" tabs of
 * data/system.json, asked for by its id; its type picks what is ranked: 1 the users (by the tab's
 * stype: 1 groups created, 4 posts, 7 experience, 8 level, else integral; "my" is the signed-in
 * user's place), 2 the discussion groups of data/groups.json (by members, then posts), 3 the posts
 * (by praises and comments), 4 the news, 5 and 7 the galleries, 6 the videos of data/news.json (by
 * reads). Image paths go out relative to /files/, as the app adds its file address to them.
 */
package com.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RankAction extends Action {

	@Override
	public Object answer(String op, Request req, Store store) throws Exception {
		if ("getDiscussGroupRankingList".equals(op)) {
			return groupRanking(req, store);
		} else if (!"getRankingList".equals(op)) {
			return null;
		}
		JsonObject nav = Store.find(store.data("system").getAsJsonObject("config").getAsJsonArray("rankingNav"), "id", req.get("id"));
		if (nav == null) {
			return result(0);
		}
		String type = Store.str(nav, "type");
		List<JsonObject> list;
		if ("1".equals(type)) {
			list = users(Store.str(nav, "stype"), store);
		} else if ("2".equals(type)) {
			list = groups(store);
		} else if ("3".equals(type)) {
			list = posts(store);
		} else {
			list = news("6".equals(type) ? "video" : "4".equals(type) ? "news" : "image", store);
		}
		JsonArray json = new JsonArray();
		JsonArray my = new JsonArray();
		for (int i = 0; i < list.size(); i++) {
			JsonObject o = list.get(i);
			o.addProperty("ranking", String.valueOf(i + 1));
			json.add(o);
			if ("1".equals(type) && Store.str(o, "uid").equals(req.get("uid")) && signedIn(req, store) != null) {
				my.add(o);
			}
		}
		JsonObject o = result(1);
		o.add("my", my);
		o.add("json", json);
		return o;
	}

	private static void sort(List<JsonObject> list, final String... keys) {
		Collections.sort(list, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				for (String key : keys) {
					long d = Long.parseLong(Store.str(b, key)) - Long.parseLong(Store.str(a, key));
					if (d != 0) {
						return d > 0 ? 1 : -1;
					}
				}
				return 0;
			}
		});
	}

	private static List<JsonObject> users(String stype, Store store) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : store.list("users", "users")) {
			JsonObject user = e.getAsJsonObject();
			if (Store.str(user, "nickname").length() == 0) {
				continue;
			}
			long count;
			if ("1".equals(stype)) {
				count = ofUser(store.list("groups", "groups"), user);
			} else if ("4".equals(stype)) {
				count = ofUser(store.list("groups", "posts"), user);
			} else {
				String key = "7".equals(stype) ? "experience" : "8".equals(stype) ? "level" : "integral";
				count = Long.parseLong(Store.str(user, key).length() == 0 ? "0" : Store.str(user, key));
			}
			JsonObject o = new JsonObject();
			o.addProperty("uid", Store.str(user, "uid"));
			o.addProperty("image", Store.str(user, "image"));
			o.addProperty("nickname", Store.str(user, "nickname"));
			o.addProperty("count", String.valueOf(count));
			list.add(o);
		}
		sort(list, "count");
		return list;
	}

	private static int ofUser(JsonArray array, JsonObject user) {
		int n = 0;
		for (JsonElement e : array) {
			n += Store.str(e.getAsJsonObject(), "uid").equals(Store.str(user, "uid")) ? 1 : 0;
		}
		return n;
	}

	/** 讨论组：成员数、帖子数，浏览数为帖子与评论之和 */
	private static List<JsonObject> groups(Store store) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : store.list("groups", "groups")) {
			JsonObject group = e.getAsJsonObject();
			int posts = 0;
			int comments = 0;
			for (JsonElement p : store.list("groups", "posts")) {
				if (Store.str(p.getAsJsonObject(), "groupId").equals(Store.str(group, "id"))) {
					posts++;
					comments += NewsAction.count(p.getAsJsonObject(), "comments");
				}
			}
			JsonObject leader = store.user(Store.str(group, "uid"));
			JsonObject o = new JsonObject();
			o.addProperty("id", Store.str(group, "id"));
			o.addProperty("image", store.relative(Store.str(group, "image")));
			o.addProperty("title", Store.str(group, "name"));
			o.addProperty("uid", Store.str(group, "uid"));
			o.addProperty("nickname", leader == null ? "" : Store.str(leader, "nickname"));
			o.addProperty("description", Store.str(group, "intro"));
			o.addProperty("gameId", Store.str(group, "gameId"));
			o.addProperty("ctime", Store.str(group, "ctime"));
			o.addProperty("isEssence", Store.str(group, "isEssence").length() == 0 ? "0" : Store.str(group, "isEssence"));
			o.addProperty("levelLimit", Store.str(group, "levelLimit").length() == 0 ? "0" : Store.str(group, "levelLimit"));
			o.addProperty("fansCount", String.valueOf(NewsAction.count(group, "members")));
			o.addProperty("discussCount", String.valueOf(posts));
			o.addProperty("browseCount", String.valueOf(posts + comments));
			list.add(o);
		}
		sort(list, "fansCount", "discussCount");
		return list;
	}

	private static List<JsonObject> posts(Store store) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : store.list("groups", "posts")) {
			JsonObject post = e.getAsJsonObject();
			JsonObject user = store.user(Store.str(post, "uid"));
			JsonObject o = new JsonObject();
			o.addProperty("id", Store.str(post, "id"));
			o.addProperty("uid", Store.str(post, "uid"));
			o.addProperty("nickname", user == null ? "" : Store.str(user, "nickname"));
			o.addProperty("content", Store.str(post, "content"));
			o.addProperty("praiseCount", String.valueOf(NewsAction.count(post, "praise")));
			o.addProperty("commentCount", String.valueOf(NewsAction.count(post, "comments")));
			o.addProperty("hot", String.valueOf(NewsAction.count(post, "praise") + NewsAction.count(post, "comments")));
			list.add(o);
		}
		sort(list, "hot");
		return list;
	}

	private static List<JsonObject> news(String kind, Store store) throws Exception {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : store.list("news", "items")) {
			JsonObject item = e.getAsJsonObject();
			String itemKind = Store.str(item, "list");
			if (kind.equals(itemKind) || "news".equals(kind) && "gameShare".equals(itemKind)) {
				JsonObject entry = NewsAction.entry(item, store);
				JsonObject o = new JsonObject();
				o.addProperty("id", Store.str(item, "id"));
				if (Store.str(entry, "image").length() > 0) {
					o.addProperty("image", store.relative(Store.str(entry, "image").split(",")[0]));
				}
				o.addProperty("title", Store.str(item, "title"));
				o.addProperty("browseCount", Store.str(item, "browseCount").length() == 0 ? "0" : Store.str(item, "browseCount"));
				o.addProperty("replyCount", String.valueOf(NewsAction.count(item, "replies")));
				o.addProperty("jumpType", Store.str(item, "jumpType"));
				o.addProperty("url", Store.str(item, "url"));
				list.add(o);
			}
		}
		sort(list, "browseCount");
		return list;
	}

	/** 一个讨论组在排行中的位置("group")和整个排行("json") */
	private JsonObject groupRanking(Request req, Store store) {
		List<JsonObject> list = groups(store);
		JsonArray group = new JsonArray();
		JsonArray json = new JsonArray();
		for (int i = 0; i < list.size(); i++) {
			JsonObject o = list.get(i);
			o.addProperty("ranking", String.valueOf(i + 1));
			json.add(o);
			if (Store.str(o, "id").equals(req.get("groupId"))) {
				group.add(o);
			}
		}
		if (group.size() == 0) {
			return result(0);
		}
		JsonObject o = result(1);
		o.add("group", group);
		o.add("json", json);
		return o;
	}
}
