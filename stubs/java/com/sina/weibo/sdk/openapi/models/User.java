/*
 * Stand-in for the Weibo SDK's user model (com.sina.weibo.sdk.openapi.models.User): the id and
 * screen name read from a user's JSON.
 */
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
	public String id;
	public String screen_name;

	/** Null when the text is not a JSON object. */
	public static User parse(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			User user = new User();
			user.id = jsonObject.optString("id");
			user.screen_name = jsonObject.optString("screen_name");
			return user;
		} catch (JSONException e) {
			return null;
		}
	}
}
