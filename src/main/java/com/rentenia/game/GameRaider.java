package com.rentenia.game;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 攻略首页的一组攻略分类：typeName 是组名，list 是组里的分类（id 用来打开该分类的攻略列表）。type 由页面按组的位置设置，用于分组标题。
 */
public class GameRaider {
	private String type = null;
	private String typeName = null;
	private ArrayList<Raider> list = new ArrayList<Raider>();

	/**
	 * Reads "typeName" and the "list" array of {id, name}. A missing list leaves the group empty.
	 */
	public static GameRaider fromJsonObject(JSONObject jsonObject) throws Exception {
		GameRaider raider = new GameRaider();
		if (!jsonObject.isNull("typeName")) {
			raider.typeName = jsonObject.getString("typeName");
		}
		if (!jsonObject.isNull("list")) {
			JSONArray array = jsonObject.getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				raider.list.add(new Raider(object.getString("id"), object.getString("name")));
			}
		}
		return raider;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypeName() {
		return typeName;
	}

	public ArrayList<Raider> getList() {
		return list;
	}

	/**
	 * 攻略分类
	 */
	public static class Raider {
		private String id = null;
		private String name = null;

		public Raider(String id, String name) {
			this.id = id;
			this.name = name;
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
