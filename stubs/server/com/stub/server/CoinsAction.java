/*
 * Stand-in for the coin (billing) server's web pages that the app's WalletActivity shows, served under
 * base + /coins/ (the app's setting quaranex.coins, Constant.COIN_URL): a user's order list
 * (user/getOrderList?uid=&mac=&sign=, sign = md5("uid;mac;key")). Nothing is sold here: the list is
 * always empty.
 */
package com.stub.server;

public class CoinsAction extends Action {

	@Override
	public Object answer(String op, Request req, Store store) throws Exception {
		if (!req.path.endsWith("/user/getOrderList")) {
			return null;
		}
		String uid = req.get("uid", "");
		String sign = md5(uid + ";" + req.get("mac", "") + ";YOUR_CLIENT_SIGN_KEY");
		String body = store.user(uid) == null || !sign.equals(req.get("sign")) ? "<p>请先登录</p>" : "<p>暂无订单</p>";
		return "<html><head><meta charset=\"utf-8\"><title>我的订单</title></head><body><h3>我的订单</h3>" + body + "</body></html>";
	}
}
