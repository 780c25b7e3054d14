/*
 * Stand-in server part for the crash reports of the older version (action "system", operation
 * clientRunningErrorLog): keeps each report (platform, version, content) in the list system/errorLogs
 * and answers "1" (accepted).
 */
package com.stub.server;

import com.google.gson.JsonObject;

public class ErrorLogAction extends Action {

	@Override
	public Object answer(String op, Request req, Store store) {
		if (!"clientRunningErrorLog".equals(op)) {
			return null;
		}
		JsonObject report = new JsonObject();
		report.addProperty("platform", req.get("platform"));
		report.addProperty("version", req.get("version"));
		report.addProperty("content", req.get("content"));
		store.list("system", "errorLogs").add(report);
		return "1";
	}
}
