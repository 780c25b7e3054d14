/*
 * Stand-in server part for the backend's topic groups and discussions (action "userDiscuss"), from
 * data/groups.json: the groups (their followers in "members"), the posts of each group with their
 * comments, replies and praises, the plaza's ads, the group icons and the rules for creating a group.
 * Answers have the shapes that the app's DiscussNet and its beans parse. Result codes are those the
 * app's handlers tell apart: 1 done, 0 failed (or not signed in), -18/-20 no such group or discussion,
 * -25 one's own (or not one's own, for deleting), -30/-40 already done or not allowed.
 */
package com.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DiscussAction extends Action {

	@Override
	public Object answer(String op, Request req, Store store) throws Exception {
		JsonObject me;
		try {
			me = store.signedIn(req);
		} catch (IllegalAccessException e) {
			return result(-10);
		}
		String uid = me == null ? "0" : Store.str(me, "uid");
		if ("getDiscussGroupList".equals(op)) {
			return plaza(req, store, me);
		} else if ("getMyDiscussGroupList".equals(op)) {
			return myGroups(req, store);
		} else if ("getTagDiscussGroupList".equals(op)) {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject g : groups(store)) {
				if (g.getAsJsonArray("tags").contains(new JsonPrimitive(req.get("tagId", "")))) {
					list.add(g);
				}
			}
			return groupList(store, page(store, list, req));
		} else if ("getDiscussGroupInfo".equals(op)) {
			return info(req, store, uid);
		} else if ("getDiscussGroupFansList".equals(op)) {
			return fans(req, store, uid);
		} else if ("getDiscussGroupImage".equals(op)) {
			JsonObject o = result(1);
			o.add("json", store.list("groups", "icons"));
			return o;
		} else if ("getDiscussList".equals(op)) {
			return discussList(req, store, uid);
		} else if ("getMyDiscussList".equals(op)) {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject d : discussions(store)) {
				if (Store.str(d, "uid").equals(req.get("viewUid"))) {
					list.add(d);
				}
			}
			sort(list, "1");
			JsonArray json = new JsonArray();
			for (JsonObject d : page(store, list, req)) {
				json.add(item(store, d));
			}
			JsonObject o = result(1);
			o.add("json", json);
			return o;
		} else if ("getDiscussDetail".equals(op)) {
			return detail(req, store, uid);
		} else if ("getDiscussPraiseList".equals(op)) {
			JsonObject d = discussion(store, req.get("discussId"));
			if (d == null) {
				return result(-20);
			}
			JsonArray json = new JsonArray();
			for (JsonElement p : d.getAsJsonArray("praise")) {
				json.add(member(store, p.getAsString()));
			}
			JsonObject o = result(1);
			o.add("json", pageOf(store, json, req));
			return o;
		} else if ("enterCreateDiscussGroup".equals(op)) {
			return createTips(store, me);
		}
		// 以下操作需要登录
		if (!isWrite(op)) {
			return null;
		}
		if (me == null) {
			return result(0);
		}
		if ("createDiscussGroup".equals(op)) {
			return create(req, store, me);
		} else if ("followDiscussGroup".equals(op) || "cancelFollowDiscussGroup".equals(op)) {
			JsonObject g = group(store, req.get("groupId"));
			if (g == null) {
				return result(-20);
			}
			JsonArray fans = g.getAsJsonArray("members");
			boolean following = fans.contains(new JsonPrimitive(uid));
			if ("followDiscussGroup".equals(op)) {
				if (following) {
					return result(-30);
				}
				fans.add(uid);
			} else {
				if (!following) {
					return result(-30);
				}
				fans.remove(new JsonPrimitive(uid));
			}
			return result(1);
		} else if ("reportDiscussGroup".equals(op)) {
			JsonObject g = group(store, req.get("groupId"));
			return g == null ? result(-20) : report(g, uid, req.get("type"));
		} else if ("applyBecomeAdmin".equals(op)) {
			JsonObject g = group(store, req.get("groupId"));
			if (g == null) {
				return result(-20);
			}
			if (!Store.str(g, "uid").equals(uid)) {
				return result(-30);
			}
			if (g.getAsJsonArray("applied").contains(new JsonPrimitive(uid))) {
				return result(-40);
			}
			g.getAsJsonArray("applied").add(uid);
			return result(1);
		} else if ("postDiscuss".equals(op)) {
			return post(req, store, uid);
		} else if ("comment".equals(op)) {
			return comment(req, store, uid);
		} else if ("reply".equals(op)) {
			JsonObject c = commentById(store, req.get("commentId"));
			if (c == null) {
				return result(-20);
			}
			JsonArray replies = c.getAsJsonArray("replies");
			JsonObject r = new JsonObject();
			r.addProperty("id", nextId(store, "replies"));
			r.addProperty("uid", uid);
			r.addProperty("receiveReplyUid", req.get("receiveReplyUid", Store.str(c, "uid")));
			r.addProperty("content", req.get("content", ""));
			r.addProperty("ctime", now());
			replies.add(r);
			JsonObject o = result(1);
			o.addProperty("replyId", Store.str(r, "id"));
			return o;
		} else if ("praiseDiscuss".equals(op)) {
			JsonObject d = discussion(store, req.get("discussId"));
			if (d == null) {
				return result(-30);
			}
			if (d.getAsJsonArray("praise").contains(new JsonPrimitive(uid))) {
				return result(-40);
			}
			d.getAsJsonArray("praise").add(uid);
			return result(1);
		} else if ("praiseComment".equals(op)) {
			JsonObject c = commentById(store, req.get("commentId"));
			if (c == null) {
				return result(-20);
			}
			if (c.getAsJsonArray("praise").contains(new JsonPrimitive(uid))) {
				return result(-30);
			}
			c.getAsJsonArray("praise").add(uid);
			return result(1);
		} else if ("deleteDiscuss".equals(op)) {
			JsonObject d = discussion(store, req.get("discussId"));
			if (d == null) {
				return result(-20);
			}
			if (!Store.str(d, "uid").equals(uid)) {
				return result(-25);
			}
			store.list("groups", "posts").remove(d);
			return result(1);
		} else if ("deleteDiscussComment".equals(op)) {
			JsonObject c = commentById(store, req.get("commentId"));
			if (c == null) {
				return result(-20);
			}
			if (!Store.str(c, "uid").equals(uid)) {
				return result(-25);
			}
			discussionOf(store, c).getAsJsonArray("comments").remove(c);
			return result(1);
		} else if ("reportDiscuss".equals(op)) {
			JsonObject d = discussion(store, req.get("discussId"));
			return d == null ? result(-20) : report(d, uid, req.get("type"));
		} else if ("reportDiscussComment".equals(op)) {
			JsonObject c = commentById(store, req.get("commentId"));
			return c == null ? result(-20) : report(c, uid, req.get("type"));
		} else if ("setDiscussStatus".equals(op)) {
			JsonObject d = discussion(store, req.get("discussId"));
			if (d == null) {
				return result(-20);
			}
			if (!isAdmin(group(store, Store.str(d, "groupId")), uid)) {
				return result(0);
			}
			d.addProperty("status", "1".equals(req.get("status")) ? "1" : "0");
			return result(1);
		}
		return null;
	}

	private static boolean isWrite(String op) {
		String[] ops = { "createDiscussGroup", "followDiscussGroup", "cancelFollowDiscussGroup", "reportDiscussGroup",
				"applyBecomeAdmin", "postDiscuss", "comment", "reply", "praiseDiscuss", "praiseComment", "deleteDiscuss",
				"deleteDiscussComment", "reportDiscuss", "reportDiscussComment", "setDiscussStatus" };
		for (String s : ops) {
			if (s.equals(op)) {
				return true;
			}
		}
		return false;
	}

	// ---------------- 讨论组 ----------------

	private static List<JsonObject> groups(Store store) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : store.list("groups", "groups")) {
			list.add(e.getAsJsonObject());
		}
		return list;
	}

	private static JsonObject group(Store store, String id) {
		return Store.find(store.list("groups", "groups"), "id", id);
	}

	private static int rule(Store store, String name) {
		return store.data("groups").getAsJsonObject("rules").get(name).getAsInt();
	}

	private static boolean isAdmin(JsonObject g, String uid) {
		return g != null && (Store.str(g, "uid").equals(uid) || g.getAsJsonArray("admins").contains(new JsonPrimitive(uid)));
	}

	private static int discussCount(Store store, JsonObject g) {
		int n = 0;
		for (JsonObject d : discussions(store)) {
			if (Store.str(d, "groupId").equals(Store.str(g, "id"))) {
				n++;
			}
		}
		return n;
	}

	/** 讨论组的公共字段，与 DiscussNet.parseCommonDiscussGroup 所读的一致 */
	static JsonObject groupJson(Store store, JsonObject g) {
		JsonObject o = new JsonObject();
		String[] keys = { "id", "image", "uid", "levelLimit", "gameId", "ctime", "isEssence" };
		for (String k : keys) {
			o.addProperty(k, Store.str(g, k));
		}
		o.addProperty("title", Store.str(g, "name"));
		o.addProperty("description", Store.str(g, "intro"));
		JsonObject leader = store.user(Store.str(g, "uid"));
		o.addProperty("nickname", leader == null ? "" : Store.str(leader, "nickname"));
		o.addProperty("browseCount", Store.str(g, "browseCount"));
		o.addProperty("discussCount", String.valueOf(discussCount(store, g)));
		o.addProperty("fansCount", String.valueOf(g.getAsJsonArray("members").size()));
		return o;
	}

	private static JsonObject groupList(Store store, List<JsonObject> groups) {
		JsonArray json = new JsonArray();
		for (JsonObject g : groups) {
			json.add(groupJson(store, g));
		}
		JsonObject o = result(1);
		o.add("json", json);
		return o;
	}

	/** 广场：0 推荐(先是所关注游戏的讨论组，再是不关联游戏的)，1 最热(按粉丝数)，2 最新 */
	private JsonObject plaza(Request req, Store store, JsonObject me) {
		String type = req.get("type", "0");
		List<JsonObject> games = new ArrayList<JsonObject>();
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject g : groups(store)) {
			if ("0".equals(type)) {
				if (me != null && UserAction.games(me).contains(g.get("gameId"))) {
					games.add(g);
				} else if ("0".equals(Store.str(g, "gameId"))) {
					list.add(g);
				}
			} else {
				list.add(g);
			}
		}
		if ("1".equals(type)) {
			Collections.sort(list, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					return b.getAsJsonArray("members").size() - a.getAsJsonArray("members").size();
				}
			});
		} else if ("2".equals(type)) {
			Collections.sort(list, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					return Long.valueOf(Store.str(b, "ctime")).compareTo(Long.valueOf(Store.str(a, "ctime")));
				}
			});
		}
		JsonObject o = groupList(store, page(store, list, req));
		if (req.getInt("page", 0) == 0) {
			o.add("gameJson", groupList(store, games).get("json"));
		}
		o.add("topJson", store.list("groups", "ads"));
		return o;
	}

	/** 某人的讨论组：type 0 他创建的，1 他关注的 */
	private JsonObject myGroups(Request req, Store store) {
		String viewUid = req.get("viewUid", "");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject g : groups(store)) {
			boolean mine = "0".equals(req.get("type")) ? Store.str(g, "uid").equals(viewUid)
					: g.getAsJsonArray("members").contains(new JsonPrimitive(viewUid));
			if (mine) {
				list.add(g);
			}
		}
		return groupList(store, page(store, list, req));
	}

	private JsonObject info(Request req, Store store, String uid) {
		JsonObject g = group(store, req.get("groupId"));
		if (g == null) {
			return result(0);
		}
		JsonArray fans = new JsonArray();
		for (JsonElement f : g.getAsJsonArray("members")) {
			JsonObject u = store.user(f.getAsString());
			JsonObject m = new JsonObject();
			m.addProperty("uid", f.getAsString());
			m.addProperty("nickname", u == null ? "" : Store.str(u, "nickname"));
			m.addProperty("image", u == null ? "" : Store.str(u, "image"));
			fans.add(m);
		}
		JsonObject o = groupJson(store, g);
		StringBuilder tags = new StringBuilder();
		for (JsonElement t : g.getAsJsonArray("tags")) {
			tags.append(tags.length() > 0 ? "," : "").append(t.getAsString());
		}
		o.addProperty("tags", tags.toString());
		// 键名末尾的空格与 app 所读的一致
		o.addProperty("isApply ", g.getAsJsonArray("applied").size() > 0 ? "1" : "0");
		o.addProperty("isFollow", g.getAsJsonArray("members").contains(new JsonPrimitive(uid)) ? "1" : "0");
		o.addProperty("ranking", String.valueOf(rank(store, g)));
		JsonObject leader = store.user(Store.str(g, "uid"));
		o.addProperty("userImage", leader == null ? "" : Store.str(leader, "image"));
		JsonArray json = new JsonArray();
		json.add(o);
		JsonObject answer = result(1);
		answer.add("fans", fans);
		answer.add("json", json);
		return answer;
	}

	/** 按粉丝数排名，从 1 起 */
	private static int rank(Store store, JsonObject g) {
		int rank = 1;
		for (JsonObject other : groups(store)) {
			if (other.getAsJsonArray("members").size() > g.getAsJsonArray("members").size()) {
				rank++;
			}
		}
		return rank;
	}

	private static JsonObject member(Store store, String uid) {
		JsonObject u = store.user(uid);
		JsonObject m = new JsonObject();
		m.addProperty("uid", uid);
		String[] keys = { "nickname", "image", "level", "birthday", "city" };
		for (String k : keys) {
			m.addProperty(k, u == null ? "" : Store.str(u, k));
		}
		m.addProperty("sex", u == null || Store.str(u, "sex").length() == 0 ? 0 : Integer.parseInt(Store.str(u, "sex")));
		m.addProperty("imageCount", 0);
		m.addProperty("identity", "");
		return m;
	}

	/** 成员：组长，我(已关注且不是组长时)，其他成员 */
	private JsonObject fans(Request req, Store store, String uid) {
		JsonObject g = group(store, req.get("groupId"));
		if (g == null) {
			return result(-20);
		}
		String leader = Store.str(g, "uid");
		JsonArray others = new JsonArray();
		JsonArray my = new JsonArray();
		for (JsonElement f : g.getAsJsonArray("members")) {
			String id = f.getAsString();
			if (id.equals(uid) && !id.equals(leader)) {
				my.add(member(store, id));
			} else if (!id.equals(leader)) {
				others.add(member(store, id));
			}
		}
		JsonObject o = result(1);
		if (req.getInt("page", 0) == 0) {
			JsonArray l = new JsonArray();
			l.add(member(store, leader));
			o.add("groupLeader", l);
			if (my.size() > 0) {
				o.add("my", my);
			}
		}
		o.add("json", pageOf(store, others, req));
		return o;
	}

	private JsonObject createTips(Store store, JsonObject me) {
		int level = me == null ? 0 : Integer.parseInt(Store.str(me, "level"));
		int created = me == null ? 0 : created(store, Store.str(me, "uid"));
		JsonArray json = new JsonArray();
		json.add(tip("等级达到Lv." + rule(store, "createLevel"), level >= rule(store, "createLevel"), "1"));
		json.add(tip("每人最多创建" + rule(store, "createLimit") + "个话题组", created < rule(store, "createLimit"), "2"));
		JsonObject o = result(1);
		o.addProperty("tagCount", rule(store, "tagCount"));
		o.add("json", json);
		return o;
	}

	private static JsonObject tip(String text, boolean met, String type) {
		JsonObject t = new JsonObject();
		t.addProperty("tips", text);
		t.addProperty("status", met ? "1" : "0");
		t.addProperty("type", type);
		return t;
	}

	private static int created(Store store, String uid) {
		int n = 0;
		for (JsonObject g : groups(store)) {
			if (Store.str(g, "uid").equals(uid)) {
				n++;
			}
		}
		return n;
	}

	private JsonObject create(Request req, Store store, JsonObject me) {
		String uid = Store.str(me, "uid");
		if (Integer.parseInt(Store.str(me, "level")) < rule(store, "createLevel")) {
			return result(-30);
		}
		if (created(store, uid) >= rule(store, "createLimit")) {
			return result(-40);
		}
		String title = req.get("title", "").trim();
		if (title.length() == 0 || "null".equals(title)) {
			return result(0);
		}
		JsonArray groups = store.list("groups", "groups");
		JsonObject g = new JsonObject();
		g.addProperty("id", Store.nextId(groups, "id", 1));
		g.addProperty("type", req.get("type", "1"));
		g.addProperty("name", title);
		g.addProperty("intro", req.get("description", ""));
		g.addProperty("uid", uid);
		JsonObject icon = Store.find(store.list("groups", "icons"), "id", req.get("imageId", "1"));
		g.addProperty("image", icon == null ? "" : Store.str(icon, "image"));
		g.addProperty("gameId", req.get("gameId", "0"));
		JsonArray tags = new JsonArray();
		for (String t : req.get("tags", "").split(",")) {
			if (t.trim().length() > 0) {
				tags.add(t.trim());
			}
		}
		g.add("tags", tags);
		String limit = req.get("levelLimit", "0");
		g.addProperty("levelLimit", limit.matches("[0-9]+") ? limit : "0");
		g.addProperty("isEssence", "0");
		g.addProperty("ctime", now());
		g.addProperty("browseCount", 0);
		JsonArray members = new JsonArray();
		members.add(uid);
		g.add("members", members);
		g.add("admins", new JsonArray());
		g.add("applied", new JsonArray());
		g.add("reports", new JsonArray());
		groups.add(g);
		JsonObject o = result(1);
		o.addProperty("id", Store.str(g, "id"));
		return o;
	}

	/** 举报：不能举报自己的，同一人只记一次 */
	private static JsonObject report(JsonObject target, String uid, String type) {
		if (Store.str(target, "uid").equals(uid)) {
			return result(-25);
		}
		JsonArray reports = target.getAsJsonArray("reports");
		if (Store.find(reports, "uid", uid) != null) {
			return result(-30);
		}
		JsonObject r = new JsonObject();
		r.addProperty("uid", uid);
		r.addProperty("type", type == null ? "0" : type);
		reports.add(r);
		return result(1);
	}

	// ---------------- 讨论 ----------------

	private static List<JsonObject> discussions(Store store) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : store.list("groups", "posts")) {
			list.add(e.getAsJsonObject());
		}
		return list;
	}

	private static JsonObject discussion(Store store, String id) {
		return Store.find(store.list("groups", "posts"), "id", id);
	}

	private static JsonObject commentById(Store store, String id) {
		for (JsonObject d : discussions(store)) {
			JsonObject c = Store.find(d.getAsJsonArray("comments"), "id", id);
			if (c != null) {
				return c;
			}
		}
		return null;
	}

	private static JsonObject discussionOf(Store store, JsonObject comment) {
		for (JsonObject d : discussions(store)) {
			if (d.getAsJsonArray("comments").contains(comment)) {
				return d;
			}
		}
		return null;
	}

	/** 评论或回复的下一个 id(在所有讨论中唯一) */
	private static String nextId(Store store, String kind) {
		JsonArray all = new JsonArray();
		for (JsonObject d : discussions(store)) {
			for (JsonElement c : d.getAsJsonArray("comments")) {
				if ("comments".equals(kind)) {
					all.add(c);
				} else {
					all.addAll(c.getAsJsonObject().getAsJsonArray("replies"));
				}
			}
		}
		return Store.nextId(all, "id", 1);
	}

	/** type "1" 最新(按时间)，其他按热度(赞与评论数) */
	private static void sort(List<JsonObject> list, String type) {
		if ("1".equals(type)) {
			Collections.sort(list, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					return Long.valueOf(Store.str(b, "ctime")).compareTo(Long.valueOf(Store.str(a, "ctime")));
				}
			});
		} else {
			Collections.sort(list, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					return heat(b) - heat(a);
				}
			});
		}
	}

	private static int heat(JsonObject d) {
		return d.getAsJsonArray("praise").size() + d.getAsJsonArray("comments").size();
	}

	/** 一条讨论，键名见 DiscussionListItemBean.parse */
	private static JsonObject item(Store store, JsonObject d) {
		JsonObject o = new JsonObject();
		JsonObject u = store.user(Store.str(d, "uid"));
		o.addProperty("id", Store.str(d, "id"));
		o.addProperty("uid", Store.str(d, "uid"));
		o.addProperty("nickname", u == null ? "" : Store.str(u, "nickname"));
		o.addProperty("image", u == null ? "" : Store.str(u, "image"));
		o.addProperty("content", Store.str(d, "content"));
		o.addProperty("ctime", Store.str(d, "ctime"));
		o.addProperty("location", Store.str(d, "location"));
		JsonArray images = d.getAsJsonArray("images");
		o.addProperty("type", images.size() > 0 ? "1" : "0");
		if (Store.str(d, "sound").length() > 0) {
			o.addProperty("sound", Store.str(d, "sound"));
			o.addProperty("soundLength", Store.str(d, "soundLength"));
		}
		o.addProperty("browseCount", Store.str(d, "browseCount"));
		o.addProperty("commentCount", String.valueOf(d.getAsJsonArray("comments").size()));
		o.addProperty("praiseCount", String.valueOf(d.getAsJsonArray("praise").size()));
		o.addProperty("status", Store.str(d, "status"));
		JsonArray json = new JsonArray();
		if (images.size() > 0) {
			StringBuilder names = new StringBuilder();
			for (JsonElement i : images) {
				names.append(names.length() > 0 ? "," : "").append(i.getAsString());
			}
			JsonObject media = new JsonObject();
			media.addProperty("image", names.toString());
			json.add(media);
		}
		o.add("json", json);
		JsonArray praises = new JsonArray();
		for (JsonElement p : d.getAsJsonArray("praise")) {
			String pUid = p.getAsString();
			JsonObject pu = store.user(pUid);
			JsonObject po = new JsonObject();
			po.addProperty("uid", pUid);
			po.addProperty("image", pu == null ? "" : Store.str(pu, "image"));
			praises.add(po);
		}
		o.add("praiseJson", praises);
		return o;
	}

	private JsonObject discussList(Request req, Store store, String uid) {
		JsonObject g = group(store, req.get("groupId"));
		if (g == null) {
			return result(-20);
		}
		g.addProperty("browseCount", g.get("browseCount").getAsInt() + 1);
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject d : discussions(store)) {
			if (Store.str(d, "groupId").equals(Store.str(g, "id"))) {
				list.add(d);
			}
		}
		sort(list, req.get("type", "1"));
		JsonArray json = new JsonArray();
		for (JsonObject d : page(store, list, req)) {
			json.add(item(store, d));
		}
		JsonObject o = result(1);
		o.addProperty("isFollow", g.getAsJsonArray("members").contains(new JsonPrimitive(uid)) ? "1" : "0");
		o.addProperty("isAdmin", isAdmin(g, uid) ? "1" : "0");
		o.add("json", json);
		JsonArray groupJson = new JsonArray();
		groupJson.add(groupJson(store, g));
		o.add("groupJson", groupJson);
		return o;
	}

	private JsonObject detail(Request req, Store store, String uid) {
		JsonObject d = discussion(store, req.get("discussId"));
		if (d == null) {
			return result(-20);
		}
		d.addProperty("browseCount", d.get("browseCount").getAsInt() + 1);
		JsonObject g = group(store, Store.str(d, "groupId"));
		List<JsonObject> comments = new ArrayList<JsonObject>();
		for (JsonElement c : d.getAsJsonArray("comments")) {
			comments.add(c.getAsJsonObject());
		}
		// 详情页 type 0 最新(新的在前)，1 最热(赞多的在前)
		if ("1".equals(req.get("type"))) {
			Collections.sort(comments, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					return b.getAsJsonArray("praise").size() - a.getAsJsonArray("praise").size();
				}
			});
		} else {
			Collections.reverse(comments);
		}
		JsonArray commentJson = new JsonArray();
		for (JsonObject c : page(store, comments, req)) {
			commentJson.add(commentJson(store, c));
		}
		JsonObject o = result(1);
		JsonArray groupJson = new JsonArray();
		if (g != null) {
			groupJson.add(groupJson(store, g));
		}
		o.add("groupJson", groupJson);
		o.addProperty("isAdmin", isAdmin(g, uid) ? "1" : "0");
		JsonArray discussJson = new JsonArray();
		discussJson.add(item(store, d));
		o.add("discussJson", discussJson);
		o.add("commentJson", commentJson);
		return o;
	}

	/** 一条评论，键名见 DiasucssDetailCommentBean.parse 与 CommentReplyBean.parse */
	private static JsonObject commentJson(Store store, JsonObject c) {
		JsonObject o = new JsonObject();
		JsonObject u = store.user(Store.str(c, "uid"));
		o.addProperty("commentId", Store.str(c, "id"));
		o.addProperty("uid", Store.str(c, "uid"));
		o.addProperty("nickname", u == null ? "" : Store.str(u, "nickname"));
		o.addProperty("image", u == null ? "" : Store.str(u, "image"));
		o.addProperty("content", Store.str(c, "content"));
		o.addProperty("praiseCount", String.valueOf(c.getAsJsonArray("praise").size()));
		o.addProperty("ctime", Store.str(c, "ctime"));
		JsonArray json = new JsonArray();
		if (c.getAsJsonArray("images").size() > 0) {
			StringBuilder names = new StringBuilder();
			for (JsonElement i : c.getAsJsonArray("images")) {
				names.append(names.length() > 0 ? "," : "").append(i.getAsString());
			}
			JsonObject media = new JsonObject();
			media.addProperty("image", names.toString());
			json.add(media);
		}
		o.add("json", json);
		JsonArray replies = new JsonArray();
		for (JsonElement e : c.getAsJsonArray("replies")) {
			JsonObject r = e.getAsJsonObject();
			JsonObject ro = new JsonObject();
			JsonObject from = store.user(Store.str(r, "uid"));
			JsonObject to = store.user(Store.str(r, "receiveReplyUid"));
			ro.addProperty("replyId", Store.str(r, "id"));
			ro.addProperty("commentId", Store.str(c, "id"));
			ro.addProperty("uid", Store.str(r, "uid"));
			ro.addProperty("nickname", from == null ? "" : Store.str(from, "nickname"));
			ro.addProperty("image", from == null ? "" : Store.str(from, "image"));
			ro.addProperty("receiveReplyUid", Store.str(r, "receiveReplyUid"));
			ro.addProperty("receiveReplyNickname", to == null ? "" : Store.str(to, "nickname"));
			ro.addProperty("content", Store.str(r, "content"));
			ro.addProperty("ctime", Store.str(r, "ctime"));
			replies.add(ro);
		}
		o.add("replyJson", replies);
		return o;
	}

	/** 发表讨论：图片为 image0、image1…，有 soundLength 时最后一个文件是录音 */
	private JsonObject post(Request req, Store store, String uid) {
		JsonObject g = group(store, req.get("groupId"));
		if (g == null) {
			return result(-18);
		}
		String content = req.get("content", "").trim();
		if (content.length() == 0) {
			return result(0);
		}
		List<String> files = new ArrayList<String>(req.files);
		JsonArray discussions = store.list("groups", "posts");
		JsonObject d = new JsonObject();
		d.addProperty("id", Store.nextId(discussions, "id", 1));
		d.addProperty("groupId", Store.str(g, "id"));
		d.addProperty("uid", uid);
		d.addProperty("title", "");
		d.addProperty("content", content);
		d.addProperty("ctime", now());
		d.addProperty("location", req.get("location", ""));
		if (req.get("soundLength") != null && !files.isEmpty()) {
			d.addProperty("sound", files.remove(files.size() - 1));
			d.addProperty("soundLength", req.get("soundLength"));
		}
		JsonArray images = new JsonArray();
		for (String f : files) {
			images.add(f);
		}
		d.add("images", images);
		d.addProperty("browseCount", 0);
		d.addProperty("status", "0");
		d.add("reports", new JsonArray());
		d.add("praise", new JsonArray());
		d.add("comments", new JsonArray());
		discussions.add(d);
		JsonObject o = result(1);
		o.addProperty("id", Store.str(d, "id"));
		return o;
	}

	/** 评论：图片名相对于文件地址 /files/ */
	private JsonObject comment(Request req, Store store, String uid) {
		JsonObject d = discussion(store, req.get("discussId"));
		if (d == null) {
			return result(-30);
		}
		String content = req.get("content", "").trim();
		if (content.length() == 0 && req.files.isEmpty()) {
			return result(0);
		}
		JsonObject c = new JsonObject();
		c.addProperty("id", nextId(store, "comments"));
		c.addProperty("uid", uid);
		c.addProperty("content", content);
		c.addProperty("ctime", now());
		JsonArray images = new JsonArray();
		for (String f : req.files) {
			images.add(store.relative(f));
		}
		c.add("images", images);
		c.add("praise", new JsonArray());
		c.add("reports", new JsonArray());
		c.add("replies", new JsonArray());
		d.getAsJsonArray("comments").add(c);
		JsonObject o = result(1);
		o.addProperty("commentId", Store.str(c, "id"));
		return o;
	}

	// ---------------- 分页 ----------------

	private static <T> List<T> page(Store store, List<T> list, Request req) {
		int size = rule(store, "pageSize");
		int from = Math.max(0, req.getInt("page", 0)) * size;
		return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + size));
	}

	private static JsonArray pageOf(Store store, JsonArray array, Request req) {
		List<JsonElement> list = new ArrayList<JsonElement>();
		for (JsonElement e : array) {
			list.add(e);
		}
		JsonArray out = new JsonArray();
		for (JsonElement e : page(store, list, req)) {
			out.add(e);
		}
		return out;
	}

	private static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}
}
