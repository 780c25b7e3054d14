/*
 * Builds the getHomeUserList request and parses its JSON reply into PlayerMainDto items. Replies
 * are delivered to the handler given at construction, tagged GET_HOME_PLAYER. Each item's distance
 * is worked out from the device position saved in preferences and the coordinates in the item.
 */
package com.BranoLia.android.quaranex.homeinfo;

import android.os.Handler;

import com.rentenia.util.Constant;
import com.rentenia.util.GPSDistanceUtil;
import com.BranoLia.android.quaranex.util.HttpRequest;
import com.BranoLia.android.quaranex.playerinfo.HandlerResult;
import com.rentenia.util.PrefUtil;
import com.BranoLia.android.quaranex.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerMainNet extends HttpRequest {
	 private String latitude = null;

	 private String longtitude = null;
	/**
	 * The device coordinates are read once, here, with "0" as the default. A position saved to
	 * preferences later does not affect this instance.
	 */
	public PlayerMainNet(Handler handler) {
		mHandler = handler;
		latitude = PrefUtil.instance().getPref("latitude", "0");
		longtitude = PrefUtil.instance().getPref("longtitude", "0");
	}

	/**
	 * type and id are passed through unchanged. The activity sends type "1" or "2" and uses the
	 * last item's id as id for paging.
	 */
	public void getPlayer(String targetId, String homeType, String sex, String type, String id)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "home");
		params.put("operation", "getHomeUserList");
		params.put("targetId", targetId);
		params.put("homeType", homeType);
		params.put("sex", sex);
		params.put("type", type);
		params.put("id", id);
		httpRequest.execute(Constant.PATH_APP_CONTENT_URL, params, mHandler, HandlerResult.GET_HOME_PLAYER);
	}

	/**
	 * Returns null when result is not "1". org.json's getString throws when a key is missing, and
	 * a JSONException is only logged. In that case the items parsed before the failing entry are
	 * still returned, or null if the exception came before the list was made.
	 */
	public List<PlayerMainDto> parseJson(String json)
	{
		List<PlayerMainDto> list = null;
		try {
			JSONObject baseJson = new JSONObject(json);
			String result = baseJson.getString("result");
			if("1".equals(result))
			{
			list = new ArrayList<PlayerMainDto>();
			JSONArray jsonArr = baseJson.getJSONArray("data");
			for(int i = 0;i<jsonArr.length();i++)
			{
				PlayerMainDto item = new PlayerMainDto();
			    JSONObject jsonObj = jsonArr.getJSONObject(i);
			    item.setId(jsonObj.getString("id"));
			    item.setUid(jsonObj.getString("uid"));
			    item.setNickname(jsonObj.getString("nickname"));
			    item.setSex(jsonObj.getString("sex"));
			    item.setImage(jsonObj.getString("image"));
			    item.setBirthday(jsonObj.getString("birthday"));
			    item.setLastPlayed(jsonObj.getString("lastPlayed"));
			    item.setLocationLat(jsonObj.getString("locationLat"));
			    item.setLocationLng(jsonObj.getString("locationLng"));
			    String distance;
				// Distance is left unknown when the item has no coordinates, or when both device
				// values are "0", which is also the default when nothing is saved.
				if (Utils.strIsEmpty(item.getLocationLat())
						|| Utils.strIsEmpty(item.getLocationLng())
						|| ("0".equals(latitude) && "0".equals(longtitude))) {
					distance = "距离不详";
				} else {
					// Non-numeric coordinates are treated as an unknown distance.
					try {
						// Device values come first, then the item's coordinates. A
						// NumberFormatException from any of the four parses also gives the
						// unknown-distance text.
						distance = GPSDistanceUtil
								.calculateDistanceByGoogle(
										Double.parseDouble(latitude),
										Double.parseDouble(longtitude),
										Double.parseDouble(item.getLocationLat()),
										Double.parseDouble(item.getLocationLng()));
					} catch (NumberFormatException e) {
						distance = "距离不详";
					}
				}
				item.setDistance(distance);
			    list.add(item);
			}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

}
