/*
 * Builds and sends the game subscribe and cancel requests, and reads a response string out of a
 * handler Message. Every request method fills the same parameters (action "games", the stored uid,
 * token and mac, driverOS "2", an empty clientID, the caller's id string under "list") and differs
 * only in the operation and in the what code, ADD_GAME or DELETE_GAME, by which the caller's
 * Handler can tell the two replies apart.
 */
package com.rentenia.game;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.net.HttpHelper;

import java.util.HashMap;

public class AddGameNet {

    public static final String MY_GAME_REFRESH = "mygame_refresh";
    public static final int ADD_GAME = 0x66;
    public static final int DELETE_GAME = 0x67;

    /**
     * Overwrites the caller's Message what with ADD_GAME, discarding any code set there, then
     * passes message and handler to HttpHelper.
     */
    public static void submitAddGame(Context context, Handler handler, String gameids,
            Message message) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("action", "games");
        paramsMap.put("operation", "subscribeGames");
        paramsMap.put("uid", PrefUtil.getUid());
        paramsMap.put("token", PrefUtil.getToken());
        paramsMap.put("mac", PrefUtil.getMac());
        paramsMap.put("driverOS", "2");
        paramsMap.put("clientID", "");
        paramsMap.put("list", gameids);
        message.what = ADD_GAME;
        HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, paramsMap, handler,
                message);
    }

    /**
     * Same as the add variant except for operation cancelGames and what DELETE_GAME.
     */
    public static void submitDeleteGame(Context context, Handler handler, String gameids,
            Message message) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("action", "games");
        paramsMap.put("operation", "cancelGames");
        paramsMap.put("uid", PrefUtil.getUid());
        paramsMap.put("token", PrefUtil.getToken());
        paramsMap.put("mac", PrefUtil.getMac());
        paramsMap.put("driverOS", "2");
        paramsMap.put("clientID", "");
        paramsMap.put("list", gameids);
        message.what = DELETE_GAME;
        HttpHelper
                .sendRequest(context, Constant.PATH_APP_CONTENT_URL, paramsMap, handler, message);
    }

	/**
	 * Variant without a Message: ADD_GAME goes to HttpHelper directly as the what code.
	 */
	public static void submitAddGame(Context context, Handler handler, String gameids) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("action", "games");
        paramsMap.put("operation", "subscribeGames");
        paramsMap.put("uid", PrefUtil.getUid());
        paramsMap.put("token", PrefUtil.getToken());
        paramsMap.put("mac", PrefUtil.getMac());
        paramsMap.put("driverOS", "2");
        paramsMap.put("clientID", "");
        paramsMap.put("list", gameids);
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, paramsMap, handler,
				ADD_GAME);
	}

	public static void submitDeleteGame(Context context, Handler handler, String gameids) {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("action", "games");
        paramsMap.put("operation", "cancelGames");
        paramsMap.put("uid", PrefUtil.getUid());
        paramsMap.put("token", PrefUtil.getToken());
        paramsMap.put("mac", PrefUtil.getMac());
        paramsMap.put("driverOS", "2");
        paramsMap.put("clientID", "");
        paramsMap.put("list", gameids);
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, paramsMap, handler,
				DELETE_GAME);
	}

	/**
	 * Returns "" when the message has no data bundle; a bundle without a "result" key makes
	 * Bundle.getString return null, so callers can get either.
	 */
	public static String getResult(Message msg) {
		String result = "";
		Bundle bundle = msg.getData();
		if (null != bundle) {
			result = bundle.getString("result");
		}
		return result;
	}

}
