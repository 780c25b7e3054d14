/*
 * Stand-in server part for the backend's usage statistics (the path /app/stats): the app's
 * IwyDataStatistics sends one record per page visit or event as the query parameter ldc, its fields
 * joined by commas (uid, "app", version, channel, page id, event id, enter time, touch time, out
 * time, mac, ip, model, target page id). Each record is kept in the store ("stats", "records").
 */
package com.stub.server;

import com.google.gson.JsonObject;

public class StatsAction extends Action {

	static final String[] FIELDS = { "uid", "client", "version", "channelId", "pageId", "eventId", "enterTime",
			"touchTime", "outTime", "mac", "ip", "model", "toPageId" };

	@Override
	public Object answer(String op, Request req, Store store) {
		String ldc = req.get("ldc");
		if (ldc == null) {
			return "0";
		}
		String[] values = ldc.split(",", -1);
		if (values.length != FIELDS.length) {
			return "0";
		}
		JsonObject record = new JsonObject();
		for (int i = 0; i < FIELDS.length; i++) {
			record.addProperty(FIELDS[i], values[i]);
		}
		store.list("stats", "records").add(record);
		return "1";
	}
}
