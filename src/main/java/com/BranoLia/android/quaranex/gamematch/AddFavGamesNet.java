/*
 * Sends follow and unfollow requests for games to the app content endpoint and interprets the JSON
 * replies. Each submit method fills the same form fields (action, operation, token, mac, driverOS,
 * clientID, list, and uid where noted), then passes them with mHandler and a message or code to
 * HttpHelper. parseAddGame and parseDeleteGame take a response string and a Context; a status of
 * "ok" notifies MsgCallbackCenter, and "fail" shows the server's message in a toast.
 */
package com.BranoLia.android.quaranex.gamematch;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.BranoLia.android.quaranex.giftcenter.GiftCenterHelper;
import com.rentenia.util.Constant;
import com.BranoLia.android.quaranex.util.HttpRequest;
import com.utils.lib.ss.net.HttpHelper;
import com.rentenia.util.PrefUtil;

import java.util.HashMap;

import org.json.JSONObject;
import com.rentenia.gift.MsgCallbackCenter;

public class AddFavGamesNet extends HttpRequest {
	/**
	 * The codes placed in message.what so that the handler can tell follow replies from unfollow
	 * replies.
	 */
	public static final int MSG_GET_ADD_GAME = 0x0066;
	public static final int MSG_GET_DELETE_GAME = 0x0067;
	
	public AddFavGamesNet(Handler handler){
		 mHandler = handler;
	}

	/**
	 * uid is sent only when one is stored; token and mac are always sent.
	 */
	public void submitAddGame(String gameids,Message msg){
		HashMap<String, String> mHashMap = new HashMap<String, String>();
		mHashMap.put("action", "game");
		mHashMap.put("operation", "subscribeGames");
		if(!PrefUtil.isUidEmpty()){
			mHashMap.put("uid", PrefUtil.getUid());
		}
		mHashMap.put("token",PrefUtil.getToken());
		mHashMap.put("mac",PrefUtil.getMacAddr());
		mHashMap.put("driverOS", "2");
		mHashMap.put("clientID", "");
		mHashMap.put("list",gameids);
		// Only what is set on the caller's message, so whatever the caller put in obj (the game id
		// in AddFavAdapter) goes along with it.
		msg.what = MSG_GET_ADD_GAME;
		HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, mHashMap,mHandler, msg);
	}
	
	public void submitDeleteGame(String gameids,Message msg){
		HashMap<String, String> mHashMap = new HashMap<String, String>();
		mHashMap.put("action", "game");
		mHashMap.put("operation", "cancelGames");
		// Unlike submitAddGame, uid is sent even when none is stored.
		mHashMap.put("uid", PrefUtil.getUid());
		mHashMap.put("token",PrefUtil.getToken());
		mHashMap.put("mac",PrefUtil.getMacAddr());
		mHashMap.put("driverOS", "2");
		mHashMap.put("clientID", "");
		mHashMap.put("list",gameids);
		msg.what = MSG_GET_DELETE_GAME;
		HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, mHashMap,mHandler, msg);
	}
	
	/**
	 * 
	 * submitDeleteGame.
	 * 
	 * @param gameids
	 */
	public void submitDeleteGame(String gameids){
		HashMap<String, String> mHashMap = new HashMap<String, String>();
		    mHashMap.put("action", "game");
		    mHashMap.put("operation", "cancelGames");
		    mHashMap.put("uid", PrefUtil.getUid());
		    mHashMap.put("token",PrefUtil.getToken());
		    mHashMap.put("mac",PrefUtil.getMacAddr());
		    mHashMap.put("driverOS", "2");
		    mHashMap.put("clientID", "");
		    mHashMap.put("list",gameids);
		 
		HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, mHashMap,mHandler, MSG_GET_DELETE_GAME);
	}
	
	/**
	 * 
	 * parseAddGame.添加游戏的回复消息
	 * 
	 * @param responseString
	 */
	public void parseAddGame(String responseString, Context context) {
		// A null response means the request failed: the user sees a long toast and nothing else
		// happens.
		if (null == responseString) {
			Toast.makeText(context, "请求失败,请重新提交", Toast.LENGTH_LONG).show();
			return;
		}else{
		    JSONObject obj;
			try {
				obj = new JSONObject(responseString);
				String status = obj.getString("status");
				// A status other than "ok" or "fail" is ignored without feedback; a malformed
				// reply is only printed, with no toast.
				if ("ok".equals(status)) {
					MsgCallbackCenter.getInstance().onMsgSuccess(
							"usergame", "OK");
				} else if ("fail".equals(status)) {
					String msg = obj.getString("msg");
					Toast.makeText(context, "请求失败,错误详情: " + msg, Toast.LENGTH_SHORT)
					.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 
	 * parseDeleteGame.
	 * 
	 * @param responseString
	 */
	public void parseDeleteGame(String responseString,Context context) {
		if (null == responseString) {
			Toast.makeText(context, "取消关注失败,请重新提交", Toast.LENGTH_LONG).show();
			return;
		}else{
		    JSONObject obj;
			try {
				obj = new JSONObject(responseString);
				String status = obj.getString("status");
				if ("ok".equals(status)) {
					//当删除游戏以后我的礼包那要马上刷新
					GiftCenterHelper.sendRreshBroadcase(context);
					MsgCallbackCenter.getInstance().onMsgSuccess(
							"usergame", "OK");
				} else if ("fail".equals(status)) {
					String msg = obj.getString("msg");
					Toast.makeText(context, "取消关注失败,错误详情: " + msg, Toast.LENGTH_LONG)
					.show();
				}
			} catch (Exception e) {
				// Unlike parseAddGame, a malformed reply shows the same toast as a missing one.
				Toast.makeText(context, "取消关注失败,请重新提交", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
	}

}
