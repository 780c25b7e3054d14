/*
 * Requests the home feed from the content server and turns its JSON reply into HomeInfoDto lists.
 * getHomeInfo builds the request parameters and hands them to HttpHelper with the stored handler
 * and the GET_HOME code. praseJson parses a reply string: it walks the data array with praseArray,
 * and praseArray passes each entry's nested json array to extraList, which builds that entry's
 * child list according to its type code. praseJson also caches the topJson array in preferences
 * under HOME_INFO_TOP and, when asked, puts the cached entries first, flagged as top.
 */
package com.BranoLia.android.quaranex.homeinfo;

import android.os.Handler;

import com.BranoLia.android.quaranex.R;
import com.utils.lib.ss.common.Base64;
import com.rentenia.util.Constant;
import com.BranoLia.android.quaranex.util.HttpRequest;
import com.BranoLia.android.quaranex.playerinfo.HandlerResult;
import com.utils.lib.ss.net.HttpHelper;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.rentenia.gift.BaseInfoDto;
import com.rentenia.gift.PlayerDto;

public class HomeInfoNet extends HttpRequest {
	/**
	 * Cap on children kept per item for the GAME_GIFT, GAME_STRATYGY, HEAVY and NEW_GAME types in
	 * extraList; NEW_SERVER items have no cap.
	 */
	private final int MAX_SHOW = 5;

	public HomeInfoNet(Handler handler) {
		this.mHandler = handler;
	}

	public void getHomeInfo(String type, String id,
			String selectType) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "home");
		params.put("operation", "getInfoNew");
		// A stored uid of "0" is treated as not logged in: the uid is sent empty and the device
		// MAC address is added instead. Otherwise only the uid is sent.
		if ("0".equals(PrefUtil.getUid())) {
			params.put("uid", "");
			params.put("macAddress", PrefUtil.getMacAddr());
		} else {
			params.put("uid", PrefUtil.getUid());
		}

		params.put("type", type);
		params.put("id", id);
		params.put("selectType", selectType);

		params.put("platform", "2");
		HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params, mHandler,
				HandlerResult.GET_HOME);
	}

	/**
	 * Returns an empty list when result is null or empty. On a JSONException it returns whatever
	 * items were added before the failure; for example, if the third data entry lacks gameId, the
	 * first two are returned.
	 */
	public List<HomeInfoDto> praseJson(String jsonStr, boolean isAddTop,
			String mSelectType) {
		List<HomeInfoDto> list = new ArrayList<HomeInfoDto>();
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			if (!jsonObj.isNull("result")
					&& !"".equals(jsonObj.getString("result"))) {
				if (!jsonObj.isNull("data")) {
					JSONArray jsonArr = jsonObj.getJSONArray("data");
					praseArray(jsonArr, list);
				}

				// With selectType "5" the data list is returned as it is: topJson is neither
				// cached nor added, whatever isAddTop says.
				if ("5".equals(mSelectType)) {
					return list;
				} else {
					// Caching runs before the isAddTop check, so a reply's topJson replaces the
					// stored copy even when it is not shown.
					if (!jsonObj.isNull("topJson")) {
						JSONArray jsonTopArr = jsonObj.getJSONArray("topJson");
						PrefUtil.instance().setPref("HOME_INFO_TOP",
								jsonTopArr.toString());
					}

					// The top entries come from the cached preference, not from this reply, so a
					// reply without topJson still shows the last saved ones. They are parsed by
					// praseArray, flagged top and inserted at index 0; for example, 2 top items
					// and 10 data items give 12 items with the two top items first. If the cached
					// string is not a JSON array, the exception leaves only the data items.
					if (isAddTop) {
						JSONArray topArray = new JSONArray(PrefUtil.instance()
								.getPref("HOME_INFO_TOP"));
						List<HomeInfoDto> topList = new ArrayList<HomeInfoDto>();
						praseArray(topArray, topList);

						for (int i = 0; i < topList.size(); i++) {
							topList.get(i).setTop(true);
						}

						list.addAll(0, topList);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Appends one HomeInfoDto per array entry, in order. The type, id and gameId keys and the
	 * nested json object are required, because getString and getJSONObject throw when a key is
	 * missing, and that stops the whole parse. Every other key is read only when it is present and
	 * not null.
	 */
	private void praseArray(JSONArray jsonArr, List<HomeInfoDto> list)
			throws JSONException {
		for (int index = 0; index < jsonArr.length(); index++) {
			HomeInfoDto item = new HomeInfoDto();
			JSONObject itemJson = jsonArr.getJSONObject(index);
			String type = itemJson.getString("type");
			item.setmTypeId(type);

			item.setId(itemJson.getString("id"));

			String id = itemJson.getString("gameId");
			item.setGameId(id);

			JSONObject extraJsonObj = itemJson.getJSONObject("json");
			if (!extraJsonObj.isNull("targetId")) {
				item.setTargetId(extraJsonObj.getString("targetId"));
			}
			if (!extraJsonObj.isNull("typeName")) {
				// typeName fills both the type name and the subtype; for PLAT_NEWS items, the
				// first child later overwrites the subtype with its label.
				item.setmTypeName(extraJsonObj.getString("typeName"));
				item.setmSubType(extraJsonObj.getString("typeName"));
			}

			if (!extraJsonObj.isNull("publisher")) {
				item.setmSouce(extraJsonObj.getString("publisher"));
			}

			if (!extraJsonObj.isNull("createTime")) {
				item.setmPubDate(extraJsonObj.getString("createTime"));
			}

			if (!extraJsonObj.isNull("gameName")) {
				String name = extraJsonObj.getString("gameName");

				// gameName, title and content are Base64-decoded before they are stored; the other
				// strings are stored as received.
				name = Base64.decode2Str(name);

				item.setmName(name);
			}

			if (!extraJsonObj.isNull("gameIcon")) {
				String headImg = extraJsonObj.getString("gameIcon");

				item.setmHeadImg(headImg);
			}

			if (!extraJsonObj.isNull("title")) {
				item.setmSubTitle(Base64.decode2Str(extraJsonObj
						.getString("title")));
			}

			if (!extraJsonObj.isNull("image")) {
				item.setmBigImg(extraJsonObj.getString("image"));
			}

			if (!extraJsonObj.isNull("content")) {
				item.setmContent(Base64.decode2Str(extraJsonObj
						.getString("content")));
			}

			if (!extraJsonObj.isNull("url")) {
				item.setUrl(extraJsonObj.getString("url"));
			}

			if (!extraJsonObj.isNull("replyCount")) {// 评论数
				item.setmCommendCount(extraJsonObj.getString("replyCount"));// 回复数
			}
			if (!extraJsonObj.isNull("praiseCount")) {// 赞数
				item.setmPraiseCount(extraJsonObj.getString("praiseCount"));
			}

			if (!extraJsonObj.isNull("browseCount")) {
				item.setmSeeCount(extraJsonObj.getString("browseCount"));
			}

			if (!extraJsonObj.isNull("startTime")) {
				item.setmStartDate(extraJsonObj.getString("startTime"));
			}
			if (!extraJsonObj.isNull("endTime")) {
				item.setmEndDate(extraJsonObj.getString("endTime"));
			}

			if (!extraJsonObj.isNull("listTitle")) {
				item.setmSonTitle(extraJsonObj.getString("listTitle"));
			}

			if (!extraJsonObj.isNull("topTitle")) {
				item.setTopTile(extraJsonObj.getString("topTitle"));
			}

			// The nested list is parsed after typeName is set, because extraList copies
			// getmTypeName into each child. A failure inside it is swallowed and the item is still
			// added, but setmList is then never reached, and parent fields that extraList has
			// already overwritten stay changed.
			if (!extraJsonObj.isNull("json")) {
				try {
					JSONArray jsonDetailArr = extraJsonObj.getJSONArray("json");

					extraList(jsonDetailArr, item, type);

				} catch (Exception e) {
				}
			}

			list.add(item);
		}
	}

	/**
	 * Builds the item's child list from the nested array according to the item's type code, then
	 * stores it with setmList even if it is empty. GAME_NOTICE, GAME_ACTIVITIES, GAME_NEWS,
	 * GUESS_YOU_LIKE and unknown codes add nothing.
	 */
	private void extraList(JSONArray jsonDetailArr, HomeInfoDto item,
			String type) throws JSONException {
		List<BaseInfoDto> sonList = new ArrayList<BaseInfoDto>();
		for (int i = 0; i < jsonDetailArr.length(); i++) {
			JSONObject detailJson = jsonDetailArr.getJSONObject(i);

			// For PLAT_NEWS the first entry is not a child: it fills the parent's own target,
			// image, content (from the decoded title), subtype, counts and url. Only entries from
			// index 1 on become EveryNewsDto children, so a 4-entry array gives 3 children.
			if ("7".equals(type)) {
				EveryNewsDto newItem = new EveryNewsDto();
				item.setmName("");
				if (i == 0) {
					item.setTargetId(detailJson.getString("id"));

					item.setmBigImg(detailJson.getString("image"));

					item.setmContent(Base64.decode2Str(detailJson
							.getString("title")));

					item.setmSubType(detailJson.getString("label"));

					item.setmCommendCount(detailJson.getString("replyCount"));// 回复数

					item.setmPraiseCount(detailJson.getString("praiseCount"));

					item.setmSeeCount(detailJson.getString("browseCount"));

					item.setUrl(detailJson.getString("url"));
				} else {
					newItem.setmId(detailJson.getString("id"));

					newItem.setmNewsImage(detailJson.getString("image"));

					newItem.setmNewsLabel(detailJson.getString("label"));

					newItem.setmNewsCommentCount(detailJson
							.getString("replyCount"));
					newItem.setmNewsPraiseCount(detailJson
							.getString("praiseCount"));

					newItem.setmNewsTitle(Base64.decode2Str(detailJson
							.getString("title")));

					newItem.setUrl(detailJson.getString("url"));

					newItem.setTypeTitle(item.getmTypeName());

					sonList.add(newItem);
				}

			} else if ("4".equals(type)) {// 新服信息
				PlayerDto player = new PlayerDto();

				player.setmUid(detailJson.getString("uid"));

				player.setmImage(detailJson.getString("image"));

				player.setTypeTitle(item.getmTypeName());

				sonList.add(player);
			} else if ("5".equals(type)) {
				PlayerDto player = new PlayerDto();

				player.setmUid(detailJson.getString("uid"));

				player.setmImage(detailJson.getString("image"));

				player.setTypeTitle(item.getmTypeName());
				// Entries past the fifth are still read, so a missing uid or image in them still
				// throws, but they are not added; for example, 8 entries give 5 children.
				if (sonList.size() < MAX_SHOW) {// 游戏攻略
					sonList.add(player);
				}
			} else if ("9".equals(type)) {
				PlayerDto player = new PlayerDto();

				player.setmUid(detailJson.getString("uid"));

				player.setmImage(detailJson.getString("image"));

				player.setTypeTitle(item.getmTypeName());
				if (sonList.size() < MAX_SHOW) {
					sonList.add(player);
				}
			} else if ("2".equals(type)) {
				PlayerDto player = new PlayerDto();

				player.setmUid(detailJson.getString("uid"));

				player.setmImage(detailJson.getString("image"));

				player.setTypeTitle(item.getmTypeName());

				if (sonList.size() < MAX_SHOW) {
					sonList.add(player);
				}
			} else if ("8".equals(type)) {// 热门资料
				PlayerDto player = new PlayerDto();

				player.setmUid(detailJson.getString("uid"));

				player.setmImage(detailJson.getString("image"));

				player.setTypeTitle(item.getmTypeName());
				if (sonList.size() < MAX_SHOW) {
					sonList.add(player);
				}
			} else if ("3".equals(type)) {// 游戏公告
			} else if ("0".equals(type)) {// 游戏活动

			} else if ("1".equals(type)) {

			} else if (HomeInfoType.TOP_GAME.equals(type)) {// 话题

				item.setmName("");

				TopGameHomeDto topGameDto = new TopGameHomeDto();

				topGameDto.setGameId(detailJson.getString("id"));

				topGameDto.setGameDescribe(Base64.decode2Str(detailJson
						.getString("description")));

				topGameDto.setGameIcon(detailJson.getString("image"));

				topGameDto.setGameName(Base64.decode2Str(detailJson
						.getString("name")));

				topGameDto.setPlayer(detailJson.getString("labelName"));
				topGameDto.setPlayerCount(detailJson.getString("labelCount"));

				item.setmBigImg("drawable://" + R.drawable.home_top_bg);
				sonList.add(topGameDto);
			} else if (HomeInfoType.TOP_MAN.equals(type)
					|| HomeInfoType.TOP_GROUP.equals(type)) {

				if (HomeInfoType.TOP_MAN.equals(type)) {
					item.setmBigImg("drawable://" + R.drawable.home_type_bg2);
				} else {
					item.setmBigImg("drawable://" + R.drawable.home_type_bg3);
				}

				item.setmName("");

				TopDto topDto = new TopDto();

				topDto.setType(type);
				topDto.setId(detailJson.getString("id"));
				topDto.setName(Base64.decode2Str(detailJson.getString("name")));

				topDto.setCountName(detailJson.getString("labelName"));

				topDto.setCount(detailJson.getString("labelCount"));

				topDto.setDescribe(Base64.decode2Str(detailJson
						.getString("description")));

				topDto.setHeadImg(detailJson.getString("image"));
				// The optional inner json array supplies only each entry's image as the icon list;
				// without it, setGameIcon is not called.
				if (!detailJson.isNull("json")) {
					List<String> iconList = new ArrayList<String>();
					JSONArray iconArr = detailJson.getJSONArray("json");
					for (int j = 0; j < iconArr.length(); j++) {
						iconList.add(iconArr.getJSONObject(j).getString(
								"image"));
					}
					topDto.setGameIcon(iconList);

				}

				sonList.add(topDto);
			}
		}

		item.setmList(sonList);
	}
}
