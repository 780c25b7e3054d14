/*
 * Turns a raw push payload into app-side effects: the constructor decodes the bytes to text and
 * records whether the app is in the foreground, and createAll parses that text as JSON and routes
 * it by its systype field. Most kinds are handed to MSGHelper together with the context and the
 * foreground flag. Group events are copied into a string map, saved through IWYDBUtil and then
 * announced by a broadcast limited to this package. News and topic kinds also set a red-dot row
 * through IWURedotDBHelper. The foreground flag picks between the in-app broadcast type and the
 * right-menu broadcast type.
 */
package com.BranoLia.android.quaranex.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rentenia.pchat.ChatHelper;
import com.BranoLia.android.quaranex.db.IWYDBUtil;
import com.rentenia.util.BroadcastUtil;
import com.BranoLia.android.quaranex.msgcenter.LstMsgTimeDbHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HandlePushMsg {
	/**
	 * Set only by the three-argument constructor, which is the one createAll relies on; with the
	 * no-argument constructor payload stays null.
	 */
	private Context context = null;
	private boolean isAppOnForeground = false;

	public HandlePushMsg() {
	}

	private String payload = null;

	public HandlePushMsg(Context context, byte[] payload, boolean isApp) {
		this.context = context;
		// Decodes with the platform default charset and keeps the text, because JSONObject parses
		// from a string.
		this.payload = new String(payload);
		this.isAppOnForeground = isApp;
	}

	/**
	 * Entry point: it parses and dispatches only when ChatHelper reports the payload as present.
	 */
	public void createAll() {
		if (ChatHelper.isNotNull(payload)) {
			parseJsonObject();
		}
	}

	private void parseJsonObject() {
		try {
			String currentUid = PUserInfo.getCurrentUid();
			// A current uid of "0" counts as no logged-in user, so the message is dropped before
			// any parsing.
			if (!"0".equals(currentUid)) {
				JSONObject jsonObject = new JSONObject(payload);
				// When tid is present it must match the current uid, and messages for another user
				// are ignored; a missing or JSON-null tid lets the message through.
				if (!jsonObject.isNull("tid")) {
					String tid = jsonObject.getString("tid");
					if (!tid.equals(currentUid)) {
						return;
					}
				}
				// A present time updates the stored last-message time before dispatch, even for
				// kinds that no branch below handles.
				if (!jsonObject.isNull("time")) {
					String time = jsonObject.getString("time");
					LstMsgTimeDbHelper.updateLstTime(time);
				}
				// getString throws JSONException when systype is missing, which ends the method
				// through the catch; unknown values match no branch and do nothing.
				String sysMsgType = jsonObject.getString("systype");
				if ("chat".equals(sysMsgType)) {
					handlePersonalChatMsg(jsonObject);
				} else if ("markReaded".equals(sysMsgType)) {
					handleMakeReadedMsg(jsonObject);
				} else if ("group".equals(sysMsgType)) { // 群聊天
					// Group messages whose trimmed fid is the current user's own uid are skipped,
					// so the user's own group messages are not stored here.
					String fid = jsonObject.getString("fid").trim();
					if (!fid.equals(PUserInfo.getCurrentUid())) {
						handleGroupChat(jsonObject);
					}
				} else if ("checkUserInfo".equals(sysMsgType)) {// 别人访问了你的主页
					hanlderVistorMsg(jsonObject, "2", "checkUserInfo");
				} else if ("attentionUser".equals(sysMsgType)) {// 别人关注了你
					hanlderVistorMsg(jsonObject, "3", "attentionUser");
				} else if ("loginOut".equals(sysMsgType)) {// 退出
					sendBoradcast("loginout");
				} else if ("dynamicComment".equals(sysMsgType)) {// 话题评论
					handleTrendsComment(jsonObject, "1", sysMsgType);
				} else if ("dynamicCommentReply".equals(sysMsgType)) {// @评论
					handleTrendsComment(jsonObject, "2", sysMsgType);
				} else if ("userDynamic".equals(sysMsgType)) {// 好友动态
					handleTrendsComment(jsonObject, "3", sysMsgType);
				} else if (sysMsgType.equalsIgnoreCase("userLevel")) {// 等级升级与等级变
					handleLevel(jsonObject);
				} else if (sysMsgType.equalsIgnoreCase("platformNews")) { // 平台新闻
					handlePlatformNews(jsonObject);
				} else if ("gameInfo".equals(sysMsgType)) { // 游戏新闻
					handleGameInfo(jsonObject);
				} else if ("sendGroupInvite".equals(sysMsgType)) {// 发送群邀请
					handleGroupInvite(jsonObject, "6");
				} else if ("delGroup".equals(sysMsgType)) { // 解散群
					handleDisBandGroup(jsonObject);
					// For these group kinds the first call is specific to the kind, and the second
					// stores the event as a group action with the given code; for example,
					// delGroup saves action type 8.
					handleGroupNoAction(jsonObject, "8");
				} else if ("delGroupMember".equals(sysMsgType)) {// 删除群成员
					handleDelUserFromGroup(jsonObject);
					handleGroupNoAction(jsonObject, "10");
				} else if ("exitGroup".equals(sysMsgType)) {// 用户主动退出群
					handleUserExitGroup(jsonObject);
				} else if ("denyGroupInvite".equals(sysMsgType)) {// 拒绝群邀请
					refuseGroupInvite(jsonObject);
					handleGroupNoAction(jsonObject, "9");
				} else if ("agreeGroupInvite".equals(sysMsgType)) {// 同意群邀请
					agreeGroupInvite(jsonObject);
					handleGroupNoAction(jsonObject, "11");
				} else if ("denyGroupApply".equals(sysMsgType)) {// 拒绝申请入群
					refuseGroupApply(jsonObject);
					handleGroupNoAction(jsonObject, "12");
				} else if ("agreeGroupApply".equals(sysMsgType)) {// 同意申请入群
					agreeGroupApply(jsonObject);
					handleGroupNoAction(jsonObject, "13");
				} else if ("applyUserGroup".equals(sysMsgType)) { // 申请入群
					applyJoinGroup(jsonObject);
					// A join application is stored as an invite record with code 6, the same code
					// used for sendGroupInvite.
					handleGroupInvite(jsonObject, "6");
				} else if ("systemMsg".equals(sysMsgType)) { // 系统消息
					handSystemMsg(jsonObject);
				} else if ("encounter".equals(sysMsgType)) { // 邂逅
					enCounter(jsonObject);
				} else if ("userMedal".equals(sysMsgType)) {
					userMedal(jsonObject, isAppOnForeground);
				} else if ("remindUserUploadImage".equals(sysMsgType)) {
					remindUserImage(jsonObject);
				} else if ("gainExperience".equals(sysMsgType)) {
					gainExperience(jsonObject);
				} else if ("gameGiftPack".equals(sysMsgType)) {
					gameGift(jsonObject);
				} else if ("choiceDynamic".equals(sysMsgType)) {
					bestChoiceNews(jsonObject);
				} else if ("frozenDevice".equals(sysMsgType)) {
					accountFreeze(jsonObject);
				} else if ("encounterPassed".equals(sysMsgType)) {
					encounterPassed(jsonObject);
				} else if ("encounterDenied".equals(sysMsgType)) {
					MSGHelper.encounterRefused(context, isAppOnForeground, jsonObject);
				} else if ("newAnswer".equals(sysMsgType) || "followHasAnswer".equals(sysMsgType) || "beAdopted".equals(sysMsgType)
						|| "recommendBest".equals(sysMsgType) || "followHasBest".equals(sysMsgType) || "questionApprove".equals(sysMsgType)
						|| "questionReject".equals(sysMsgType)) {
					// Seven question-and-answer kinds share one helper, which gets the systype to
					// tell them apart.
					MSGHelper.newAnswer(context, isAppOnForeground, jsonObject, sysMsgType);
				} else if ("platformActivity".equals(sysMsgType)) {
					MSGHelper.platformActivity(context, isAppOnForeground, jsonObject);
				}
			}
		} catch (JSONException e) {
			// JSON errors are printed and swallowed, so a malformed payload leaves only the
			// effects of the steps that ran before the failure.
			e.printStackTrace();
		}
	}

	private void encounterPassed(JSONObject object) {
		MSGHelper.encounterPassed(context, isAppOnForeground, object);
	}

	private void accountFreeze(JSONObject object) {
		MSGHelper.accountFreeze(context, object);
	}

	public void bestChoiceNews(JSONObject object) {
		MSGHelper.bestChoiceNews(context, object);
	}

	private void gameGift(JSONObject object) {
		MSGHelper.gameGift(context, isAppOnForeground, object);
	}

	private void gainExperience(JSONObject object) {
		MSGHelper.gainExperience(context, object);
	}

	private void remindUserImage(JSONObject object) {
		MSGHelper.remindUserImage(context, object);
	}

	/**
	 * The parameter hides the field of the same name; the only caller passes the field, so the
	 * value is the same.
	 */
	private void userMedal(JSONObject object, boolean isAppOnForeground) {
		MSGHelper.userMedals(context, object, isAppOnForeground);
	}

	private void enCounter(JSONObject object) {
		MSGHelper.enCounter(context, object);
	}

	private void handSystemMsg(JSONObject object) {
		MSGHelper.systemMsg(context, isAppOnForeground, object);
	}

	private void agreeGroupApply(JSONObject object) {
	}

	/**
	 * Only logs the content; this kind is stored by the handleGroupNoAction call that follows it
	 * in the dispatch.
	 */
	private void refuseGroupApply(JSONObject object) {
		try {
			String content = object.getString("content");
			Log.e("拒绝群申请", content);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void applyJoinGroup(JSONObject object) {
		try {
			String content = object.getString("content");
			Log.e("申请加入请", content);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void refuseGroupInvite(JSONObject object) {
		try {
			String content = object.getString("content");
			Log.e("拒绝群邀请", content);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void agreeGroupInvite(JSONObject object) {
		try {
			String content = object.getString("content");
			Log.e("同意群邀请", content);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleDelUserFromGroup(JSONObject object) {
	}

	/**
	 * Builds the same record shape as handleGroupNoAction but with the action type fixed at 14.
	 * All eight fields are required, and a missing one aborts before anything is saved or
	 * broadcast.
	 */
	private void handleUserExitGroup(JSONObject object) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			String content = object.getString("content");
			String fid = object.getString("fid");
			String time = object.getString("time");
			String ugimage = object.getString("ugimage");
			String nickname = object.getString("nickname");
			String ugid = object.getString("ugid");
			String ugname = object.getString("ugname");
			String tid = object.getString("tid");
			map.put("content", content);
			map.put("fid", fid);
			map.put("tid", tid);
			map.put("nickname", nickname);
			map.put("time", time);
			map.put("groupIcon", ugimage);
			map.put("groupId", ugid);
			map.put("groupName", ugname);
			IWYDBUtil.getInstance().saveGroupAction(map, "6", "14");
			if (isAppOnForeground) {
				sendBroadCast("groupinvite", nickname, content);
			} else {
				sendBroadCast("isapponforeground_right_menu", nickname, content);
			}
			Log.e("用户退出群", content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies eight required fields into a map, renaming ugimage, ugid and ugname to groupIcon,
	 * groupId and groupName, then saves it under category 6 with the caller's action type. In the
	 * foreground the broadcast type is groupinvite; otherwise it is the right-menu type.
	 */
	private void handleGroupNoAction(JSONObject object, String actionType) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			String content = object.getString("content");
			String fid = object.getString("fid");
			String time = object.getString("time");
			String ugimage = object.getString("ugimage");
			String nickname = object.getString("nickname");
			String ugid = object.getString("ugid");
			String ugname = object.getString("ugname");
			String tid = object.getString("tid");
			map.put("content", content);
			map.put("fid", fid);
			map.put("tid", tid);
			map.put("nickname", nickname);
			map.put("time", time);
			map.put("groupIcon", ugimage);
			map.put("groupId", ugid);
			map.put("groupName", ugname);
			IWYDBUtil.getInstance().saveGroupAction(map, "6", actionType);
			if (isAppOnForeground) {
				sendBroadCast("groupinvite", nickname, content);
			} else {
				sendBroadCast("isapponforeground_right_menu", nickname, content);
			}
			Log.e("用户群解说", content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void handleDisBandGroup(JSONObject object) {
	}

	/**
	 * Stores one incoming group chat message. msgtype decides which payload fields are read: 1
	 * text, 2 picture, 3 voice, 4 map. The broadcast text is the message itself for 1 and a fixed
	 * label for the others; any other msgtype leaves castContent null, so the broadcast carries no
	 * content extra.
	 */
	private void handleGroupChat(JSONObject object) {
		String castContent = null;
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			String msgType = object.getString("msgtype");
			map.put("msgtype", msgType);
			if (msgType != null) {
				if (msgType.equals("1")) { // 文本
					String content = object.getString("content");
					map.put("content", content);
					castContent = content;
				} else if (msgType.equals("2")) { // 图片
					String picName = object.getString("picname");
					map.put("picname", picName);
					castContent = "图片";
				} else if (msgType.equals("3")) { // 语音
					String audioName = object.getString("soundfile");
					String soundLength = object.getString("soundlength");
					map.put("soundfile", audioName);
					map.put("soundlength", soundLength);
					castContent = "语音";
				} else if (msgType.equals("4")) { // 地图
					String gps = object.getString("gps");
					String position = object.getString("position");
					map.put("gps", gps);
					map.put("position", position);
					castContent = "地图";
				}
			}
			String fid = object.getString("fid");
			String groupId = object.getString("ugid");
			String groupName = object.getString("ugname");
			String ugimage = object.getString("ugimage");
			String image = object.getString("image");
			String nickName = object.getString("nickname");
			String msgTime = object.getString("time");
			// notify defaults to "1" when absent or JSON null; it only gates the background
			// broadcast, and the foreground broadcast is sent regardless.
			String notify = "1";
			if (!object.isNull("notify")) {
				notify = object.getString("notify");
			}
			map.put("fid", fid);
			map.put("groupId", groupId);
			map.put("image", image);
			map.put("ugimage", ugimage);
			map.put("nickname", nickName);
			map.put("time", msgTime);
			map.put("groupName", groupName);

			// The message is saved before any broadcast; a missing field above throws first, and
			// then neither happens.
			IWYDBUtil.getInstance().saveGroupChatMsgToDB(map);
			if (isAppOnForeground) {
				sendBroadCast("personalChat", groupName, castContent);
			} else if ("1".equals(notify)) {
				sendBroadCast("isapponforeground_right_menu", groupName, castContent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Serves both sendGroupInvite and applyUserGroup with code 6, and saves through
	 * saveGroupInvite rather than saveGroupAction.
	 */
	private void handleGroupInvite(JSONObject object, String actionType) {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			String fid = object.getString("fid");
			String time = object.getString("time");
			String ugimage = object.getString("ugimage");
			String nickname = object.getString("nickname");
			String ugid = object.getString("ugid");
			String ugname = object.getString("ugname");
			String tid = object.getString("tid");
			String content = object.getString("content");
			map.put("content", content);
			map.put("fid", fid);
			map.put("tid", tid);
			map.put("nickname", nickname);
			map.put("time", time);
			map.put("groupIcon", ugimage);
			map.put("groupId", ugid);
			map.put("groupName", ugname);
			IWYDBUtil.getInstance().saveGroupInvite(map, actionType);
			if (isAppOnForeground) {
				sendBroadCast("groupinvite", nickname, content);
			} else {
				sendBroadCast("isapponforeground_right_menu", nickname, content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handlePlatformNews(JSONObject object) {
		MSGHelper.platformNews(context, object);
		// Marks the sybg red dot as unseen, broadcasts that key, then asks the left menu to
		// recheck with the value 18.
		IWURedotDBHelper.updateRedot("sybg");
		BroadcastUtil.sendBroadcast(context, "sybg");
		BroadcastUtil.leftMenuCheckRedot(context, 18);
	}

	private void handleGameInfo(JSONObject object) {
		MSGHelper.gameNews(context, isAppOnForeground, object);
	}

	private void handleLevel(JSONObject object) {
		MSGHelper.level(context, object, isAppOnForeground);
	}

	/**
	 * type separates comment ("1"), reply ("2") and friend dynamic ("3"), while broaststyle is the
	 * raw systype. Afterwards the topic red dot is set the same way as for platform news.
	 */
	private void handleTrendsComment(JSONObject jsonObject, String type, String broaststyle) {
		MSGHelper.trendsComment(context, isAppOnForeground, jsonObject, type, broaststyle);
		IWURedotDBHelper.updateRedot("topic");
		BroadcastUtil.sendBroadcast(context, "topic");
		BroadcastUtil.leftMenuCheckRedot(context, 18);
	}

	private void hanlderVistorMsg(JSONObject jsonObject, String type, String broadstyle) {
		MSGHelper.visitor(context, isAppOnForeground, jsonObject, type, broadstyle);
	}

	private void handleMakeReadedMsg(JSONObject jsonObject) {
		MSGHelper.msgReaded(context, jsonObject);
	}

	private void handlePersonalChatMsg(JSONObject jsonObject) {
		MSGHelper.pChat(context, isAppOnForeground, jsonObject);
	}

	/**
	 * 发广播
	 * 
	 * @param systemMsgType
	 *            类型
	 * @param nickame
	 *            昵称
	 * @param content
	 *            内容
	 */
	private void sendBroadCast(String systemMsgType, String nickame, String content) {
		// Broadcasts on the app's shared action, limited to this package by setPackage. The
		// nickname and content extras are added only when non-null, and the systype extra tells
		// receivers which event this is.
		Intent intent = new Intent();
		if (nickame != null) {
			intent.putExtra("msgnickname", nickame);
		}
		if (content != null) {
			intent.putExtra("msgcontent", content);
		}
		intent.setAction("com.aiwangyou.com");
		intent.setPackage(context.getPackageName());
		intent.putExtra("systype", systemMsgType);
		context.sendBroadcast(intent);
	}

	private void sendBoradcast(String action) {
		// Unlike sendBroadCast, this uses the argument itself as the action and sets no package or
		// extras; the only caller uses it for loginout.
		Intent intent = new Intent();
		intent.setAction(action);
		context.sendBroadcast(intent);
	}
}
