/*
 * Computes recommendation scores per game from tag weights sent by the server. initData runs
 * initDatas on a ThreadPool thread, which sends a request signed over uid, token and the stored
 * g2utime. parseJson then proceeds in three steps. "a2" gives base weights per tag. "u2" gives
 * user weights per tag, each divided by the base weight when one exists. "g2" gives each game's
 * tag weights, and a game's score is the sum of user weight times tag weight over its tags. Scores
 * are upserted into "g2resultinfo", while every game-tag pair is written to "g2info" on a further
 * pool thread.
 */
package com.rentenia.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.rentenia.db.IwySqliteDataBase;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.ThreadPool;
import com.utils.lib.ss.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推荐算法使用的数据
 */
public class SheetData {

	private static SheetData sheetData=null;
	
	public static SheetData getInstance(){
		if(sheetData==null){
			sheetData=new SheetData();
		}
		
		return sheetData;
	}
	
	/**
	 * Base weights from "a2", filled and emptied within one parseJson call.
	 */
	private HashMap<String, Double> lableMap=new HashMap<String, Double>();
	/**
	 * User weights after division by base weights, kept until the next parse clears them.
	 */
	private HashMap<String, Double> userLableMap=new HashMap<String, Double>();
	
	public void initData(){
		ThreadPool.add(new Runnable() {
			
			@Override
			public void run() {
				initDatas();
			}
		});
	}
	

	/**
	 * 请求数据
	 */
	private void initDatas(){
		try {
			HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("action","tag");
			paramsMap.put("operation", "recommend");
			
			String uId=PrefUtil.getUid();
			String token=PrefUtil.getToken();
			// "0" is sent until a reply has stored a g2utime.
			String g2utime=PrefUtil.instance().getPref("g2utime", "0");
			
			StringBuilder builder=new StringBuilder();
			// For example, uid "7", token "abc" and g2utime "0" produce "7;abc;0;" before hashing.
			builder.append(uId).append(";").append(token).append(";").append(g2utime).append(";");
			String sign=builder.toString();
			
			paramsMap.put("uid", uId);
			paramsMap.put("token", token);
			paramsMap.put("g2utime", g2utime);
			paramsMap.put("sign", MD5Utils.toMD5(sign));
			
			String response = HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL,paramsMap);
			parseJson(response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 解析数据
	 * @param json
	 * @throws Exception
	 */
	private void parseJson(String json) throws Exception{
		lableMap.clear();
		userLableMap.clear();
		
		JSONObject jsonObject=new JSONObject(json);	
		if(!jsonObject.isNull("jsonObject")){
			// The value under the key "jsonObject" is saved and sent as g2utime on the next
			// request.
			String g2utime=jsonObject.getString("jsonObject");	
			PrefUtil.instance().setPref("g2utime", g2utime);	
		}
		if(!jsonObject.isNull("a2")){
			JSONArray array=jsonObject.getJSONArray("a2");
			int length=array.length();
			for (int i = 0; i < length; i++) {
				JSONObject jObject=array.getJSONObject(i);
				
				Iterator<String> iterator=jObject.keys();
				
				while(iterator.hasNext()){
					String key=iterator.next().toString();
					String value=jObject.getString(key);
					
					// A non-numeric value throws NumberFormatException and abandons the parse
					// before anything is saved. A tag repeated in several array objects keeps the
					// value of the last one.
					lableMap.put(key, Double.valueOf(value));
				}
			}
		}
		
		if(!jsonObject.isNull("u2")){
			JSONArray array=jsonObject.getJSONArray("u2");
			int length=array.length();
			for (int i = 0; i < length; i++) {
				JSONObject jObject=array.getJSONObject(i);
				
				Iterator<String> iterator=jObject.keys();
				
				while(iterator.hasNext()){
					String key=iterator.next().toString();
					Double oDouble=Double.valueOf(jObject.getString(key));
					if(lableMap.containsKey(key)){
						Double a2Value=lableMap.get(key);
						// For example, "a2" {"t1":4} and "u2" {"t1":2} give 0.5. A tag missing
						// from "a2" keeps its raw value, and a base weight of 0 yields Infinity or
						// NaN, not an exception.
						oDouble=oDouble/a2Value;
					}
					userLableMap.put(key, oDouble);
				}
			}
		}
		
		lableMap.clear();
		
		
		//游戏标签
		ArrayList<GameLable> gameLableList=new ArrayList<SheetData.GameLable>();
		HashMap<String, Double> gameScoreMap=new HashMap<String, Double>();
		if(!jsonObject.isNull("g2")){
			JSONArray array=jsonObject.getJSONArray("g2");
			int length=array.length();
			for (int i = 0; i < length; i++) {
				JSONObject jObject=array.getJSONObject(i);
				
				Iterator<String> iterator=jObject.keys();
				
				while(iterator.hasNext()){
					String key=iterator.next().toString();
					// Starts at 0, so a game with no matching user tags is still saved, with score
					// 0.0.
					Double gameLableValue=0.0;
					
					JSONObject gObject=jObject.getJSONObject(key);
					Iterator<String> giterator=gObject.keys();
					
					while(giterator.hasNext()){
						String lablekey=giterator.next().toString();
						String value=gObject.getString(lablekey);
						if(userLableMap.containsKey(lablekey)){
							Double userLableV=userLableMap.get(lablekey);
							Double lableValue=Double.valueOf(value);
							// For example, user weight t1 = 0.5 with t2 absent, and game g1
							// {"t1":3,"t2":5}, give a score of 1.5.
							gameLableValue+=userLableV*lableValue;
						}
						// Each pair is recorded whether or not the user has that tag, so both
						// (g1,t1) and (g1,t2) are kept.
						GameLable gameLable=new GameLable(key, lablekey);
						gameLableList.add(gameLable);
					}
					
					gameScoreMap.put(key, gameLableValue);
				}
			}
		}
		// Both calls run even when "g2" is missing, and each returns without writing when its
		// input is empty.
		saveGameScore(gameScoreMap);
		saveGameLableData(gameLableList);
	}
	
	
	/**
	 * One game id and tag id pair, written as a row of "g2info".
	 */
	class GameLable{
		String gameId=null;
		String labelId=null;
		public GameLable(String gameId,String labelId) {
			this.gameId=gameId;
			this.labelId=labelId;
		}
	}
	
	private void saveGameScore(HashMap<String, Double> gameScoreMap){
		if(!gameScoreMap.isEmpty()){
			SQLiteDatabase db=IwySqliteDataBase.getGameSqLiteDatabase();
			
			String dbname="g2resultinfo";
			
			db.beginTransaction();
			try {
				Iterator<Map.Entry<String, Double>> iterator = gameScoreMap.entrySet().iterator();
		    	while(iterator.hasNext()){
		    		Map.Entry entry = iterator.next();
		            String key=entry.getKey().toString();
		            Double score=gameScoreMap.get(key);
		            
		            ContentValues cValues=new ContentValues();
		    		cValues.put("gameId", key);
		    		cValues.put("score", score);
		    		
		            // Updates the existing row for the game, and inserts one only when no row has
		            // that gameId, so a game keeps one current score.
		            int updateCount=db.update(dbname, cValues, "gameId = ?", new String[]{key});
		    		if(updateCount<1){
		    			db.replace(dbname, null, cValues);
		    		}

		    	}
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				db.setTransactionSuccessful();
				db.endTransaction();
			}
			// Empties the map that parseJson built, which nothing reads afterwards.
			gameScoreMap.clear();
		}
	}
	
	/**
	 * 将游戏标签数据保存到数据库
	 */
	private void saveGameLableData(final ArrayList<GameLable> gameLableList){
		// Runs on its own pool thread, so the writes can finish after parseJson has returned.
		ThreadPool.add(new Runnable() {
			
			@Override
			public void run() {
				
				int size=gameLableList.size();
				if(size!=0){
					SQLiteDatabase db=IwySqliteDataBase.getGameSqLiteDatabase();
					String dbname="g2info";
					
					db.beginTransaction();
					
					G2DbHepler.clearAll();
					
					try {
						for(GameLable gameLable:gameLableList){
							String gameId=gameLable.gameId;
							String labelId=gameLable.labelId;
							
							ContentValues cValues=new ContentValues();
							cValues.put("gameId", gameId);
							cValues.put("tagId", labelId);
							// Each pair is inserted as a new row, so a pair repeated in the reply
							// appears twice.
							db.insert(dbname, null, cValues);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}finally{
						db.setTransactionSuccessful();
						db.endTransaction();
					}
				}
			}
		});
	}
}
