package com.rentenia.gift;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已领取礼包的一位玩家。两个玩家的 uid 相同时相等。
 */
public class CommonUser {

	private String uid = null;// 用户id
	private String name = null;// 昵称
	private String image = null;// 头像
	private String sex = null;// 性别，"0"男
	private String birthday = null;// 生日
	private String level = null;// 等级
	private String identity = null;// 身份
	private String image_count = null;// 相册图片数
	private String city = null;// 城市
	private String ctime = null;// 领取时间(秒)

	/**
	 * 每项的键都可缺省，缺省或为 JSON null 时对应字段为 null。不是对象的项跳过。
	 */
	public static ArrayList<CommonUser> fromJsonArray(JSONArray array) {
		ArrayList<CommonUser> list = new ArrayList<CommonUser>();
		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject json = array.getJSONObject(i);
				CommonUser user = new CommonUser();
				user.uid = getString(json, "uid");
				user.name = getString(json, "name");
				user.image = getString(json, "image");
				user.sex = getString(json, "sex");
				user.birthday = getString(json, "birthday");
				user.level = getString(json, "level");
				user.identity = getString(json, "identity");
				user.image_count = getString(json, "image_count");
				user.city = getString(json, "city");
				user.ctime = getString(json, "ctime");
				list.add(user);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	private static String getString(JSONObject json, String key) throws JSONException {
		return json.isNull(key) ? null : json.getString(key);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof CommonUser)) {
			return false;
		}
		String other = ((CommonUser) o).uid;
		return uid == null ? other == null : uid.equals(other);
	}

	@Override
	public int hashCode() {
		return uid == null ? 0 : uid.hashCode();
	}

	public String getUid() {
		return uid;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getSex() {
		return sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getLevel() {
		return level;
	}

	public String getIdentity() {
		return identity;
	}

	public String getImage_count() {
		return image_count;
	}

	public String getCity() {
		return city;
	}

	public String getCtime() {
		return ctime;
	}
}
