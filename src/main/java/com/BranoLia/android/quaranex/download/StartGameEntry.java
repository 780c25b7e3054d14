/*
 * Resolves a game's details and then either launches the installed game or starts its download.
 * Details come from a supplied bean, or from a getGameBase request whose reply reaches a
 * main-looper Handler, with the local database as a fallback when parsing fails. prepareStart then
 * checks, in order, for a download link, for an Android or universal OS, for the download switch,
 * for an installed matched package (non-official games) and for the game's own package. Only then
 * does it start a download through DownloadEntry. Outcomes go to the caller's DownLoadCallBack and
 * to DataGatherUtil, and startGame also sends a subscribeGames request each time.
 */
package com.BranoLia.android.quaranex.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.BranoLia.android.quaranex.db.IWYDBUtil;
import com.BranoLia.android.quaranex.gamehome.GameDetailBean;
import com.BranoLia.android.quaranex.gamematch.MatchDefaultBean;
import com.BranoLia.android.quaranex.gameroom.GRUtil;
import com.rentenia.util.Constant;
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
import com.jallemex.providers.entry.PackageUtil;
import com.rentenia.gift.DataGatherUtil;

public class StartGameEntry {
	private static StartGameEntry mInstance = null;
	/**
	 * StartGameButton compares onLoadFail codes against this to show its "not allowed" toast.
	 */
	public static final int MSG_CAN_NOT_LOAD = 10001;
	/**
	 * The only message what the info Handler acts on; other values are dropped.
	 */
	private static final int MSG_GET_INFO = 102;
	private static final String URL = Constant.PATH_APP_CONTENT_URL;

	private StartGameEntry() {

	}

	/**
	 * Created lazily; the instance holds no fields, so all callers share only behaviour.
	 */
	public static StartGameEntry getInstance() {
		if (mInstance == null) {
			mInstance = new StartGameEntry();
		}
		return mInstance;
	}

	/**
	 * @param context
	 * @param gameid
	 * @param game
	 *            可以是null
	 * @param callBack
	 * @param showTips
	 * @param page
	 *            页面参数，用于跟踪开始游戏的入口页面
	 * @param mHandler
	 */
	public void startGame(final Context context, String gameid,
			GameDetailBean game, final DownLoadCallBack callBack,
			final boolean showTips, final String page, Handler mHandler) {
		// May call back synchronously when game is non-null, or later on the main thread after a
		// network reply.
		getGameInfo(context, gameid, game, new GameInfoCallBack() {
			@Override
			public void getInfoSuccess(GameDetailBean info) {
				prepareStart(context, info, callBack, showTips, page);
			}

			@Override
			public void getInfoFaild(String msg) {
				Toast.makeText(context, "打开游戏败,请先安装游戏或检查网络",
						Toast.LENGTH_LONG).show();
			}
		});
		// Sent right after the info request is issued, not after it completes, and whatever its
		// outcome; the reply goes to mHandler with what -1.
		submitFollowGame(context,gameid,mHandler);
	}
	
	public void submitFollowGame(Context context, String gameids,Handler mHandler) {
		Map<String, String> map = new HashMap<String, String>();

		map.put("action", "game");
		map.put("operation", "subscribeGames");
		map.put("uid", PrefUtil.getUid());
		map.put("token", PrefUtil.getToken());
		map.put("mac", PrefUtil.getMacAddr());
		map.put("driverOS", "2");
		map.put("clientID", "");
		map.put("list", gameids);
		GRUtil.getInfo(map, mHandler, -1, URL);
	}

	/**
	 * 获取游戏信息
	 * 
	 * @param context
	 *            context
	 * @param gameid
	 *            游戏id
	 * @param info
	 *            info可以为null
	 * @param callBack
	 */
	public void getGameInfo(final Context context, final String gameid,
			GameDetailBean info, final GameInfoCallBack callBack) {
		// A supplied bean is used as is and the callback runs before this method returns.
		if (info != null) {
			callBack.getInfoSuccess(info);
		} else {
			final SQLiteDatabase db = IWYDBUtil.getInstance()
					.getSqLiteDatabase();
			// Bound to the main looper, so handleMessage and the callbacks it calls run on the UI
			// thread.
			Handler handler = new Handler(Looper.getMainLooper()) {
				private GameDetailBean detail;

				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case MSG_GET_INFO:
						String gameRes = (String) msg.obj;
						// A parsed reply is cached to the database; otherwise the cached copy is
						// used, and only when both are missing does the caller get a failure with
						// an empty message.
						detail = parseInfoMsg(context, gameRes);
						if (detail != null) {
							GameDetailBean.cacheInfo(detail, db);
							callBack.getInfoSuccess(detail);
						} else {
							detail = GameDetailBean.loadFromLocal(context, db,
									gameid);
							if (detail != null) {
								callBack.getInfoSuccess(detail);
							} else {
								callBack.getInfoFaild("");
							}
						}
						break;

					default:
						break;
					}
				}

			};
			getGameInfo(context, gameid, handler, db);

		}
	}

	private void prepareStart(Context context, GameDetailBean game,
			DownLoadCallBack callBack, boolean showTips, String page) {
		if (TextUtils.isEmpty(game.getApp_download_link())) {
			Toast.makeText(context, "编辑很懒, 没有找到游戏下载地址。", Toast.LENGTH_LONG)
					.show();
			if (callBack != null) {
				callBack.onLoadFail("null url", -1);
			}
		} else {
			String os = game.getDriverOS();
			// Any other value, null included, falls to the iOS branch because equals on a literal
			// is false for null.
			if ("通用".equals(os) || "Android".equals(os)) {// 安卓游戏
				// 下载开关为"-1"表示不可下载
				String canDownload = game.getDownload_switch();
				if ("-1".equals(canDownload)) {
					if (callBack != null) {
						callBack.onLoadFail(null, MSG_CAN_NOT_LOAD);
					}
					return;
				}
				// 非官方游戏，先查找匹配的包名
				String isAwu = game.getIs_official();
				String pName = "";
				boolean isMatched = false;
				// For non-official games a matched package found in the database and installed is
				// launched instead. A matched but uninstalled package falls through to the game's
				// own package.
				if (!"1".equals(isAwu)) {
					pName = getIsMatched(game.getGame_id());
					if (!Utils.strIsEmpty(pName)) {
						isMatched = true;
					}
					if (isMatched) {
						// 已经匹配并安装，直接到匹配中启动
						if (PackageUtil.getInstance().checkInstal(pName)) {
							// The launch happens even with a null callBack; only the callback and
							// statistics depend on it.
							if (callBack != null) {
								callBack.onLoadSucess(null);
								DataGatherUtil.submitDataGather(page, "2",
										game.getGame_id(),
										PrefUtil.getChannelId(),
										PrefUtil.getMacAddr());
							}
							PackageUtil.getInstance().openAPKByPackage(context,
									pName);
							return;
						}
					}
				}
				String packageName = game.getPackage_name();
				if (PackageUtil.getInstance().checkInstal(packageName)) {
					if (callBack != null) {
						callBack.onLoadSucess(null);
						DataGatherUtil.submitDataGather(page, "2",
								game.getGame_id(), PrefUtil.getChannelId(),
								PrefUtil.getMacAddr());
						// This pref is written only when a callBack was supplied.
						PrefUtil.instance().setPref(game.getGame_id() + "loaded",
								"1");// 1表示已安装
					}

					PackageUtil.getInstance().openAPKByPackage(context,
							packageName);
				} else {
					DataGatherUtil.submitDataGather(page, "1",
							game.getGame_id(), PrefUtil.getChannelId(),
							PrefUtil.getMacAddr());
					// This "-1" lets StartGameButton report the first completed download once.
					PrefUtil.instance().setPref(game.getGame_id() + "loaded",
							"-1");// -1表示尚未下载完成
					boolean isloading = beginLoading(context, game, callBack);
					// The toast appears only when tips were requested and DownloadEntry accepted
					// the task.
					if (showTips) {
						if (isloading) {
							Toast.makeText(context, "已加入下载列表",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			} else {
				Toast.makeText(context, "打开失败,该游戏为ios版", Toast.LENGTH_LONG)
						.show();
				if (callBack != null) {
					callBack.onLoadFail("os", 1);
				}
			}
		}
	}

	/**
	 * An empty or null result means no matched package, so prepareStart uses the game's own
	 * package.
	 */
	private String getIsMatched(String gameid) {
		SQLiteDatabase db = IWYDBUtil.getInstance().getSqLiteDatabase();
		String pName = MatchDefaultBean.getPackageNameByid(db, gameid);
		return pName;
	}

	private boolean beginLoading(Context context, GameDetailBean game,
			DownLoadCallBack callBack) {
		String url = game.getApp_download_link();
		String gameid = game.getGame_id();
		String gameName = game.getGame_name();
		String gameIcon = game.getGame_icon();
		String gameVersion = game.getGame_version();
		String gamePackage = game.getPackage_name();
		String taskType;
		// The "0"/"1" type goes into TaskInfo, so DownloadEntry can tell latest-version tasks from
		// others.
		if (game.isLatestVersion()) {
			taskType = "0";
		} else {
			taskType = "1";
		}
		Log.i("111", "taskType=" + taskType + " gamePackage=" + gamePackage
				+ " gameVersion=" + gameVersion);

		TaskInfo info = new TaskInfo(gameid, gameName, gameIcon, gameVersion,
				gamePackage, url, taskType);
		boolean isLoading = DownloadEntry.getInstance().startDownload(context,
				info, callBack);
		return isLoading;
	}

	/**
	 * Returns a bean only when status is "ok" and gameBase is an object. An array, "fail", any
	 * other status, null input or a missing key (the JSONException is caught) gives null, and the
	 * caller then tries the local cache.
	 */
	private GameDetailBean parseInfoMsg(Context context, String result) {
		if (result == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(result);
			String status = json.getString("status");
			if ("ok".equals(status)) {
				Object ob = json.get("gameBase");
				if (ob instanceof JSONObject) {
					JSONObject gameBase = (JSONObject) ob;
					GameDetailBean bean = GameDetailBean.parseJSONObject(
							context, gameBase);
					String last = json.getString("last");
					String fans_count = json.getString("fansCount");
					bean.setLast(last);
					bean.setFans_count(fans_count);
					return bean;
				} else if (json.get("gameBase") instanceof JSONArray) {
					return null;
				}
			} else if ("fail".equals(status)) {
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 请求游戏基本信息
	 * 
	 * @param context
	 * @param gameid
	 * @param handler
	 * @param db
	 */
	private void getGameInfo(Context context, String gameid, Handler handler,
			SQLiteDatabase db) {
		// The reply is posted to the given handler with what MSG_GET_INFO. The display field joins
		// getHp() and getWp() with "*", and "last" is always sent as "0".
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "game");
		map.put("operation", "getGameBase");
		map.put("game_id", gameid);
		map.put("token", PrefUtil.getToken());
		map.put("last", "0");
		map.put("uid", PrefUtil.getUid());
		map.put("mac", PrefUtil.getMacAddr());
		DeviceInfoBean info = PackageUtil.getInstance().getDeviceInfo(context);
		map.put("driverType", info.getModel());
		map.put("driverModel", info.getModel());
		map.put("driverDisplay", info.getHp() + "*" + info.getWp());
		map.put("driverOS", "2");
		map.put("OSVersion", info.getRelease());
		map.put("isJailbreak", "0");
		map.put("channel_id", PrefUtil.getChannelId());
		GRUtil.getInfo(map, handler, MSG_GET_INFO, URL);
	}

}
