/*
 * Singleton front for game data in which most methods pass straight through to GameDbHelper and
 * one to G2ResultDbHelper. It also keeps a static map from game ID to game record that
 * getGameInfoHashMap rebuilds when the stored game count differs from the map size. isGameOpen
 * reads a game's stored status to decide whether it is open.
 */
package com.rentenia.gamecenter;

import com.rentenia.data.G2ResultDbHelper;
import com.rentenia.util.ResUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class GameHelper {

	private static GameHelper gameHelper = null;
	
	private static HashMap<String, MatchTableBean> mapList = new HashMap<String, MatchTableBean>();
	
	/**
	 * Lazily creates the single instance on the first call and returns that same object
	 * afterwards.
	 */
	public static GameHelper getInstance() {
		if (gameHelper == null) {
			gameHelper = new GameHelper();
		}
		return gameHelper;
	}
	
	public String getGameName(String gameId) {
		return GameDbHelper.getGameName(gameId);
	}
	
	public String getGameIcon(String gameId) {
		return GameDbHelper.getGameIcon(gameId);
	}
	
	public MatchTableBean getGameInfo(String gameId) {
		return GameDbHelper.getGameInfo(gameId);
	}
	
	public ArrayList<MatchTableBean> getGameInfoList() {
		return GameDbHelper.getGameInfo();
	}
	
	public ArrayList<MatchTableBean> getSimpleGameInfoList() {
		return GameDbHelper.getSimpleGameInfo();
	}
	
	public ArrayList<MatchTableBean> getLocalFileGameInfos() {
		return GameDbHelper.updateLocalFileGameInfo(ResUtil.getFileGameInfo());
	}
	
	public void saveLatestGameInfo(String gameJson) {
		GameDbHelper.insertLatestGameInfo(gameJson);
	}
	
	/**
	 * 数据库中的游戏数量与缓存数量不一致时，重新构建缓存
	 */
	public HashMap<String, MatchTableBean> getGameInfoHashMap() {
		int count = GameDbHelper.getCount();
		int size = mapList.size();
		// The count comparison is the only staleness check. If the database holds 5 games and the
		// map 4, the map is cleared and refilled from the full list, but a changed record with an
		// unchanged count keeps the cached copy.
		if (count != size) {
			mapList.clear();
			for (MatchTableBean bean : getGameInfoList()) {
				// A repeated game ID keeps only the last record read.
				mapList.put(bean.getGameId(), bean);
			}
		} else {
			return mapList;
		}
		return mapList;
	}
	
	public HashMap<String, MatchTableBean> getSimpleHashMap() {
		// Builds a fresh map on every call, unlike the cached map above.
		HashMap<String, MatchTableBean> map = new HashMap<String, MatchTableBean>();
		for (MatchTableBean bean : getSimpleGameInfoList()) {
			map.put(bean.getGameId(), bean);
		}
		return map;
	}
	
	public ArrayList<String> getRecommedGameIds(ArrayList<String> myGameList, int count) {
		return G2ResultDbHelper.getRecommedGameIds(myGameList, count);
	}
	
	public String checkIsOffical(String pkgName) {
		return GameDbHelper.checkIsOffical(pkgName);
	}
	
	public void updateStatus(String gameId, String status) {
		GameDbHelper.updateStatus(gameId, status);
	}
	
	/**
	 * 返回是否已经开放，true表示开放
	 */
	public boolean isGameOpen(String gameId) {
		String status = GameDbHelper.getStatus(gameId);
		// A missing status (null) counts as open, as does "0"; any other value, for example "1",
		// means closed.
		return status == null || "0".equals(status) ? true : false;
	}
}
