/*
 * One part of the stand-in server (StubServer): answers the requests of one `action` of the app's
 * backend (or of one path, such as /app/offline). Each part is registered in StubServer.ACTIONS.
 * The helpers that the parts share are here (answers, the signed-in user, Base64, MD5) and in Store
 * (the data).
 */
package com.stub.server;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Base64;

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

	/** {"status": status} */
	protected static JsonObject status(String status) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		return o;
	}

	/** 请求中的已登录用户；token 不符或没有该用户时为 null */
	protected static JsonObject signedIn(Request req, Store store) {
		try {
			return store.signedIn(req);
		} catch (IllegalAccessException e) {
			return null;
		}
	}

	/** 文字的 UTF-8 字节的 Base64，app 解码的文字如此发出 */
	protected static String base64(String s) throws Exception {
		return Base64.getEncoder().encodeToString(s.getBytes("UTF-8"));
	}

	protected static String md5(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
		return String.format("%032x", new BigInteger(1, d));
	}
}
