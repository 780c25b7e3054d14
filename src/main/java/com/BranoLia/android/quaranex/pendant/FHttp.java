/*
 * Builds request parameter maps for the content and login endpoints and sends them through
 * IWUHttp, tagging each call with its own message number for the Handler. Most methods use the
 * IWUHttp.sendRequest overload that takes the handler and that number, so IWUHttp delivers the
 * response. addAttention, receiveGift and praiseDetailRaiders instead call the synchronous
 * overload on a new thread, wrap the reply in an FResult with the id or gift it concerns, and post
 * message 67 on any exception. Requests are signed either by MD5 over chosen values joined with
 * ';' or by NearByNet.getSign over the whole map.
 */
package com.BranoLia.android.quaranex.pendant;

import android.os.Handler;

import com.BranoLia.android.quaranex.push.PUserInfo;
import com.BranoLia.android.quaranex.seduce.NearByNet;
import com.BranoLia.android.quaranex.util.Constant;
import com.BranoLia.android.quaranex.util.IWUHttp;
import com.BranoLia.android.quaranex.util.MD5Utils;
import com.BranoLia.android.quaranex.util.PrefUtil;
import com.rentenia.pendent.FResult;
import com.rentenia.pendent.Gift;

import java.util.HashMap;

public class FHttp {

	public static void getRaiders(final String gameId, Handler handler){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "gameRaiders");
		params.put("operation", "getAllToPendant");
		// The same MAC value goes into both the map and the sign, so the two always agree.
		String macAddress = PrefUtil.getMacAddr();
		params.put("macAddress", macAddress);
		params.put("gameId", gameId);
		// sign = MD5("gameId;mac;")
		String sign = MD5Utils.toMD5(new StringBuilder(String.valueOf(gameId)).append(";").append(macAddress).append(";").toString());
		params.put("sign", sign);
		IWUHttp.sendRequest(Constant.PATH_APP_CONTENT_URL, params, handler, 66);
	}
	
	/**
	 * Uses the largest raiders id stored locally as rid and reports under message 82.
	 */
	public static void checkRaiderRedDot(Handler handler){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "gameRaiders");
		params.put("operation", "getPendantRedDot");
		String macAddress = PrefUtil.getMacAddr();
		params.put("macAddress", macAddress);
		String gameId = FGameInfo.getGameId();
		params.put("gameId", gameId);
		String rid = FRaidersDBHelper.getMaxRaidersId();
		params.put("rid", rid);
		// The sign covers gameId, MAC and rid in that order; for example, game g1, MAC m and rid 5
		// give MD5("g1;m;5;").
		String sign = MD5Utils.toMD5(new StringBuilder(String.valueOf(gameId)).append(";").append(macAddress).append(";").append(rid).append(";").toString());
		params.put("sign", sign);
		IWUHttp.sendRequest(Constant.PATH_APP_CONTENT_URL, params, handler, 82);
	}
	
	public static void getGift(String gameId, Handler handler){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "giftPack");
		params.put("operation", "getGiftExpandByGame");
		params.put("uid", PUserInfo.getCurrentUid());
		params.put("token", PrefUtil.getToken());
		params.put("mac", PrefUtil.getMacAddr());
		params.put("gameid", gameId);
		params.put("channel_id", PrefUtil.getChannelId());
		params.put("driverOS", "2");
		// This time is in milliseconds, unlike applyGift, which sends seconds.
		params.put("time", new StringBuilder(String.valueOf(System.currentTimeMillis())).toString());
		// getSign receives the map as filled so far, so every entry put above is passed to it and
		// nothing added after.
		params.put("sign", NearByNet.getSign(params));
		IWUHttp.sendRequest(Constant.PATH_APP_CONTENT_URL, params, handler, 68);
	}
	
	/**
	 * Takes the same parameters as getGift, but the game id comes from FGameInfo instead of the
	 * caller; the reply is tagged 81.
	 */
	public static void getMaxGiftId(Handler handler){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "giftPack");
		params.put("operation", "getMaxGiftIdByGame");
		params.put("uid", PUserInfo.getCurrentUid());
		params.put("token", PrefUtil.getToken());
		params.put("mac", PrefUtil.getMacAddr());
		params.put("gameid", FGameInfo.getGameId());
		params.put("channel_id", PrefUtil.getChannelId());
		params.put("driverOS", "2");
		params.put("time", new StringBuilder(String.valueOf(System.currentTimeMillis())).toString());
		params.put("sign", NearByNet.getSign(params));
		IWUHttp.sendRequest(Constant.PATH_APP_CONTENT_URL, params, handler, 81);
	}
	
	public static void applyGift(String gameId, Handler handler){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "giftPack");
		params.put("operation", "askForGiftByGame");
		params.put("uid", PUserInfo.getCurrentUid());
		params.put("token", PrefUtil.getToken());
		params.put("mac", PrefUtil.getMacAddr());
		params.put("gameid", gameId);
		params.put("channel_id", PrefUtil.getChannelId());
		params.put("driverOS", "2");
		// time in seconds
		long time = System.currentTimeMillis() / 1000;
		params.put("time", new StringBuilder(String.valueOf(time)).toString());
		params.put("sign", NearByNet.getSign(params));
		IWUHttp.sendRequest(Constant.PATH_APP_CONTENT_URL, params, handler, 69);
	}

	public static void getDynamic(String type, String dynamicId, Handler handler) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "userDynamic");
		params.put("operation", "getGameTopicGroupDynamic");
		String macAddress = PrefUtil.getMacAddr();
		params.put("macAddress", macAddress);
		String gameId = FGameInfo.getGameId();
		params.put("gameId", gameId);
		params.put("type", type);
		params.put("dynamicId", dynamicId);
		// Unlike the raiders signs, the MAC comes first here: MAC;gameId;type;dynamicId;.
		String sign = MD5Utils.toMD5(new StringBuilder(String.valueOf(macAddress)).append(";").append(gameId).append(";").append(type).append(";").append(dynamicId).append(";").toString());
		params.put("sign", sign);
		IWUHttp.sendRequest(Constant.PATH_APP_CONTENT_URL, params, handler, 70);
	}
	
	public static void checkDynamicRedDot(Handler handler) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "userDynamic");
		params.put("operation", "getGameTopicGroupDynamicRedDot");
		String macAddress = PrefUtil.getMacAddr();
		params.put("macAddress", macAddress);
		String gameId = FGameInfo.getGameId();
		params.put("gameId", gameId);
		// dynamicId is the largest dynamic id stored locally by FDynamicDBHelper, so the sign
		// depends on the local cache.
		String dynamicId = FDynamicDBHelper.getMaxDynId();
		params.put("dynamicId", dynamicId);
		String sign = MD5Utils.toMD5(new StringBuilder(String.valueOf(macAddress)).append(";").append(gameId).append(";").append(dynamicId).append(";").toString());
		params.put("sign", sign);
		IWUHttp.sendRequest(Constant.PATH_APP_CONTENT_URL, params, handler, 83);
	}
	
	/**
	 * Sent without a sign, only uid and token identify the user; the reply is tagged 71.
	 */
	public static void praiseDyn(String dynId, Handler handler) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "userDynamic");
		params.put("operation", "praise");
		params.put("uid", PUserInfo.getCurrentUid());
		params.put("dynamicId", dynId);
		params.put("token", PrefUtil.getToken());
		IWUHttp.sendRequest(Constant.PATH_APP_CONTENT_URL, params, handler, 71);
	}

	/**
	 * Fixed paging: up to 200 relations from offset 0, with uptime 0 and type 2 passed as they
	 * are.
	 */
	public static void getRelation(Handler handler) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "userRelation");
		params.put("operation", "getUserRelationList");
		params.put("uid", PUserInfo.getCurrentUid());
		params.put("type", "2");
		params.put("uptime", "0");
		params.put("start", "0");
		params.put("rows", "200");
		IWUHttp.sendRequest(Constant.PATH_APP_CONTENT_URL, params, handler, 72);
	}
	
	/**
	 * Sends the request on a new thread and posts message 73 (or 67 on failure) to the handler.
	 */
	public static void addAttention(final String rid, final Handler handler) {
		
		// The blocking sendRequest overload runs off the calling thread. rid goes back in the
		// FResult so the handler can match the reply to the user.
		new Thread(new Runnable() {
			
		@Override
		public void run() {
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("action", "userRelation");
				params.put("operation", "attentionUser");
				params.put("uid", PUserInfo.getCurrentUid());
				params.put("rid", rid);
				String result = IWUHttp.sendRequest(Constant.PATH_APP_CONTENT_URL, params);
				FResult fResult = new FResult();
				fResult.setResult(result);
				fResult.setRid(rid);
				handler.obtainMessage(73, fResult).sendToTarget();
			} catch (Exception e) {
				handler.sendEmptyMessage(67);
			}
		}
		}).start();
		
	}
	
	/**
	 * Sends the request on a new thread and posts message 74 (or 67 on failure) to the handler.
	 */
	public static void receiveGift(final Gift gift, final Handler handler) {
		
		// The Gift itself goes back in obj1 so the handler receives the same object that was
		// requested.
		new Thread(new Runnable() {
			
		@Override
		public void run() {
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("action", "giftPack");
				params.put("operation", "handGiftPack");
				params.put("uid", PUserInfo.getCurrentUid());
				String gid = FGameInfo.getGameId();
				String giftid = gift.getGiftId();
				params.put("gameid", gid);
				params.put("giftid", giftid);
				params.put("token", PrefUtil.getToken());
				params.put("mac", PrefUtil.getMacAddr());
				params.put("channel_id", PrefUtil.getChannelId());
				// The sign covers every entry above, including token and MAC; unlike getGift, no
				// time field is sent.
				params.put("sign", NearByNet.getSign(params));
				String result = IWUHttp.sendRequest(Constant.PATH_APP_CONTENT_URL, params);
				FResult fResult = new FResult();
				fResult.setResult(result);
				fResult.setObj1(gift);
				handler.obtainMessage(74, fResult).sendToTarget();
			} catch (Exception e) {
				handler.sendEmptyMessage(67);
			}
		}
		}).start();
		
	}
	
	/**
	 * Sends the request on a new thread and posts message 75 (or 67 on failure) to the handler.
	 */
	public static void praiseDetailRaiders(final String raidersId, final Handler handler){
		
		// raidersId goes back in FResult.rid so the handler can match the reply to the raiders
		// entry.
		new Thread(new Runnable() {
			
		@Override
		public void run() {
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("action", "gameRaiders");
				params.put("operation", "praise");
				params.put("gameId", FGameInfo.getGameId());
				params.put("rid", raidersId);
				params.put("uid", PUserInfo.getCurrentUid());
				params.put("token", PrefUtil.getToken());
				String result = IWUHttp.sendRequest(Constant.PATH_APP_CONTENT_URL, params);
				FResult fResult = new FResult();
				fResult.setResult(result);
				fResult.setRid(raidersId);
				handler.obtainMessage(75, fResult).sendToTarget();
			} catch (Exception e) {
				handler.sendEmptyMessage(67);
			}
		}
		}).start();
		
	}
	
	/**
	 * Goes to the login endpoint rather than the content one, with an empty deviceToken; the reply
	 * is tagged 76.
	 */
	public static void fastEnter(Handler handler) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "user");
		params.put("operation", "fastEnter");
		String macAddress = PrefUtil.getMacAddr();
		params.put("macAddress", macAddress);
		params.put("deviceToken", "");
		params.put("deviceType", "1");	
		params.put("channelId", PrefUtil.getChannelId());
		IWUHttp.sendRequest(Constant.PATH_LOGIN_URL, params, handler, 76);
	}
	
	/**
	 * Also uses the login endpoint, sending maxTime 0 and the app version name; the reply is
	 * tagged 80.
	 */
	public static void getShareContent(Handler handler){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "userDynamic");
		params.put("operation", "getForwardContents");
		params.put("maxTime", "0");
		params.put("version", PrefUtil.getVersionName());
		IWUHttp.sendRequest(Constant.PATH_LOGIN_URL, params, handler, 80);
	}
}
