/*
 * Builds parameter maps for the pendant's server calls and sends them to
 * Constant.PATH_APP_CONTENT_URL or Constant.PATH_LOGIN_URL. Most methods hand the map, the
 * caller's Handler and a fixed integer to HttpHelper.sendRequest. addAttention, receiveGift and
 * praiseDetailRaiders instead call the blocking overload on a new thread and post the result
 * wrapped in an FResult. The game id comes from the argument or FGameInfo.getGameId(), and the
 * device, user and channel values come from PrefUtil. Where a signature is sent, it is computed
 * before "sign" itself is put into the map.
 */
package com.rentenia.pendent;

import android.os.Handler;

import com.rentenia.application.IwyApplication;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.net.HttpHelper;

import java.util.HashMap;

public class FHttp {
	/**
	 * 请求游戏攻略数据
	 */
	public static void getRaiders(String gameId, Handler handler) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "gameRaiders");
		params.put("operation", "getAllToPendant");
		String mac = PrefUtil.getMac();
		params.put("macAddress", mac);
		params.put("gameId", gameId);
		// The signature is the MD5 of the semicolon-terminated fields in this order: for game "12"
		// and mac "m", the hashed text is "12;m;".
		String sign = MD5Utils.toMD5(gameId + ";" + mac + ";");
		params.put("sign", sign);
		HttpHelper.sendRequest(IwyApplication.getInstance(), Constant.PATH_APP_CONTENT_URL, params, handler, 66);
	}
	
	/**
	 * 攻略检查红点
	 */
	public static void checkRaiderRedDot(Handler handler) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "gameRaiders");
		params.put("operation", "getPendantRedDot");
		String mac = PrefUtil.getMac();
		params.put("macAddress", mac);
		String gameId = FGameInfo.getGameId();
		params.put("gameId", gameId);
		// rid is the highest raider id held locally at call time, and it is also part of the
		// signature.
		String rid = FRaidersDBHelper.getMaxRaidersId();
		params.put("rid", rid);
		String sign = MD5Utils.toMD5(gameId + ";" + mac + ";" + rid + ";");
		params.put("sign", sign);
		HttpHelper.sendRequest(IwyApplication.getInstance(), Constant.PATH_APP_CONTENT_URL, params, handler, 82);
	}
	
	/**
	 * 请求礼包数据
	 */
	public static void getGift(String gameId, Handler handler) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "giftPack");
		params.put("operation", "getGiftExpandByGame");
		params.put("uid", PrefUtil.getUid());
		params.put("token", PrefUtil.getToken());
		params.put("mac", PrefUtil.getMac());
		params.put("gameid", gameId);
		params.put("channel_id", PrefUtil.getChannelId());
		params.put("driverOS", "2");
		params.put("time", String.valueOf(System.currentTimeMillis()));
		// getSign runs over the whole map, so "sign" must be added only after it, and any
		// parameter put in later is not covered.
		String sign = MD5Utils.getSign(params);
		params.put("sign", sign);
		HttpHelper.sendRequest(IwyApplication.getInstance(), Constant.PATH_APP_CONTENT_URL, params, handler, 68);
	}
	
	/**
	 * 更新礼包，获取最大GiftID
	 */
	public static void getMaxGiftId(Handler handler) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "giftPack");
		params.put("operation", "getMaxGiftIdByGame");
		params.put("uid", PrefUtil.getUid());
		params.put("token", PrefUtil.getToken());
		params.put("mac", PrefUtil.getMac());
		params.put("gameid", FGameInfo.getGameId());
		params.put("channel_id", PrefUtil.getChannelId());
		params.put("driverOS", "2");
		params.put("time", String.valueOf(System.currentTimeMillis()));
		String sign = MD5Utils.getSign(params);
		params.put("sign", sign);
		HttpHelper.sendRequest(IwyApplication.getInstance(), Constant.PATH_APP_CONTENT_URL, params, handler, 81);
	}
	
	/**
	 * 申请礼包
	 */
	public static void applyGift(String gameId, Handler handler) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "giftPack");
		params.put("operation", "askForGiftByGame");
		params.put("uid", PrefUtil.getUid());
		params.put("token", PrefUtil.getToken());
		params.put("mac", PrefUtil.getMac());
		params.put("gameid", gameId);
		params.put("channel_id", PrefUtil.getChannelId());
		params.put("driverOS", "2");
		// Unlike getGift and getMaxGiftId, which send milliseconds, time here is in whole seconds
		// (the current millisecond value divided by 1000).
		long currTime = System.currentTimeMillis()/1000;
		params.put("time", String.valueOf(currTime));
		String sign = MD5Utils.getSign(params);
		params.put("sign", sign);
		HttpHelper.sendRequest(IwyApplication.getInstance(), Constant.PATH_APP_CONTENT_URL, params, handler, 69);
	}
	
	/**
	 * 获取游戏细胞动态
	 */
	public static void getDynamic(String type, String dynamicId, Handler handler) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "userDynamic");
		params.put("operation", "getGameTopicGroupDynamic");
		String mac = PrefUtil.getMac();
		params.put("macAddress", mac);
		String gameId = FGameInfo.getGameId();
		params.put("gameId", gameId);
		params.put("type", type);
		params.put("dynamicId", dynamicId);
		// In this signature mac comes before gameId, the reverse of the order used in getRaiders.
		String sign = MD5Utils.toMD5(mac + ";" + gameId + ";" + type + ";" + dynamicId + ";");
		params.put("sign", sign);
		HttpHelper.sendRequest(IwyApplication.getInstance(), Constant.PATH_APP_CONTENT_URL, params, handler, 70);
	}
	
	/**
	 * 游戏细胞检查红点
	 */
	public static void checkDynamicRedDot(Handler handler) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "userDynamic");
		params.put("operation", "getGameTopicGroupDynamicRedDot");
		String mac = PrefUtil.getMac();
		params.put("macAddress", mac);
		String gameId = FGameInfo.getGameId();
		params.put("gameId", gameId);
		// dynamicId is the largest dynamic id held locally by FDynamicDBHelper at call time, and
		// it is part of the signature.
		String dynamicId = FDynamicDBHelper.getMaxDynId();
		params.put("dynamicId", dynamicId);
		String sign = MD5Utils.toMD5(mac + ";" + gameId + ";" + dynamicId + ";");
		params.put("sign", sign);
		HttpHelper.sendRequest(IwyApplication.getInstance(), Constant.PATH_APP_CONTENT_URL, params, handler, 83);
	}
	
	/**
	 * 游戏细胞点赞
	 */
	public static void praiseDyn(String dynamicId, Handler handler) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "userDynamic");
		params.put("operation", "praise");
		params.put("uid", PrefUtil.getUid());
		params.put("dynamicId", dynamicId);
		params.put("token", PrefUtil.getToken());
		HttpHelper.sendRequest(IwyApplication.getInstance(), Constant.PATH_APP_CONTENT_URL, params, handler, 71);
	}
	
	/**
	 * 获取关注列表
	 */
	public static void getRelation(Handler handler) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "userRelation");
		params.put("operation", "getUserRelationList");
		params.put("uid", PrefUtil.getUid());
		params.put("type", "2");
		params.put("uptime", "0");
		params.put("start", "0");
		// The paging values are fixed at start 0 and rows 200, and only this one request is made.
		params.put("rows", "200");
		HttpHelper.sendRequest(IwyApplication.getInstance(), Constant.PATH_APP_CONTENT_URL, params, handler, 72);
	}
	
	/**
	 * 关注用户操作
	 */
	public static void addAttention(final String rid, final Handler handler) {
		// The blocking HttpHelper.sendRequest overload returns the response text, so the call runs
		// on its own thread. On success the handler gets message 73 with an FResult holding both
		// the response and rid, which lets the reply be matched to the user it was sent for. Any
		// exception, including one from the request, sends the empty message 67 instead.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("action", "userRelation");
					params.put("operation", "attentionUser");
					params.put("uid", PrefUtil.getUid());
					params.put("rid", rid);
					String result = HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params);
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
	 * 领取礼包
	 */
	public static void receiveGift(final Gift gift, final Handler handler) {
		// Follows the same threaded pattern. The Gift itself travels in obj1 so the handler can
		// tell which gift the response belongs to: 74 is posted on success and 67 on any
		// exception.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("action", "giftPack");
					params.put("operation", "handGiftPack");
					params.put("uid", PrefUtil.getUid());
					String gameid = FGameInfo.getGameId();
					String giftId = gift.getGiftId();
					params.put("gameid", gameid);
					params.put("giftid", giftId);
					params.put("token", PrefUtil.getToken());
					params.put("mac", PrefUtil.getMac());
					params.put("channel_id", PrefUtil.getChannelId());
					// No time field is put here, so the signature covers only action, operation,
					// uid, gameid, giftid, token, mac and channel_id.
					String sign = MD5Utils.getSign(params);
					params.put("sign", sign);
					String result = HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params);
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
	 * 攻略详情点赞
	 */
	public static void praiseDetailRaiders(final String raidersId, final Handler handler) {
		// Posts 75 with the raider id in the FResult on success, and 67 on any exception.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("action", "gameRaiders");
					params.put("operation", "praise");
					params.put("gameId", FGameInfo.getGameId());
					params.put("rid", raidersId);
					params.put("uid", PrefUtil.getUid());
					params.put("token", PrefUtil.getToken());
					String result = HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params);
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
	 * 访客登录
	 */
	public static void fastEnter(Handler handler) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "user");
		params.put("operation", "fastEnter");
		String mac = PrefUtil.getMac();
		params.put("macAddress", mac);
		// deviceToken is sent as an empty string and deviceType as "1". The channel key is
		// camel-case channelId here, while the gift calls use channel_id.
		params.put("deviceToken", "");
		params.put("deviceType", "1");
		params.put("channelId", PrefUtil.getChannelId());
		HttpHelper.sendRequest(IwyApplication.getInstance(), Constant.PATH_LOGIN_URL, params, handler, 76);
	}
	
	/**
	 * 获取转发内容
	 */
	public static void getShareContent(Handler handler) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "userDynamic");
		params.put("operation", "getForwardContents");
		params.put("maxTime", "0");
		// Goes to the login URL rather than the content URL, with maxTime fixed at "0" plus the
		// app's version name.
		params.put("version", PrefUtil.getVersionName());
		HttpHelper.sendRequest(IwyApplication.getInstance(), Constant.PATH_LOGIN_URL, params, handler, 80);
	}
	
}
