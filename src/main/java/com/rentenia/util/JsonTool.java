package com.rentenia.util;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

public class JsonTool {

	/**
	 * 把 json 对象的每个字段取为字符串（数字、布尔值转成文字，对象和数组取其 json 文本），null 值的字段不取
	 */
	public static HashMap<String, String> parseJsonObjectOnlyString(JSONObject object) {
		HashMap<String, String> map = new HashMap<String, String>();
		if (object == null) {
			return map;
		}
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			if (!object.isNull(key)) {
				map.put(key, object.opt(key).toString());
			}
		}
		return map;
	}
}
