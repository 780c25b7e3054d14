/*
 * Fetches the current user's game ids from the server on a ThreadPool worker and upserts each one
 * into MyGameDbHelper's mygameinfo table. A "last" value returned by the server is kept in
 * preferences and sent back on the next call. The instance is a lazily created singleton with no
 * state of its own.
 */
package com.rentenia.gamecenter;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.StringUtils;
import com.utils.lib.ss.common.ThreadPool;
import com.utils.lib.ss.net.HttpHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class MyGameInfo {
	private  static MyGameInfo myGameInfo = null;
	
	public static MyGameInfo getInstance() {
		if (null ==  myGameInfo) {
			myGameInfo = new MyGameInfo();
		}
		return myGameInfo;
	}
	
	public void getMyGame() {
		
		ThreadPool.add(new Runnable() {
			
			@Override
			public void run() {
				try {
					HashMap<String, String> data = new HashMap<String, String>();

					// 添加数据
					data.put("action", "games");
					data.put("operation", "userGames");
					data.put("uid", PrefUtil.getUid());
					data.put("token", PrefUtil.getToken());
					data.put("target_uid", PrefUtil.getUid());
					data.put("channel_id", PrefUtil.getChannelId());
					data.put("mac", PrefUtil.getMac());
					data.put("driverOS", "2");
					data.put("version",PrefUtil.getVersionName());
					// Seconds since the epoch; "last" defaults to "0" when nothing has been stored
					// under lst_fretch_time_my_game.
					String time = String.valueOf(System.currentTimeMillis() / 1000);
					data.put("time", time);
					String lastFretchTime = PrefUtil.instance().getPref("lst_fretch_time_my_game", "0");
					data.put("last", lastFretchTime);
					// 生成sign
					String sign = MD5Utils.getSign(data);
					// The sign is computed over every parameter put so far, so a parameter added
					// after this line is not covered by it.
					data.put("sign", sign);
            
					// 发送数据
					String jsonString = HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, data);
					// 解析发送结果
					JSONObject ob = new JSONObject(jsonString);
					if (!ob.isNull("status") && "ok".equals(ob.getString("status"))) {
						if (!ob.isNull("games")) {
							String games = ob.getString("games");
							String gamesId[] = StringUtils.parseTextToArray(games);
							if (gamesId != null) {
								// The stored "last" value is updated before the rows are written,
								// so the next request sends it even if a write below fails.
								if (!ob.isNull("last")) {
                            		PrefUtil.instance().setPref("lst_fretch_time_my_game", ob.getString("last"));
								}
								//添加到本地数据库
								
								SQLiteDatabase mdb = IwySqliteDataBase.getSqLiteDatabase();
								String tableName = MyGameDbHelper.DBNAME;
								mdb.beginTransaction();  
								String uid = PrefUtil.getUid();
								try {  
									// Each id goes through the same update-then-replace step as
									// saveMyGameId, which keeps one row per pair; rows for ids the
									// response leaves out are not removed.
									for (String gameId : gamesId) {
										ContentValues values = new ContentValues();  
								        values.put("uid", uid); 
								        values.put("gameid", gameId);
										int state = mdb.update(tableName, values, "uid = ? and gameid = ? ", new String[]{uid, gameId});
									    if (state < 1) {
									    	mdb.replace(tableName, null, values);
									    }
									}
								} catch (Exception e) {  
							        e.printStackTrace();  
							    } finally {  
							    	mdb.setTransactionSuccessful();
									mdb.endTransaction();
							    } 
							}
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		
	
	}

}
