/*
 * Stand-in server part for the older version's points page (its IntegralActivity opens the address
 * that the sign-in gives as "integralUrl"): base + /points/UID, the user's points and level.
 */
package com.stub.server;

import com.google.gson.JsonObject;

public class PointsAction extends Action {

	@Override
	public Object answer(String op, Request req, Store store) throws Exception {
		JsonObject user = store.user(req.path.substring(req.path.lastIndexOf('/') + 1));
		String body = user == null ? "<p>没有这个用户</p>"
				: "<p>积分：" + Store.str(user, "integral") + "</p><p>等级：Lv." + Store.str(user, "level") + "</p>";
		return "<html><head><meta charset=\"utf-8\"><title>我的积分</title></head><body><h3>我的积分</h3>" + body + "</body></html>";
	}
}
