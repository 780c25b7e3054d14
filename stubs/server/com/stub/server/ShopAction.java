/*
 * Stand-in for the points shop's web site (the pages that the app's IntegralShopActivity and
 * PropsActivity show), served under base + /shop/: the props and their prices in points
 * (data/shop.json); the shop's home page of a user (index.php/mall/index/UID/PART/SALT/SIGN) with the
 * user's points, and the user's gift codes (index.php/mall/my_pack/...), both only when PART is
 * md5(token + SALT) and SIGN is md5("index/UID/TOKEN/SALT/"); the link to the task center
 * (index.php/mall/go_to_mission_center/, which the app opens as its own page).
 */
package com.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ShopAction extends Action {

	@Override
	public Object answer(String op, Request req, Store store) throws Exception {
		String[] p = req.path.split("/");
		StringBuilder body = new StringBuilder();
		if (p.length == 9 && ("index".equals(p[4]) || "my_pack".equals(p[4]))) {
			JsonObject user = store.user(p[5]);
			String token = user == null ? "" : Store.str(user, "token");
			if (user == null || !p[6].equals(md5(token + p[7])) || !p[8].equals(md5("index/" + p[5] + "/" + token + "/" + p[7] + "/"))) {
				return page("积分商城", "<p>登录已失效，请重新登录</p>");
			}
			if ("my_pack".equals(p[4])) {
				body.append("<ul>");
				for (JsonElement e : store.list("gifts", "gifts")) {
					JsonObject g = e.getAsJsonObject();
					if (GiftPackAction.taken(g).has(p[5])) {
						body.append("<li>").append(Store.str(g, "name")).append("：").append(Store.str(GiftPackAction.taken(g), p[5])).append("</li>");
					}
				}
				return page("我的礼包", body.append("</ul>").toString());
			}
			body.append("<p>").append(Store.str(user, "nickname")).append("，你有 ").append(Store.str(user, "integral")).append(" 积分</p>");
			body.append("<p><a href=\"").append(store.url("/shop/index.php/mall/go_to_mission_center/")).append("\">做任务赚积分</a></p>");
		} else if (p.length >= 5 && "go_to_mission_center".equals(p[4])) {
			return page("任务中心", "<p>做任务赚积分</p>");
		}
		body.append("<ul>");
		for (JsonElement e : store.list("shop", "props")) {
			JsonObject prop = e.getAsJsonObject();
			body.append("<li>").append(Store.str(prop, "name")).append(" ").append(Store.str(prop, "integral")).append(" 积分</li>");
		}
		return page("积分商城", body.append("</ul>").toString());
	}

	private static String page(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
	}
}
