package com.rentenia.pchat;

/**
 * 位置消息的静态地图图片地址。
 * 地图图片服务的地址由系统属性 quaranex.map.static 指定，默认是本机服务器的 /map/staticimage。
 */
public class BaiduUtil {

	private static final String STATIC_IMAGE_URL = System.getProperty("quaranex.map.static",
			System.getProperty("quaranex.server", "http://127.0.0.1:8089") + "/map/staticimage");

	/**
	 * @param gps
	 *            “纬度,经度”，如“39.915,116.404”
	 * @return 以该点为中心、带标记的地图图片地址；gps 格式不对时返回 null
	 */
	public static String getBaiduStaticeGpsImagePath(String gps) {
		if (gps == null || !gps.contains(",")) {
			return null;
		}
		int index = gps.indexOf(",");
		String latitude = gps.substring(0, index).trim();
		String longitude = gps.substring(index + 1).trim();
		// 地图服务的坐标顺序是“经度,纬度”
		String center = longitude + "," + latitude;
		return STATIC_IMAGE_URL + "?center=" + center + "&width=300&height=200&zoom=15&markers=" + center;
	}
}
