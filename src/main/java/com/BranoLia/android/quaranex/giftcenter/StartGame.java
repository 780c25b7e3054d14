/*
 * Resolves a game's details, either from a bean the caller already has or from a server request
 * with a local database fallback, and then reports the game as launchable, refuses it, or queues a
 * download. startGame drives the flow. getGameInfo delivers a GameDetailBean through a
 * GameInfoCallBack. prepareStart checks the download link, platform, download switch and installed
 * packages, and beginLoading hands a TaskInfo to DownloadEntry. Server replies arrive as
 * MSG_GET_INFO messages on a main-looper Handler, so parsing, caching and callbacks run on the
 * main thread.
 */
package com.BranoLia.android.quaranex.giftcenter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.rentenia.util.Constant;
import com.BranoLia.android.quaranex.db.IWYDBUtil;
import com.rentenia.gift.DataGatherUtil;
import com.BranoLia.android.quaranex.download.DeviceInfoBean;
import com.BranoLia.android.quaranex.download.GameInfoCallBack;
import com.jallemex.providers.entry.PackageUtil;
import com.BranoLia.android.quaranex.gamehome.GameDetailBean;
import com.BranoLia.android.quaranex.gamematch.MatchDefaultBean;
import com.BranoLia.android.quaranex.gameroom.GRUtil;
import com.rentenia.util.PrefUtil;
import com.BranoLia.android.quaranex.util.Utils;
import com.jallemex.providers.entry.DownloadEntry;
import com.jallemex.providers.entry.DownLoadCallBack;
import com.jallemex.providers.entry.TaskInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartGame {
	private static StartGame mInstance;	
	/**
	 * Passed to onLoadFail when the download switch is "-1", so callers can tell this refusal
	 * apart from the -1 (no link) and 1 (wrong platform) codes.
	 */
	public static final int MSG_CAN_NOT_LOAD = 10001;
	private static final String URL = Constant.PATH_APP_CONTENT_URL;
	private static final int MSG_GET_INFO = 102;

	private StartGame(){};

	/**
	 * Created on the first call and reused after that; the class holds no per-call state.
	 */
	public static StartGame getInstance(){
		if(mInstance == null)
			mInstance = new StartGame();
		return mInstance;
	}

	/**
	 * 获取游戏信息后启动或下载游戏，并提交关注
	 */
	public void startGame(final Context context, String gameid, GameDetailBean game, 
			final DownLoadCallBack callBack, final boolean showTips, final String page){	
		getGameInfo(context, gameid, game, new GameInfoCallBack() {

			@Override
			public void getInfoSuccess(GameDetailBean info) {
				prepareStart(context, info, callBack, showTips, page);
			}

			@Override
			public void getInfoFaild(String msg) {
				Toast.makeText(context, "打开游戏败,请先安装游戏或检查网络", Toast.LENGTH_LONG).show();				
			}
		});
		// Runs right after the info lookup is started, not after it succeeds, so the subscribe
		// request is sent even when the lookup fails.
		submitFollowGame(context, gameid);
		
	}
	
	/**
	 * gameids goes out unchanged as "list"; the null handler and what of -1 mean the reply is not
	 * handled here.
	 */
	public void submitFollowGame(Context context, String gameids){
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "game");
		map.put("operation", "subscribeGames");
		map.put("uid", PrefUtil.getUid());
		map.put("token", PrefUtil.getToken());
		map.put("mac", PrefUtil.getMacAddr());
		map.put("driverOS", "2");
		map.put("clientID", "");		
		map.put("list", gameids);		
		GRUtil.getInfo(map, null, -1, URL);
	}
	
	public void getGameInfo(final Context context, final String gameid, GameDetailBean info, GameInfoCallBack callBack){
		// A non-null bean short-circuits: the callback fires synchronously on the caller's thread,
		// with no request and no caching.
		if(info != null){
			callBack.getInfoSuccess(info);
		}else{
			final SQLiteDatabase db = IWYDBUtil.getInstance().getSqLiteDatabase();
			// Binding to the main looper makes handleMessage, and therefore the Toasts and
			// callbacks in prepareStart, run on the UI thread.
			Handler handler = new Handler(Looper.getMainLooper()){				
				private GameDetailBean detail;
				@Override
				public void handleMessage(Message msg) {
					switch(msg.what){
					case MSG_GET_INFO:
						String gameRes = (String)msg.obj;
						Log.i("111", "getGameInfo=" + gameRes);
						// A null result, from a null reply or a failed parse, falls through to the
						// local read; a parsed bean is cached before the callback.
						detail = parseInfoMsg(context, gameRes);
						if(detail != null){
							GameDetailBean.cacheInfo(detail, db);
							callBack.getInfoSuccess(detail);
						}else{//如果解析失败，从本地读取一次数据
							detail = GameDetailBean.loadFromLocal(context, db, gameid);
							if(detail != null){
								callBack.getInfoSuccess(detail);
							}else{
								// The message is empty; startGame ignores it and shows its own
								// fixed Toast.
								callBack.getInfoFaild("");
							}
						}
						break;	
					}
				}				
			};
			getGameInfo(context, gameid, handler, db);
		}		
	}
	
	private void prepareStart(Context context, GameDetailBean game, DownLoadCallBack callBack, boolean showTips, String page){		
		// The checks run in a fixed order, and the first failure stops the flow: missing link
		// gives code -1, then platform gives 1, then a "-1" switch gives MSG_CAN_NOT_LOAD with no
		// Toast. For example, a driverOS of "iOS" fails at the platform check with code 1.
		if(game.getApp_download_link() == null){//地址测试 
			Toast.makeText(context, "编辑很懒, 没有找到游戏下载地址。", Toast.LENGTH_LONG).show();
			if(callBack != null){
				callBack.onLoadFail("null url", -1);
			}
		}else{
			String os = game.getDriverOS();
			if(!("通用".equals(os)) && (!"Android".equals(os))){//平台区分
				Toast.makeText(context, "打开失败,该游戏为ios版", Toast.LENGTH_LONG).show();
				if(callBack != null){
					callBack.onLoadFail("os", 1);
				}
			}else{
				String canDownload = game.getDownload_switch();//下载区分
				if("-1".equals(canDownload)){
					if(callBack != null){
						callBack.onLoadFail(null, MSG_CAN_NOT_LOAD);
					}					
				}else{
					String isAwu = game.getIs_official();//官方版
					// Non-official games first look up a matched package by game id; if that
					// package is installed, launch succeeds and the method returns before the
					// game's own package_name is checked.
					if(!"1".equals(isAwu)){
						String pName = getIsMatched(game.getGame_id());
						boolean isMatched = false;
						if(!Utils.strIsEmpty(pName)){
							isMatched = true;
						}
						if(isMatched){
							if(PackageUtil.getInstance().checkInstal(pName)){
								if(callBack != null){
									callBack.onLoadSucess(null);	
									// Source type "2" records a launch of an installed game, and
									// only when a callback exists; the download branch below
									// records "1" regardless of the callback.
									DataGatherUtil.submitDataGather(page, "2", game.getGame_id(), 
											PrefUtil.getChannelId(), PrefUtil.getMacAddr()); //上传来源					
								}
								return;
							}
						}					
					}		
					String packageName = game.getPackage_name();						
					if(PackageUtil.getInstance().checkInstal(packageName)){
						if(callBack != null){
							callBack.onLoadSucess(null);
							DataGatherUtil.submitDataGather(page, "2", game.getGame_id(), 
									PrefUtil.getChannelId(), PrefUtil.getMacAddr()); //上传来源
						}						
					}else{
						DataGatherUtil.submitDataGather(page, "1", game.getGame_id(), 
								PrefUtil.getChannelId(), PrefUtil.getMacAddr()); //上传来源
						//标记没有加入下载
						PrefUtil.instance().setPref(game.getGame_id() + "loaded", "-1");
						boolean isloading = beginLoading(context, game, callBack);						
						// The Toast appears only when the caller asked for tips and startDownload
						// returned true.
						if(showTips && isloading){
							Toast.makeText(context, "已加入下载列表", Toast.LENGTH_SHORT).show();
						}
					}
				}					
			}			
		}
	}

	/**
	 * 以gameid查询DB记录
	 * @param gameid
	 * @return 匹配的安装包名
	 */
	private String getIsMatched(String gameid){
		SQLiteDatabase db = IWYDBUtil.getInstance().getSqLiteDatabase();
		return MatchDefaultBean.getPackageNameByid(db, gameid);
	}

	/**
	 * 从DownloadEntry初始化一次下载
	 * @return 是否开始下载
	 */
	private boolean beginLoading(Context context, GameDetailBean game, DownLoadCallBack callBack){									
		String url = game.getApp_download_link();
		String gameid = game.getGame_id();
		String gameName = game.getGame_name();
		String gameIcon = game.getGame_icon();
		String gameVersion = game.getGame_version();
		String gamePackage = game.getPackage_name();
		String taskType;
		// taskType is "0" when isLatestVersion is true, otherwise "1".
		if(game.isLatestVersion()){
			taskType = "0";
		}else{
			taskType = "1";
		}

		Log.i("111", "taskType=" + taskType + " gamePackage=" + gamePackage + " gameVersion=" + gameVersion);
		TaskInfo info = new TaskInfo(gameid, gameName, gameIcon, gameVersion, 
				gamePackage, url,taskType);
		return DownloadEntry.getInstance().startDownload(
				context, info, callBack);
	}

	/**
	 * 游戏内部信息
	 * status 状态值，ok为获取成功 fail为获取失败 
	 * gameBase 单个游戏的基本信息
	 * last, fansCount 附加字段
	 */
	private GameDetailBean parseInfoMsg(Context context, String result) {
		GameDetailBean bean = null;
		if(result == null)
			return bean;
		try{
			JSONObject json = new JSONObject(result);
			String status = json.getString("status");
			if("ok".equals(status)){
				Object ob = json.get("gameBase");
				// Only an object under gameBase is parsed; an array, a "fail" status or any other
				// status leaves bean null.
				if(ob instanceof JSONObject){
					JSONObject gameBase = (JSONObject) json.get("gameBase");
					bean = GameDetailBean.parseJSONObject(context, gameBase);

					// getString throws when last or fansCount is absent, so the catch discards the
					// already parsed bean and returns null.
					String last = json.getString("last");
					String fans_count = json.getString("fansCount");
					bean.setLast(last);
					bean.setFans_count(fans_count);

				}else if(json.get("gameBase") instanceof JSONArray){
					//TODO 可以对多个game解析
				}
			}
			else if("fail".equals(status)){
				// 服务器提示错误信息
			}	

		}catch(JSONException e){
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}

	/**
	 * 请求基础信息
	 */
	private void getGameInfo(Context context, String gameid, Handler handler, SQLiteDatabase db) {	
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "game");
		map.put("operation", "getGameBase");
		map.put("game_id", gameid);
		map.put("token", PrefUtil.getToken());// token
		map.put("last", "0");
		map.put("uid", PrefUtil.getUid());
		map.put("mac", PrefUtil.getMacAddr());

		// driverType and driverModel both receive the model.
		DeviceInfoBean info = PackageUtil.getInstance().getDeviceInfo(context);
		map.put("driverType", info.getModel());		
		map.put("driverModel", info.getModel());
		// Built as the getHp value, "*", then the getWp value, e.g. "1920*1080".
		map.put("driverDisplay", info.getHp() + "*" + info.getWp());
		map.put("driverOS", "2");
		map.put("OSVersion", info.getRelease());
		map.put("isJailbreak", "0");
		map.put("channel_id", PrefUtil.getChannelId());

		// The reply reaches the handler with what MSG_GET_INFO, and handleMessage reads the
		// response string from obj.
		GRUtil.getInfo(map, handler, MSG_GET_INFO, URL);
	}


}
