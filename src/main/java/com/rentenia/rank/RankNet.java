/*
 * Requests ranking data from the server and turns its JSON replies into ranking beans.
 * resquestUserRankingList builds a signed parameter map and hands it, with the caller's Handler,
 * to HttpHelper. parseUserRankingList and parseRankingList take a reply body as a string and read
 * it only when its "result" is "1". They pass each array element to a private parser for that
 * board kind. Each of those parsers reads optional fields and leaves absent or JSON-null ones as
 * null.
 */
package com.rentenia.rank;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.rentenia.gamecenter.GameHelper;
import com.rentenia.gamecenter.MatchTableBean;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankNet {
	
	//用户排行榜
	public static final int USER_RANKING_LIST = 1;
	
	/**
	 * 查询排行榜
	 * @param context
	 * @param handler
	 * @param id
	 */
	public static void resquestUserRankingList(Context context,Handler handler,String id) {
		/**
		 * action String ranking：排行 operation String getRankingList：根据id获取排行列表
		 * uid String 用户id token String mac String 设备
		 * id id String 排行id rtime String 时间
		 */
		HashMap<String, String> parma = new HashMap<String, String>();
		parma.put("action", "ranking");
		parma.put("operation", "getRankingList");
		parma.put("uid", PrefUtil.getUid());
		parma.put("token", PrefUtil.getToken());
		parma.put("id", id);
		// rtime is the current time in whole seconds; for example, 1234567 ms becomes "1234".
		parma.put("rtime", "" + (System.currentTimeMillis() / 1000));
		parma.put("channelId", PrefUtil.getChannelId());
		parma.put("version", PrefUtil.getVersionName());
		parma.put("mac", PrefUtil.getMac());
		// The signature is computed over every parameter put so far and is added last, so it
		// covers everything except itself; any parameter put after this line would not be signed.
		String sign = MD5Utils.getSign(parma);
		parma.put("sign", sign);
		// USER_RANKING_LIST goes to HttpHelper as the request code, together with the caller's
		// Handler.
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, parma, handler, USER_RANKING_LIST);
	}
	
	/**
	 * Returns null for an empty body. Otherwise it returns a map that stays empty unless result is
	 * "1"; in that case "my" holds the first entry of the "my" array and "data" holds the board
	 * list.
	 */
	public static Map<String, Object> parseUserRankingList(String content) {
		if (TextUtils.isEmpty(content)) {
			return null;
		} else {
			Map<String, Object> data = new HashMap<String, Object>();
			List<UserRankBean> list = new ArrayList<UserRankBean>();
			try {
				JSONObject obj = new JSONObject(content);
				String status = "";
				if (!obj.isNull("result")) {
					status = obj.getString("result");
				}
				if ("1".equals(status)) {
					// getJSONArray throws when "my" is absent, which also skips the "json" parse
					// and returns the map empty; only the first element of "my" is used.
					JSONArray jArray = obj.getJSONArray("my");
					if (jArray != null && jArray.length() > 0) {
						JSONObject json = jArray.getJSONObject(0);
						UserRankBean bean = parseUserRank(json);
						data.put("my", bean);
					}
					// A JSONException from here on leaves "my" set but adds no "data" entry.
					jArray = obj.getJSONArray("json");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject json = jArray.getJSONObject(i);
						UserRankBean bean = parseUserRank(json);
						list.add(bean);
					}
					data.put("data", list);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return data;
		}
	}
	
	/**
	 * The shape of each element depends on type. An unknown type, or a result other than "1",
	 * gives an empty list, and an empty body gives null.
	 */
	public static List<Object> parseRankingList(String content,String type) {
		if (TextUtils.isEmpty(content)) {
			return null;
		} else {
			List<Object> list = new ArrayList<Object>();
			try {
				JSONObject obj = new JSONObject(content);
				String status = "";
				if (!obj.isNull("result")) {
					status = obj.getString("result");
				}
				if ("1".equals(status)) {
					// The game table is fetched once per reply and handed to the two game parsers,
					// which take the icon and name from it by game id.
					HashMap<String, MatchTableBean> gameListMap = GameHelper.getInstance().getSimpleHashMap();
					JSONArray jArray = obj.getJSONArray("json");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject json = jArray.getJSONObject(i);
						if ("2".equals(type)) {
							DiscussRankBean bean = parseDisucssRank(json);
							list.add(bean);
						}else if("9".equals(type)) {
							GamePrefectureRankBean bean = parseGamePrefectureRank(json,gameListMap);
							list.add(bean);
						}else if("8".equals(type)) {
							GameRankBean bean = parseGameRank(json,gameListMap);
							list.add(bean);
							// After each game entry the whole list is sorted again with
							// Collections.reverseOrder, which means descending by the natural
							// ordering of GameRankBean, so those beans must be Comparable with
							// each other.
							Collections.sort(list, Collections.reverseOrder());
						}else if("3".equals(type)) {
							DiscussHotRankBean bean = parseDiscussHotRank(json);
							list.add(bean);
						}else if("4".equals(type) || "5".equals(type) || "6".equals(type) || "7".equals(type)) {
							NewsRankBean bean = parseImgRank(json);
							list.add(bean);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return list;
		}
	}
	
	/**
	 * 发现排行榜
	 * @param json
	 * @return
	 */
	private static DiscussRankBean parseDisucssRank(JSONObject json) {
		/**
		 *  id String 专区ID
			image String 图片地址
			title String 标题
			fansCount String 关注数
			discussCount String 讨论数
			browseCount String 浏览数
			ranking String 排行
			gameId String 
			 */
		String id = null;//专区ID
		String image = null;//图片地址
		String title = null;//标题
		String fansCount = null;//关注数
		String discussCount = null;//讨论数
		String browseCount = null;//浏览数
		String ranking = null;//排行 
		String gameId = null;
		try {
			// Each field is read only when it is present and not JSON null; otherwise it stays
			// null and reaches the bean as null.
			if (!json.isNull("id")) {
				id = json.getString("id");
			}
			if (!json.isNull("image")) {
				// The image value is prefixed with Constant.FILE_URL, so a value "a.png" becomes
				// FILE_URL followed by "a.png".
				image = Constant.FILE_URL+json.getString("image");
			}
			if (!json.isNull("title")) {
				title = json.getString("title");
			}
			if (!json.isNull("fansCount")) {
				fansCount = json.getString("fansCount");
			}
			if (!json.isNull("discussCount")) {
				discussCount = json.getString("discussCount");
			}
			if (!json.isNull("browseCount")) {
				browseCount = json.getString("browseCount");
			}
			if (!json.isNull("ranking")) {
				ranking = json.getString("ranking");
			}
			if (!json.isNull("gameId")) {
				gameId = json.getString("gameId");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		DiscussRankBean bean = new DiscussRankBean(id, image, title, fansCount, discussCount, browseCount, ranking);
		// gameId is not a constructor argument, so it is set on the bean afterwards.
		bean.setGameId(gameId);
		return bean;
	}
	
	/**
	 * 游戏专区排行榜
	 * @param json
	 * @param gameListMap
	 * @return
	 */
	private static GamePrefectureRankBean parseGamePrefectureRank(JSONObject json,HashMap<String, MatchTableBean> gameListMap) {
		/**
		 * gameId String 游戏id
		 * fansCount String 关注数
		 * discussCount String 讨论数
		 * browseCount String 浏览数
		 * ranking String 排行
		 */
		String id = null;//游戏id
		String image = null;//游戏图标
		String name = null;//游戏名称
		String fansCount = null;//关注数
		String discussCount = null;//讨论数
		String browseCount = null;//浏览数
		String ranking = null;//排行 
		try {
			if (!json.isNull("gameId")) {
				id = json.getString("gameId");
			}
			// id may still be null here; HashMap accepts a null key, so the lookup simply misses
			// unless the map holds one, and the icon and name stay null.
			MatchTableBean bean = gameListMap.get(id);
			if (bean != null) {
				// The icon and name come from the local game table, not from the reply.
				image = bean.getGameIcon();
				name = bean.getGameName();
			}
			if (!json.isNull("fansCount")) {
				fansCount = json.getString("fansCount");
			}
			if (!json.isNull("discussCount")) {
				discussCount = json.getString("discussCount");
			}
			if (!json.isNull("browseCount")) {
				browseCount = json.getString("browseCount");
			}
			if (!json.isNull("ranking")) {
				ranking = json.getString("ranking");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return new GamePrefectureRankBean(id, image, name, fansCount, discussCount, browseCount, ranking);
	}
	
	/**
	 * 排行版游戏排行榜
	 * @param json
	 * @param gameListMap
	 * @return
	 */
	private static GameRankBean parseGameRank(JSONObject json,HashMap<String, MatchTableBean> gameListMap) {
		/**
		 * game_id String 游戏id
		 * total String 总人数
		 */
		String id = null;//游戏id
		String image = null;//游戏图标
		String name = null;//游戏名称
		String total = null;//总人数
		try {
			// This board's entries use the keys game_id and total rather than the gameId-style
			// keys the other parsers read.
			if (!json.isNull("game_id")) {
				id = json.getString("game_id");
			}
			if (!json.isNull("total")) {
				total = json.getString("total");
			}

			MatchTableBean mbean = gameListMap.get(id);
			if (mbean != null) {
				image = mbean.getGameIcon();
				name = mbean.getGameName();
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return new GameRankBean(id, image, name, total);
	}
	
	/**
	 * 讨论组排行榜
	 * @param json
	 * @return
	 */
	private static DiscussHotRankBean parseDiscussHotRank(JSONObject json) {
		/**
		 * id String 帖子id
			uid String 用户id
			nickname String 用户昵称
			content String 内容
			praiseCount String 赞数量
			commentCount String 跟帖
			ranking String 排行
		 */
		String id = null;
		String uid = null;
		String nickname = null;
		String content = null;
		String praiseCount = null;
		String commentCount = null;
		String ranking = null;
		try {
			if (!json.isNull("id")) {
				id = json.getString("id");
			}
			if (!json.isNull("uid")) {
				uid = json.getString("uid");
			}
			if (!json.isNull("nickname")) {
				nickname = json.getString("nickname");
			}
			if (!json.isNull("content")) {
				// An empty content string is treated like a missing one and left null.
				if (!CheckHelper.isNullOrEmpty(json.getString("content"))) {
					content = json.getString("content");
				}
			}
			if (!json.isNull("praiseCount")) {
				praiseCount = json.getString("praiseCount");
			}
			if (!json.isNull("commentCount")) {
				commentCount = json.getString("commentCount");
			}
			if (!json.isNull("ranking")) {
				ranking = json.getString("ranking");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return new DiscussHotRankBean(id, uid, nickname, content, praiseCount, commentCount, ranking);
	}
	
	/**
	 * 用户排行榜
	 * @param json
	 * @return
	 */
	private static UserRankBean parseUserRank(JSONObject json) {
		/**
		 * uid String 用户id
			image String 头像地址
			nickname String 用户昵称
			count String 讨论数 or 游戏数
			ranking String 排行
		 */
		String uid = null;
		String image = null;
		String nickname = null;
		String count = null;
		String ranking = null;
		UserRankBean bean=null;
		try {
			if (!json.isNull("uid")) {
				uid = json.getString("uid");
			}
			if (!json.isNull("image")) {
				// Unlike the discuss and news parsers, this one keeps the avatar value as given,
				// without the FILE_URL prefix.
				image = json.getString("image");
			}
			if (!json.isNull("nickname")) {
				nickname = json.getString("nickname");
			}
			if (!json.isNull("count")) {
				count = json.getString("count");
			}
			if (!json.isNull("ranking")) {
				ranking = json.getString("ranking");
			}
			// The bean is built inside the try, so a JSONException makes this method return null,
			// and parseUserRankingList then stores or lists that null.
			bean = new UserRankBean(uid, image, nickname, count, ranking);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return bean;
	}
	
	/**
	 * Parses one entry of the news-style boards (types 4 to 7), including its jump type and link.
	 */
	private static NewsRankBean parseImgRank(JSONObject json) {
		String id = null;//图文id
		String image = null;//图文图片
		String title = null;//图文标题
		String browseCount = null;//浏览数
		String jumpType = null;//跳转方式
		String replyCount = null;//评论数
		String ranking = null;//排行
		String url = null;//链接
		try {
			if (!json.isNull("id")) {
				id = json.getString("id");
			}
			if (!json.isNull("image")) {
				image = Constant.FILE_URL+json.getString("image");
			}
			if (!json.isNull("title")) {
				title = json.getString("title");
			}
			if (!json.isNull("browseCount")) {
				browseCount = json.getString("browseCount");
			}
			if (!json.isNull("replyCount")) {
				replyCount = json.getString("replyCount");
			}
			if (!json.isNull("replyCount")) {
				replyCount = json.getString("replyCount");
			}
			if (!json.isNull("jumpType")) {
				jumpType = json.getString("jumpType");
			}
			if (!json.isNull("url")) {
				url = json.getString("url");
			}
			if (!json.isNull("ranking")) {
				ranking = json.getString("ranking");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The constructor takes replyCount before ranking and jumpType before url, an order that
		// differs from the field reads above.
		return new NewsRankBean(id, image, title, browseCount, replyCount, ranking, jumpType, url);
	}
	
}
