/*
 * Holds one child game's details parsed from a server JSON object, and builds a map of such games
 * from a JSON array. fromJsonObject reads nine required fields, each stored as a string, and
 * passes them to the full constructor. fromJsonArray calls fromJsonObject for each element and
 * keys the results by package name. The setters let callers change fields after parsing.
 */
package com.BranoLia.android.quaranex.gameaq;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 子游戏实体
 */
public class IWUChildGame {
	
	private String appDownloadLink = null;
	private String appStar = null;
	private String playerNum = null;
	private String childId = null;
	private String packageName = null;
	private String processName = null;
	private String gameName = null;
	private String identifier = null;
	private String gameIcon = null;
	
	
	public IWUChildGame(){}
	
	public IWUChildGame(String appDownloadLink, String appStar,
			String playerNum, String childId, String packageName,
			String processName, String gameName, String identifier,
			String gameIcon) {
		super();
		this.appDownloadLink = appDownloadLink;
		this.appStar = appStar;
		this.playerNum = playerNum;
		this.childId = childId;
		this.packageName = packageName;
		this.processName = processName;
		this.gameName = gameName;
		this.identifier = identifier;
		this.gameIcon = gameIcon;
	}

	/**
	 * Every key is read with getString, so a missing key throws JSONException and stops parsing.
	 * Non-string values such as numbers are returned in their string form.
	 */
	public static IWUChildGame fromJsonObject(JSONObject obj) throws JSONException {
		String appDownloadLink = obj.getString("app_download_link");
		String appStar = obj.getString("app_star");
		String playerNum = obj.getString("playerNum");
		String childId = obj.getString("child_id");
		String packageName = obj.getString("package");
		String processName = obj.getString("ProcessName");
		String gameName = obj.getString("game_name");
		String identifier = obj.getString("identifier");
		String gameIcon = obj.getString("game_icon");
		
		return new IWUChildGame(appDownloadLink, appStar, playerNum, childId, packageName, processName, gameName, identifier, gameIcon);
	}
	
	/**
	 * Parsing stops at the first element that fails, so no partial map is returned. An empty array
	 * gives an empty map.
	 */
	public static HashMap<String, IWUChildGame> fromJsonArray(JSONArray array) throws JSONException {
		HashMap<String, IWUChildGame> gameMap = new HashMap<String, IWUChildGame>();
		JSONObject obj = null;
		IWUChildGame game = null;
		int len = array.length();
		String key = null;
		for(int i = 0; i < len; i++) {
			obj = array.getJSONObject(i);
			game = IWUChildGame.fromJsonObject(obj);
			// Entries that share a package name overwrite one another, so the later element wins:
			// three elements where two share a package give a map of two entries.
			key = game.getPackageName();
			gameMap.put(key, game);
		}
		return gameMap;
	}
	
	public String getAppDownloadLink() {
		return appDownloadLink;
	}
	public void setAppDownloadLink(String appDownloadLink) {
		this.appDownloadLink = appDownloadLink;
	}
	public String getAppStar() {
		return appStar;
	}
	public void setAppStar(String appStar) {
		this.appStar = appStar;
	}
	public String getPlayerNum() {
		return playerNum;
	}
	public void setPlayerNum(String playerNum) {
		this.playerNum = playerNum;
	}
	public String getChildId() {
		return childId;
	}
	public void setChildId(String childId) {
		this.childId = childId;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public String getProcessName() {
		return processName;
	}
	public void setProcessName(String processName) {
		this.processName = processName;
	}
	public String getGameName() {
		return gameName;
	}
	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
	public String getIdentifier() {
		return identifier;
	}
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}
	public String getGameIcon() {
		return gameIcon;
	}
	public void setGameIcon(String gameIcon) {
		this.gameIcon = gameIcon;
	}
	
}
