/*
 * Stand-in for the coin (billing) server's web pages that the app's WalletActivity shows, served under
 * base + /coins/ (the app's setting quaranex.coins, Constant.COIN_URL): a user's order list
 * (user/getOrderList?uid=&mac=&sign=, sign = md5("uid;mac;key"), the program's key or the older version's). Nothing is sold here: the list is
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
		// 旧版的钱包页(wallet.MyWalletActivity)用它自己的客户端 key 签名
		String oldSign = md5(uid + ";" + req.get("mac", "") + ";YOUR_CLIENT_KEY");
		boolean signed = sign.equals(req.get("sign")) || oldSign.equals(req.get("sign"));
		String body = store.user(uid) == null || !signed ? "<p>请先登录</p>" : "<p>暂无订单</p>";
		return "<html><head><meta charset=\"utf-8\"><title>我的订单</title></head><body><h3>我的订单</h3>" + body + "</body></html>";
	}
}
