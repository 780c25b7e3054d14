/*
 * One part of the stand-in server (StubServer): answers the requests of one `action` of the app's
 * backend (or of one path, such as /app/offline). Each part is registered in StubServer.ACTIONS.
 */
package com.stub.server;

import com.google.gson.JsonObject;

public abstract class Action {

	/**
	 * The answer to one operation: a JsonObject or a String, sent as the body; null when this part does
	 * not know the operation.
	 */
	public abstract Object answer(String operation, Request req, Store store) throws Exception;

	/** {"result": code} */
	protected static JsonObject result(int code) {
		JsonObject o = new JsonObject();
		o.addProperty("result", code);
		return o;
	}
}
