/*
 * Holds one game's catalogue record as string fields, and its static methods hand storage and
 * lookup to GameDBHelper. The static loaders turn the local game list into HashMaps keyed by game
 * id, package name or game name. getGameIcon keeps one id-keyed map in the static gameInfoMap
 * after its first call. A game's matched ids live in the matched list and are written to
 * favourite_games as one "@"-joined string by updateFavourite, and StringToMatchArray splits such
 * a string back. Equality and hashing use only gameid, so beans work as map keys and can be
 * deduplicated by id.
 */
package com.BranoLia.android.quaranex.gamematch;

import android.database.sqlite.SQLiteDatabase;

import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class MatchTableBean {

	public static final String	TABLE_NAME				= "game_match";
	/**
	 * Name of the table that updateFavourite writes each bean's matchResult into, found by gameid.
	 */
	public static final String	USER_FAVOURITE_TABLE_NAME	= "favourite_games";
	private String				gameid					= null;
	private String				gameName				= null;
	private String				packageName				= null;
	private String				gameIcon				= null;
	private String				starNum					= null;
	private String				playerNum				= null;
	private String				appStarUrl				= null;
	private String				childCount				= null;
	private String				processName				= null;
	private String				enforceUpdate			= null;
	private String				driverOS				= null;
	private String				appDownloadLink			= null;
	private String				downloadSwitch			= null;
	private String				identifier				= null;
	
	private String				isMatched				= null;
	private String				isOfficial				= null;

	/**
	 * Starts empty and is replaced as a whole by setMap, never merged.
	 */
	private HashMap<String, MatchChildBean>	map						= new HashMap<String, MatchChildBean>();
	private String							childStr				= null;
	/**
	 * Ids that getMatchString joins with "@" for the matchResult column; it starts empty, so a
	 * bean nobody filled writes an empty string.
	 */
	private ArrayList<String>				matched					= new ArrayList<String>();
	private String							last					= null;

	private String							list_icon				= null;
	private String							version					= null;

	/**
	 * Comma-separated terms that getSearchArray splits while searchArray is unset; the empty
	 * default gives a one-element list holding an empty string.
	 */
	private String							searchReg				= "";
	/**
	 * Stays null until setSearchArray parses a string into it; while null, getSearchArray derives
	 * a fresh list from searchReg on every call.
	 */
	private ArrayList<String>				searchArray				= null;
	private String							typeId					= null;
	private String							appSize					= null;

	private String							appMark					= null;
	private String							fansCount				= null;
	private String							typeName				= null;

	private boolean							isHightLight			= false;

	private String							selected				= null;
	private String							selecteName				= null;

	public MatchTableBean() {

	}

	/**
	 * Fills the 13 listing fields only; every other field keeps its default (null, empty
	 * collections, searchReg ""), so getIsOfficial and getSelecteName fall back to their defaults
	 * unless those fields are set later.
	 */
	public MatchTableBean(String gameid, String gameName, String packageName,
			String gameIcon, String starNum, String playerNum,
			String list_icon, String typeId, String appSize, String appMark,
			String fansCount, String isOfficial, String version) {
		super();
		this.gameid = gameid;
		this.gameName = gameName;
		this.packageName = packageName;
		this.gameIcon = gameIcon;
		this.starNum = starNum;
		this.playerNum = playerNum;
		this.list_icon = list_icon;
		this.typeId = typeId;
		this.appSize = appSize;
		this.appMark = appMark;
		this.fansCount = fansCount;
		this.isOfficial = isOfficial;
		this.version = version;

	}

	/**
	 * The helper is called in both cases, so the JSON is applied either way; the result is always
	 * a new list, a copy of the helper's list when needReturn is true and empty otherwise.
	 */
	public static ArrayList<MatchTableBean> updateGameInfoFromJSON(String json,
			boolean needReturn) {
		ArrayList<MatchTableBean> gameList = new ArrayList<MatchTableBean>();

		ArrayList<MatchTableBean> returnGameList = GameDBHelper
				.updateGameInfoFromJson(json, needReturn);

		if (needReturn) {
			gameList.addAll(returnGameList);
		}
		return gameList;
	}

	public static ArrayList<MatchTableBean> getLocalGames() {
		return GameDBHelper.getLocalGames();

	}

	public static ArrayList<MatchTableBean> getFavouriteGames() {
		return GameDBHelper.getFavouriteGames();
	}

	/**
	 * Returns null when the helper finds no game; otherwise typeName is filled by looking typeId
	 * up in the full type table, and stays null if that id is not in it.
	 */
	public static MatchTableBean getGameInfo(String gameid) {
		MatchTableBean matchTableBean = GameDBHelper.getGameInfo(gameid);
		if (matchTableBean != null) {
			String typeId = matchTableBean.getTypeId();
			HashMap<String, String> map = GameDBHelper.getAllGameType();
			matchTableBean.setTypeName(map.get(typeId));
		}
		return matchTableBean;
	}

	/**
	 * Id-keyed cache read only by getGameIcon; once built it is reused, so later calls do not
	 * query the database again.
	 */
	static HashMap<String, MatchTableBean>	gameInfoMap				= null;

	/**
	 * A null or empty id returns null without touching the database.
	 */
	public static String getGameName(String gameid) {
		if (CheckHelper.isNullOrEmpty(gameid))
			return null;
		return GameDBHelper.getGameName(gameid);
	}

	/**
	 * The first call loads every local game into gameInfoMap; later calls are plain map lookups,
	 * and an unknown id gives null.
	 */
	public static String getGameIcon(String gameid) {
		if (gameInfoMap == null)
			gameInfoMap = loadFromLocal();
		MatchTableBean matchTableBean = gameInfoMap.get(gameid);
		return matchTableBean == null ? null : matchTableBean.getGameIcon();
	}

	/**
	 * When two rows share a gameid, HashMap.put lets the later row in the list replace the earlier
	 * one.
	 */
	public static HashMap<String, MatchTableBean> loadFromLocal() {
		HashMap<String, MatchTableBean> gameIdhashMap = new HashMap<String, MatchTableBean>();

		ArrayList<MatchTableBean> list = getLocalGames();
		for (int i = 0, len = list.size(); i < len; i++) {
			MatchTableBean matchTableBean = list.get(i);
			String gameName = matchTableBean.getGameid();
			gameIdhashMap.put(gameName, matchTableBean);
		}
		return gameIdhashMap;
	}

	/**
	 * Same build as loadFromLocal but keyed by packageName; rows that share a package name keep
	 * the last one.
	 */
	public static HashMap<String, MatchTableBean> loadGameHashMapKeyPkg() {
		HashMap<String, MatchTableBean> gamePkgHashMap = new HashMap<String, MatchTableBean>();

		ArrayList<MatchTableBean> list = getLocalGames();
		for (int i = 0, len = list.size(); i < len; i++) {
			MatchTableBean matchTableBean = list.get(i);
			String gameName = matchTableBean.getPackageName();
			gamePkgHashMap.put(gameName, matchTableBean);
		}
		return gamePkgHashMap;
	}
	
	/**
	 * Keyed by game name, with the same rule that the last row wins for duplicate names.
	 */
	public static HashMap<String, MatchTableBean> loadGameHashMapKeyGameName() {
		HashMap<String, MatchTableBean> gameNameHashMap = new HashMap<String, MatchTableBean>();

		ArrayList<MatchTableBean> list = getLocalGames();
		for (int i = 0, len = list.size(); i < len; i++) {
			MatchTableBean matchTableBean = list.get(i);
			String gameName = matchTableBean.getGameName();
			gameNameHashMap.put(gameName, matchTableBean);
		}
		return gameNameHashMap;
	}
	/**
	 * 如果当前应用不是游网，则查询与当前应用包名匹配的游戏
	 * 
	 * @param currentAppPkg
	 *            当前应用的包名
	 * @return 匹配结果，包名为空或为游网时返回null
	 */
	public static String whetherMatchsCurrentApp(String currentAppPkg) {
		String matchedGameName = null;
		// isNullOrEmpty runs first, so equals is never called on a null package name.
		if (CheckHelper.isNullOrEmpty(currentAppPkg)
				|| currentAppPkg.equals("com.BranoLia.android.quaranex")) {
			//currentAppPkg 为空或为游网 不处理
		} else {
			matchedGameName = GameDBHelper
					.whetherMatchsCurrentApp(currentAppPkg);
		}
		return matchedGameName;
	}

	/**
	 * True only when the helper returns a non-empty string for this id; null or "" both count as
	 * not official.
	 */
	public static boolean isOffical(String gameid) {
		String pkgname = GameDBHelper.getIsOffical(gameid);
		return !CheckHelper.isNullOrEmpty(pkgname);
	}
	
	public static MatchTableBean getSimpleGameInfo(String gameid) {
		return GameDBHelper.getSimpleGameInfo(gameid);
	}

	public static void saveFavouriteToDataBase(ArrayList<MatchTableBean> list) {
		GameDBHelper.updateFavouriteGameInfo(list);
	}

	public static HashMap<String, String> getAllGameType() {
		return GameDBHelper.getAllGameType();
	}

	/**
	 * All rows change in one transaction: if any execSQL throws, setTransactionSuccessful is
	 * skipped and endTransaction in finally rolls back every update from this call. The exception
	 * is printed, not rethrown, so the caller gets no failure signal; the open database comes from
	 * the caller and is not closed here.
	 */
	public static void updateFavourite(SQLiteDatabase db,
			ArrayList<MatchTableBean> selectionList) {
		db.beginTransaction();
		try {
			int size = selectionList.size();
			for (int i = 0; i < size; i++) {
				MatchTableBean matchTableBean = selectionList.get(i);
				// Writes the bean's matched list as an "@"-joined string into the row with its
				// gameid; a gameid with no row updates nothing.
				db.execSQL(
						"UPDATE " + MatchTableBean.USER_FAVOURITE_TABLE_NAME
								+ " set matchResult=? " + "where gameid=?",
						new Object[] { matchTableBean.getMatchString(),
								matchTableBean.gameid });

			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	private ArrayList<String> getSearchArray(String searchReg) {
		ArrayList<String> matchArray = new ArrayList<String>();
		// The regex "," matches a plain comma; trailing empty pieces are dropped, so "a,b," gives
		// [a, b] while "" gives one empty string.
		String[] sa = searchReg.split(",");
		for (int i = 0, len = sa.length; i < len; i++) {
			matchArray.add(sa[i]);
		}
		return matchArray;
	}

	public String getGameid() {
		return gameid;
	}

	public void setGameid(String gameid) {
		this.gameid = gameid;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getGameIcon() {
		return gameIcon;
	}

	public void setGameIcon(String gameIcon) {
		this.gameIcon = gameIcon;
	}

	public String getStarNum() {
		return starNum;
	}

	public void setStarNum(String starNum) {
		this.starNum = starNum;
	}

	public String getPlayerNum() {
		return playerNum;
	}

	public void setPlayerNum(String playerNum) {
		this.playerNum = playerNum;
	}

	public HashMap<String, MatchChildBean> getMap() {
		return map;
	}

	public void setMap(HashMap<String, MatchChildBean> map) {
		this.map = map;
	}

	public String getChildStr() {
		return childStr;
	}

	public void setChildStr(String childStr) {
		this.childStr = childStr;
	}

	public ArrayList<String> getMatched() {
		return matched;
	}

	public void setMatched(ArrayList<String> matched) {
		this.matched = matched;
	}

	@Override
	public String toString() {
		return "gameid=" + gameid + " packageName=" + packageName
				+ " gameName=" + gameName + " gameIcon=" + gameIcon
				+ " starNum=" + starNum + " playerNum=" + playerNum + " last="
				+ last;
	}

	/**
	 * Puts "@" only between items: [12, 34, 56] gives "12@34@56", and an empty list gives "".
	 */
	private String getMatchString() {
		StringBuilder sb = new StringBuilder();
		int size = matched.size();
		for (int i = 0; i < size; i++) {
			String mid = matched.get(i);
			sb.append(mid);
			if (i != size - 1)
				sb.append("@");
		}
		return sb.toString();
	}

	/**
	 * Reverses getMatchString: "12@34@56" gives [12, 34, 56]; as with String.split, trailing empty
	 * pieces are dropped.
	 */
	public static ArrayList<String> StringToMatchArray(String matchStr) {
		ArrayList<String> matchArray = new ArrayList<String>();
		String[] ids = matchStr.split("@");
		for (int i = 0, len = ids.length; i < len; i++) {
			matchArray.add(ids[i]);
		}
		return matchArray;
	}

	public String getList_icon() {
		return list_icon;
	}

	public void setList_icon(String list_icon) {
		this.list_icon = list_icon;
	}

	/**
	 * Returns the list stored by setSearchArray if there is one; otherwise it parses searchReg
	 * again on each call and keeps nothing, so edits to that returned list do not persist.
	 */
	public ArrayList<String> getSearchArray() {
		return searchArray == null ? getSearchArray(getSearchReg())
				: searchArray;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getAppSize() {
		return appSize;
	}

	public void setAppSize(String appSize) {
		this.appSize = appSize;
	}

	public String getAppMark() {
		return appMark;
	}

	public void setAppMark(String appMark) {
		this.appMark = appMark;
	}

	public String getFansCount() {
		return fansCount;
	}

	public void setFansCount(String fansCount) {
		this.fansCount = fansCount;
	}

	public String getLast() {
		return last;
	}

	public void setLast(String last) {
		this.last = last;
	}

	public String getSearchReg() {
		return searchReg;
	}

	public void setSearchReg(String searchReg) {
		this.searchReg = searchReg;
	}

	/**
	 * Parses the argument at once and stores the list, without touching searchReg; later changes
	 * to searchReg no longer affect getSearchArray.
	 */
	public void setSearchArray(String searchReg) {
		this.searchArray = getSearchArray(searchReg);
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public boolean isHightLight() {
		return isHightLight;
	}

	public void setHightLight(boolean isHightLight) {
		this.isHightLight = isHightLight;
	}

	public String getSelected() {
		return selected;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}

	/**
	 * A null field reads as "0", so callers always get a non-null string.
	 */
	public String getIsOfficial() {
		return isOfficial == null ? "0" : isOfficial;
	}

	public void setIsOfficial(String isOfficial) {
		this.isOfficial = isOfficial;
	}

	/**
	 * A null field reads as "cc".
	 */
	public String getSelecteName() {
		return selecteName == null ? "cc" : selecteName;
	}

	public void setSelecteName(String selecteName) {
		this.selecteName = selecteName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getAppStarUrl() {
		return appStarUrl;
	}

	public void setAppStarUrl(String appStarUrl) {
		this.appStarUrl = appStarUrl;
	}

	public String getChildCount() {
		return childCount;
	}

	public void setChildCount(String childCount) {
		this.childCount = childCount;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getEnforceUpdate() {
		return enforceUpdate;
	}

	public void setEnforceUpdate(String enforceUpdate) {
		this.enforceUpdate = enforceUpdate;
	}

	public String getDriverOS() {
		return driverOS;
	}

	public void setDriverOS(String driverOS) {
		this.driverOS = driverOS;
	}

	public String getAppDownloadLink() {
		return appDownloadLink;
	}

	public void setAppDownloadLink(String appDownloadLink) {
		this.appDownloadLink = appDownloadLink;
	}

	public String getDownloadSwitch() {
		return downloadSwitch;
	}

	public void setDownloadSwitch(String downloadSwitch) {
		this.downloadSwitch = downloadSwitch;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getIsMatched() {
		return isMatched;
	}

	public void setIsMatched(String isMatched) {
		this.isMatched = isMatched;
	}

	@Override
	public boolean equals(final Object obj) {
		boolean result = false;
		// Equality uses gameid only; a bean without a gameid equals only itself.
		if(obj instanceof MatchTableBean) {
			MatchTableBean ch = (MatchTableBean)obj;
			result = this == ch || gameid != null && gameid.equals(ch.getGameid());
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Matches equals: equal beans share a gameid and therefore a hash, and every bean without
		// a gameid hashes to 0.
		return gameid == null ? 0 : gameid.hashCode();
	}
	
	
}
