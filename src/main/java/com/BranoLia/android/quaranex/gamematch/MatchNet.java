/*
 * Builds request parameters for two server operations: commitAppsList, which sends the device's
 * installed apps, and commitMatchList, which sends game picks. Each one can either be sent at once
 * through HttpHelper, with the reply going to the stored handler under this class's message codes,
 * or be returned as a map for the caller to send. The JSON bodies are built by hand with
 * StringBuilder. parseMatchTables hands reply parsing to MatchTableBean.
 */
package com.BranoLia.android.quaranex.gamematch;

import android.os.Handler;
import android.util.Log;

import com.rentenia.util.Constant;
import com.BranoLia.android.quaranex.util.HttpRequest;
import com.utils.lib.ss.net.HttpHelper;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import com.rentenia.gamecenter.LocalAppInfo;

import org.json.JSONObject;

public class MatchNet extends HttpRequest {
	/**
	 * These codes are separate from MatchGameView's, so a handler can tell replies from this class
	 * apart.
	 */
	public static final int MSG_GET_LATEST_TABLE = 105;
	public static final int MSG_SUBMIT_ALL = 106;
	public static final int MSG_SUBMIT_MATCH = 107;
	/**
	 * Sets no handler, so only the static builders and parseMatchTables are meant for this form.
	 */
	public MatchNet(){}
	public MatchNet(Handler handler) {
		mHandler = handler;
	}

	/**
	 * The reply reaches mHandler as MSG_SUBMIT_ALL.
	 */
	public void comitAllApp(ArrayList<LocalAppInfo> localApps) {
		HashMap<String, String> map = getLocalAppParams(localApps);
		HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, map, mHandler, MSG_SUBMIT_ALL);
	}

	/**
	 * Puts the JSON list of apps under "match" together with the stored user id, token and MAC
	 * address. Unlike the match requests, it sends no location.
	 */
	public static HashMap<String, String> getLocalAppParams(ArrayList<LocalAppInfo> localApps) {
		String match = parseArrayToJSON(localApps);

		HashMap<String, String> map = new HashMap<String, String>();

		map.put("action", "game");
		map.put("operation", "commitAppsList");
		map.put("uid", PrefUtil.getUid());
		map.put("token", PrefUtil.getToken());
		map.put("mac", PrefUtil.getMacAddr());
		map.put("driverOS", "2");
		map.put("clientID", "");
		map.put("match", match);
		return map;
	}

	/**
	 * Sends the same parameters that getDefaultMatchParams builds; the reply arrives as
	 * MSG_SUBMIT_MATCH.
	 */
	public void comitDefaultMatch(ArrayList<MatchTableBean> defaulMatchs) {
		String match = parseGamesToMatchStr(defaulMatchs);

		Log.i("111", "submitChecks=" + match);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "game");
		map.put("operation", "commitMatchList");
		map.put("uid", PrefUtil.getUid());
		map.put("token", PrefUtil.getToken());
		map.put("mac", PrefUtil.getMacAddr());
		map.put("driverOS", "2");
		map.put("clientID", "");
		map.put("lng", PrefUtil.instance().getPref("longtitude", ""));
		map.put("lat", PrefUtil.instance().getPref("latitude", ""));
		map.put("match", match);
		HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, map, mHandler, MSG_SUBMIT_MATCH);

	}

	public static HashMap<String, String> getDefaultMatchParams(ArrayList<MatchTableBean> defaulMatchs) {
		String match = parseGamesToMatchStr(defaulMatchs);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "game");
		map.put("operation", "commitMatchList");
		map.put("uid", PrefUtil.getUid());
		map.put("token", PrefUtil.getToken());
		map.put("mac", PrefUtil.getMacAddr());
		map.put("driverOS", "2");
		map.put("clientID", "");
		map.put("lng", PrefUtil.instance().getPref("longtitude", ""));
		map.put("lat", PrefUtil.instance().getPref("latitude", ""));
		map.put("match", match);
		return map;
	}

	public ArrayList<MatchTableBean> parseMatchTables(String jsonString) {
		return MatchTableBean.updateGameInfoFromJSON(jsonString, true);
	}
	
	/**
	 * One app named A with package com.x gives
	 * {"total":"1","list":[{"gameName":"A","package":"com.x","ProcessName":"","identifier":"","mark":""}]};
	 * only the game name is escaped, through JSONObject.quote. An empty list gives
	 * {"total":"0","list":[]}.
	 */
	private static String parseArrayToJSON(ArrayList<LocalAppInfo> local) {
		int len = local.size();
		StringBuilder builder = new StringBuilder();
		builder.append("{");
		builder.append("\"total\":\""+len+"\"");
		builder.append(",");
		builder.append("\"list\":");
		builder.append("[");
		
		for (int i = 0; i < len; i++) {
			LocalAppInfo bean =local.get(i);
			String gameName = bean.getGameName();
			String packageName = bean.getPkgName();
			builder.append("{");
			builder.append("\"gameName\":"+JSONObject.quote(gameName));
			builder.append(",");
			builder.append("\"package\":\""+packageName+"\"");
			builder.append(",");
			builder.append("\"ProcessName\":\""+""+"\"");
			builder.append(",");
			builder.append("\"identifier\":\""+""+"\"");
			builder.append(",");
			builder.append("\"mark\":\""+""+"\"");
			builder.append("}");
			builder.append(",");
			}
		// 去掉最后一个逗号
		if (len > 0) {
			builder.deleteCharAt(builder.length()-1);
		}
		builder.append("]");
		builder.append("}");
		
		return builder.toString();

	}

	/**
	 * Same format as MatchGameView.submitChecks; an empty list yields "{}", because the length
	 * check keeps the opening brace.
	 */
	private static String parseGamesToMatchStr(ArrayList<MatchTableBean> tables) {
		StringBuilder match = new StringBuilder();
		match.append("{");
		int len = tables.size();
		for (int i = 0; i < len; i++) {
			MatchTableBean game = tables.get(i);
			String gameid = game.getGameid();
			String childid = parseArrayToString(game.getMatched());
			match.append("\"" + gameid + "\":");
			match.append("\"" + childid + "\"");
			match.append(",");
		}

		if (match.length() > 1) {
			match.deleteCharAt(match.length() - 1);
		}
		match.append("}");
		Log.i("111", "match=" + match.toString());
		return match.toString();

	}

	/**
	 * Joins the items with commas, for example ["0"] becomes "0" and an empty list becomes "".
	 */
	private static String parseArrayToString(ArrayList<String> array) {
		StringBuilder builder = new StringBuilder();
		int len = array.size();
		for (int i = 0; i < len; i++) {
			builder.append(array.get(i) + ",");
		}
		if (builder.length() > 0) {
			builder.deleteCharAt(builder.length() - 1);
		}
		return builder.toString();
	}

}
