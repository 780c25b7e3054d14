/*
 * Matches this device's installed non-system apps against a game match table, then records and
 * reports the result. startMatch does housekeeping and resets the completion flag on the caller's
 * thread, then matchs queues one background task that runs every step in a fixed order. That task
 * loads the table, scans installed apps, matches them by package or name, falls back to
 * recommended ids, flags games from the user's game-center list, reports to the server, saves
 * prefs and asks for a fresh table. The five list fields are shared by these steps and are cleared
 * and refilled on each run, so each step relies on the ones before it having filled them.
 */
package com.BranoLia.android.quaranex.gamematch;

import android.util.Log;

import com.BranoLia.android.quaranex.R;
import com.rentenia.application.IwyApplication;
import com.BranoLia.android.quaranex.start.StartHelper;
import com.rentenia.util.Constant;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.net.HttpHelper;
import com.BranoLia.android.quaranex.util.IWUThreadPool;
import com.rentenia.util.PrefUtil;
import com.BranoLia.android.quaranex.util.Utils;
import com.jallemex.providers.entry.DownloadEntry;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import com.rentenia.gamecenter.LocalAppInfo;

public class IWUGameMatch {
	
	/**
	 * Games in the user's game center, fetched from the server on each run; they are used only to
	 * flag matching table entries.
	 */
	private ArrayList<UserGameBean> deviceGameList = new ArrayList<UserGameBean>();
	/**
	 * Working copy of the whole match table for the current run; every matching step reads from
	 * it.
	 */
	private ArrayList<MatchTableBean> matchTable = new ArrayList<MatchTableBean>();
	/**
	 * Installed non-system apps scanned on this run; matching updates these objects in place
	 * before writing them back to the database.
	 */
	private ArrayList<LocalAppInfo> localAppList = new ArrayList<LocalAppInfo>();
	/**
	 * Table entries matched on this run, or recommended ones when nothing matched; this list is
	 * what gets saved or uploaded.
	 */
	private ArrayList<MatchTableBean> matchResult = new ArrayList<MatchTableBean>();
	/**
	 * Distinct game ids found by package or name matching, saved to prefs at the end of the run.
	 */
	private ArrayList<String> gameIdList = new ArrayList<String>();
	
	
	private static IWUGameMatch iwuGameMatch = null;
	
	/**
	 * Creates the single shared instance lazily on the first call and returns that same instance
	 * afterwards.
	 */
	public static IWUGameMatch getInstance() {
		if(iwuGameMatch == null) {
			iwuGameMatch = new IWUGameMatch();
		}
		return iwuGameMatch;
	}
	
	public void startMatch() {
	    // Runs on the caller's thread, before the background task is queued.
	    checkDeleteLoadCord();
	    //主动匹配时候，重置游戏应用匹配完成回调，重置状态标记
	    MatchGameView.resetMatchDownBack();
	    // "-1" marks a match in progress; only the first-time branch in the task sets it to "1".
	    PrefUtil.instance().setPref("match_down", "-1");
		matchs();
	}
	/**
	 * 匹配的主逻辑
	 */
	private void matchs() {
	    //开启线程，避免阻塞UI
		IWUThreadPool.add(new Runnable() {
			
			@Override
			public void run() {
			    //捕捉匹配中抛出的异常信息，如json串格式不正确
			    try {
			        
			        //匹配主要的流程
	                
	                //读取本地保存的匹配表
	                ArrayList<MatchTableBean> allGameList = MatchTableBean.getLocalGames();
	                // An empty stored table means nothing has been saved yet, so the bundled raw
	                // resource is parsed and saved instead.
	                if(allGameList.isEmpty()) {
	                    //重新解析游戏匹配文件中的数据
	                    String matchTableStr = getMatchTableFromSource();
	                    //保存匹配表数据
	                    allGameList = MatchTableBean.updateGameInfoFromJSON(matchTableStr, true);
	                }
	                // Replaces the table contents instead of appending, so a second run does not
	                // double the entries.
	                if(!matchTable.isEmpty()) matchTable.clear();
	                matchTable.addAll(allGameList);

	                //获取本地应用
	                ArrayList<LocalAppInfo> localAppInfos = LocalAppInfo.getLocalInstalPackage(IwyApplication.getInstance());
	                if(!localAppList.isEmpty()) localAppList.clear();
	                localAppList.addAll(localAppInfos);
	                
	                //根据包名和游戏名称去匹配表匹配应用，得到第一次的匹配结果
	                matchResult.clear();
	                gameIdList.clear();
	                // The result lists must be cleared first, because matching only appends to
	                // them.
	                matchsByPkgAndGameName();
	                
	                // Recommended games are used only when package and name matching found
	                // nothing, including when the table or the app list is empty.
	                if(matchResult.isEmpty()) {
	                    //如果什么游戏都匹配不出来，使用默认推荐
	                    useRecommendGame();
	                }
	                
	                //添加用户游戏中心游戏到待匹配中
	                deviceGameList.clear();
	                // This is a network call; if it throws, the catch below ends the run, and the
	                // time, the ids and the table refresh are all skipped.
	                deviceGameList.addAll(getDeviceGames());
	                deviceGameToMatch();
	                
                    // On the first run, results go to the database and the raw app list goes to
                    // the server; later runs upload only the match result.
                    if(StartHelper.checkIfFirstTime()) {
                        //第一次,将匹配结果存入数据库
                        MatchTableBean.saveFavouriteToDataBase(matchResult);
                        //发送本地应用数据给服务器，让服务器匹配
                        HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL
                                , MatchNet.getLocalAppParams(localAppList));
                        //匹配完成
                        PrefUtil.instance().setPref("match_down", "1");
                        //调用回调
                        MatchGameView.MatchDownBack  matchDownBack = MatchGameView.getMatchDownBack();
                        // The callback can be null when no view has registered one; the
                        // "match_down" flag is set anyway.
                        if(matchDownBack != null) matchDownBack.macthDown();
                    } else {
                        //不是第一次匹配的话
                        //向服务器发送匹配结果
                        String result = HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL
                              , MatchNet.getDefaultMatchParams(matchResult));
                        // The upload response is only logged and is not parsed.
                        Log.e("upload", String.valueOf(result));
                        
                    }
                    
                    //保存匹配时间
                    String lstMatch = String.valueOf(System.currentTimeMillis()/1000);
                    // Stored in whole seconds, for example 12345678 ms becomes "12345".
                    PrefUtil.instance().setPref("match_last", lstMatch);
                    
                    //保存匹配结果中的游戏id到sp
                    if(!gameIdList.isEmpty()) {
                        // ArrayList.toString gives "[12, 34]"; stripping the brackets leaves "12,
                        // 34", so the stored ids are separated by a comma and a space.
                        String gameids = gameIdList.toString();
                        if(gameids.startsWith("[") && gameids.endsWith("]")) {
                            gameids = gameids.substring(1, gameids.length()-1).trim();
                        }
                        Log.i("gameIdList", gameids);
                        PrefUtil.instance().setPref("match_gameids", gameids);
                    }
                    
                    //从服务器获取最新的匹配表信息
                    getLatestGameInfoFromServer();
			    } catch (Exception e) {
			        //本地js格式不对，转换json的时候抛出异常
			        //服务器返回数据不对
			    }
			}
		});
		
	}
	
	/**
	 * 按照包名和名称匹配服务器的匹配表
	 */
    private void matchsByPkgAndGameName() {
	    // With either list empty nothing can match, matchResult stays empty, and the recommended
	    // fallback then runs.
	    if(matchTable.isEmpty() || localAppList.isEmpty()) return;
	    int allGameSize = matchTable.size();
	    int localAppSize = localAppList.size();
	    // Every app is compared with the table entries up to its package match. One app can match
	    // several entries by name; each match rewrites its row, and a package match is kept.
	    for(int i=0;i<localAppSize;i++) {
            //取出本地应用包名和名称
            LocalAppInfo localBean = localAppList.get(i);
            String localPkgName = localBean.getPkgName();
            String localGameName = localBean.getGameName();
	        for(int j=0;j<allGameSize;j++) {
                //取出本地匹配表中包名和名称
                MatchTableBean bean = matchTable.get(j);
                String pkgName = bean.getPackageName();
                String gameName = bean.getGameName();
                //比较包名和名称，任何一个相等就算匹配
                boolean pkgMatchs = false;
                // A null or empty value on either side never counts as a match, so two apps that
                // both lack a name are not paired.
                if(!CheckHelper.isNullOrEmpty(localPkgName) 
                        && !CheckHelper.isNullOrEmpty(pkgName)
                        && localPkgName.equals(pkgName)) 
                    pkgMatchs = true;
                boolean gameNameMatched = false;
                if(!CheckHelper.isNullOrEmpty(localGameName)
                        && !CheckHelper.isNullOrEmpty(gameName)
                        && localGameName.equals(gameName)) 
                    gameNameMatched = true;
                // matchResult skips entries it already holds, so an entry matched by several apps
                // appears only once.
                if( pkgMatchs || gameNameMatched) {
                    //匹配结果中不包含当前的匹配记录
                    if(!matchResult.contains(bean)) 
                        matchResult.add(bean);
                    //将游戏的id保存到应用数据库
                    String gameId = bean.getGameid();
                    localBean.setGameId(gameId);
                    localBean.setIsMatched("1");
                    // isOffical is only ever set to "1" here, so a name-only match keeps whatever
                    // value the object already had.
                    if(pkgMatchs) localBean.setIsOffical("1");
                    //状态改为1更新
                    localBean.setStatus(1);
                    //更新应用数据库信息
                    LocalAppInfo.updateAppInfo(localBean);
                    Log.i("LocalAppInfo", localBean.toString());
                    //匹配到的id添加
                    if(!gameIdList.contains(gameId)) gameIdList.add(gameId);
                    if(pkgMatchs) break;
                }
            }
        }
	}
	

    /**
	 * 在匹配不出数据的情况下，使用保存的推荐游戏id从匹配表中取得游戏
	 */
	private void useRecommendGame() {
	    // Ids are split on bare commas without trimming, so a stored " 7" would not equal a table
	    // id "7".
	    String recommends = PrefUtil.instance().getPref("match_recommend", "");
	    String[] recommArr = recommends.split(",");
	    for(String recommendId : recommArr) {
	        //匹配表中包含的元素
	        int matchTableSize = matchTable.size();
	        for(int j=0;j<matchTableSize;j++) {
	            MatchTableBean serverGame = matchTable.get(j);
	            String gameid = serverGame.getGameid();
	            // There is no break, so every table entry carrying a recommended id is added and
	            // gets a "0" appended to its matched list.
	            if(gameid.equals(recommendId)) {
	                //添加到结果中
	                matchResult.add(serverGame);
	                serverGame.getMatched().add("0");
	            }
	        }
	    }
	}
	

	/**
	 * 将用户游戏中心的游戏添加到待匹配的中
	 */
	private void deviceGameToMatch() {
	    // Only flags table entries by appending "0" to their matched list; it adds nothing to
	    // matchResult or gameIdList.
	    if(Utils.listIsEmpty(deviceGameList)) return;
	    for(int i=0;i<deviceGameList.size();i++) {
	        UserGameBean userBean = deviceGameList.get(i);
	        String deviceGameId = userBean.getGameid();
	        for(int j=0;j<matchTable.size();j++) {
	            MatchTableBean serverGame = matchTable.get(j);
	            String gameId = serverGame.getGameid();
	            // Stops at the first table entry with the same id, so a duplicated id in the table
	            // flags only its first entry.
	            if(deviceGameId.equals(gameId)) {
	                //用户游戏中心中包含的是手动匹配的
	                serverGame.getMatched().add("0");
	                break;
	            }
	        }
	    }
	
	}
	
	/**
	 * 从raw资源文件中读取匹配表数据
	 */
	private String getMatchTableFromSource() {
		// Lines are joined without newlines, which still parses as JSON; after an I/O error it
		// returns whatever was read up to that point.
		StringBuilder builder = new StringBuilder();
		InputStream in = null;
		try {
			in = IwyApplication.getInstance().getResources()
					.openRawResource(R.raw.game_match_android);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					in, "utf-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing the raw stream releases the resource; the reader on top of it is not closed
			// separately.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return builder.toString();
	}
	
	
	/**
	 * 检测删除无用的游戏安装包
	 */
	private void checkDeleteLoadCord() {
        // "0" means no time has been recorded yet, so the first call only stores the current time
        // and deletes nothing.
        String last = PrefUtil.instance().getPref("delete_load_cord", "0");
        long currentTime = System.currentTimeMillis();
        if("0".equals(last)) {
            PrefUtil.instance().setPref("delete_load_cord", String.valueOf(currentTime));
        } else {
            //检测是否满足7天的时间限制，如果满足的话，删除游戏包
            if((currentTime - Long.valueOf(last))/1000 >= 7*24*60*60) {
                DownloadEntry.getInstance().deleteUnInstalApks(IwyApplication.getInstance());
                // The timer restarts only after a delete, so the next delete can come at the
                // earliest seven days later.
                PrefUtil.instance().setPref("delete_load_cord", String.valueOf(currentTime));
            }
        }
    }
	

    /**
     * 从服务器获取用户游戏中心的游戏
     */
    private ArrayList<UserGameBean> getDeviceGames() throws Exception {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "game");
        params.put("operation", "myGames");
        params.put("uid", PrefUtil.getUid());
        params.put("token", PrefUtil.getToken());
        params.put("channel_id", PrefUtil.getChannelId());
        params.put("mac", PrefUtil.getMacAddr());
        
        String myDeviceGameJson = HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL,params);
        // Parsed against the current uid; when the request or the parse yields nothing, the line
        // below turns it into an empty list.
        ArrayList<UserGameBean> games = UserGameNet.parseMsg(myDeviceGameJson, null, PrefUtil.getUid());
        // 服务器不给(如未登录)时 parseMsg 返回 null：没有游戏中心的游戏，匹配照常完成
        return games != null ? games : new ArrayList<UserGameBean>();
    }
	
	/**
	 * 从服务器获取最新的游戏信息
	 */
	private void getLatestGameInfoFromServer() throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "game");
        params.put("operation", "getGameMatchList");
        params.put("uid", PrefUtil.getUid());
        params.put("token", PrefUtil.getToken());
        params.put("mac", PrefUtil.getMacAddr());
        params.put("driverOS", "2");
        params.put("clientID", "");
        String responseJson =  HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL,params);
        
        // Passes false where the raw-resource path passes true; matchTable for the current run is
        // not changed by this call.
        MatchTableBean.updateGameInfoFromJSON(responseJson, false);
        
	}
}
