/*
 * Builds the parameter map for each chat-screen request and hands it, with the caller's Handler,
 * to HttpHelper.sendRequest. Most calls go to Constant.PATH_APP_CONTENT_URL, where an
 * "action"/"operation" pair names the server function and an IWYWhats code tags the request. The
 * user id from PrefUtil.getUid goes into every request, and most also send the stored token. The
 * methods share no state and can be called in any order.
 */
package com.BranoLia.android.quaranex.chat;

import android.os.Handler;

import com.BranoLia.android.quaranex.db.IWYDBUtil;
import com.BranoLia.android.quaranex.msgcenter.LstMsgTimeDbHelper;
import com.rentenia.util.Constant;
import com.rentenia.util.IWYWhats;
import com.utils.lib.ss.net.HttpHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.rentenia.util.PrefUtil;

import java.util.HashMap;

/**
 * 聊天界面所用到的所有的网络请求
 */
public class IWYHttpAction {

	/**
	 * 获取游戏礼包
	 */
	public static void getGameGiftBag(String gid, Handler currentHandler) {

		// Unlike the personal and ranking gift requests, this one also sends mac and channel_id.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "giftPack");  
		params.put("operation", "giftPackList");
		params.put("gameid", gid);     
		params.put("uid", PrefUtil.getUid());  
		params.put("token", PrefUtil.getToken());
		params.put("mac", PrefUtil.getMacAddr());
		params.put("channel_id", PrefUtil.getChannelId());

		HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params, currentHandler, IWYWhats.GET_GAMES_GAME_GIFT_BAGS);
	}

	/**
	 * 获取个人礼包
	 */
	public static void getMyGiftBag(String gid, Handler currentHandler) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "giftPack");
		// Same action as the game gift list, but asks for the user's own packs.
		params.put("operation", "myGiftPacks");
		params.put("gameid", gid);     
		params.put("uid", PrefUtil.getUid());
		params.put("token", PrefUtil.getToken());

		HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params, currentHandler, IWYWhats.GET_MY_GAME_GIFT_BAGS);
		
	}

	/**
	 * 设置获取礼包排行榜
	 */
	public static void getGiftRecord(String gid, Handler currentHandler) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "giftPack");  
		params.put("operation", "topRecord");
		params.put("gameid", gid);     
		params.put("uid", PrefUtil.getUid());  
		params.put("token", PrefUtil.getToken());

		HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params, currentHandler, IWYWhats.GET_GIFT_RECORDS);
	}

	/**
	 * 获取离线消息
	 */
	public static void getOfflineMsg(Handler currentHandler){

		// The time of the last received message sets the lower bound for which offline messages
		// are returned.
		String lastTime = LstMsgTimeDbHelper.getLstTime();
		if (lastTime == null) {
			// With no stored time, the current time in whole seconds is sent, so a first fetch
			// starts from now.
			lastTime = (System.currentTimeMillis() / 1000)+"";
		}

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "msgCenter");
		map.put("operation", "getOfflineMsgs");
		map.put("uid", PrefUtil.getUid());
		map.put("client", "1");
		map.put("uptime", lastTime);
		HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, map, currentHandler, IWYWhats.PARSE_OFFLINE_MSG);

	}

	/** 获取玩咖用户离线消息 */
	public static void getBoKaOfflineMsg(Handler currentHandler){
		// This time comes from the local message database; with none, "0" is sent.
		String lastTime = IWYDBUtil.getInstance().getLastMsgTime();
		if (lastTime == null) {
			lastTime = "0";
		}

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", PrefUtil.getUid());
		map.put("uptime", lastTime);
		// A fixed game id is sent; this request has no action or operation keys.
		map.put("game_id", "10000");
		HttpHelper.sendRequest(Constant.BOKA_OFFLINE_MSG_URL, map, currentHandler, IWYWhats.OFFLINE_BOKA_MSG);

	}
	
	/**
	 * 标记消息已读
	 */
	public static void markMsgReaded(String friendId, Handler currentHandler){

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("fid", friendId);
		map.put("tid", PrefUtil.getUid());
		// Unlike the other requests, it goes to the chat server (MAKE_READED_PATH) with no action,
		// operation or trailing number, and the three-argument sendRequest is used.
		HttpHelper.sendRequest(IWYServierPath.MAKE_READED_PATH, map, currentHandler);
	}


	/**
	 * 从服务器获取缺省数据
	 */
	public static void getCustomChatDomFromServer(String gid, Handler handler) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "user");  
		params.put("operation", "getUserSameHobby");
		params.put("uid", PrefUtil.getUid());
		// The gid argument is sent under the key fid.
		params.put("fid", gid);
		params.put("token", PrefUtil.getToken());
		HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params, handler, IWYWhats.GET_CUSTOM_CHAT_MSG_PARM);
	}

	/**
	 * 获取最新游戏列表
	 */
	public static void getLatestGame(int gametype, Handler currentHandler) {
		
		HashMap<String, String> params = new HashMap<String, String>();
       	params.put("action", "gameParticular");

       	// A gametype other than 0 or 1 leaves "operation" unset.
       	if (0 == gametype) {
       		params.put("operation", "getNewGameList");
		} else if(1 == gametype){
			params.put("operation", "getChosenGameList");
			
		}
		
       	params.put("uid", PrefUtil.getUid());
       	params.put("token", PrefUtil.getToken());
       	params.put("mac", PrefUtil.getMacAddr());
       	params.put("channel_id", PrefUtil.getChannelId());
    	params.put("driverOS", "2");
    	// Unix time in seconds, which becomes part of the signed parameters.
    	params.put("time", (System.currentTimeMillis() / 1000)+"");
    	params.put("last", "0");
    	// The sign is computed over the map as filled so far, so this put must stay last; any
    	// parameter added after it would not be covered.
    	params.put("sign", MD5Utils.getSign(params));
    	
    	HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params, currentHandler, IWYWhats.LATEST_GAME);
	}
}
