/*
 * Turns server JSON responses into app actions or model lists. parseOfflineMsg saves the reported
 * server time through LstMsgTimeDbHelper, passes each chat entry to MSGHelper.pChat, and sends
 * each message-center entry to a MSGHelper handler chosen by its "systype". The three list parsers
 * share one contract: they need a top-level "status" of "ok", read the "list" field as a JSON
 * array, and copy string fields into new model objects through setters. Every method catches and
 * prints its own exceptions, so callers never see a parse failure, and the list parsers may return
 * a partial list.
 */
package com.BranoLia.android.quaranex.chat;

import com.rentenia.application.IwyApplication;
import com.BranoLia.android.quaranex.gamehome.IWYGiftRecord;
import com.BranoLia.android.quaranex.gameroom.IWYGameGiftBag;
import com.BranoLia.android.quaranex.msgcenter.LstMsgTimeDbHelper;
import com.BranoLia.android.quaranex.push.MSGHelper;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import com.rentenia.pendent.FUtil;

/**
 * Json解析类
 */
public class IWYJsonParser {

	/**
	 * 解析离线消息
	 */
	public static void parseOfflineMsg(String result) {
		// When FUtil.isJSonFormat rejects the input, the method returns with no side effects.
		if (!FUtil.isJSonFormat(result))
			return;

		// Any exception, such as a non-object element or a missing "systype", ends all processing
		// that remains, but updates already made stay in place: the saved server time and the
		// chats already dispatched.
		try {
			JSONObject jsonObject = new JSONObject(result);

			// 服务器返回的最新时间
			if (!jsonObject.isNull("serverTime")) {
				String serverTime = jsonObject.getString("serverTime");
				// 更新本地最新时间
				LstMsgTimeDbHelper.updateLstTime(serverTime);
			}

			// 解析聊天信息
			if (!jsonObject.isNull("userChat")) {
				JSONArray userChatArray = jsonObject.getJSONArray("userChat");
				for (int i = 0, len = userChatArray.length(); i < len; i++) {
					JSONObject obj = userChatArray.getJSONObject(i);
					// Elements are dispatched one by one in array order, each with the application
					// instance and the flag true.
					MSGHelper.pChat(IwyApplication.getInstance(), true, obj);
				}
			}

			// 系统信息
			if (!jsonObject.isNull("systemInfo")) {
				// 不做处理 无信息
			}

			if (!jsonObject.isNull("msgCenter")) {
				JSONArray msgCenter = jsonObject.getJSONArray("msgCenter");
				for (int i = 0, len = msgCenter.length(); i < len; i++) {
					JSONObject json = msgCenter.getJSONObject(i);
					// getString throws when "systype" is absent, which aborts this entry and every
					// later one.
					String systype = json.getString("systype");
					if ("checkUserInfo".equals(systype)) {
						// The string code ("2" here, "3" for attentionUser) and the systype name
						// are passed to the same visitor handler. "loginOut" is matched but does
						// nothing, and unrecognized systypes fall through silently.
						MSGHelper.visitor(IwyApplication.getInstance(), true, json, "2", "checkUserInfo");
					} else if ("loginOut".equals(systype)) {

					} else if ("attentionUser".equals(systype)) {
						MSGHelper.visitor(IwyApplication.getInstance(), true, json, "3", "attentionUser");
					} else if ("encounterPassed".equals(systype)) {
						MSGHelper.encounterPassed(IwyApplication.getInstance(), true, json);
					} else if ("dynamicComment".equals(systype)) {
						// The three dynamic types share trendsComment and are told apart by the
						// codes "1", "2" and "3".
						MSGHelper.trendsComment(IwyApplication.getInstance(), true, json, "1", systype);
					} else if ("dynamicCommentReply".equals(systype)) {
						MSGHelper.trendsComment(IwyApplication.getInstance(), true, json, "2", systype);
					} else if ("userDynamic".equals(systype)) {
						MSGHelper.trendsComment(IwyApplication.getInstance(), true, json, "3", systype);
					} else if ("newAnswer".equals(systype) || "followHasAnswer".equals(systype)
							|| "beAdopted".equals(systype) || "recommendBest".equals(systype)
							|| "followHasBest".equals(systype) || "questionApprove".equals(systype)
							|| "questionReject".equals(systype)) {
						// Seven question and answer types share one handler, which gets the
						// systype to tell them apart.
						MSGHelper.newAnswer(IwyApplication.getInstance(), true, json, systype);
					} else if ("platformActivity".equals(systype)) {
						MSGHelper.platformActivity(IwyApplication.getInstance(), true, json);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析游戏礼包列表
	 */
	public static ArrayList<IWYGameGiftBag> parseGameGiftBag(String result) {
		// The list is created before the try block, so callers always get a non-null list. For
		// example, if the third element lacks "poster", the first two gifts are still returned.
		ArrayList<IWYGameGiftBag> giftList = new ArrayList<IWYGameGiftBag>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			// A missing "status" throws and yields an empty list, and any value other than "ok"
			// also returns an empty list.
			String status = jsonObject.getString("status");
			if ("ok".equals(status)) {
				// "last" is read once and stamped onto every gift through setCurrentServerTime.
				String currentServerTime = jsonObject.getString("last");
				// getString coerces a JSON array to its text, so "list" may arrive either as an
				// array or as a string holding array text, and both are re-parsed here.
				String list = jsonObject.getString("list");
				JSONArray JsonArray = new JSONArray(list);
				for (int i = 0, len = JsonArray.length(); i < len; i++) {
					JSONObject obj = JsonArray.getJSONObject(i);
					// Every key below is required, so one missing field stops the loop at that
					// element.
					String gift_id = obj.getString("gift_id");
					String title = obj.getString("title");
					String second_title = obj.getString("second_title");
					String content = obj.getString("content");
					String exp_date = obj.getString("exp_date");
					String game_id = obj.getString("game_id");
					String server_id = obj.getString("server_id");
					String view_count = obj.getString("view_count");
					String receive_level = obj.getString("receive_level");
					String poster = obj.getString("poster");
					String quantity = obj.getString("quantity");
					String unreceive = obj.getString("unreceive");
					String atime_end = obj.getString("atime_end");
					String use_level = obj.getString("use_level");
					String integral = obj.getString("integral");
					String original_price = obj.getString("original_price");
					String current_price = obj.getString("current_price");
					String game_icon = obj.getString("game_icon");
					String game_name = obj.getString("game_name");
					String server_name = obj.getString("server_name");

					IWYGameGiftBag giftBag = new IWYGameGiftBag();
					giftBag.setGiftId(gift_id);
					giftBag.setTitle(title);
					giftBag.setSecondTitle(second_title);
					giftBag.setContent(content);
					giftBag.setExpDate(exp_date);
					giftBag.setGameId(game_id);
					giftBag.setServerId(server_id);
					giftBag.setViewCount(view_count);
					giftBag.setReceiveLevel(receive_level);
					giftBag.setPoster(poster);
					giftBag.setQuantity(quantity);
					giftBag.setUnreceive(unreceive);
					// The server key "atime_end" maps onto the end-time property.
					giftBag.setEndTime(atime_end);
					giftBag.setUseLevel(use_level);
					giftBag.setIntegral(integral);
					giftBag.setOriginalPrice(original_price);
					giftBag.setCurrentPrice(current_price);
					giftBag.setGameIcon(game_icon);
					giftBag.setGameName(game_name);
					giftBag.setServerName(server_name);
					giftBag.setCurrentServerTime(currentServerTime);

					giftList.add(giftBag);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return giftList;
	}

	/**
	 * 解析我的礼包列表
	 */
	public static ArrayList<IWYGameGiftBag> parseMyGameGiftBag(String result) {
		ArrayList<IWYGameGiftBag> giftList = new ArrayList<IWYGameGiftBag>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			String status = jsonObject.getString("status");
			if ("ok".equals(status)) {

				// This follows parseGameGiftBag's contract but reads no "last" time.
				String list = jsonObject.getString("list");
				JSONArray JsonArray = new JSONArray(list);
				for (int i = 0, len = JsonArray.length(); i < len; i++) {
					JSONObject obj = JsonArray.getJSONObject(i);
					String gift_id = obj.getString("gift_id");
					String gift_token = obj.getString("gift_token");
					String exchange = obj.getString("exchange");
					// This response uses the key "gameid", not "game_id" as the other parsers do.
					String gameid = obj.getString("gameid");
					String ctime = obj.getString("ctime");

					IWYGameGiftBag giftBag = new IWYGameGiftBag();
					giftBag.setGiftId(gift_id);
					giftBag.setGiftToken(gift_token);
					giftBag.setExChange(exchange);
					giftBag.setGameId(gameid);
					giftBag.setcTime(ctime);

					giftList.add(giftBag);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return giftList;
	}
	
	/**
	 * 解析我兑换的礼包
	 */
	
	public static ArrayList<IWYGiftRecord> parseGiftRecords(String result) {
		// Same contract as the other list parsers: never null, empty when status isn't "ok",
		// partial on a mid-list failure.
		ArrayList<IWYGiftRecord> GiftRecordList = new ArrayList<IWYGiftRecord>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			String status = jsonObject.getString("status");
			if ("ok".equals(status)) {
				
				String list = jsonObject.getString("list");
				JSONArray JsonArray = new JSONArray(list);
				for (int i = 0, len = JsonArray.length(); i < len; i++) {
					JSONObject obj = JsonArray.getJSONObject(i);
					String receive_id = obj.getString("receive_id");
					String uid = obj.getString("uid");
					String gift_id = obj.getString("gift_id");
					String game_id = obj.getString("game_id");
					String title = obj.getString("title");
					String gift_token = obj.getString("gift_token");
					String exchange = obj.getString("exchange");
					String ctime = obj.getString("ctime");
					String exchange_time = obj.getString("exchange_time");
					// Each record's own "status" is kept in status1 so that it does not shadow the
					// response-level status variable.
					String status1 = obj.getString("status");
					String name = obj.getString("name");
					String image = obj.getString("image");
					
					IWYGiftRecord giftRecord = new IWYGiftRecord();
					giftRecord.setReceiveId(receive_id);
					giftRecord.setUid(uid);
					giftRecord.setGiftId(gift_id);
					giftRecord.setGameId(game_id);
					giftRecord.setTitle(title);
					giftRecord.setGiftToken(gift_token);
					giftRecord.setExchange(exchange);
					giftRecord.setcTime(ctime);
					giftRecord.setExchangeTime(exchange_time);
					giftRecord.setStatus(status1);
					giftRecord.setName(name);
					giftRecord.setImage(image);
					
					GiftRecordList.add(giftRecord);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return GiftRecordList;
	}
}
