/*
 * Stand-in server part for the backend's game questions and answers (action "questions"), from
 * data/questions.json: each question holds its followers, reports and answers, each answer its
 * praises, reports and comments. It answers the Q&A screens: the questions by game (getIndex), a
 * game's questions (getList: all, resolved, unresolved), search, asking (postedQuestions, pictures
 * uploaded with it), a question with its answers (getQuestionsDetail; a question that is gone is
 * answered with a plain 0), follow and cancelFollow, addReward, reportQuestions, addExplain,
 * answering (postedAnswer), an answer with its comments (getAnswerDetail), comment, praise,
 * reportAnswer, adopting (adoptTheAnswer: the reward moves from the asker's points, "integral" in
 * data/users.json, to the answerer's), the questions waiting for answers (getWaitYouAnswer) and a
 * user's answers (userAnswer), followed questions (userFollow) and own questions (userQuestion). Titles and contents go out in
 * Base64, as the app decodes them; an <img> name that the app sends is replaced by the URL of the
 * picture uploaded with it. Ten to a page.
 */
package com.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuestionsAction extends Action {

	private static final int PAGE = 10;
	private static final Pattern IMG = Pattern.compile("(<\\s*img\\s[^>]*?src\\s*=\\s*[\"']?)([^\"'\\s>]+)");

	@Override
	public Object answer(String op, Request req, Store store) throws Exception {
		int page = req.getInt("page", 0);
		if ("getIndex".equals(op)) {
			return index(store, page);
		} else if ("getList".equals(op) || "search".equals(op) || "getWaitYouAnswer".equals(op)) {
			return list(op, req, store, page);
		} else if ("getQuestionsDetail".equals(op)) {
			JsonObject q = question(store, req.get("qid"));
			if (q == null) {
				return "0";
			}
			q.addProperty("browseCount", String.valueOf(Integer.parseInt(Store.str(q, "browseCount")) + 1));
			List<JsonObject> answers = objects(Store.array(q, "answers"));
			newestFirst(answers);
			if ("1".equals(req.get("selectType"))) {
				Collections.sort(answers, new Comparator<JsonObject>() {
					public int compare(JsonObject a, JsonObject b) {
						return Store.array(b, "praises").size() - Store.array(a, "praises").size();
					}
				});
			}
			JsonArray out = new JsonArray();
			for (JsonObject a : page(answers, page)) {
				out.add(answerJson(store, a));
			}
			JsonObject o = withQuestion(store, q);
			o.add("answer", out);
			return o;
		} else if ("getAnswerDetail".equals(op)) {
			JsonObject a = answerById(store, req.get("aid"));
			if (a == null) {
				return result(0);
			}
			JsonObject o = withQuestion(store, questionOf(store, a));
			JsonArray answer = new JsonArray();
			answer.add(answerJson(store, a));
			o.add("answer", answer);
			List<JsonObject> comments = objects(Store.array(a, "comments"));
			newestFirst(comments);
			JsonArray out = new JsonArray();
			for (JsonObject c : comments) {
				JsonObject oc = person(store, Store.str(c, "uid"));
				oc.addProperty("id", Store.str(c, "id"));
				oc.addProperty("ctime", Store.str(c, "ctime"));
				oc.addProperty("content", base64(Store.str(c, "content")));
				out.add(oc);
			}
			o.add("comment", out);
			return o;
		} else if ("userAnswer".equals(op) || "userFollow".equals(op)) {
			return mine(op, req, store, page);
		} else if ("userQuestion".equals(op)) {
			return asked(req, store, page);
		}
		// 以下操作需要登录
		JsonObject user;
		try {
			user = store.signedIn(req);
		} catch (IllegalAccessException e) {
			return result(-10);
		}
		if (user == null) {
			return result("addReward".equals(op) ? -50 : -15);
		}
		String uid = Store.str(user, "uid");
		if ("postedQuestions".equals(op)) {
			int reward = req.getInt("rewardPoints", 0);
			if (reward > points(user)) {
				return result(-25);
			}
			JsonArray questions = store.list("questions", "questions");
			JsonObject q = new JsonObject();
			q.addProperty("id", Store.nextId(questions, "id", 1));
			q.addProperty("gameId", req.get("gameId", "0"));
			q.addProperty("uid", uid);
			q.addProperty("title", req.get("title", ""));
			q.addProperty("content", withImages(req.get("content", ""), req.files));
			q.addProperty("additional", "");
			q.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000));
			q.addProperty("rewardPoints", String.valueOf(reward));
			q.addProperty("browseCount", "0");
			q.addProperty("resolved", "0");
			q.addProperty("tag", "");
			questions.add(q);
			JsonObject o = result(1);
			o.addProperty("qid", Store.str(q, "id"));
			return o;
		} else if ("postedAnswer".equals(op)) {
			JsonObject q = question(store, req.get("qid"));
			if (q == null) {
				return result(-20);
			} else if (uid.equals(Store.str(q, "uid"))) {
				return result(-25);
			}
			for (JsonObject a : objects(Store.array(q, "answers"))) {
				if (uid.equals(Store.str(a, "uid"))) {
					return result(-30);
				}
			}
			JsonObject a = new JsonObject();
			a.addProperty("id", String.valueOf(maxId(store, "answers") + 1));
			a.addProperty("uid", uid);
			a.addProperty("content", withImages(req.get("content", ""), req.files));
			a.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000));
			a.addProperty("isBest", "0");
			Store.array(q, "answers").add(a);
			JsonObject o = result(1);
			o.addProperty("aid", Store.str(a, "id"));
			return o;
		} else if ("addExplain".equals(op)) {
			JsonObject q = question(store, req.get("qid"));
			if (q == null) {
				return result(-20);
			} else if (!uid.equals(Store.str(q, "uid"))) {
				return result(0);
			} else if (Store.str(q, "additional").length() > 0) {
				return result(-40);
			}
			q.addProperty("additional", withImages(req.get("additional", ""), req.files));
			return result(1);
		} else if ("follow".equals(op) || "cancelFollow".equals(op)) {
			JsonObject q = question(store, req.get("qid"));
			if (q == null) {
				return result(-20);
			} else if (uid.equals(Store.str(q, "uid"))) {
				return result(-25);
			}
			boolean follow = "follow".equals(op);
			boolean had = remove(Store.array(q, "followers"), uid);
			if (follow) {
				Store.array(q, "followers").add(uid);
			}
			JsonObject o = result(follow ? (had ? -30 : 1) : (had ? 1 : 0));
			o.addProperty("qid", Store.str(q, "id"));
			return o;
		} else if ("addReward".equals(op)) {
			JsonObject q = question(store, req.get("qid"));
			if (q == null) {
				return result(-20);
			} else if (!uid.equals(Store.str(q, "uid"))) {
				return result(-30);
			}
			int total = Integer.parseInt(Store.str(q, "rewardPoints")) + req.getInt("points", 0);
			if (total > 100) {
				return result(-40);
			} else if (total > points(user)) {
				return result(-60);
			}
			q.addProperty("rewardPoints", String.valueOf(total));
			return result(1);
		} else if ("reportQuestions".equals(op) || "reportAnswer".equals(op)) {
			JsonObject target = "reportAnswer".equals(op) ? answerById(store, req.get("aid")) : question(store, req.get("qid"));
			if (target == null) {
				return result(-20);
			}
			if (contains(Store.array(target, "reports"), uid)) {
				return result(-30);
			}
			Store.array(target, "reports").add(uid);
			return result(1);
		}
		JsonObject a = answerById(store, req.get("aid"));
		if (a == null && ("comment".equals(op) || "praise".equals(op) || "adoptTheAnswer".equals(op))) {
			return result(-20);
		}
		if ("comment".equals(op)) {
			String content = req.get("content", "");
			if (content.length() == 0) {
				return result(0);
			}
			JsonObject c = new JsonObject();
			c.addProperty("id", String.valueOf(maxId(store, "comments") + 1));
			c.addProperty("uid", uid);
			c.addProperty("content", content);
			c.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000));
			Store.array(a, "comments").add(c);
			JsonObject o = result(1);
			o.addProperty("commentId", Store.str(c, "id"));
			return o;
		} else if ("praise".equals(op)) {
			boolean had = contains(Store.array(a, "praises"), uid);
			if (!had) {
				Store.array(a, "praises").add(uid);
			}
			JsonObject o = result(had ? -40 : 1);
			o.addProperty("aid", Store.str(a, "id"));
			return o;
		} else if ("adoptTheAnswer".equals(op)) {
			JsonObject q = questionOf(store, a);
			if (q == null) {
				return result(-30);
			} else if (!uid.equals(Store.str(q, "uid"))) {
				return result(-32);
			} else if (uid.equals(Store.str(a, "uid"))) {
				return result(-22);
			} else if ("1".equals(Store.str(q, "resolved"))) {
				return result(-25);
			}
			int reward = Integer.parseInt(Store.str(q, "rewardPoints"));
			JsonObject answerer = store.user(Store.str(a, "uid"));
			if (reward > points(user) || answerer == null) {
				return result(-32);
			}
			// 悬赏积分从提问者转到被采纳的回答者
			user.addProperty("integral", String.valueOf(points(user) - reward));
			answerer.addProperty("integral", String.valueOf(points(answerer) + reward));
			a.addProperty("isBest", "1");
			q.addProperty("resolved", "1");
			return result(1);
		}
		return null;
	}

	/** 按游戏的问答：每个游戏一行，带其最新的问题、问题数与已解决数，最新的游戏在前 */
	private static JsonObject index(Store store, int page) throws Exception {
		List<JsonObject> questions = objects(store.list("questions", "questions"));
		newestFirst(questions);
		Map<String, JsonObject> games = new LinkedHashMap<String, JsonObject>();
		for (JsonObject q : questions) {
			String gameId = Store.str(q, "gameId");
			JsonObject g = games.get(gameId);
			if (g == null) {
				g = new JsonObject();
				g.addProperty("id", gameId);
				g.addProperty("gameId", gameId);
				g.addProperty("questionId", Store.str(q, "id"));
				g.addProperty("title", base64(Store.str(q, "title")));
				g.addProperty("ctime", Store.str(q, "ctime"));
				g.addProperty("weights", "0");
				g.addProperty("questionCount", 0);
				g.addProperty("resolveCount", 0);
				games.put(gameId, g);
			}
			g.addProperty("questionCount", g.get("questionCount").getAsInt() + 1);
			g.addProperty("resolveCount", g.get("resolveCount").getAsInt() + ("1".equals(Store.str(q, "resolved")) ? 1 : 0));
		}
		JsonArray json = new JsonArray();
		for (JsonObject g : page(new ArrayList<JsonObject>(games.values()), page)) {
			g.addProperty("questionCount", g.get("questionCount").getAsString());
			g.addProperty("resolveCount", g.get("resolveCount").getAsString());
			json.add(g);
		}
		JsonObject o = result(1);
		o.add("json", json);
		return o;
	}

	/**
	 * 问题列表，最新的在前。getList：某游戏("0" 为全部)的全部/已解决/未解决(type 0/1/2)；search：标题含 title
	 * 的；getWaitYouAnswer：未解决的，selectType 1 悬赏高的在前，2 只要无人回答的。search 与 getWaitYouAnswer
	 * 一页没有时 result 为 0。
	 */
	private static JsonObject list(String op, Request req, Store store, int page) throws Exception {
		String gameId = req.get("gameId", "0");
		String type = "getList".equals(op) ? req.get("type", "0") : "getWaitYouAnswer".equals(op) ? "2" : "0";
		String select = "getWaitYouAnswer".equals(op) ? req.get("selectType", "0") : "0";
		String title = "search".equals(op) ? req.get("title", "") : "";
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject q : objects(store.list("questions", "questions"))) {
			String resolved = Store.str(q, "resolved");
			if (("0".equals(gameId) || gameId.equals(Store.str(q, "gameId"))) && Store.str(q, "title").contains(title)
					&& ("0".equals(type) || ("1".equals(type) == "1".equals(resolved)))
					&& (!"2".equals(select) || Store.array(q, "answers").size() == 0)) {
				found.add(q);
			}
		}
		newestFirst(found);
		if ("1".equals(select)) {
			Collections.sort(found, new Comparator<JsonObject>() {
				public int compare(JsonObject a, JsonObject b) {
					return Integer.parseInt(Store.str(b, "rewardPoints")) - Integer.parseInt(Store.str(a, "rewardPoints"));
				}
			});
		}
		JsonArray json = new JsonArray();
		for (JsonObject q : page(found, page)) {
			json.add(questionJson(store, q));
		}
		JsonObject o = result(json.size() == 0 && !"getList".equals(op) ? 0 : 1);
		o.add("json", json);
		return o;
	}

	/** 某用户(viewUid)的回答(selectType 1 只要被采纳的)或关注的问题(fid 为问题 id，type 2 取比 fid 旧的) */
	private static JsonObject mine(String op, Request req, Store store, int page) throws Exception {
		String viewUid = req.get("viewUid", "");
		List<JsonObject> questions = objects(store.list("questions", "questions"));
		newestFirst(questions);
		JsonArray json = new JsonArray();
		if ("userAnswer".equals(op)) {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject q : questions) {
				for (JsonObject a : objects(Store.array(q, "answers"))) {
					if (viewUid.equals(Store.str(a, "uid")) && (!"1".equals(req.get("selectType")) || "1".equals(Store.str(a, "isBest")))) {
						JsonObject row = new JsonObject();
						row.add("question", questionJson(store, q));
						row.add("answer", answerJson(store, a));
						rows.add(row);
					}
				}
			}
			for (JsonObject row : page(rows, page)) {
				json.add(row);
			}
		} else {
			long fid = "2".equals(req.get("type")) ? Long.parseLong(req.get("fid", "0")) : Long.MAX_VALUE;
			for (JsonObject q : questions) {
				long id = Long.parseLong(Store.str(q, "id"));
				if (json.size() < PAGE && id < fid && contains(Store.array(q, "followers"), viewUid)) {
					JsonObject o = questionJson(store, q);
					o.addProperty("fid", Store.str(q, "id"));
					json.add(o);
				}
			}
		}
		JsonObject o = result(json.size() == 0 ? 0 : 1);
		o.add("json", json);
		return o;
	}

	/** 某用户(viewUid)提的问题，新的在前 */
	private static JsonObject asked(Request req, Store store, int page) throws Exception {
		List<JsonObject> asked = new ArrayList<JsonObject>();
		for (JsonObject q : objects(store.list("questions", "questions"))) {
			if (req.get("viewUid", "").equals(Store.str(q, "uid"))) {
				asked.add(q);
			}
		}
		newestFirst(asked);
		JsonArray json = new JsonArray();
		for (JsonObject q : page(asked, page)) {
			json.add(questionJson(store, q));
		}
		JsonObject o = result(json.size() == 0 ? 0 : 1);
		o.add("json", json);
		return o;
	}

	private static JsonObject withQuestion(Store store, JsonObject q) throws Exception {
		JsonObject o = result(1);
		JsonArray questions = new JsonArray();
		if (q != null) {
			questions.add(questionJson(store, q));
		}
		o.add("questions", questions);
		return o;
	}

	private static JsonObject questionJson(Store store, JsonObject q) throws Exception {
		JsonObject o = new JsonObject();
		JsonObject asker = store.user(Store.str(q, "uid"));
		o.addProperty("id", Store.str(q, "id"));
		o.addProperty("uid", Store.str(q, "uid"));
		o.addProperty("nickname", asker == null ? "" : Store.str(asker, "nickname"));
		o.addProperty("gameId", Store.str(q, "gameId"));
		o.addProperty("title", base64(Store.str(q, "title")));
		o.addProperty("content", base64(Store.str(q, "content")));
		o.addProperty("additional", base64(Store.str(q, "additional")));
		o.addProperty("browseCount", Store.str(q, "browseCount"));
		o.addProperty("answerCount", String.valueOf(Store.array(q, "answers").size()));
		o.addProperty("rewardPoints", Store.str(q, "rewardPoints"));
		o.addProperty("imgFlag", IMG.matcher(Store.str(q, "content")).find() ? "1" : "0");
		o.addProperty("ctime", Store.str(q, "ctime"));
		o.addProperty("resolved", Store.str(q, "resolved"));
		o.addProperty("tag", Store.str(q, "tag"));
		return o;
	}

	private static JsonObject answerJson(Store store, JsonObject a) throws Exception {
		JsonObject o = person(store, Store.str(a, "uid"));
		o.addProperty("id", Store.str(a, "id"));
		o.addProperty("ctime", Store.str(a, "ctime"));
		o.addProperty("content", base64(Store.str(a, "content")));
		o.addProperty("praiseCount", String.valueOf(Store.array(a, "praises").size()));
		o.addProperty("isBest", Store.str(a, "isBest"));
		return o;
	}

	/** uid、昵称与头像 */
	private static JsonObject person(Store store, String uid) {
		JsonObject u = store.user(uid);
		JsonObject o = new JsonObject();
		o.addProperty("uid", uid);
		o.addProperty("nickname", u == null ? "" : Store.str(u, "nickname"));
		o.addProperty("image", u == null ? "" : Store.str(u, "image"));
		return o;
	}

	private static JsonObject question(Store store, String qid) {
		return Store.find(store.list("questions", "questions"), "id", qid);
	}

	private static JsonObject answerById(Store store, String aid) {
		for (JsonObject q : objects(store.list("questions", "questions"))) {
			JsonObject a = Store.find(Store.array(q, "answers"), "id", aid);
			if (a != null) {
				return a;
			}
		}
		return null;
	}

	private static JsonObject questionOf(Store store, JsonObject answer) {
		for (JsonObject q : objects(store.list("questions", "questions"))) {
			if (Store.array(q, "answers").contains(answer)) {
				return q;
			}
		}
		return null;
	}

	/** 全部回答(answers)或全部评论(comments)中最大的 id */
	private static long maxId(Store store, String what) {
		long max = 0;
		for (JsonObject q : objects(store.list("questions", "questions"))) {
			for (JsonObject a : objects(Store.array(q, "answers"))) {
				for (JsonObject o : "answers".equals(what) ? Collections.singletonList(a) : objects(Store.array(a, "comments"))) {
					max = Math.max(max, Long.parseLong(Store.str(o, "id")));
				}
			}
		}
		return max;
	}

	/** 文字中各 <img> 的文件名依次换成随之上传的图片的 URL */
	static String withImages(String text, List<String> files) {
		Matcher m = IMG.matcher(text);
		StringBuffer sb = new StringBuffer();
		int i = 0;
		while (m.find()) {
			String src = i < files.size() ? files.get(i++) : m.group(2);
			m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + src));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	private static int points(JsonObject user) {
		String s = Store.str(user, "integral");
		return s.length() == 0 ? 0 : Integer.parseInt(s);
	}

	private static List<JsonObject> objects(JsonArray array) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : array) {
			list.add(e.getAsJsonObject());
		}
		return list;
	}

	private static void newestFirst(List<JsonObject> list) {
		Collections.sort(list, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(Long.parseLong(Store.str(b, "ctime")), Long.parseLong(Store.str(a, "ctime")));
			}
		});
	}

	private static <T> List<T> page(List<T> list, int page) {
		int from = Math.min(list.size(), Math.max(0, page) * PAGE);
		return list.subList(from, Math.min(list.size(), from + PAGE));
	}

	private static boolean contains(JsonArray array, String value) {
		for (JsonElement e : array) {
			if (e.getAsString().equals(value)) {
				return true;
			}
		}
		return false;
	}

	/** 移去 value，返回原先是否有 */
	private static boolean remove(JsonArray array, String value) {
		for (int i = 0; i < array.size(); i++) {
			if (array.get(i).getAsString().equals(value)) {
				array.remove(i);
				return true;
			}
		}
		return false;
	}
}
