/*
 * Keeps a local SQLite cache of game metadata in step with a server JSON feed and reads it back as
 * MatchTableBean objects. On the write path, updateGameInfoFromJson saves two preference values
 * and passes the list to updateGameInfoFromJsonArray. That method hands each element to
 * updateGameInfoFromJsonObj, which updates or inserts the row in the game_match table. The lookups
 * query that table by gameId or by an app's display name, and getAllGames adds a type name to each
 * row from game_types_table. updateGameInfo writes a smaller set of columns into a named table,
 * and the favourites methods use it for favourite_games.
 */
package com.BranoLia.android.quaranex.gamematch;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.BranoLia.android.quaranex.db.IWYSqliteDatebase;
import com.rentenia.pendent.FApp;
import com.rentenia.gamecenter.SearchKeyWords;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameDBHelper {

    /**
     * Table that the JSON import writes and that the single-game lookups, getLocalGames and
     * whetherMatchsCurrentApp read; favourite games are kept in a separate table named at each
     * call.
     */
    private static final String DBNAME = "game_match";

    /**
     * Returns short beans for the imported rows only when needReturn is true; otherwise the list
     * is always empty. A parse error, a missing "status", "cycle", "recommend" or "list" key, or
     * any status other than "ok" also gives an empty list, and nothing after the failing key is
     * saved.
     */
    public static ArrayList<MatchTableBean> updateGameInfoFromJson(String jsonStr , boolean needReturn) {
        ArrayList<MatchTableBean> gameList = new ArrayList<MatchTableBean>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String status = jsonObject.getString("status");
            if("ok".equals(status)) {
                String cycle = jsonObject.getString("cycle");
                // The cycle and recommend values are stored before the list is processed, so they
                // are kept even if every game row later fails.
                PrefUtil.instance().setPref("match_cycle", cycle);
                String recommend = jsonObject.getString("recommend");
                PrefUtil.instance().setPref("match_recommend", recommend);
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                // Errors for single elements are caught inside the array method, so an exception
                // that reaches the catch below comes from the top-level keys or the preference
                // writes.
                ArrayList<MatchTableBean> returnGameList = updateGameInfoFromJsonArray(jsonArray , needReturn);
                if(needReturn) {
                	gameList.addAll(returnGameList);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return gameList;
    }

    /**
     * Elements are processed in order and each is written to the database by itself, so a failure
     * partway leaves the earlier rows stored. A row whose fields fail to read comes back as null
     * and is skipped. An element that is not a JSON object makes getJSONObject throw, which ends
     * the loop and returns the beans gathered so far.
     */
    public static ArrayList<MatchTableBean> updateGameInfoFromJsonArray(JSONArray jsonArray , boolean needReturn) {
    	ArrayList<MatchTableBean> gameList = new ArrayList<MatchTableBean>();
        try {
            int lenght = jsonArray.length();
            for(int i=0; i<lenght; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                MatchTableBean game = updateGameInfoFromJsonObj(jsonObject , needReturn);
                // The null check matters only for failed rows: with needReturn false the row
                // method still returns a bean, but it is never added.
                if(needReturn && game != null) {
                	gameList.add(game);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return gameList;
    }

    /**
     * Every key is read with getString, which throws if the key is absent, so one missing field
     * skips the whole row. The bean is filled only after all keys are read, so in that case null
     * is returned and the caller leaves it out of its list.
     */
    private static MatchTableBean updateGameInfoFromJsonObj(JSONObject jsonObject , boolean needReturn) {
    	// The bean is created first, so when needReturn is false a successful call returns an
    	// empty bean rather than null.
    	MatchTableBean tableBean = new MatchTableBean();
        try {
            String appStar = jsonObject.getString("app_star");
            String playerNum = jsonObject.getString("playerNum");
            String childCount = jsonObject.getString("child_count");
            String appStarUrl = jsonObject.getString("app_star_url");
            String pkgName = jsonObject.getString("package");
            String processName = jsonObject.getString("ProcessName");
            String enforceUpdate = jsonObject.getString("enforce_update");
            String versoin = jsonObject.getString("game_version");
            String gameName = jsonObject.getString("game_name");
            String gameIcon = jsonObject.getString("game_icon");
            String typeId = jsonObject.getString("type_id");
            String isOfficial = jsonObject.getString("is_official");
            String child = jsonObject.getString("child");
            String driverOS = jsonObject.getString("driverOS");
            String appDownloadLink = jsonObject.getString("app_download_link");
            String size = jsonObject.getString("app_size");
            String mark = jsonObject.getString("app_mark");
            String appDownloadSwitch = jsonObject.getString("app_download_switch");
            String gameId = jsonObject.getString("game_id");
            String downloadSwitch = jsonObject.getString("download_switch");
            String listIcon = jsonObject.getString("list_icon");
            String identifier = jsonObject.getString("identifier");
            String fansCount = jsonObject.getString("fansCount");
            // The server does not send searchReg; it is computed from the game name during the
            // import and stored with the row.
            String searchReg = SearchKeyWords.getSearchReg(gameName);
            
            // Only six fields are copied into the returned bean; a caller that needs the full
            // record must read it back through getGameInfo.
            if(needReturn) {
                tableBean.setPackageName(pkgName);
                tableBean.setGameName(gameName);
                tableBean.setGameid(gameId);
                tableBean.setIsOfficial(isOfficial);
                tableBean.setPlayerNum(playerNum);
                tableBean.setList_icon(listIcon);
            }
            
            ContentValues values = new ContentValues();
            values.put("gameId", gameId);
            values.put("gameName", gameName);
            values.put("gameIcon", gameIcon);
            values.put("pkgName", pkgName);
            values.put("appStar", appStar);
            values.put("playerNum", playerNum);
            values.put("childCount", childCount);
            values.put("appStarUrl", appStarUrl);
            values.put("processName", processName);
            values.put("enforceUpdate", enforceUpdate);
            // The key "versoin" must be spelled the same way as the column read in fromCursor and
            // getSimpleGameInfo, or the version is written under one name and read under another.
            values.put("versoin", versoin);
            values.put("typeId", typeId);
            // typeName is stored blank because getAllGames fills it when rows are read, looking up
            // typeId in game_types_table.
            values.put("typeName", "");
            values.put("isOfficial", isOfficial);
            values.put("child", child);
            values.put("driverOS", driverOS);
            values.put("appDownloadLink", appDownloadLink);
            values.put("size", size);
            values.put("mark", mark);
            values.put("appDownloadSwitch", appDownloadSwitch);
            values.put("downloadSwitch", downloadSwitch);
            values.put("listIcon", listIcon);
            values.put("identifier", identifier);
            values.put("fansCount", fansCount);
            values.put("searchReg", searchReg);
            // Every import resets isMatched to "0", including for a game already in the table
            // whose flag was set earlier.
            values.put("isMatched", "0");
            
            SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
            // The update matches on gameId and returns the number of changed rows, and replace
            // adds a new row only when no row has that id. With gameId "12" already stored, count
            // is 1 and nothing is inserted; with "99" absent, count is 0 and replace inserts it.
            int count = db.update(DBNAME, values, "gameId = ? ", new String[]{gameId});
            if(count < 1) {
                db.replace(DBNAME, null, values);
            }
        } catch(Exception e) {
            e.printStackTrace();
            // A failure in reading the fields, building the search pattern or writing to the
            // database marks the row as failed; the caller drops the null.
            return null;
        }
        
        return tableBean;
    }
    
    /**
     * 将列表中的游戏信息更新到收藏游戏表
     */
    public static void updateFavouriteGameInfo(ArrayList<MatchTableBean> gameList) {
    	// Loops by index and writes each game separately; an empty list writes nothing, and a null
    	// list throws because size is called on it.
    	int size = gameList.size();
    	for(int i=0; i<size; i++) {
    		MatchTableBean game = gameList.get(i);
    		updateFavouriteGameInfo(game);
    	}
    }
    
    /**
     * 将游戏信息更新到收藏游戏表
     */
    private static void updateFavouriteGameInfo(MatchTableBean game) {
    	// Passes the fixed favourites table name, so favourite rows get the same reduced set of
    	// columns that updateGameInfo writes.
    	updateGameInfo(game, "favourite_games");
    }
    
    /**
     * 更新指定表中的游戏信息，不存在则插入
     */
    public static void updateGameInfo(MatchTableBean game, String dbName) {
    	// Writes only nine columns from the bean. For an existing row the update leaves every
    	// other column as it was, and a newly inserted row has only these nine set. The table name
    	// is passed to SQLite unchanged as the target table.
    	ContentValues values = new ContentValues();
        String gameId = game.getGameid();
        values.put("gameId", gameId);
        values.put("pkgName", game.getPackageName());
        values.put("gameName", game.getGameName());
        values.put("gameIcon", game.getGameIcon());
        values.put("appStar", game.getStarNum());
        values.put("playerNum", game.getPlayerNum());
        values.put("child", game.getChildStr());
        values.put("listIcon", game.getList_icon());
        values.put("searchReg",game.getSearchReg());
        SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
        // Uses the same update-then-replace step as the JSON import, keyed on the bean's gameId.
        int count = db.update(dbName, values, "gameId = ?", new String[]{gameId});
        if(count < 1) {
            db.replace(dbName, null, values);
        }
    }

	/**
	 * Returns the full bean for the first row with the given gameId, or null when none exists. The
	 * query runs outside the try block, so a database error there reaches the caller. A failure
	 * while reading rows is printed, and any rows read before it are still used.
	 */
	public static MatchTableBean getGameInfo(String gameId){
		MatchTableBean gameBean = null;
		ArrayList<MatchTableBean> gameList = new ArrayList<MatchTableBean>();
        SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
        String table = DBNAME;
        String[] columns = null;
        String where = "gameId = ?";
        String[] selectionArgs = new String[]{gameId};
        String groupBy = null;
        String having = null;
        String orderBy = null;
        Cursor cursor = db.query(table, columns, where, selectionArgs, groupBy, having, orderBy);
        try {
        	// Every matching row is converted, even though only the first is returned.
        	while(cursor != null && cursor.moveToNext()) {
	            MatchTableBean game = fromCursor(cursor);
	            gameList.add(game);
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
        	if(cursor != null) {
                cursor.close();
            }
        }
        
        return !gameList.isEmpty() ? gameList.get(0) : gameBean;
	}

	/**
	 * Reads every matching row and keeps the last gameName seen, so with one row per gameId it is
	 * that row's name. The result is null when no row matches or the query fails.
	 */
	public static String getGameName(String gameId){
		String gameName=null;
		Cursor cursor = null;
        try {
            SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
            String table = DBNAME;
            String[] columns = null;
            String where = "gameId = ?";
            String[] selectionArgs = new String[]{gameId};
            String groupBy = null;
            String having = null;
            String orderBy = null;
            cursor = db.query(table, columns, where, selectionArgs, groupBy, having, orderBy);
            while(cursor != null && cursor.moveToNext()) {
	            int columnIndex = cursor.getColumnIndex("gameName");
	            gameName = cursor.getString(columnIndex);
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
        	if(cursor != null) {
                cursor.close();
            }
        }

		return gameName;
	}
	
	/**
	 * Returns the pkgName column of the last row that matches gameId. The result is "" when no row
	 * matches or the query fails, whereas getGameName returns null in those cases.
	 */
	public static String getIsOffical(String gameId){
		String pkgname="";
		Cursor cursor = null;
        try {
            SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
            String table = DBNAME;
            String[] columns = null;
            String where = "gameId = ?";
            String[] selectionArgs = new String[]{gameId};
            String groupBy = null;
            String having = null;
            String orderBy = null;
            cursor = db.query(table, columns, where, selectionArgs, groupBy, having, orderBy);
            while(cursor != null && cursor.moveToNext()) {
	            int columnIndex = cursor.getColumnIndex("pkgName");
	            pkgname = cursor.getString(columnIndex);
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
        	if(cursor != null) {
                cursor.close();
            }
        }
        
		return pkgname;
	}
	
	/**
	 * Builds a reduced bean with only id, name, icon, package and version, taken from the first
	 * matching row, or returns null. Unlike getGameInfo, the query itself is inside the try, so
	 * database errors also come back as null.
	 */
	public static MatchTableBean getSimpleGameInfo(String gameId) {
		Cursor cursor = null;
		ArrayList<MatchTableBean> beanList = new ArrayList<MatchTableBean>();
		try {
			SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
			String table = DBNAME;
			String[] columns = null;
			String where = "gameId = ?";
			String[] selectionArgs = new String[]{gameId};
			String groupBy = null;
			String having = null;
			String orderBy = null;
			cursor = db.query(table, columns, where, selectionArgs, groupBy, having, orderBy);
			while(cursor != null && cursor.moveToNext()) {
				int gameIdColumn = cursor.getColumnIndex("gameId");
				String gameid = cursor.getString(gameIdColumn);
				int gameNameColumn = cursor.getColumnIndex("gameName");
				String gameName = cursor.getString(gameNameColumn);
				int iconColumn = cursor.getColumnIndex("gameIcon");
				String gameIcon = cursor.getString(iconColumn);
				int pkgNameColumn = cursor.getColumnIndex("pkgName");
				String pkgName = cursor.getString(pkgNameColumn);
				int versionColumn = cursor.getColumnIndex("versoin");
				String version = cursor.getString(versionColumn);
				MatchTableBean bean = new MatchTableBean();
				bean.setGameid(gameid);
				bean.setGameName(gameName);
				bean.setGameIcon(gameIcon);
				bean.setPackageName(pkgName);
				bean.setVersion(version);
				beanList.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null){
				cursor.close();
			}
		}
		return beanList.isEmpty() ? null : beanList.get(0);
	}

    /**
     * Returns full beans for every game_match row, with type names filled in.
     */
    public static ArrayList<MatchTableBean> getLocalGames() {
        return getAllGames(DBNAME);
    }
    
    public static ArrayList<MatchTableBean> getFavouriteGames() {
    	return getAllGames("favourite_games");
    }

	/**
	 * Checks whether the app named by pkgName shares its display name with a stored game under
	 * another package. The display name comes from FApp.getAppName, rows are matched on gameName,
	 * and the last matching row is used. The result is that row's gameId when its stored package
	 * differs or is null. It is null when no row matches, the packages are equal ignoring case, or
	 * the query fails.
	 */
	public static String whetherMatchsCurrentApp(String pkgName){
		String gameId = null;
		Cursor cursor = null;
		String gamepackage=null;
		String gamename = FApp.getAppName(pkgName);
		try {
			SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
            String table = DBNAME;
            String[] columns = null;
            String where = "gameName = ? ";
            String[] selectionArgs = new String[]{gamename};
            String groupBy = null;
            String having = null;
            String orderBy = null;
			cursor = db.query(table, columns, where, selectionArgs, groupBy, having,orderBy);
			while(cursor != null && cursor.moveToNext()) {
				int gameidIndex = cursor.getColumnIndex("gameId");
	            gameId = cursor.getString(gameidIndex);
	            int pkgIndex = cursor.getColumnIndex("pkgName");
	            gamepackage = cursor.getString(pkgIndex);
	            
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Returns whatever gameId was read before the failure, which is null if the query
			// itself failed; the finally block still closes the cursor.
			return gameId;
		}finally {
            if(cursor != null) {
                cursor.close();
            }
        }
		// Example: an app "com.a.x" named "Foo" and a stored row with gameName "Foo", pkgName
		// "com.b.y" and gameId "12" give "12". If the row's pkgName were "COM.A.X", the result
		// would be null.
		if(gamepackage==null){
			return gameId;
		}
		else{
			if(gamepackage.equalsIgnoreCase(pkgName)){
				return null;
			}
			else{
				return gameId;
			}
		}
	}   
    
    /**
     * The type map is loaded first by its own query, so each row's typeName comes from the map
     * without a query per row. Errors during the row loop are printed, and the rows read before
     * them are returned.
     */
    private static ArrayList<MatchTableBean> getAllGames(String dbName) {
    	HashMap<String, String> allType = getAllGameType();
        ArrayList<MatchTableBean> gameList = new ArrayList<MatchTableBean>();
        SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
        // The table name is joined into the SQL text because SQLite cannot bind table names; both
        // callers pass fixed names.
        String sql = "select * from "+dbName;
        Cursor cursor = db.rawQuery(sql, null);
        try {
            while(cursor != null && cursor.moveToNext()) {
                MatchTableBean game = fromCursor(cursor);
                String typeId = game.getTypeId();
                // A typeId that game_types_table does not contain leaves typeName null rather than
                // empty.
                String typeName = allType.get(typeId);
                game.setTypeName(typeName);
                gameList.add(game);
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
        	if(cursor != null) {
                cursor.close();
            }
        }
        return gameList;
    }
    
    // 获取所有游戏类型
    public static HashMap<String, String> getAllGameType() {
    	// Maps type_id to type_name; when two rows share a type_id, the one read later overwrites
    	// the earlier one. The map is empty when the table is empty, and after a read error it
    	// holds the pairs gathered so far.
    	HashMap<String, String> allType = new HashMap<String, String>();
    	SQLiteDatabase db = IWYSqliteDatebase.getSqliteDatabase();
    	String sql = "select * from game_types_table";
        Cursor cursor = db.rawQuery(sql, null);
        try {
            while(cursor != null && cursor.moveToNext()) {
            	String type_id = cursor.getString(cursor.getColumnIndex("type_id"));
            	String type_name = cursor.getString(cursor.getColumnIndex("type_name"));
            	allType.put(type_id, type_name);
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
        	if(cursor != null) {
                cursor.close();
            }
        }
        return allType;
    }
    
    /**
     * Reads the cursor's current row by column name into a full bean, so it works for any query
     * that selects these columns, in any order. The caller owns the cursor and its position; this
     * method neither moves nor closes it. typeName is not set here and is left to the caller.
     */
    private static MatchTableBean fromCursor(Cursor cursor) {
    	int gameIdColumn = cursor.getColumnIndex("gameId");
        String gameId = cursor.getString(gameIdColumn);
        
        int gameNameColumn = cursor.getColumnIndex("gameName");
        String gameName = cursor.getString(gameNameColumn);
        
        int iconColumn = cursor.getColumnIndex("gameIcon");
        String gameIcon = cursor.getString(iconColumn);
        
        int versionColumn = cursor.getColumnIndex("versoin");
        String version = cursor.getString(versionColumn);
        
        int isOfficialColumn = cursor.getColumnIndex("isOfficial");
        String isOfficial = cursor.getString(isOfficialColumn);
        
        int starColumn = cursor.getColumnIndex("appStar");
        String appStar = cursor.getString(starColumn);
        
        int playerNumColumn = cursor.getColumnIndex("playerNum");
        String playerNum = cursor.getString(playerNumColumn);
        
        int childCountColumn = cursor.getColumnIndex("childCount");
        String childCount = cursor.getString(childCountColumn);
        
        int starUrlColumn = cursor.getColumnIndex("appStarUrl");
        String appStarUrl = cursor.getString(starUrlColumn);
        
        int packageColumn = cursor.getColumnIndex("pkgName");
        String packageName = cursor.getString(packageColumn);  
        
        int porcessColumn = cursor.getColumnIndex("processName");
        String processName = cursor.getString(porcessColumn);
        
        int enforceColumn = cursor.getColumnIndex("enforceUpdate");
        String enforceUpdate = cursor.getString(enforceColumn); 
        
        int typeIdColumn = cursor.getColumnIndex("typeId");
        String typeId = cursor.getString(typeIdColumn);
        
        int childColumn = cursor.getColumnIndex("child");
        String child = cursor.getString(childColumn);
        
        int driverOsColumn = cursor.getColumnIndex("driverOS");
        String driverOS = cursor.getString(driverOsColumn);
        
        int appDownlinkColumn = cursor.getColumnIndex("appDownloadLink");
        String appDownloadLink = cursor.getString(appDownlinkColumn);
        
        int sizeColumn = cursor.getColumnIndex("size");
        String size = cursor.getString(sizeColumn);
        
        int markColumn = cursor.getColumnIndex("mark");
        String mark = cursor.getString(markColumn);
        
        int downSwithColumn = cursor.getColumnIndex("downloadSwitch");
        String downloadSwitch = cursor.getString(downSwithColumn);
        
        int listIconColumn = cursor.getColumnIndex("listIcon");
        String listIcon = cursor.getString(listIconColumn);
        
        int incolumn = cursor.getColumnIndex("identifier");
        String identifier = cursor.getString(incolumn);
        
        int fansCountColumn = cursor.getColumnIndex("fansCount");
        String fansCount = cursor.getString(fansCountColumn);
        
        int searchRegColumn = cursor.getColumnIndex("searchReg");
        String searchReg = cursor.getString(searchRegColumn);
        
        // Every bean gets a new empty child map; only the raw child string from the child column
        // is kept.
        HashMap<String,MatchChildBean> childMap = new HashMap<String,MatchChildBean>();
        
        MatchTableBean bean = new MatchTableBean(gameId, gameName, packageName, 
				gameIcon, appStar, playerNum, listIcon, typeId, size, mark, fansCount,
				isOfficial, version 
        		);
        
        bean.setChildStr(child);
        bean.setAppStarUrl(appStarUrl);
        bean.setChildCount(childCount);
        bean.setProcessName(processName);
        bean.setEnforceUpdate(enforceUpdate);
        bean.setDriverOS(driverOS);
        bean.setAppDownloadLink(appDownloadLink);
        bean.setDownloadSwitch(downloadSwitch);
        bean.setIdentifier(identifier);
        bean.setSearchReg(searchReg);
        bean.setMap(childMap);
        
        // isMatched is read last and set separately; it holds the flag that each JSON import
        // resets to "0".
        int isMatchedColumn = cursor.getColumnIndex("isMatched");
        String isMatched = cursor.getString(isMatchedColumn);
        bean.setIsMatched(isMatched);
        
        return bean;
    }
}
