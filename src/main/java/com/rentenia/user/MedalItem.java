package com.rentenia.user;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 勋章分组：同一类型的勋章为一组
 */
public class MedalItem {

	private String type = null;
	private String typeName = null;
	private ArrayList<Medal> medalList = new ArrayList<Medal>();
	private ArrayList<String> receivedMedalIdList = new ArrayList<String>();

	/**
	 * 按类型把本地勋章分组。
	 * 
	 * @param receivedIds
	 *            已获得的勋章id；为null时按本地保存的状态（status为"1"）判断
	 */
	public static ArrayList<MedalItem> getMedalItems(ArrayList<String> receivedIds) {
		ArrayList<MedalItem> items = new ArrayList<MedalItem>();
		ArrayList<String> types = MedalDbHelper.getAllMedalTypes();
		// 排序后首字母相同的类型相邻，分组头才能连续
		types.remove(null);
		Collections.sort(types);
		for (String type : types) {
			if (type.length() == 0) {
				continue;
			}
			ArrayList<Medal> medals = MedalDbHelper.getMedalsByType(type);
			if (medals.isEmpty()) {
				continue;
			}
			MedalItem item = new MedalItem();
			item.type = type;
			item.typeName = medals.get(0).getTypeName();
			item.medalList = medals;
			if (receivedIds != null) {
				item.receivedMedalIdList = receivedIds;
			} else {
				for (Medal medal : medals) {
					if ("1".equals(medal.getStatus())) {
						item.receivedMedalIdList.add(medal.getId());
					}
				}
			}
			items.add(item);
		}
		return items;
	}

	public String getType() {
		return type;
	}

	public String getTypeName() {
		return typeName;
	}

	public ArrayList<Medal> getMedalList() {
		return medalList;
	}

	public ArrayList<String> getReceivedMedalIdList() {
		return receivedMedalIdList;
	}
}
