/*
 * Stand-in server part for the backend's task center (action "userTask", getUserTaskInfo), from
 * data/tasks.json: the tasks, each done or not for the signed-in user as the data shows it (signed in
 * today, a gift received today, a role authenticated, a phone bound, the profile filled in). A task
 * done for the first time (a daily one, type "1": the first time that day) adds its points (integral)
 * and experience to the user's, once; settle() is also called when a gift is handed out.
 */
package com.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserTaskAction extends Action {

	@Override
	public Object answer(String op, Request req, Store store) throws Exception {
		if (!"getUserTaskInfo".equals(op)) {
			return null;
		}
		JsonObject user = signedIn(req, store);
		if (user == null) {
			return result(0);
		}
		settle(store, user);
		JsonArray json = new JsonArray();
		for (JsonElement e : store.list("tasks", "tasks")) {
			JsonObject task = e.getAsJsonObject().deepCopy();
			task.addProperty("status", rewarded(store, user, task) ? "1" : "0");
			json.add(task);
		}
		JsonObject o = result(1);
		o.add("json", json);
		return o;
	}

	/** 把用户刚完成的任务的积分和经验加给用户(每个任务一次，每日任务每天一次) */
	static void settle(Store store, JsonObject user) {
		for (JsonElement e : store.list("tasks", "tasks")) {
			JsonObject task = e.getAsJsonObject();
			if (!rewarded(store, user, task) && done(store, user, Store.str(task, "id"))) {
				JsonObject r = new JsonObject();
				r.addProperty("uid", Store.str(user, "uid"));
				r.addProperty("taskId", Store.str(task, "id"));
				r.addProperty("day", day(task, System.currentTimeMillis() / 1000));
				store.list("tasks", "rewards").add(r);
				add(user, "integral", Store.str(task, "integralReward"));
				add(user, "experience", Store.str(task, "expReward"));
			}
		}
	}

	private static boolean rewarded(Store store, JsonObject user, JsonObject task) {
		String day = day(task, System.currentTimeMillis() / 1000);
		for (JsonElement e : store.list("tasks", "rewards")) {
			JsonObject r = e.getAsJsonObject();
			if (Store.str(r, "uid").equals(Store.str(user, "uid")) && Store.str(r, "taskId").equals(Store.str(task, "id"))
					&& Store.str(r, "day").equals(day)) {
				return true;
			}
		}
		return false;
	}

	/** 数据是否表明用户完成了这个任务 */
	private static boolean done(Store store, JsonObject user, String taskId) {
		String uid = Store.str(user, "uid");
		if ("1".equals(taskId)) {
			return true; // 问任务的是今天已登录的用户
		} else if ("11".equals(taskId)) {
			for (JsonElement e : store.list("gifts", "receives")) {
				JsonObject r = e.getAsJsonObject();
				if (uid.equals(Store.str(r, "uid")) && date(Long.parseLong(Store.str(r, "time"))).equals(date(System.currentTimeMillis() / 1000))) {
					return true;
				}
			}
		} else if ("13".equals(taskId)) {
			for (JsonElement e : store.list("games", "roles")) {
				if (uid.equals(Store.str(e.getAsJsonObject(), "uid")) && "1".equals(Store.str(e.getAsJsonObject(), "status"))) {
					return true;
				}
			}
		} else if ("17".equals(taskId)) {
			return Store.str(user, "phone").length() > 0;
		} else if ("19".equals(taskId)) {
			return Store.str(user, "nickname").length() > 0 && Store.str(user, "birthday").length() > 0
					&& Store.str(user, "signature").length() > 0;
		}
		return false;
	}

	/** 每日任务记在当天，其他任务只记一次 */
	private static String day(JsonObject task, long time) {
		return "1".equals(Store.str(task, "type")) ? date(time) : "";
	}

	private static String date(long time) {
		return new SimpleDateFormat("yyyyMMdd").format(new Date(time * 1000));
	}

	private static void add(JsonObject user, String key, String amount) {
		long have = Store.str(user, key).length() == 0 ? 0 : Long.parseLong(Store.str(user, key));
		user.addProperty(key, String.valueOf(have + Long.parseLong(amount)));
	}
}
