/*
 * Stand-in server part for the older version's footprints (action "userDynamic", the operations of its
 * DynNet, DynDetailNet and PersonDynPubNet), from data/dynamics.json and data/topics.json: the footprints of the
 * users one follows (getFootPrint), of everyone with the pinned ones and the topic groups (getPublicFootPrint),
 * of a topic ("#name#" in the text: getDynTopic), of a topic group's topics (getDynTopicGroup), of one user
 * (getSelfDyn), the friends' older ones (getFriendDyn), the topic groups (getTopicGroupInfoList), the hot topics
 * (getHotSearchTopic), a footprint with its comments and their replies, ten at a time after commentId
 * (getDynamicDetail), comment, reply,
 * deleteDynamic, reportDynamic and postedDynamic (pictures image0.., the recording last). Lists are newest first,
 * ten at a time: type 1 the newest (newNums: how many are newer than dynamicId), type 2 those older than dynamicId.
 * A topic's name is sent between '#' marks, as the app links it in the texts; asked for, it is read with or without
 * them. Texts the app decodes are sent in Base64. A praise is UserDynamicAction's.
 */
package com.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FootPrintAction extends Action {

	private static final int PAGE = 10;

	@Override
	public Object answer(String op, Request req, Store store) throws Exception {
		String uid = req.get("uid", "");
		if ("getHotSearchTopic".equals(op)) {
			JsonArray json = new JsonArray();
			for (JsonElement e : store.list("topics", "hot")) {
				JsonObject t = new JsonObject();
				t.addProperty("name", "#" + e.getAsString() + "#");
				json.add(t);
			}
			JsonObject o = result(1);
			o.add("json", json);
			return o;
		} else if ("getTopicGroupInfoList".equals(op)) {
			JsonObject o = result(1);
			o.add("json", groups(store));
			return o;
		} else if ("getFootPrint".equals(op)) {
			JsonObject user = store.user(uid);
			List<String> authors = new ArrayList<String>();
			authors.add(uid);
			if (user != null) {
				for (JsonElement e : Store.array(user, "follows")) {
					authors.add(e.getAsString());
				}
			}
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject d : all(store)) {
				if (authors.contains(Store.str(d, "uid"))) {
					list.add(d);
				}
			}
			return page(list, req, store, false);
		} else if ("getPublicFootPrint".equals(op)) {
			JsonObject o = page(all(store), req, store, true);
			if (!"2".equals(req.get("type"))) {
				o.add("topicGroupJson", groups(store));
			}
			return o;
		} else if ("getDynTopic".equals(op)) {
			List<String> topics = new ArrayList<String>();
			topics.add(req.get("topic", "").replace("#", ""));
			return page(ofTopics(store, topics), req, store, false);
		} else if ("getDynTopicGroup".equals(op)) {
			JsonObject g = Store.find(store.list("topics", "groups"), "id", req.get("topicGroupId"));
			List<String> topics = new ArrayList<String>();
			if (g != null) {
				for (JsonElement e : Store.array(g, "topics")) {
					topics.add(e.getAsString());
				}
			}
			JsonObject o = page(ofTopics(store, topics), req, store, false);
			JsonArray topicJson = new JsonArray();
			for (int i = 0; i < topics.size(); i++) {
				JsonObject t = new JsonObject();
				t.addProperty("id", String.valueOf(i + 1));
				t.addProperty("name", "#" + topics.get(i) + "#");
				t.addProperty("nums", String.valueOf(ofTopics(store, topics.subList(i, i + 1)).size()));
				topicJson.add(t);
			}
			o.add("topicJson", topicJson);
			return o;
		} else if ("getSelfDyn".equals(op)) {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject d : all(store)) {
				if (uid.equals(Store.str(d, "uid"))) {
					list.add(d);
				}
			}
			return page(list, req, store, false);
		} else if ("getFriendDyn".equals(op)) {
			JsonObject user = store.user(uid);
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject d : all(store)) {
				if (user != null && Store.array(user, "follows").contains(d.get("uid"))) {
					list.add(d);
				}
			}
			JsonObject o = page(list, req, store, false);
			JsonArray json = new JsonArray();
			for (JsonElement e : o.getAsJsonArray("json")) {
				json.add(shareItem(find(store, Store.str(e.getAsJsonObject(), "id")), store));
			}
			o.add("json", json);
			return o;
		} else if ("getDynamicDetail".equals(op)) {
			JsonObject d = find(store, req.get("dynamicId"));
			if (d == null) {
				return result(0);
			}
			JsonObject o = result(1);
			JsonArray dynamicJson = new JsonArray();
			dynamicJson.add(item(d, store));
			o.add("dynamicJson", dynamicJson);
			// type 2：评论 commentId 之后的一页
			long after = "2".equals(req.get("type")) ? Long.parseLong(req.get("commentId", "0")) : 0;
			JsonArray commentJson = new JsonArray();
			for (JsonElement e : Store.array(d, "comments")) {
				JsonObject c = e.getAsJsonObject();
				if (Long.parseLong(Store.str(c, "commentId")) <= after || commentJson.size() == PAGE) {
					continue;
				}
				JsonObject oc = comment(c, store);
				JsonArray replyJson = new JsonArray();
				for (JsonElement r : Store.array(c, "replies")) {
					replyJson.add(reply(c, r.getAsJsonObject(), store));
				}
				oc.add("replyJson", replyJson);
				commentJson.add(oc);
			}
			o.add("commentJson", commentJson);
			return o;
		} else if ("comment".equals(op) || "reply".equals(op) || "deleteDynamic".equals(op)
				|| "reportDynamic".equals(op) || "postedDynamic".equals(op)) {
			JsonObject user;
			try {
				user = store.signedIn(req);
			} catch (IllegalAccessException e) {
				return result(-10);
			}
			if (user == null) {
				return result(-30);
			}
			if ("postedDynamic".equals(op)) {
				return post(req, store, uid);
			}
			JsonObject d = find(store, req.get("dynamicId"));
			if (d == null) {
				return result(-20);
			}
			if ("deleteDynamic".equals(op)) {
				if (!uid.equals(Store.str(d, "uid"))) {
					return result(0);
				}
				store.list("dynamics", "dynamics").remove(d);
				return result(1);
			} else if ("reportDynamic".equals(op)) {
				JsonArray reports = Store.array(d, "reports");
				for (JsonElement e : reports) {
					if (uid.equals(e.getAsString())) {
						return result(-30);
					}
				}
				reports.add(uid);
				return result(1);
			}
			String content = req.get("content", "").trim();
			if (content.length() == 0) {
				return result(0);
			}
			JsonObject o = result(1);
			JsonArray commentJson = new JsonArray();
			if ("comment".equals(op)) {
				JsonArray comments = Store.array(d, "comments");
				JsonObject c = new JsonObject();
				c.addProperty("commentId", nextCommentId(store));
				c.addProperty("uid", uid);
				c.addProperty("content", content);
				c.addProperty("createTime", now());
				comments.add(c);
				commentJson = comments(d, store);
				if ("1".equals(req.get("isDetail"))) {
					// 详情页评论：还要这条评论本身（详情的格式）
					JsonArray detailCommentJson = new JsonArray();
					detailCommentJson.add(comment(c, store));
					o.add("detailCommentJson", detailCommentJson);
				}
			} else {
				JsonObject c = Store.find(Store.array(d, "comments"), "commentId", req.get("commentId"));
				if (c == null) {
					return result(-20);
				}
				JsonArray replies = Store.array(c, "replies");
				JsonObject r = new JsonObject();
				r.addProperty("replyId", Store.nextId(replies, "replyId", 1));
				r.addProperty("uid", uid);
				r.addProperty("receiveReplyUid", req.get("receiveReplyUid", Store.str(c, "uid")));
				r.addProperty("content", content);
				r.addProperty("createTime", now());
				replies.add(r);
				commentJson.add(reply(c, r, store));
			}
			o.add("commentJson", commentJson);
			return o;
		}
		return null;
	}

	/** 发布：图片为 image0、image1…，有 soundLength 时最后一个文件是录音 */
	private JsonObject post(Request req, Store store, String uid) throws Exception {
		String content = req.get("content", "").trim();
		List<String> files = new ArrayList<String>(req.files);
		if (content.length() == 0 && files.isEmpty()) {
			return result(0);
		}
		JsonArray dynamics = store.list("dynamics", "dynamics");
		JsonObject d = new JsonObject();
		String id = Store.nextId(dynamics, "id", 1);
		d.addProperty("id", id);
		d.addProperty("gameId", "0");
		d.addProperty("uid", uid);
		d.addProperty("content", content);
		d.addProperty("createTime", now());
		d.addProperty("location", req.get("location", ""));
		d.addProperty("longitude", req.get("longitude", ""));
		d.addProperty("latitude", req.get("latitude", ""));
		d.addProperty("labelType", req.get("labelType", "0"));
		d.addProperty("isPublic", req.get("isPublic", "0"));
		d.addProperty("sound", "");
		d.addProperty("soundLength", "0");
		if (req.get("soundLength") != null && !files.isEmpty()) {
			d.addProperty("sound", files.remove(files.size() - 1));
			d.addProperty("soundLength", req.get("soundLength"));
		}
		JsonArray images = new JsonArray();
		for (String f : files) {
			images.add(f);
		}
		d.add("images", images);
		d.add("comments", new JsonArray());
		d.add("praises", new JsonArray());
		dynamics.add(d);
		return result(1);
	}

	/** 一页：type 1 最新的一页和比 dynamicId 新的条数，type 2 比 dynamicId 早的一页 */
	private static JsonObject page(List<JsonObject> list, Request req, Store store, boolean withTop) throws Exception {
		boolean older = "2".equals(req.get("type"));
		long dynamicId = Long.parseLong(req.get("dynamicId", "0"));
		JsonArray json = new JsonArray();
		JsonArray topJson = new JsonArray();
		int newNums = 0;
		for (JsonObject d : list) {
			if (withTop && !older && "1".equals(Store.str(d, "isTop"))) {
				topJson.add(item(d, store));
				continue;
			}
			if (!older && id(d) > dynamicId && dynamicId > 0) {
				newNums++;
			}
			if (json.size() < PAGE && (!older || id(d) < dynamicId)) {
				json.add(item(d, store));
			}
		}
		JsonObject o = result(1);
		o.addProperty("newNums", String.valueOf(newNums));
		o.add("json", json);
		o.add("topJson", topJson);
		return o;
	}

	/** 足迹（DynBaseNet.fillFootDynItem 读的字段）：图片在 json 里（dataType 1） */
	private static JsonObject item(JsonObject d, Store store) throws Exception {
		JsonObject author = store.user(Store.str(d, "uid"));
		JsonObject o = new JsonObject();
		o.addProperty("id", Store.str(d, "id"));
		o.addProperty("uid", Store.str(d, "uid"));
		o.addProperty("nickname", author == null ? "" : Store.str(author, "nickname"));
		o.addProperty("userImage", author == null ? "" : Store.str(author, "image"));
		o.addProperty("authenticate", "0");
		o.addProperty("praiseCount", String.valueOf(Store.array(d, "praises").size()));
		o.addProperty("commentCount", String.valueOf(count(d)));
		o.addProperty("sound", Store.str(d, "sound"));
		o.addProperty("soundLength", Store.str(d, "soundLength"));
		o.addProperty("createTime", Store.str(d, "createTime"));
		o.addProperty("labelType", d.has("labelType") ? Store.str(d, "labelType") : "0");
		o.addProperty("labelName", "");
		o.addProperty("isPublic", d.has("isPublic") ? Store.str(d, "isPublic") : "1");
		o.addProperty("longitude", Store.str(d, "longitude"));
		o.addProperty("latitude", Store.str(d, "latitude"));
		o.addProperty("location", base64(Store.str(d, "location")));
		o.addProperty("content", base64(Store.str(d, "content")));
		o.add("commentJson", comments(d, store));
		JsonArray praiseJson = new JsonArray();
		for (JsonElement e : Store.array(d, "praises")) {
			JsonObject u = store.user(e.getAsString());
			if (u != null) {
				JsonObject p = new JsonObject();
				p.addProperty("uid", Store.str(u, "uid"));
				p.addProperty("nickname", base64(Store.str(u, "nickname")));
				p.addProperty("image", Store.str(u, "image"));
				praiseJson.add(p);
			}
		}
		o.add("praiseJson", praiseJson);
		JsonArray images = Store.array(d, "images");
		if (images.size() > 0) {
			o.addProperty("dataType", "1");
			JsonArray json = new JsonArray();
			for (int i = 0; i < images.size(); i++) {
				JsonObject p = new JsonObject();
				p.addProperty("id", String.valueOf(i + 1));
				p.addProperty("image", images.get(i).getAsString());
				json.add(p);
			}
			o.add("json", json);
		}
		return o;
	}

	/** 好友动态（DynBaseNet.fillDynItem 读的字段） */
	private static JsonObject shareItem(JsonObject d, Store store) throws Exception {
		JsonObject o = item(d, store);
		o.addProperty("type", "0");
		StringBuilder image = new StringBuilder();
		for (JsonElement e : Store.array(d, "images")) {
			image.append(image.length() == 0 ? "" : ",").append(e.getAsString());
		}
		o.addProperty("image", image.toString());
		JsonArray praiseUsers = new JsonArray();
		for (JsonElement e : Store.array(d, "praises")) {
			JsonObject u = store.user(e.getAsString());
			if (u != null) {
				JsonObject p = new JsonObject();
				p.addProperty("uid", Store.str(u, "uid"));
				p.addProperty("nickname", Store.str(u, "nickname"));
				praiseUsers.add(p);
			}
		}
		o.add("praiseUsers", praiseUsers);
		// 好友动态的评论：昵称不编码（DynBaseNet.replyJson 只解码内容）
		for (JsonElement e : o.getAsJsonArray("commentJson")) {
			JsonObject c = e.getAsJsonObject();
			JsonObject u = store.user(Store.str(c, "uid"));
			c.addProperty("nickname", u == null ? "" : Store.str(u, "nickname"));
		}
		return o;
	}

	/** 评论和回复，新的在前（DynBaseNet.replyFootJson 读的字段） */
	private static JsonArray comments(JsonObject d, Store store) throws Exception {
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonElement e : Store.array(d, "comments")) {
			JsonObject c = e.getAsJsonObject();
			all.add(comment(c, store));
			for (JsonElement r : Store.array(c, "replies")) {
				all.add(reply(c, r.getAsJsonObject(), store));
			}
		}
		Collections.sort(all, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(Long.parseLong(Store.str(b, "createTime")), Long.parseLong(Store.str(a, "createTime")));
			}
		});
		JsonArray json = new JsonArray();
		for (JsonObject o : all) {
			json.add(o);
		}
		return json;
	}

	private static JsonObject comment(JsonObject c, Store store) throws Exception {
		JsonObject u = store.user(Store.str(c, "uid"));
		JsonObject o = new JsonObject();
		o.addProperty("type", "1");
		o.addProperty("commentId", Store.str(c, "commentId"));
		o.addProperty("uid", Store.str(c, "uid"));
		o.addProperty("nickname", base64(u == null ? "" : Store.str(u, "nickname")));
		o.addProperty("image", u == null ? "" : Store.str(u, "image"));
		o.addProperty("content", base64(Store.str(c, "content")));
		o.addProperty("createTime", Store.str(c, "createTime"));
		return o;
	}

	private static JsonObject reply(JsonObject c, JsonObject r, Store store) throws Exception {
		JsonObject u = store.user(Store.str(r, "uid"));
		JsonObject to = store.user(Store.str(r, "receiveReplyUid"));
		JsonObject o = new JsonObject();
		o.addProperty("type", "2");
		o.addProperty("commentId", Store.str(c, "commentId"));
		o.addProperty("replyId", Store.str(r, "replyId"));
		o.addProperty("uid", Store.str(r, "uid"));
		o.addProperty("nickname", base64(u == null ? "" : Store.str(u, "nickname")));
		o.addProperty("image", u == null ? "" : Store.str(u, "image"));
		o.addProperty("receiveReplyUid", Store.str(r, "receiveReplyUid"));
		o.addProperty("receiveReplyNickname", base64(to == null ? "" : Store.str(to, "nickname")));
		o.addProperty("receiveReplyImage", to == null ? "" : Store.str(to, "image"));
		o.addProperty("content", base64(Store.str(r, "content")));
		o.addProperty("createTime", Store.str(r, "createTime"));
		return o;
	}

	private static int count(JsonObject d) {
		int n = 0;
		for (JsonElement e : Store.array(d, "comments")) {
			n += 1 + Store.array(e.getAsJsonObject(), "replies").size();
		}
		return n;
	}

	/** 话题组和各组的足迹数 */
	private static JsonArray groups(Store store) {
		JsonArray json = new JsonArray();
		for (JsonElement e : store.list("topics", "groups")) {
			JsonObject g = e.getAsJsonObject();
			List<String> topics = new ArrayList<String>();
			for (JsonElement t : Store.array(g, "topics")) {
				topics.add(t.getAsString());
			}
			JsonObject o = new JsonObject();
			o.addProperty("id", Store.str(g, "id"));
			o.addProperty("name", Store.str(g, "name"));
			o.addProperty("icon", Store.str(g, "icon"));
			o.addProperty("gameId", Store.str(g, "gameId"));
			o.addProperty("nums", String.valueOf(ofTopics(store, topics).size()));
			json.add(o);
		}
		return json;
	}

	/** 正文里有 #话题# 的足迹 */
	private static List<JsonObject> ofTopics(Store store, List<String> topics) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject d : all(store)) {
			for (String t : topics) {
				if (Store.str(d, "content").contains("#" + t + "#")) {
					list.add(d);
					break;
				}
			}
		}
		return list;
	}

	/** 全部足迹，新的在前 */
	private static List<JsonObject> all(Store store) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : store.list("dynamics", "dynamics")) {
			list.add(e.getAsJsonObject());
		}
		Collections.sort(list, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(id(b), id(a));
			}
		});
		return list;
	}

	private static JsonObject find(Store store, String id) {
		return Store.find(store.list("dynamics", "dynamics"), "id", id);
	}

	private static String nextCommentId(Store store) {
		long max = 0;
		for (JsonElement e : store.list("dynamics", "dynamics")) {
			max = Math.max(max, Long.parseLong(Store.nextId(Store.array(e.getAsJsonObject(), "comments"), "commentId", 1)) - 1);
		}
		return String.valueOf(max + 1);
	}

	private static long id(JsonObject d) {
		return Long.parseLong(Store.str(d, "id"));
	}

	private static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}
}
