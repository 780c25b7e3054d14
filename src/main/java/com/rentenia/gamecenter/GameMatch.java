/*
 * Matches games known to the app against apps installed on the device, on a ThreadPool thread.
 * startMatch loads the simplified game list, or when the database has none, the list from ResUtil
 * merged through updateLocalFileGameInfo. It then reads the installed non-system apps and marks
 * each app that matches a game by package name or label. It stores those app records and the
 * comma-joined matched game IDs, then requests the latest game list from the server and saves the
 * response.
 */
package com.rentenia.gamecenter;

import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.ThreadPool;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class GameMatch {
	
	/**
	 * 从数据库中取出数据，若从数据库中取出来的数据为0。
	 * 则尝试从本地保存的一份根据的精简的数据中取出数据(本地数据为根据需要保留的精简数据)。
	 */
	public static void startMatch() {
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				ArrayList<MatchTableBean> gameList = GameHelper.getInstance().getSimpleGameInfoList();
				if (gameList.isEmpty()) {
					ArrayList<MatchTableBean> localFileGameInfos = GameHelper.getInstance().getLocalFileGameInfos();
					// Appends to the list returned from the database, so that list must accept
					// additions; an empty file list leaves nothing to match.
					gameList.addAll(localFileGameInfos);
				}
				
				ArrayList<LocalAppInfo> localAppList = LocalAppInfo.getLocalInstalPackage();
				GameMatch.matchsByGameNameAndPkgName(gameList, localAppList);
				// The server fetch runs after matching, so this run matches against the game list
				// already stored, not the one fetched now.
				getLatestGameInfofromServer();
			}
		});
	}
	
	/**
	 * 仅是 通过保存的游戏列表中的包名和游戏名和本地安装列表中的包名和游戏名进行匹配组
	 */
	private static ArrayList<MatchTableBean> matchsByGameNameAndPkgName(ArrayList<MatchTableBean> gameList, 
			ArrayList<LocalAppInfo> localAppList) {
		
		ArrayList<MatchTableBean> matchList = new ArrayList<MatchTableBean>();
		ArrayList<String> gameIdList = new ArrayList<String>();
		int gameSize = gameList.size();
		int localAppSize = localAppList.size();
		// With no games or no installed apps nothing is written, and the previous match_gameids
		// preference stays as it was.
		if (gameSize == 0 || localAppSize == 0) {
			return matchList;
		}
		
		ArrayList<LocalAppInfo> matchedList = new ArrayList<LocalAppInfo>();
		
		for (LocalAppInfo appInfo : localAppList) {
			String loacalName = appInfo.getGameName();
			String loacalPkgName = appInfo.getPkgName();
			
			for (MatchTableBean gameInfo : gameList) {
				String gameName = gameInfo.getGameName();
				String gamePkgName = gameInfo.getPkgName();
				
				boolean pkgMatchs = false;
				boolean nameMatchs = false;
				
				if (!CheckHelper.isNullOrEmpty(loacalPkgName) 
						&& !CheckHelper.isNullOrEmpty(gamePkgName) 
						&& loacalPkgName.equals(gamePkgName)) {
					pkgMatchs = true;
				}
				if (!CheckHelper.isNullOrEmpty(loacalName) 
						&& !CheckHelper.isNullOrEmpty(gameName)
						&& loacalName.equals(gameName) ) {
					nameMatchs = true;
				}
				/* 若游戏名和包名有一个匹配相同，则认为是这个游戏 */
				if (pkgMatchs || (nameMatchs && !matchedList.contains(appInfo))) {
					// Several installed apps can match the same game object; it is listed once.
					if (!matchList.contains(gameInfo)) {
						matchList.add(gameInfo);
					}
					String gameId = gameInfo.getGameId();
					appInfo.setGameId(gameId);
					appInfo.setIsMatched("1"); /* 本地的游戏设置成已匹配 */
					if (pkgMatchs) {
						appInfo.setIsOffical("1"); /* 设置成官方安装 */
					} else {
						appInfo.setIsOffical("0"); /* 设置成非官方安装 */
					}
					if (!matchedList.contains(appInfo)) {
						matchedList.add(appInfo);
					}
					if (!gameIdList.contains(gameId)) {
						gameIdList.add(gameId);
					}
					if (pkgMatchs) {
						break;
					}
				}
			}
		}
		
		// Only matched apps are written here; unmatched installed apps are not updated.
		LocalAppInfo.updateAppInfo(matchedList);       //将保存的已匹配的游戏进行信息更新
		saveMatchedGameIds(gameIdList);        		 //保存匹配成功的游戏ID
		
		// Clears the caller's lists as well, so gameList and localAppList are empty after this
		// call; only matchList survives.
		gameList.clear();
		localAppList.clear();
		matchedList.clear();
		gameIdList.clear();
		
		return matchList;
	}
	
	/**
	 * 保存匹配成功的游戏ID，以逗号分隔
	 * @param gameIdlist 匹配成功的游戏ID列表
	 */
	private static void saveMatchedGameIds(ArrayList<String> gameIdlist) {
		int size = gameIdlist.size();
		// An empty list leaves the stored preference unchanged rather than clearing it.
		if (size != 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < size; i++) {
				sb.append(gameIdlist.get(i));
				// Example: IDs [12, 7, 30] become "12,7,30", with no trailing comma.
				if (i != size - 1) {
					sb.append(",");
				}
			}
			PrefUtil.instance().setPref("match_gameids", sb.toString());
		}
	}
	
	/**
	 * 获取最新的游戏列表信息  
	 */
	private static void getLatestGameInfofromServer() {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "games");
			params.put("operation", "fetchGameMatchList");
			params.put("uid", PrefUtil.getUid());
			params.put("token", PrefUtil.getToken());
			params.put("driverOS", "2");
			params.put("mac", PrefUtil.getMac());
			params.put("clientID", "");
			params.put("channel_id", PrefUtil.getChannelId());
			params.put("version", PrefUtil.getVersionName());
			params.put("time", System.currentTimeMillis() + "");
			params.put("last", "0");
			// The sign is computed from the parameters put so far and added last, so any new
			// parameter must be put before this line.
			String sign = MD5Utils.getSign(params);
			params.put("sign", sign);
			
			String result = HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params);
			// An exception before this line skips the save and is only printed, so the stored game
			// info stays as before.
			GameHelper.getInstance().saveLatestGameInfo(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
