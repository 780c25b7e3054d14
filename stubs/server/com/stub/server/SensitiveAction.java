/*
 * Stand-in server part for the backend's list of sensitive words (path /app/sensitive): answers "0"
 * when the app already has the current word file (its name is sent as fileName), else the file's URL
 * (data/system.json "sensitiveFile", a file of data/files).
 */
package com.stub.server;

public class SensitiveAction extends Action {

	@Override
	public Object answer(String op, Request req, Store store) {
		String url = Store.str(store.data("system"), "sensitiveFile");
		return url.substring(url.lastIndexOf('/') + 1).equals(req.get("fileName")) ? "0" : url;
	}
}
